package oracle.stellent.wcm.common.xml;

import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This utility class is used to evaluate XPath expressions against an XML
 * document.
 *
 */
public class XPathEvaluator {

    /**
     * The namespace context for resolving prefixes in xpath statements.
     */
    protected NamespaceContext m_namespaceContext = null;

    /**
     * The root element of the XML document being evaluated.
     */
    protected Element m_documentRoot = null;
    
    /**
     * The XPath object that will be used to compile expressions.
     */
    protected XPath m_xpath = null;

    /**
     * The context node to evaluate xpath relative to.
     */
    protected Node m_contextNode = null;

    /**
     * The default prefix to use if a default namespace (xmlns) is used.
     */
    protected String m_defaultPrefix = null;

    /**
     * Creates a new XPathEvaluator. Inspects the XML document for xmlns (namespace) attributes.
     *
     * @param rootElement The root element of the XML document to use.
     */
    public XPathEvaluator(Element rootElement) {
        m_documentRoot = rootElement;
        m_contextNode = rootElement;
        // m_defaultPrefix is still null here, so a default xmlns on the document element gets no
        // prefix in the derived context.
        initNamespaceContext(null);
    }

    /**
     * Creates a new XPathEvaluator using the given namespace context.
     *
     * @param rootElement the root element of the XML document to use.
     * @param namespaceContext the namespace context to use in xpath evaluation.
     */
    public XPathEvaluator(Element rootElement, NamespaceContext namespaceContext) {
        m_documentRoot = rootElement;
        m_contextNode = rootElement;
        initNamespaceContext(namespaceContext);
    }

    /**
     * Creates a new XPathEvaluator, and parses the
     * given input stream into an XML Document object.
     *
     * @param xmlStream The InputStream representing the XML document to be
     * parsed, used to instantiate the document, and then used to evaluate
     * the XPath statements later on.
     * @throws XPathEvaluatorException If there is an error reading
     * the XML stream, or parsing it.
     */
    public XPathEvaluator(InputStream xmlStream) throws XPathEvaluatorException {
        // With "wcm" as the default prefix, elements in an unprefixed default namespace must be
        // addressed as wcm:name in XPath expressions.
        this( xmlStream, null, false, "wcm" );
    }

    /**
     * Creates a new XPathEvaluator, and parses the given input stream into an XML Document object.
     *
     * @param xmlStream the InputStream representing the XML document to be parsed, used to instantiate the
     *                  document, and then used to evaluate the XPath statements later on.
     * @param namespaceContext a user-defined namespace context to use. Pass null for a default one derived for the document.
     * @param validating       whether the parser should be validating or not.
     * @param defaultPrefix    the "default" prefix to use in case there is a default namespace
     *                         (i.e., not the "xmlns:xxxxx" type of namespace).
     * @throws XPathEvaluatorException if there is an error reading the XML stream, or parsing it.
     */
    public XPathEvaluator(InputStream xmlStream, NamespaceContext namespaceContext, boolean validating, String defaultPrefix) throws XPathEvaluatorException {
        this(new InputSource(xmlStream), namespaceContext, validating, defaultPrefix);
    }

    /**
     * Creates a new XPathEvaluator using the text from the given Reader as the document.
     *
     * @param xmlReader the Reader representing the XML document to be parsed, used to instantiate the document,
     *                  and then used to evaluate the XPath statements later on.
     * @throws oracle.stellent.wcm.common.xml.XPathEvaluatorException
     *          If there is an error reading the XML stream, or parsing it.
     */
    public XPathEvaluator(Reader xmlReader) throws XPathEvaluatorException {
        this(xmlReader, null, false, "wcm");
    }

    /**
     * Creates a new XPathEvaluator using the text from the given Reader as the document.
     *
     * @param xmlReader        the Reader representing the XML document to be parsed, used to instantiate the document,
     *                         and then used to evaluate the XPath statements later on.
     * @param namespaceContext a user-defined namespace context to use. Pass null for a default one derived for the document.
     * @param validating       whether the parser should be validating or not.
     * @param defaultPrefix    the "default" prefix to use in case there is a default namespace (i.e., not the
     *                         "xmlns:xxxxx" type of namespace).
     * @throws oracle.stellent.wcm.common.xml.XPathEvaluatorException
     *          If there is an error reading the XML stream, or parsing it.
     */
    public XPathEvaluator(Reader xmlReader, NamespaceContext namespaceContext, boolean validating, String defaultPrefix) throws XPathEvaluatorException {
        this(new InputSource(xmlReader), namespaceContext,validating, defaultPrefix);
    }

    /**
     * Constructor that actually does the heavy lifting. The XMLStream can be as simple as a new InputSource( new StringReader( xmlText ) ).
     *
     * @param xmlSource        the InputSource representing the XML document to be
     *                         parsed, used to instantiate the document, and then used to evaluate the XPath statements later on.
     * @param namespaceContext a user-defined namespace context, if desired. Pass null for a default one derived for the document.
     * @param validating       whether the parser should be validating or not.
     * @param defaultPrefix    the "default" prefix to use in case there is a default namespace (i.e., not the "xmlns:xxxxx" type of namespace).
     * @throws XPathEvaluatorException if there is an error reading the XML stream, or parsing it.
     */
    public XPathEvaluator(InputSource xmlSource, NamespaceContext namespaceContext, boolean validating, String defaultPrefix) throws XPathEvaluatorException {

        try {
            // Parsing is always namespace-aware. Without it, attribute prefixes and local names
            // are null and initNamespaceContext would find no declarations.
            Document document = XMLHelper.parseXML( xmlSource, validating, true);
            m_documentRoot = document.getDocumentElement();
            m_contextNode = document.getDocumentElement();
            // This must precede initNamespaceContext, which reads m_defaultPrefix to bind the
            // default namespace.
            m_defaultPrefix = defaultPrefix;
            initNamespaceContext( namespaceContext );
        } catch( Exception exp ) {
            // Any parse or setup failure, including an IOException, is rethrown unchecked as
            // XPathEvaluatorException.
            throw new XPathEvaluatorException(exp);
        }
    }

    /**
     * Sets the namespace context. If none is given, one is built from the xmlns
     * attributes of the document element.
     *
     * @param namespaceContext The namespace context used to evaluate xpath.
     */
    protected void initNamespaceContext(NamespaceContext namespaceContext) {
        // A caller-supplied context is used as is. Only a null argument triggers derivation from
        // the document.
        if( namespaceContext == null ) {

            Map<String,String> namespaceMap = new HashMap<String,String>();
            // Declarations are read from the document element even when this evaluator was given a
            // nested element. Declarations on descendant elements are not collected.
            NamedNodeMap nodeMap = m_documentRoot.getOwnerDocument().getDocumentElement().getAttributes();
            for( int i = 0; i < nodeMap.getLength(); i++ ) {
                Attr attribute = (Attr)nodeMap.item( i );
                String prefix = attribute.getPrefix();

                // For example, xmlns:a="urn:x" maps a to urn:x, and with default prefix "wcm",
                // xmlns="urn:y" maps wcm to urn:y. If the default prefix equals a declared one,
                // the later attribute in map order wins.
                if( "xmlns".equals( prefix ) ) {
                    namespaceMap.put(attribute.getLocalName(), attribute.getValue());
                } else if( "xmlns".equals( attribute.getName() ) && m_defaultPrefix != null ) {
                    namespaceMap.put( m_defaultPrefix, attribute.getValue() );
                }
            }

            namespaceContext = new MapNamespaceContext(namespaceMap);
        }
        m_namespaceContext = namespaceContext;

    }

    /**
     * Returns the namespace context used to evaluate XPath expressions.
     *
     * @return the namespace context used to evaluate XPath expressions.
     */
    public NamespaceContext getNamespaceContext() {
        return m_namespaceContext;
    }

    /**
     * Marks the given attribute as an ID attribute on every element of the document that has it.
     *
     * @param attribute The name of the attribute.
     * @param enable If true, marks the attribute as an ID attribute; otherwise unmarks it.
     */
    public void setIdAttribute(String attribute, boolean enable) {
        NodeList nodeList = evaluateToNodeList("//*");
        for(int i = 0; i < nodeList.getLength(); i++) {
            Node currentNode = nodeList.item(i);
            if(currentNode instanceof Element) {
                Element element = (Element)currentNode;
                if(element.hasAttribute(attribute)) {
                    element.setIdAttribute(attribute, enable);
                }
            }
        }
    }

    /**
     * Gets the node with the given id.
     *
     * @param id The id of the node to search for.
     * @return The node with the given id.
     */
    public Node getElementById(String id) {
        // Only attributes marked as IDs, through setIdAttribute or a DTD or schema, are matched.
        // Otherwise this returns null. The search covers the whole owner document.
        return getRootNode().getOwnerDocument().getElementById(id);
    }

    /**
     * Allows the context node for expression evaluation to be changed
     * from the default root-element value.
     *
     * @param node The new context node to use when evaluating
     * XPath expressions.
     */
    public void setContextNode(Node node) {
        m_contextNode = node;
    }

    /**
     * Allows the context node for expression evaluation to be changed
     * from the default root-element value.
     *
     * @param xpath The new context node to use when evaluating
     * XPath expressions.
     */
    public void setContextNode(String xpath) {
        // The expression is evaluated against the current context node. When it matches nothing,
        // the context stays where it was.
        XPathExpression xpathExpr = compileXPathExpression(xpath);
        try {
            Node node = (Node) xpathExpr.evaluate( getContextNode(), XPathConstants.NODE );
            if (node != null) {
                m_contextNode = node;
            }
        } catch( XPathExpressionException exp ) {
            throw new XPathEvaluatorException(exp);
        }
    }

    /**
     * Return the current context node.
     *
     * @return The current context node.
     */
    public Node getContextNode() {
        return m_contextNode;
    }

    /**
     * Return the root node of this XML document.
     *
     * @return The root node of this XML document.
     */
    public Element getRootNode() {
        return m_documentRoot;
    }

    /**
     * Sets the context node back to the root element.
     */
    public void resetContext() {
        m_contextNode = getRootNode();
    }

    /**
     * Evaluates the given xpath. The expression can be relative or absolute.
     *
     * @param xpath The string representation of the xpath expression.
     * @return The String return value of the xpath evaluation.
     */
    public String evaluateToString( String xpath ) {
        // An expression that matches nothing yields an empty string, not null.
        return (String)evaluateXPath( xpath, XPathConstants.STRING );
    }

    /**
     * Evaluates the given xpath. The expression can be relative or absolute.
     *
     * @param xpath The string representation of the xpath expression.
     * @return The Node return value of the xpath evaluation.
     */
    public Node evaluateToNode( String xpath ) {
        // An expression that matches nothing yields null.
        return (Node)evaluateXPath( xpath, XPathConstants.NODE );
    }

    /**
     * Evaluates the given xpath. The expression can be relative or absolute.
     *
     * @param xpath The string representation of the xpath expression.
     * @return The NodeList return value of the xpath evaluation.
     */
    public NodeList evaluateToNodeList( String xpath ) {
        return (NodeList)evaluateXPath( xpath, XPathConstants.NODESET );
    }

    /**
     * Evaluates the given xpath. The expression can be relative or absolute.
     *
     * @param xpath The string representation of the xpath expression.
     * @param returnType The QName representing the Java return type of the
     * xpath evaluation.
     * @return The return value of the xpath evaluation.
     */
    protected Object evaluateXPath(String xpath, QName returnType) {
        XPathExpression xpathExpr = compileXPathExpression(xpath);
        try {
            // Relative expressions depend on the context left by earlier setContextNode calls.
            // Call resetContext to return to the root.
            return xpathExpr.evaluate( getContextNode(), returnType );
        } catch( XPathExpressionException exp ) {
            throw new XPathEvaluatorException(exp);
        }
    }

    /**
     * Create a compiled expression for the given xpath.  Wraps the
     * compile exception in an XPathEvaluatorException.
     *
     * @param xpath The string representation of the xpath expression.
     * @return The compiled expression.
     * @throws oracle.stellent.wcm.common.xml.XPathEvaluatorException
     *          If there is an error compiling the expression.
     * @see #getXPath for fetching the {@link javax.xml.xpath.XPath} instance to be used for compiling the expression.
     */
    protected XPathExpression compileXPathExpression( String xpath ) throws XPathEvaluatorException {
        try {
            // A compile error, such as an undeclared prefix, surfaces as XPathEvaluatorException
            // rather than a checked exception.
            return getXPath().compile( xpath );
        } catch( XPathExpressionException exp ) {
            throw new XPathEvaluatorException(exp);
        }
    }

    /**
     * Returns the {@link javax.xml.xpath.XPath} instance to be used for compiling
     * expressions against the document.  This uses lazy instantiation.
     *
     * @return thet {@link javax.xml.xpath.XPath} instance to be used for compiling expressions against the document.
     */
    protected XPath getXPath() {
        // The namespace context is bound once, when the XPath is first created. Replacing
        // m_namespaceContext afterwards has no effect on compilation.
        if( m_xpath == null ) {
            m_xpath = XPathFactory.newInstance().newXPath();
            if( m_namespaceContext != null ) {
                m_xpath.setNamespaceContext( m_namespaceContext );
            }
        }
        return m_xpath;
    }

}
