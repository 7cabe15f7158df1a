package oracle.stellent.wcm.common.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A helper class for working with xml in Java.
 *
 */
public class XMLHelper {

    /**
     * The amp reference used for encoding XML.
     */
    protected static final String AMP_REF = "&amp;";

    /**
     * The apos reference used for encoding XML.
     */
    protected static final String APOS_REF = "&apos;";

    /**
     * The gt reference used for encoding XML.
     */
    protected static final String GT_REF = "&gt;";

    /**
     * The lt reference used for encoding XML.
     */
    protected static final String LT_REF = "&lt;";

    /**
     * The quot reference used for encoding XML.
     */
    protected static final String QUOT_REF = "&quot;";

    /**
     * The character reference start used for encoding XML.
     */
    protected static final String CHAR_REF_START = "&#";

    /**
     * Return a Hashmap of all attributes associated with the element
     *
     * @param element The input Element from which attributes are returned
     * @return Map with key = name, value = value
     */
    public static Map<String, String> getAttributes(Element element) {
        // A fresh map is returned on every call, so changes to it do not affect the element.
        Map<String, String> attributes = new HashMap<String, String>();
        NamedNodeMap namedNodeMap = element.getAttributes();
        for (int i = 0; i < namedNodeMap.getLength(); i++) {
            // Every item in an element's attribute map is an Attr, so the cast cannot fail for a
            // real element.
            Attr attr = (Attr) namedNodeMap.item(i);
            attributes.put(attr.getName(), attr.getValue());
        }
        return attributes;
    }

    /**
     * Return the value of the given attribute as an integer.
     * <p/>
     *
     * @param element      the XML element to fetch the attribute from.
     * @param name         the name of the attribute to retrieve and convert to an integer.
     * @param defaultValue the value to return if the conversion fails for any reason.
     * @return the integer value of the given XML element attribute, or defaultValue if it could
     *         not be converted.  This method doesn't throw any exceptions, and does not check if an attribute
     *         with the specified <code>name</code> exists.
     */
    public static int getAttributeAsInt(Element element, String name, int defaultValue) {
        // A missing attribute yields "" from getAttribute, which fails to parse and returns the
        // default. A null element is caught the same way. For example, "42" gives 42, while " 42"
        // and "3000000000" give the default.
        int value = defaultValue;
        try {
            value = Integer.parseInt(element.getAttribute(name));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Return the value of the given attribute as a long.
     * <p/>
     *
     * @param element      the XML element to fetch the attribute from.
     * @param name         the name of the attribute to retrieve and convert to an integer.
     * @param defaultValue the value to return if the conversion fails for any reason.
     * @return the long value of the given XML element attribute, or defaultValue if it could
     *         not be converted.  This method doesn't throw any exceptions, and does not check if an attribute
     *         with the specified <code>name</code> exists.
     */
    public static long getAttributeAsLong(Element element, String name, long defaultValue) {
        // Same fallback rules as getAttributeAsInt. Here "3000000000" parses to 3000000000, while
        // " 7" or "7L" give the default.
        long value = defaultValue;

        try {
            value = Long.parseLong(element.getAttribute(name));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Serialize the given node, and return it as a String.
     *
     * @param rootNode The Node to serialize.
     * @return The serialized node.
     * @throws javax.xml.transform.TransformerException If there is an error
     *                                                  serializing the node.
     */
    public static String toString(Node rootNode) throws TransformerException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        serialize(rootNode, bout);
        // The serializer writes UTF-8, its default output encoding.
        return bout.toString(StandardCharsets.UTF_8);
    }

    /**
     * Given a String, this will make sure that any XML characters are encoded
     * correctly so that it can be output as part of an XML document.
     *
     * @param text The input text to be encoded.
     * @return The encoded text.
     */
    public static String encodeXml(String text) {
        // Null passes through as null rather than becoming an empty string.
        if (text == null) {
            return null;
        }
        // Capacity starts at the input length and grows as escapes are added.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Each input character is examined once, so existing references are escaped again. For
            // example, "a<b & &lt;" becomes "a&lt;b &amp; &amp;lt;". Characters other than these
            // five pass through unchanged.
            if (ch == '&') {
                sb.append(AMP_REF);
            } else if (ch == '\'') {
                sb.append(APOS_REF);
            } else if (ch == '>') {
                sb.append(GT_REF);
            } else if (ch == '<') {
                sb.append(LT_REF);
            } else if (ch == '"') {
                sb.append(QUOT_REF);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Parses the given XML string, and return a document representing
     * the XML stream received on the method call.
     *
     * @param xmlStream      The InputStream representing the XML
     *                       document to be parsed.
     * @param validating     Whether the parser should parse in
     *                       validating mode or not.
     * @param namespaceAware Whether the parser should be namespace-aware
     *                       or not.
     * @return The XML document, parsed and ready for manipulation.
     * @throws java.io.IOException                        If there is an error creating
     *                                                    the DOM parser.
     * @throws javax.xml.parsers.ParserConfigurationException
     *                                                    If there is an error creating
     *                                                    the DOM parser.
     * @throws org.xml.sax.SAXException                   If there is an error reading
     *                                                    the XML document.
     * @see org.w3c.dom.Document
     */
    public static Document parseXML(InputStream xmlStream, boolean validating, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {
        return parseXML(new InputSource(xmlStream), validating, namespaceAware);
    }

    /**
     * Parses the given XML string, and return a document representing the XML stream received on the method call.
     *
     * @param xmlReader      the reader representing the XML document to be parsed.
     * @param validating     Whether the parser should parse in validating mode or not.
     * @param namespaceAware Whether the parser should be namespace-aware or not.
     * @return The XML document, parsed and ready for manipulation.
     * @throws java.io.IOException                        If there is an error creating the DOM parser.
     * @throws javax.xml.parsers.ParserConfigurationException
     *                                                    If there is an error creating the DOM parser.
     * @throws org.xml.sax.SAXException                   If there is an error reading the XML document.
     * @see org.w3c.dom.Document
     */
    public static Document parseXML(Reader xmlReader, boolean validating, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {
        return parseXML(new InputSource(xmlReader), validating, namespaceAware);
    }

    /**
     * Parses the given XML string, and return a document representing the XML stream received on the method call.
     *
     * @param xmlSource      The InputSource containing the XML document to parse.
     * @param validating     Whether the parser should parse in validating mode or not.
     * @param namespaceAware Whether the parser should be namespace-aware or not.
     * @return The XML document, parsed and ready for manipulation.
     * @throws java.io.IOException                        If there is an error creating the DOM parser.
     * @throws javax.xml.parsers.ParserConfigurationException
     *                                                    If there is an error creating the DOM parser.
     * @throws org.xml.sax.SAXException                   If there is an error reading the XML document.
     */
    public static Document parseXML(InputSource xmlSource, boolean validating, boolean namespaceAware)
            throws IOException, ParserConfigurationException, SAXException {
        // A new factory is created per call, so validating and namespace settings never leak
        // between callers.
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        documentFactory.setValidating(validating);
        documentFactory.setNamespaceAware(namespaceAware);
        try {
            // Do not resolve external entities from the parsed document
            documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both features must be set before newDocumentBuilder, since the builder takes the
            // factory's configuration at creation time.
            documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // The parser does not support these features; keep its defaults
        }
        // validating turns on DTD validation. XPathEvaluator always passes namespaceAware true so
        // attribute prefixes and local names are available.
        return documentFactory.newDocumentBuilder().parse(xmlSource);
    }

    /**
     * Pretty print the given document to the specified OutputStream.
     *
     * @param rootNode The document to serialize.
     * @param out      The stream to which to serialize the document.
     * @throws javax.xml.transform.TransformerException If there is a problem seriazing the document.
     */
    public static void serialize(Node rootNode, OutputStream out) throws TransformerException {
        // A new transformer is made per call because Transformer instances are not thread-safe.
        Transformer serializer = createPrettyPrintTransformer();
        serializer.transform(new DOMSource(rootNode), new StreamResult(out));
    }

    /**
     * Pretty print the given document to the specified writer.
     *
     * @param rootNode the document to serialize.
     * @param out      the writer to which to serialize the document.
     * @throws javax.xml.transform.TransformerException
     *          If there is a problem seriazing the document.
     */
    public static void serialize(Node rootNode, Writer out) throws TransformerException {
        Transformer serializer = createPrettyPrintTransformer();
        serializer.transform(new DOMSource(rootNode), new StreamResult(out));
    }

    /**
     * Create a Transformer instance that will pretty print the document to the output stream.
     *
     * @return The pretty print Transformer.
     * @throws TransformerException if there is a problem generating the transformer.
     */
    public static Transformer createPrettyPrintTransformer() throws TransformerException {
        TransformerFactory tfactory = TransformerFactory.newInstance();
        // "indent-number" is implementation-specific and sets a two-space indent. A factory that
        // does not recognise it throws IllegalArgumentException here.
        tfactory.setAttribute("indent-number", 2);
        Transformer serializer = tfactory.newTransformer();
        serializer.setOutputProperty(OutputKeys.METHOD, "xml");
        // Without INDENT set to "yes", the indent-number setting has no visible effect.
        serializer.setOutputProperty(OutputKeys.INDENT, "yes");
        return serializer;
    }

    public static String encodeXmlForJson(String xmlString) {

        // The replacement string yields a backslash followed by a quote. For example, a"b becomes
        // a\"b. A null argument throws NullPointerException.
        xmlString = xmlString.replaceAll("\"", "\\\\\\\"");
        xmlString = xmlString.replaceAll("'", "\\\\\\\"");
        return xmlString;

    }

}
