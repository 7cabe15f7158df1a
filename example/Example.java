import java.io.InputStream;

import oracle.stellent.wcm.common.io.resource.Resource;
import oracle.stellent.wcm.common.io.resource.ResourceFactory;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.xml.XPathEvaluator;

/**
 * Loads an XML resource by path and prints the string value of an XPath expression on it. A
 * default namespace on the root element answers to the prefix "wcm".
 * Arguments: a resource path, e.g. pom.xml or classpath:a/b.xml, and an XPath expression.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        ILog log = LogFactory.getLog(Example.class);
        Resource resource = new ResourceFactory().getResource(args[0]);
        if ( !resource.exists() )
        {
            System.err.println("No such resource: " + args[0]);
            System.exit(1);
        }
        InputStream stream = resource.getInputStream();
        try
        {
            System.out.println(new XPathEvaluator(stream).evaluateToString(args[1]));
        }
        finally
        {
            stream.close();
        }
        log.log("Evaluated " + args[1] + " on " + resource.getExternalPath(), ILog.Level.INFO);
    }
}
