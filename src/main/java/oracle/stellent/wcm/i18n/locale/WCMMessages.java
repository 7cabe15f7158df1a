package oracle.stellent.wcm.i18n.locale;

/**
 * Factory methods for the library's messages, one per key of the message bundle.
 */
public abstract class WCMMessages
{
    public static LocaleMessage core_server_resource_unable_to_load(String path)
    {
        return new LocaleMessage("core_server_resource_unable_to_load", path);
    }
}
