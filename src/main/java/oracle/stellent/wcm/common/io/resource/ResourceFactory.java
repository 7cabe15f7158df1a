package oracle.stellent.wcm.common.io.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.stellent.wcm.common.io.resource.impl.ClasspathResource;
import oracle.stellent.wcm.common.io.resource.impl.DefaultResourceLoader;
import oracle.stellent.wcm.common.io.resource.impl.FileResource;

/**
 * ResourceFactory : A Factory class for producing Resource objects.
 *
 *
 * @oracle-internal-product
 */
public class ResourceFactory
{
    /**
     * Maps each prefix to its loader and is guarded by m_lock. The constructor fills it before any
     * other method can run.
     */
    private Map<String, ResourceLoader> m_resources = new HashMap<String, ResourceLoader>();
    private ReadWriteLock m_lock = new ReentrantReadWriteLock();
    private ResourceLoader m_defaultResource = null;


    public ResourceFactory()
    {
        m_resources.put(FileResource.PREFIX, new DefaultResourceLoader(FileResource.class));
        m_resources.put(ClasspathResource.PREFIX, new DefaultResourceLoader(ClasspathResource.class));
        m_defaultResource = new DefaultResourceLoader(FileResource.class);
    }


    /**
     * Replaces any loader already registered for the same prefix.
     */
    public void registerResource(String prefix, ResourceLoader resourceLoader)
    {
        try
        {
            m_lock.writeLock().lock();
            m_resources.put(prefix, resourceLoader);
        }
        finally
        {
            m_lock.writeLock().unlock();
        }
    }

    public void registerDefaultResource(ResourceLoader resourceLoader)
    {
        try
        {
            m_lock.writeLock().lock();
            m_defaultResource = resourceLoader;
        }
        finally
        {
            m_lock.writeLock().unlock();
        }
    }


    /**
     * The prefix is the text before the first ':', e.g. "classpath:a/b.xml" gives "classpath". The
     * loader receives the whole path, prefix included; FileResource and ClasspathResource drop
     * their own prefix from it. Without ':' the prefix is null, which falls
     * to the default loader unless one was registered under null.
     */
    public Resource getResource(String path)
    {
        String prefix = null;
        int index = path.indexOf(':');
        if ( index != -1 )
        {
            prefix = path.substring(0, index);
        }
        ResourceLoader resourceLoader = null;
        try
        {
            m_lock.readLock().lock();
            resourceLoader = m_resources.get(prefix);
        }
        finally
        {
            m_lock.readLock().unlock();
        }
        // An unknown prefix also uses the default loader, so this never fails for lack of a match.
        if ( resourceLoader == null )
        {
            resourceLoader = m_defaultResource;
        }
        return resourceLoader.loadResource(path);
    }
}
