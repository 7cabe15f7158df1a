/*
 * Creates Resource objects by reflection. The stored subclass must have a public constructor that
 * takes a single String, and loadResource calls it with the full path, including any prefix. This
 * is how ResourceFactory's registered loaders produce FileResource or ClasspathResource instances.
 */
package oracle.stellent.wcm.common.io.resource.impl;

import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.io.resource.Resource;
import oracle.stellent.wcm.common.io.resource.ResourceLoader;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

/**
 * DefaultResourceLoader : Creates Resource instances of a given class
 * through its String constructor.
 *
 *
 * @oracle-internal-product
 */
public class DefaultResourceLoader implements ResourceLoader
{
    private Class <? extends Resource> m_resourceClass = null;

    public DefaultResourceLoader(Class <? extends Resource> resourceClass)
    {
        m_resourceClass = resourceClass;
    }


    public Class <? extends Resource> getResourceClass()
    {
        return m_resourceClass;
    }


    /* (non-Javadoc)
     * @see oracle.stellent.wcm.common.io.resource.ResourceLoader#loadResource(java.lang.String)
     */
    public Resource loadResource(String path)
    {
        try
        {
            // getConstructor finds only public constructors, so a missing constructor or any
            // exception thrown inside it ends in the catch below.
            return m_resourceClass.getConstructor(String.class).newInstance(path);
        }
        catch (Exception exp)
        {
            // Never returns null: every failure is rethrown unchecked, carrying the path in the
            // message and the original exception as its cause.
            LocaleMessage msg = WCMMessages.core_server_resource_unable_to_load(path);
            throw new LocalizedRuntimeException(msg, exp);
        }
    }
}
