/*
 * Checked exception that carries a LocaleMessage. The message key becomes the plain exception
 * message, while getLocalizedMessage renders the whole LocaleMessage through its toString.
 */
package oracle.stellent.wcm.common;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

public class LocalizedException extends java.lang.Exception {

    private LocaleMessage m_message = null;

    public LocalizedException(LocaleMessage msg) {
        // A null msg gives a null message instead of failing on getKey.
        super(msg != null ? msg.getKey() : null);
        m_message = msg;
    }

    public LocalizedException(LocaleMessage msg, Throwable thr) {
        super(msg != null ? msg.getKey() : null, thr);
        m_message = msg;
    }

    public LocaleMessage getLocaleMessage() {
        return m_message;
    }

    public String getLocalizedMessage() {
        if (getLocaleMessage() != null) {
            return getLocaleMessage().toString();
        }

        return super.getLocalizedMessage();
    }
}
