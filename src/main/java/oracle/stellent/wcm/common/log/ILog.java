/*
 * Logging contract: a message is plain or localized text, optionally with a Throwable, tagged with
 * one of six levels. isLogEnabled lets callers check a level before building a message.
 */
package oracle.stellent.wcm.common.log;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * ILog : Implementation of this class for actual log implementation.
 *
 * @oracle-internal-product
 */
public interface ILog
{
    public enum Level
    {
        TRACE, DEBUG, INFO, WARN, ERROR, FATAL;
    }

    public void log(String message, Level level);

    public void log(LocaleMessage message, Level level);

    public void log(String message, Throwable error, Level level);

    public void log(LocaleMessage message, Throwable error, Level level);

    public boolean isLogEnabled(Level level);

}
