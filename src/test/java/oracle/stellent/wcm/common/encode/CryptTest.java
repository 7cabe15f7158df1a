/*
 * Tests Crypt with a fixed key. Encrypting and then decrypting gives back the original bytes for
 * every length from 0 to 45, and the ciphertext has the same length as the plaintext. Decrypting
 * with a different key does not give back the plaintext.
 */
package oracle.stellent.wcm.common.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CryptTest
{
    private static final byte[] KEY = "secret key".getBytes();

    @Test
    public void roundTripKeepsEveryLength()
    {
        Crypt crypt = new Crypt();
        // One Crypt instance is reused for every length, so this also checks that no state carries
        // over from one call to the next.
        for (int length = 0; length <= 45; length++)
        {
            byte[] plain = new byte[length];
            for (int i = 0; i < length; i++)
            {
                // The bytes run 'a', 'b' and upward, so every position holds a different value.
                plain[i] = (byte) ('a' + i);
            }
            byte[] crypted = crypt.encrypt(plain, KEY);
            assertEquals(length, crypted.length);
            // An empty array is skipped here because an empty ciphertext cannot differ from an
            // empty plaintext.
            if (length > 0)
            {
                assertFalse(Arrays.equals(plain, crypted));
            }
            assertArrayEquals("length " + length, plain, crypt.decrypt(crypted, KEY));
        }
    }

    @Test
    public void anotherKeyDoesNotDecrypt()
    {
        Crypt crypt = new Crypt();
        byte[] crypted = crypt.encrypt("hello".getBytes(), KEY);
        assertFalse(Arrays.equals("hello".getBytes(), crypt.decrypt(crypted, "other".getBytes())));
    }
}
