/*
 * Tests XPathEvaluator built from a stream, a reader or an element. Namespaces declared on the
 * root element become usable prefixes, and the default namespace is bound to "wcm" unless another
 * prefix is passed. The tests also move and reset a context node, look up elements by an id
 * attribute once it is registered, and expect bad expressions and bad documents to throw
 * XPathEvaluatorException.
 */
package oracle.stellent.wcm.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.Element;

public class XPathEvaluatorTest
{
    /**
     * The items sit in the default namespace "urn:d", and extra uses the prefix p; the id
     * attributes are not declared as ID type.
     */
    private static final String XML = "<root xmlns=\"urn:d\" xmlns:p=\"urn:p\">"
        + "<item id=\"i1\">one</item><item id=\"i2\">two</item><p:extra>three</p:extra></root>";

    @Test
    public void namespacesComeFromTheRootElement() throws Exception
    {
        XPathEvaluator evaluator = new XPathEvaluator(new ByteArrayInputStream(XML.getBytes("UTF-8")));
        assertEquals("one", evaluator.evaluateToString("/wcm:root/wcm:item[1]"));
        assertEquals("three", evaluator.evaluateToString("//p:extra"));
        // An unprefixed path finds nothing because the elements live in the default namespace, and
        // a missing match gives "" rather than null.
        assertEquals("", evaluator.evaluateToString("/root/item"));
        assertEquals(2, evaluator.evaluateToNodeList("//wcm:item").getLength());
        assertNull(evaluator.evaluateToNode("//wcm:none"));
        assertEquals("urn:d", evaluator.getNamespaceContext().getNamespaceURI("wcm"));

        // The fourth argument "d" takes the place of "wcm" as the prefix for the default
        // namespace.
        XPathEvaluator other = new XPathEvaluator(new StringReader(XML), null, false, "d");
        assertEquals("two", other.evaluateToString("/d:root/d:item[2]"));
    }

    @Test
    public void contextNodeAndIds() throws Exception
    {
        XPathEvaluator evaluator = new XPathEvaluator(new StringReader(XML));
        // The expression is relative to the current context, here the root element.
        evaluator.setContextNode("wcm:item[2]");
        assertEquals("two", evaluator.evaluateToString("."));
        // An expression matching nothing leaves the context where it was, so "." still gives
        // "two".
        evaluator.setContextNode("wcm:none");
        assertEquals("two", evaluator.evaluateToString("."));
        evaluator.resetContext();
        assertEquals("root", evaluator.getContextNode().getLocalName());

        // Lookup fails until "id" is registered as an ID attribute by the next call.
        assertNull(evaluator.getElementById("i1"));
        evaluator.setIdAttribute("id", true);
        assertEquals("one", evaluator.getElementById("i1").getTextContent());

        Element item = (Element) evaluator.evaluateToNode("//wcm:item[2]");
        // An evaluator built on an element uses that element as its context.
        assertEquals("two", new XPathEvaluator(item).evaluateToString("."));
    }

    @Test
    public void badDocumentsAndExpressionsThrow() throws Exception
    {
        XPathEvaluator evaluator = new XPathEvaluator(new StringReader(XML));
        try
        {
            evaluator.evaluateToString("//q:undeclared");
            fail();
        }
        catch (XPathEvaluatorException exp)
        {
            // the prefix is not bound
        }
        try
        {
            // A parse failure in the constructor is also reported as XPathEvaluatorException.
            new XPathEvaluator(new StringReader("<unclosed>"));
            fail();
        }
        catch (XPathEvaluatorException exp)
        {
            // not well formed
        }
    }
}
