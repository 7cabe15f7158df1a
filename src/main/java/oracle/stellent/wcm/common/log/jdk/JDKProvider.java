package oracle.stellent.wcm.common.log.jdk;

import java.util.logging.Logger;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.ILogProvider;

/**
 * JDKProvider.class :
 *
 * @oracle-internal-product
 * @see oracle.stellent.wcm.common.log.LogFactory
 */
public class JDKProvider implements ILogProvider
{

    /**
     * Runs once when the class is initialized, so the logging setup from system properties happens
     * before any logger is created.
     */
    static
    {
        new JDKLoggingInitializer();
    }


    public JDKProvider()
    {
    }


    /**
     * Each call wraps the named java.util.logging Logger in a new JDKLog.
     */
    public ILog getLog(String name)
    {
        return new JDKLog(Logger.getLogger(name));
    }
}
