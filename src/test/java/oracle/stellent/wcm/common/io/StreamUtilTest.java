/*
 * Tests StreamUtil's copy and read helpers on in-memory streams. It checks the returned counts,
 * limits, offsets near and past the end, and that a skip which falls short is repeated. It also
 * checks reader copying, UTF-8 decoding, null input, and whether the input is closed.
 */
package oracle.stellent.wcm.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StreamUtilTest
{
    /**
     * Byte i holds i cast to byte, so values repeat every 256 positions and are still enough to
     * check which offset was copied.
     */
    private static byte[] bytes(int length)
    {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
        {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    /** Records whether close was called. */
    static class Closing extends ByteArrayInputStream
    {
        boolean m_closed = false;

        Closing(byte[] bytes)
        {
            super(bytes);
        }

        /**
         * Records the call without closing anything, so the test can tell whether copyStream or
         * getStringFromStream closed its input.
         */
        @Override
        public void close()
        {
            m_closed = true;
        }
    }

    @Test
    public void copyWholeCountAndOffset() throws IOException
    {
        byte[] data = bytes(5000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Closing in = new Closing(data);
        // The first flag closes the input, the second the output. The return value is the number
        // of bytes copied.
        assertEquals(5000, StreamUtil.copyStream(in, out, true, false));
        assertTrue(in.m_closed);
        assertEquals(5000, out.size());

        out.reset();
        // The last argument caps the copy at 4500 of the 5000 bytes.
        assertEquals(4500, StreamUtil.copyStream(new ByteArrayInputStream(data), out, false, false, 4500));
        assertEquals(4500, out.size());

        out.reset();
        // The arguments are offset 100 and length 3000. The first byte copied is data[100] and the
        // last is data[100 + 2999] = data[3099].
        assertEquals(3000, StreamUtil.copyStream(new ByteArrayInputStream(data), out, false, false, 100L, 3000L));
        byte[] copied = out.toByteArray();
        assertEquals(3000, copied.length);
        assertEquals(data[100], copied[0]);
        assertEquals(data[3099], copied[2999]);

        out.reset();
        // Starting at 4100 leaves only 5000 - 4100 = 900 bytes, so the count is short of the 2000
        // asked for. A length of 0 copies nothing.
        assertEquals(900, StreamUtil.copyStream(new ByteArrayInputStream(data), out, false, false, 4100L, 2000L));
        assertEquals(0, StreamUtil.copyStream(new ByteArrayInputStream(data), out, false, false, 0L, 0L));

        // After one read the buffer holds 3 bytes, so a single skip of 5 stops short at 3.
        BufferedInputStream buffered = new BufferedInputStream(new ByteArrayInputStream(data), 4);
        buffered.read();
        out.reset();
        // After the read of data[0], data[1] to data[5] have to be skipped. The result starts at
        // data[6] only if copyStream keeps skipping after the first skip stops at 3.
        assertEquals(2, StreamUtil.copyStream(buffered, out, false, false, 5L, 2L));
        assertEquals(data[6], out.toByteArray()[0]);
    }

    @Test
    public void copyReaderAndReadStrings() throws IOException
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++)
        {
            text.append("line ").append(i).append('\n');
        }
        StringWriter writer = new StringWriter();
        // The return value is the number of characters, which equals the text length.
        assertEquals(text.length(), StreamUtil.copyReader(new StringReader(text.toString()), writer, true, true));
        assertEquals(text.toString(), writer.toString());

        String accented = "\u00e9t\u00e9";
        assertEquals(accented, StreamUtil.getStringFromStream(new ByteArrayInputStream(accented.getBytes("UTF-8")), "UTF-8"));
        // A null stream gives an empty string rather than an exception.
        assertEquals("", StreamUtil.getStringFromStream(null, "UTF-8"));
        Closing open = new Closing("x".getBytes());
        // The third argument false leaves the stream open, as m_closed shows below.
        assertEquals("x", StreamUtil.getStringFromStream(open, "UTF-8", false));
        assertEquals(false, open.m_closed);
    }
}
