package oracle.stellent.wcm.common.log.jdk;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.impl.BaseLogSupport;

/**
 * JDKLog.class : An implementation of ILog which delegates all log messages,
 * to a JDK logger instance.
 *
 *
 * @oracle-internal-product
 */
public class JDKLog extends BaseLogSupport
{
    /* Contains the JDK Logger instance. */
    protected Logger m_logger = null;

    /**
     * JDKLog Constructor.
     *
     * @param logger
     */
    public JDKLog(Logger logger)
    {
        m_logger = logger;
    }

    /**
     * Log a message with a specific level.
     *
     * @param message Message to be logged
     * @param level Log Level
     */
    public void log(String message, ILog.Level level)
    {
        // A null error means the record carries no throwable.
        this.log(message, null, level);
    }

    /**
     * Log a message and with an optional error trace.
     *
     * @param message Message to be logged
     * @param level Log Level
     */
    public void log(String message, Throwable error, ILog.Level level)
    {
        // Checked first so the stack is only captured for records that will be logged.
        java.util.logging.Level loggerLevel = this.getLoggingLevel(level);
        if ( m_logger.isLoggable(loggerLevel) )
        {
            // The source is the first frame outside JDKLog and BaseLogSupport, so it is the
            // caller of log whichever overload was used.
            Throwable dummyException = new Throwable();
            StackTraceElement[] locations = dummyException.getStackTrace();
            String cname = "unknown";
            String method = "unknown";
            // A VM may omit frames, so a trace without such a frame leaves "unknown".
            if (locations != null)
            {
                for (StackTraceElement caller : locations)
                {
                    if ( !caller.getClassName().equals(JDKLog.class.getName())
                        && !caller.getClassName().equals(BaseLogSupport.class.getName()) )
                    {
                        cname = caller.getClassName();
                        method = caller.getMethodName();
                        break;
                    }
                }
            }
            // Setting the source explicitly stops java.util.logging from inferring it, which would
            // report this wrapper instead of the caller.
            LogRecord record = new LogRecord(loggerLevel, message);
            record.setThrown(error);
            record.setSourceClassName(cname);
            record.setSourceMethodName(method);
            m_logger.log(record);
        }
    }

    /**
     * Returns true if the given log level is enabled.
     * @param level
     * @return
     */
    public boolean isLogEnabled(ILog.Level level)
    {
        java.util.logging.Level loggerLevel = this.getLoggingLevel(level);
        return m_logger.isLoggable(loggerLevel);
    }

    /**
     * Maps the our Loglevel to the level setup in the JDKLogging API
     * environment.
     * @param level
     * @return
     */
    protected java.util.logging.Level getLoggingLevel(ILog.Level level)
    {
        // TRACE maps to FINER and DEBUG to FINE, so FINEST is never used. ERROR and FATAL both
        // become SEVERE. A null level throws NullPointerException from the switch.
        java.util.logging.Level loggerLevel = null;
        switch(level)
        {
            case TRACE:
                loggerLevel = java.util.logging.Level.FINER;
                break;
            case DEBUG:
                loggerLevel = java.util.logging.Level.FINE;
                break;
            case INFO:
                loggerLevel = java.util.logging.Level.INFO;
                break;
            case WARN:
                loggerLevel = java.util.logging.Level.WARNING;
                break;
            case ERROR:
            case FATAL:
            default:
                loggerLevel = java.util.logging.Level.SEVERE;
                break;
        }
        return loggerLevel;
    }
}
