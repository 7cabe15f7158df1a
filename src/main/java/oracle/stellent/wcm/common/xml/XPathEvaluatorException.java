package oracle.stellent.wcm.common.xml;

import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Thrown from the XPath evaluator if any error occurs during
 * XPath evaluation or XML parsing.
 *
 */
public class XPathEvaluatorException extends LocalizedRuntimeException {

	/**
	 * Constructs a new XPathEvaluatorException with the specified cause.
	 *
	 * @param cause The exception being wrapped.
	 */
	public XPathEvaluatorException(Throwable cause) {
		// This wraps every parse, compile and evaluation failure from XPathEvaluator. It is
		// unchecked, since setContextNode(String) throws it without declaring it.
		super(cause);
	}

    /**
     * Constructs a new XPathEvaluatorException with the specified detail message.
     *
     * @param message The detail of this XPathEvaluatorException message.
     */
    public XPathEvaluatorException(LocaleMessage message) {
        super(message);
    }

    /**
     * Constructs a new XPathEvaluatorException with the specified detail message and cause.
     *
     * @param message The detail of this XPathEvaluatorException message.
     * @param cause The exception being wrapped.
     */
    public XPathEvaluatorException(LocaleMessage message, Throwable cause) {
        super(message, cause);
    }

}
