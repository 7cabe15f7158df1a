package oracle.stellent.wcm.common.encode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 hashing in the init, update, finish form that Crypt uses. After finish, m_digestBits
 * holds the 20 byte digest.
 */
public final class Sha1
{
  public byte[] m_digestBits = null;

  private MessageDigest m_digest = null;

  /**
   * Starts a new digest.
   */
  public void init()
  {
    try
    {
      m_digest = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException exp)
    {
      // every Java platform is required to provide SHA-1
      throw new IllegalStateException(exp);
    }
  }

  public void update(byte[] p_bytes)
  {
    m_digest.update(p_bytes);
  }

  public void update(byte[] p_bytes, int p_offset, int p_length)
  {
    m_digest.update(p_bytes, p_offset, p_length);
  }

  /**
   * Completes the digest into m_digestBits.
   */
  public void finish()
  {
    m_digestBits = m_digest.digest();
  }
}
