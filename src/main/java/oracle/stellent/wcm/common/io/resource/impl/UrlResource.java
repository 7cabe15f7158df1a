/*
 * Reads content through java.net.URL. The URL is parsed once at construction, and the stream,
 * external form and modification time all come from it. Each returns null or -1 when no URL is
 * held.
 */
package oracle.stellent.wcm.common.io.resource.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import oracle.stellent.wcm.common.io.resource.Resource;

/**
 * UrlResource : A Resource for loading an InputStream using a Url.
 *
 * @oracle-internal-product
 *
 */
public class UrlResource extends Resource
{
    private URL m_url = null;

    public UrlResource(String path)
    {
        super(path);
        try
        {
            m_url = new URL(path);
        }
        catch (MalformedURLException exp)
        {
            m_url = null;
        }
    }


    public UrlResource(URL url)
    {
        super(url.getPath());
        m_url = url;
    }


    public URL getUrl()
    {
        return m_url;
    }


    protected void setUrl(URL url)
    {
        m_url = url;
    }


    @Override
    public InputStream getInputStream() throws IOException
    {
        if ( getUrl() != null )
        {
            return getUrl().openStream();
        }
        return null;
    }


    @Override
    public String getExternalPath()
    {
        if ( getUrl() != null )
        {
            return getUrl().toExternalForm();
        }
        return null;
    }


    @Override
    public long getLastModified()
    {
        URLConnection connection = null;
        if ( getUrl() != null )
        {
            try
            {
                connection = getUrl().openConnection();
                // An IOException from openConnection falls through to -1.
                return connection.getLastModified();
            }
            catch (IOException exp)
            {
                // skip
            }
            finally
            {
                // HTTP connections are disconnected after reading the header value; other
                // connection types are left alone.
                if (connection instanceof HttpURLConnection)
                {
                    ((HttpURLConnection)connection).disconnect();
                }
            }
        }
        return -1;
    }
}
