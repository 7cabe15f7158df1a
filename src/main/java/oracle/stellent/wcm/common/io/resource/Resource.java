/*
 * Base type for a readable item identified by a path string that is fixed at construction.
 * Subclasses supply getInputStream, while getExternalPath and getLastModified default to the raw
 * path and -1.
 */
package oracle.stellent.wcm.common.io.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * This represents a Resource.
 *
 * @oracle-internal-product
 *
 */
public abstract class Resource
{
    private String m_path = null;

    protected Resource(String path)
    {
        m_path = path;
    }

    public String getPath()
    {
        return m_path;
    }

    public String getExternalPath()
    {
        return m_path;
    }

    public long getLastModified()
    {
        return -1;
    }

    /**
     * Implementors should attempt to open an InputStream to
     * load the Resource.
     * @return
     * @throws IOException
     */
    abstract public InputStream getInputStream() throws IOException;


    /**
     * Opens and then closes a stream to test whether the item is available. A null stream or an
     * IOException means false; any other exception propagates.
     */
    public boolean exists()
    {
        try
        {
            InputStream is = getInputStream();
            if ( is == null )
            {
                return false;
            }
            is.close();
        }
        catch (IOException exp)
        {
            return false;
        }
        return true;
    }
}
