package oracle.stellent.wcm.common.log.jdk;

/**
 * JDKLoggingInitializer.class :
 *
 * @oracle-internal-product
 */
public class JDKLoggingInitializer
{
    /**
     * Property which specifies which logger implementation to use.  This can
     * be any fully qualified class name which implements
     * {@link oracle.stellent.wcm.common.log.ILog}.
     */
    public final static String LOG_INIT = "oracle.wcm.logInit";

    /**
     * Property which specifies the logging level. If used with the default
     * oracle.stellent.wcm.common.log.jdk.JDKLog.class, this value should conform
     * to the log level specified by java.util.logging.Level.
     */
    public final static String LOG_LEVEL = "oracle.wcm.logLevel";


    /**
     * Property which specifies the JDK logging configuration file
     * (java.util.logging.config.class) to use.  This is typically an
     * instance of java.util.logging.LogManager, but this can be another
     * logging systems java.util.logging.LogManager derived class.
     */
    public final static String LOG_CONFIG = "oracle.wcm.logConfig";
}
