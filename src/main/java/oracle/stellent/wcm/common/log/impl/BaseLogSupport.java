/*
 * Supplies ILog's two LocaleMessage overloads by converting the message with toString and
 * delegating to the String overloads, which subclasses must implement.
 */
package oracle.stellent.wcm.common.log.impl;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * BaseLogSupport : An base abstract class for implementations.
 *
 *
 * @oracle-internal-product
 */
public abstract class BaseLogSupport implements ILog
{
    public void log(LocaleMessage message, Level level)
    {
        this.log(message.toString(), level);
    }


    public void log(LocaleMessage message, Throwable error, Level level)
    {
        this.log(message.toString(), error, level);
    }
}
