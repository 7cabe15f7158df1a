/*
 * Tests XMLHelper's parsing, reading attributes as numbers with a fallback default, pretty
 * printing and escaping, and XMLStringBuilder, which appends tags, attributes and text to a
 * StringBuffer one call at a time.
 */
package oracle.stellent.wcm.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLHelperTest
{
    @Test
    public void attributesWithDefaults() throws Exception
    {
        Document document = XMLHelper.parseXML(new StringReader("<a x=\"42\" big=\"3000000000\" bad=\" 7\"/>"), false, true);
        Element root = document.getDocumentElement();
        Map<String, String> attributes = XMLHelper.getAttributes(root);
        assertEquals(3, attributes.size());
        assertEquals("42", attributes.get("x"));
        assertEquals(42, XMLHelper.getAttributeAsInt(root, "x", -1));
        // 3000000000 is past the int range, so the default -1 comes back, while the long reader
        // accepts it.
        assertEquals(-1, XMLHelper.getAttributeAsInt(root, "big", -1));
        assertEquals(-1, XMLHelper.getAttributeAsInt(root, "none", -1));
        assertEquals(3000000000L, XMLHelper.getAttributeAsLong(root, "big", -1L));
        // " 7" fails to parse because of its leading space, so values are not trimmed before
        // conversion.
        assertEquals(-1L, XMLHelper.getAttributeAsLong(root, "bad", -1L));
        // A null element gives the default instead of an exception.
        assertEquals(-1, XMLHelper.getAttributeAsInt(null, "x", -1));
    }

    @Test
    public void prettyPrintAndEncode() throws Exception
    {
        Document document = XMLHelper.parseXML(new StringReader("<a><b>t\u00e9xt</b></a>"), false, false);
        String printed = XMLHelper.toString(document);
        // The child is indented by two spaces after a platform line separator, and "é" is kept as
        // a character rather than escaped.
        assertTrue(printed, printed.contains("<a>" + System.lineSeparator() + "  <b>t\u00e9xt</b>"));

        // Every "&" is escaped, even one already starting "&lt;", which becomes "&amp;lt;"; both
        // quote kinds become entities.
        assertEquals("a&lt;b &amp; &amp;lt; &gt;&quot;&apos;", XMLHelper.encodeXml("a<b & &lt; >\"'"));
        assertNull(XMLHelper.encodeXml(null));
        // For JSON both quote kinds come out as a backslash-escaped double quote.
        assertEquals("a\\\"b\\\"c", XMLHelper.encodeXmlForJson("a\"b'c"));
    }

    @Test
    public void stringBuilderWritesElements()
    {
        StringBuffer sb = new StringBuffer();
        // The output shows the start tag left open, so the attribute lands inside it, followed by
        // ">", and the value "1<2" is escaped.
        XMLStringBuilder.openTag("a", sb, true);
        XMLStringBuilder.addAttribute("x", "1<2", sb, true);
        // false writes the text as is and true wraps it in CDATA; each text element, empty tag and
        // end tag ends with CRLF, but the start tag does not.
        XMLStringBuilder.addTextNode("b", "t", false, sb);
        XMLStringBuilder.addTextNode("c", "<raw>", true, sb);
        XMLStringBuilder.openCloseTag("d", sb);
        XMLStringBuilder.closeTag("a", sb);
        assertEquals("<a x=\"1&lt;2\"><b>t</b>\r\n<c><![CDATA[<raw>]]></c>\r\n<d/>\r\n</a>\r\n", sb.toString());
    }
}
