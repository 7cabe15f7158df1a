package oracle.stellent.wcm.common.xml;

/**
 * A utility class for building simple xml strings. Use when it is overkill to use JAXB marshalling or DOM. Note: This
 * class isn't a comprehensive xml string builder --- it is limited to things we need in this application.
 *
 */
public class XMLStringBuilder {

    /**
     * Opens a cdata section.
     *
     * @param sb
     *            The buffer to write to.
     */
    public static void openCDataSection(StringBuffer sb) {
        sb.append("<![CDATA[");
    }

    /**
     * Closes the cdata section.
     *
     * @param sb
     *            The buffer to write to.
     */
    public static void closeCDataSection(StringBuffer sb) {
        sb.append("]]>");
        // Closing tags and sections end with CRLF, while opening tags add no line break.
        sb.append("\r\n");
    }

    /**
     * Creates an entire cdata section in the buffer passed in.
     *
     * @param cdata
     *            The text to wrap in the cdata section.
     * @param sb
     *            The buffer to write to.
     */
    public static void addCDataSection(String cdata, StringBuffer sb) {
        openCDataSection(sb);
        // The text is appended as is, so it must not contain "]]>", which would end the section
        // early.
        sb.append(cdata);
        closeCDataSection(sb);
    }

    /**
     * Creates a node holding the given text in the buffer passed in, using the tag name as the node name.
     *
     * @param name
     *            The name of the tag.
     * @param text
     *            The text to wrap in the node or cdata section.
     * @param isCData
     *            If true, wraps the text in a cdata section, otherwise the node contents will be the text.
     * @param sb
     *            The buffer to write to.
     */
    public static void addTextNode(String name, String text, boolean isCData, StringBuffer sb) {
        // With isCData false, text goes in unescaped and a null text is written as "null". For
        // example, ("a", "x", false) gives <a>x</a> followed by CRLF.
        openTag(name, sb, false);

        // The cdata section closes without a line break, which would become part of the text.
        if (isCData) {
            openCDataSection(sb);
            sb.append(text);
            sb.append("]]>");
        } else {
            sb.append(text);
        }

        closeTag(name, sb);
    }

    /**
     * Adds an attribute to a tag being constructed in the buffer. The text will be xml-escaped before getting added.
     *
     * @param name
     *            The name of the attribute.
     * @param value
     *            The value of the attribute.
     * @param sb
     *            A StringBuffer that we are plugging xml into.
     * @param finishTag
     *            If true, appends a sign to close the tag, otherwise it will be left open.
     */
    public static void addAttribute(String name, String value, StringBuffer sb, boolean finishTag) {
        // A null value skips escaping and StringBuffer writes it as the text "null". The name is
        // never escaped.
        if (value != null) {
            value = XMLHelper.encodeXml(value);
        }

        // The caller must have opened the tag with keepOpenForAttrs true. For example,
        // openTag("a", sb, true) followed by addAttribute("x", "1<2", sb, true) gives <a
        // x="1&lt;2">.
        sb.append(" ");
        sb.append(name);
        sb.append("=\"");
        sb.append(value);
        sb.append("\"");
        if (finishTag) {
            sb.append(">");
        }
    }

    /**
     * Adds an open-closed tag (i.e., singleton tag).
     *
     * @param name
     *            The name of the element.
     * @param sb
     *            The buffer to write to.
     */
    public static void openCloseTag(String name, StringBuffer sb) {
        sb.append("<");
        sb.append(name);
        sb.append("/>");
        sb.append("\r\n");
    }

    /**
     * Opens an XML element.
     *
     * @param name
     *            The name of the element.
     * @param sb
     *            The buffer to write to.
     * @param keepOpenForAttrs
     *            When true, the tag will be left open for attributes to get written out to it.
     */
    public static void openTag(String name, StringBuffer sb, boolean keepOpenForAttrs) {
        sb.append("<");
        sb.append(name);
        // When kept open, the caller must later close the start tag, typically through
        // addAttribute with finishTag true.
        if (!keepOpenForAttrs) {
            sb.append(">");
        }
    }

    /**
     * Closes an XML element.
     *
     * @param name
     *            The name of the tag.
     * @param sb
     *            The buffer to write to.
     */
    public static void closeTag(String name, StringBuffer sb) {
        sb.append("</");
        sb.append(name);
        sb.append(">");
        sb.append("\r\n");
    }
}
