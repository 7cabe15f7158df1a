package oracle.stellent.wcm.common.log;

import oracle.stellent.wcm.common.log.jdk.JDKProvider;

/**
 * LogFactory. This factory returns logger instances, or delegates their
 * creation to a custom ILogProvider.
 *
 * @oracle-internal-product
 */
public class LogFactory
{
    /* The current log provider; JDK logging by default. */
    private static ILogProvider s_logProvider = new JDKProvider();

    /**
     * Sets the global ILogProvider.  This method should be called before any
     * instances are created, as all loggers which have already been created
     * will not be delegated to this new ILogProvider.
     *
     * @param logProvider
     */
    public static void setLogProvider(ILogProvider logProvider)
    {
        // Rejected up front so getLog never dispatches to a null provider.
        if ( logProvider == null )
        {
            throw new NullPointerException();
        }
        // Loggers obtained earlier keep the ILog made by the previous provider.
        s_logProvider = logProvider;
    }

    /**
     * Obtains an ILog object for a given class.
     * @param clazz The logger name will be the fully-qualified class name.
     * @return An ILog object.
     */
    public static ILog getLog( final Class clazz )
    {
        // clazz must not be null.
        return getLog(clazz.getName());
    }

    /**
     * Obtains an ILog object for a given name.  The name is the
     * name of the Logger instance.
     * @param name Logger name
     * @return An ILog object.
     */
    public static ILog getLog( final String name )
    {
        return s_logProvider.getLog(name);
    }
}
