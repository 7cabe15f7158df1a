/*
 * String constants for the UTF-8 charset name, the XML Schema instance namespace and the cookie
 * header.
 */
package oracle.stellent.wcm.common;

public abstract class SharedConstants {

    public static final String UTF8 = "UTF-8";

    public static final String XML_XSI_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    public static final String HTTP_COOKIE_PROPERTY = "Cookie";
}
