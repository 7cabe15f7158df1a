package oracle.stellent.wcm.common.io.resource.impl;

import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.wcm.common.io.resource.Resource;

/**
 * ClasspathResource : A specific Resource object.
 *
 *
 * @oracle-internal-product
 */
public class ClasspathResource extends Resource
{
    public final static String PREFIX = "classpath";

    private ClassLoader m_classLoader = null;

    /**
     * A path that starts with "classpath:" loses that prefix, so "classpath:a/b.xml" names a/b.xml.
     */
    public ClasspathResource(String path)
    {
        super(path.startsWith(PREFIX + ":") ? path.substring(PREFIX.length() + 1) : path);
    }

    /**
     * Returns the ClassLoader used for loading classpath resources.
     * @Return
     */
    public ClassLoader getClassLoader()
    {
        // Resolved lazily. Setting null makes the next call fall back again to the loader of this
        // class.
        if ( m_classLoader == null )
        {
            m_classLoader = this.getClass().getClassLoader();
        }
        return m_classLoader;
    }


    public void setClassLoader(ClassLoader classLoader)
    {
        m_classLoader = classLoader;
    }

    /* (non-Javadoc)
     * @see oracle.stellent.wcm.common.io.resource.Resource#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws IOException
    {
        // The class loader returns null when no such resource exists, and exists() reads that as
        // absent.
        return getClassLoader().getResourceAsStream(this.getPath());
    }
}
