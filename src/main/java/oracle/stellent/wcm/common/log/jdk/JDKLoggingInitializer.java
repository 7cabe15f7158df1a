package oracle.stellent.wcm.common.log.jdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * JDKLoggingInitializer.class : Sets up JDK logging from the LOG_CONFIG and LOG_LEVEL system
 * properties.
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
     * Property which specifies the JDK logging configuration file to use,
     * in the format of java.util.logging.config.file, read through
     * java.util.logging.LogManager.
     */
    public final static String LOG_CONFIG = "oracle.wcm.logConfig";


    /**
     * Reads the LOG_CONFIG file, then sets the root logger and its handlers to LOG_LEVEL. An unset
     * property changes nothing; a file that can't be read or a level that doesn't parse leaves
     * the JDK's defaults.
     */
    public JDKLoggingInitializer()
    {
        String config = System.getProperty(LOG_CONFIG);
        if ( config != null )
        {
            try (InputStream stream = new FileInputStream(config))
            {
                LogManager.getLogManager().readConfiguration(stream);
            }
            catch (IOException exp)
            {
                // keep the JDK's defaults
            }
        }

        String levelName = System.getProperty(LOG_LEVEL);
        if ( levelName != null )
        {
            try
            {
                Level level = Level.parse(levelName);
                Logger root = Logger.getLogger("");
                root.setLevel(level);
                for (Handler handler : root.getHandlers())
                {
                    handler.setLevel(level);
                }
            }
            catch (IllegalArgumentException exp)
            {
                // keep the JDK's defaults
            }
        }
    }
}
