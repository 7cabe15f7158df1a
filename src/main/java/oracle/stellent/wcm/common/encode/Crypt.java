package oracle.stellent.wcm.common.encode;

/**
 * Utility class to encrypt and decrypt byte array using a key. 
 * Crypted bytes are composed with 2 SHA-1 XOR masks. 
 * Crypted bytes size are the same as passed byte size.
 */
public final class Crypt
{

  /**
   * Encrypts the specified bytes based on the passed key. Encrypted bytes are composed 
   * with 2 SHA-1 XOR masks. Encrypted bytes size are the same as passed bytes size.
   * @param p_bytes bytes to encrypt
   * @param p_keyBytes key used to encrypt bytes
   * @return encrypted bytes
   */
  public byte[] encrypt(byte[] p_bytes, byte[] p_keyBytes)
  {
    return crypt(p_bytes, p_keyBytes, true);
  }

  /**
   * Decrypts the specified bytes based on the passed key. Decrypted bytes size are 
   * the same as passed bytes size.
   * @param p_bytes bytes to decrypt
   * @param p_keyBytes key used to decrypt bytes
   * @return decrypted bytes
   */
  public byte[] decrypt(byte[] p_bytes, byte[] p_keyBytes)
  {
    return crypt(p_bytes, p_keyBytes, false);
  }
  
  /**
   * Applies two SHA-1 based XOR masks to the bytes, one on each half of the message.
   */
  protected static byte[] crypt(byte[] p_bytes, byte[] p_keyBytes, boolean p_isEncrypt)
  {
    byte[] cryptedBits = new byte[p_bytes.length];
    
    // which part of message to encrypt first and which part to use as salt
    int offsetToEncrypt;
    int lengthToEncrypt;
    int offsetToSalt;
    int lengthToSalt;

    if (p_isEncrypt)
    {
      // encrypt the second half of the message by using the first half as salt
      offsetToSalt = 0;
      lengthToSalt = p_bytes.length / 2;
      offsetToEncrypt = lengthToSalt;
      lengthToEncrypt = p_bytes.length - offsetToEncrypt;
    }
    else
    {
      // decrypt the first half of the message by using the second half as salt; the split is
      // the one encrypt used, so odd lengths come back whole
      offsetToSalt = p_bytes.length / 2;
      lengthToSalt = p_bytes.length - offsetToSalt;
      offsetToEncrypt = 0;
      lengthToEncrypt = offsetToSalt;
    }
    
    // we use the sha1 hashing to generate the XOR mask for encryption or decryption.
    // we use the secure key as salt. we also use the other half of the message
    // as further mesh to generate more "randomness." this half of the message
    // is the first half during encryption and the second during decryption.
    Sha1 sha1 = new Sha1();
    sha1.init();
    sha1.update(p_keyBytes);
    sha1.update(p_bytes, offsetToSalt, lengthToSalt);
    sha1.finish();
    final int firstMaskLength = sha1.m_digestBits.length;
    
    // the first mask is the SHA1 digest repeated over the part to encrypt
    for (int firstMaskIndex = 0; firstMaskIndex < lengthToEncrypt; ++firstMaskIndex)
    {
      cryptedBits[firstMaskIndex + offsetToEncrypt] = (byte) (sha1.m_digestBits[firstMaskIndex % firstMaskLength]
        ^ p_bytes[firstMaskIndex + offsetToEncrypt]);
    }
    
    // for the second mask, we reuse the key, but we mix in the data with the first XOR mask
    sha1.init();
    sha1.update(p_keyBytes);
    sha1.update(cryptedBits, offsetToEncrypt, lengthToEncrypt);
    sha1.finish();
    final int secondMaskLength = sha1.m_digestBits.length;
    for (int secondMaskIndex = 0; secondMaskIndex < lengthToSalt; ++secondMaskIndex)
    {
      cryptedBits[secondMaskIndex + offsetToSalt] = (byte) (sha1.m_digestBits[secondMaskIndex % secondMaskLength]
        ^ p_bytes[secondMaskIndex + offsetToSalt]);
    }
    
    return cryptedBits;
  }
}
