package oracle.stellent.wcm.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

/**
 * Static helpers only. The copy methods close streams in finally when asked, so closing happens on
 * failure too.
 */
public abstract class StreamUtil
{
    protected static ILog s_log = LogFactory.getLog(StreamUtil.class);

    /**
     * Copy bytes from the input stream to the output stream. 
     * @param inputStream
     * @param outputStream
     * @param closeInput
     * 		Close the input stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @param closeOutput      
     * 		Close the output stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @return
     * 		the number of bytes written.
     * @throws IOException
     * 		Exceptions may be thrown by reading the input stream or writing to the
     * 			output stream.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream,
            boolean closeInput, boolean closeOutput) throws IOException
    {
        // total is an int, so counts past Integer.MAX_VALUE overflow.
        int total = 0;

        try 
        {
            byte[] buffer = new byte[2048];
            
            int read = 0;
            while ((read = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, read);
                total += read;
            }
        } 
        finally
        {
            if (closeInput) closeStream(inputStream);
            if (closeOutput) closeStream(outputStream);
        }
        
        return total;
    }
    
    /**
     * Copy bytes from the input stream to the output stream. 
     * @param inputStream
     * @param outputStream
     * @param closeInput
     * 		Close the input stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @param closeOutput      
     * 		Close the output stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @param count
     * 		Read a specified number of bytes from the input stream.
     * @return
     * 		the number of bytes written.
     * @throws IOException
     * 		Exceptions may be thrown by reading the input stream or writing to the
     * 			output stream.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream,
            boolean closeInput, boolean closeOutput, int count) throws IOException
    {
        // Offset 0: copies at most count bytes from the stream's current position.
        return copyStream(inputStream, outputStream, closeInput, closeOutput, 0L, count);
    }

    
    /**
     * Copy bytes from the input stream to the output stream. 
     * @param inputStream
     * @param outputStream
     * @param closeInput
     * 		Close the input stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @param closeOutput      
     * 		Close the output stream regardless of whether or not an exception 
     * 	 		is thrown.
     * @param offset
     * 		Skip some number of bytes from where the input stream starts.
     * @param count
     * 		Read a specified number of bytes from the input stream.
     * @return
     * 		the number of bytes written.
     * @throws IOException
     * 		Exceptions may be thrown by reading the input stream or writing to the
     * 			output stream.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream,
            boolean closeInput, boolean closeOutput, long offset, long count) throws IOException
    {
        int total = 0;

        try 
        {
        	final int bufferSize = 2048;
        	
            byte[] buffer = new byte[bufferSize];
            
            int read = 0;
            // offset counts from the stream's current position, not its start. skip may stop short,
            // so it repeats; a skip of 0 reads one byte to tell a pause from the end of the stream.
            while (offset > 0)
            {
                long skipped = inputStream.skip(offset);
                if (skipped <= 0)
                {
                    if (inputStream.read() < 0) break;
                    skipped = 1;
                }
                offset -= skipped;
            }
            
            // Each read asks only for the bytes still owed. With count 5000: reads of 2048, 2048
            // and 904, then a zero-length read returns 0 and ends the loop. count 0 copies
            // nothing.
            int bytesToRead = (int) Math.min(count - total, bufferSize);
            // total never passes count, so the loop ends through read returning 0 or -1 (end of
            // stream), not through the first test.
            while (total <= count && (read = inputStream.read(buffer, 0, bytesToRead)) > 0)
            {
                outputStream.write(buffer, 0, read);
                total += read;
                bytesToRead = (int) Math.min(count - total, bufferSize);
            }
            
            // Flushing here pushes buffered bytes through even when closeOutput is false. A close
            // that fails here is thrown rather than reported as a count.
            outputStream.flush();
            if (closeOutput) outputStream.close();
        } 
        finally
        {
            if (closeInput) closeStream(inputStream);
            if (closeOutput) closeStream(outputStream);
        }
        
        return total;
    }

    /**
     * Copy characters from the reader to the writer. 
     * @param reader
     * @param writer
     * @param closeInput
     * 		Close the reader regardless of whether or not an exception 
     * 	 		is thrown.
     * @param closeOutput      
     * 		Close the writer regardless of whether or not an exception 
     * 	 		is thrown.
     * @return
     * 		the number of characters written.
     * @throws IOException
     * 		Exceptions may be thrown by reading the reader or writing to the
     * 			writer.
     */
    public static int copyReader(Reader reader, Writer writer,
            boolean closeInput, boolean closeOutput) throws IOException
    {
        // Counts characters, not bytes.
        int total = 0;

        try 
        {
            char[] buffer = new char[512];
            
            int read = 0;
            while ((read = reader.read(buffer)) != -1)
            {
                writer.write(buffer, 0, read);
                total += read;
            }
        } 
        finally
        {
            if (closeInput) closeReader(reader);
            if (closeOutput) closeWriter(writer);
        }
        
        return total;
    }
    
    /**
     * Null is ignored and close errors are swallowed, so these can run in finally blocks without
     * masking the first exception.
     */
    public static void closeStream(InputStream stream)
    {
        if (stream != null)
        {
            try { stream.close(); }
            catch (IOException exp) { /* no-op */ }
        }        
    }
    
    public static void closeStream(OutputStream stream)
    {
        if (stream != null)
        {
            try { stream.close(); }
            catch (IOException exp) { /* no-op */ }
        }        
    }
    public static void closeReader(Reader reader)
    {
        if (reader != null)
        {
            try { reader.close(); }
            catch (IOException exp) { /* no-op */ }
        }        
    }
    
    public static void closeWriter(Writer writer)
    {
        if (writer != null)
        {
            try { writer.close(); }
            catch (IOException exp) { /* no-op */ }
        }        
    }

    /**
     * Read a file into memory.
     * @param file
     * @return
     * @throws IOException
     */
    public static String getStringFromFile(File file) throws IOException
    {
    	// Decodes with the charset named by the file.encoding system property.
    	return getStringFromFile(file, System.getProperty("file.encoding"));
    }
    
    
    /**
     * Read a file into memory.
     * @param file
     * @param encoding
     * @return
     * @throws IOException
     */
    public static String getStringFromFile(File file, String encoding) throws IOException
    {
        // Missing or unreadable files fail with the absolute path in the message.
        if( !file.exists() || !file.canRead() )
        {
            throw new IOException("Unable to read file: " + file.getAbsolutePath());    
        }
        
        // The stream is closed once read.
        return getStringFromStream(new FileInputStream(file), encoding);
    }

    /**
     * Read an input stream into memory.
     * @param stream
     * @return
     * @throws IOException
     */
    public static String getStringFromStream(InputStream stream) throws IOException
    {
    	return getStringFromStream(stream, System.getProperty("file.encoding"));
    }
    
    /**
     * Read an input stream into memory.
     * @param stream
     * @param encoding
     * @return
     * @throws IOException
     */
    public static String getStringFromStream(InputStream stream, String encoding) throws IOException
    {
    	return getStringFromStream(stream, encoding, true);
    }
    
    /**
     * Read an input stream into memory.
     * @param stream
     * @param encoding
     * @param closeStream
     * @return
     * @throws IOException
     */
    public static String getStringFromStream(InputStream stream, String encoding, boolean closeStream) throws IOException
    {
        // A null stream yields an empty string.
        StringBuffer sb = new StringBuffer();
        if (stream != null)
        {
            InputStreamReader reader = null;
            try
            {
                reader = new InputStreamReader(stream, encoding);
                char[] buf = new char[512];
                int read = 0;
                while ((read = reader.read(buf)) != -1)
                {
                    sb.append(buf, 0, read);
                }
            } finally
            {
                // Closing the reader also closes the underlying stream, which is closed itself when
                // the encoding is refused; with closeStream false both stay open for the caller.
                if (closeStream)
                {
                    closeReader(reader);
                    closeStream(stream);
                }
            }
        }
        return sb.toString();
    }
}
