package oracle.stellent.wcm.i18n.locale;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A message key with its arguments. toString renders the key's text from the message bundle,
 * with the arguments filled in.
 */
public class LocaleMessage
{
    /** Base name of the bundle that holds the message texts. */
    private static final String BUNDLE = "oracle.stellent.wcm.i18n.locale.messages";

    private String m_key = null;
    private Object[] m_arguments = null;

    public LocaleMessage(String key, Object... arguments)
    {
        m_key = key;
        m_arguments = arguments;
    }

    public String getKey()
    {
        return m_key;
    }

    @Override
    public String toString()
    {
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(m_key), m_arguments);
    }
}
