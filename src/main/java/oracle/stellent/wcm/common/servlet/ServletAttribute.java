package oracle.stellent.wcm.common.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * This helper class manages a servlet attribute associated with a given request.  The lookup scope of
 * the attribute is determined by the scope of the attribute.
 */

public class ServletAttribute {
	
	// Attributes
	private HttpServletRequest m_request = null;
	private String m_name = null; 
	private Object m_previousValue = null;
	/**
	 * Request scope is used when no scope is given.
	 */
	private int m_scope = PageContext.REQUEST_SCOPE;

	/**
	 * Constructor
	 */
	public ServletAttribute(HttpServletRequest request, String name) {
		m_request = request;
		m_name  = name;
	}
	
	/**
	 * Create servlet attribute in a given scope
	 */
	public ServletAttribute(HttpServletRequest request, String name, int scope) {
		m_request = request;
		m_name  = name;
		m_scope = scope;
	}
	
	public HttpServletRequest getRequest() {
		return m_request;
	}
	
	public String getName() {
		return m_name;
	}
	
	public Object getPreviousValue() {
		return m_previousValue;
	}
	
	public int getScope() {
		return m_scope;
	}
	
	/**
	 * Gets the attribute value from the attribute's scope
	 * @return Object
	 */
	public Object getValue() {
    return ServletAttributeUtil.getAttribute(getRequest(), getName(), getScope());
	}

	/**
	 * Sets the given attribute name/value in the attribute's scope, remembering the previous value
	 * @param value Object
	 */

	public void setValue(Object value) {
		// Only the value from just before the latest setValue is kept. Calling setValue twice
		// loses the older one.
		m_previousValue = ServletAttributeUtil.getAttribute(getRequest(), getName(), getScope());
    ServletAttributeUtil.setAttribute(getRequest(), getName(), value, getScope());
	}
		
	/**
	 * Removes the attribute from the current scope and sets the previous value (if any)
	 * */
	public void restorePreviousValue() {
    // Removing first means that if the attribute was absent before setValue, it ends up absent
    // again.
    ServletAttributeUtil.removeAttribute(getRequest(), getName(), getScope());

    // A null previous value cannot be told apart from "no previous value", so both leave the
    // attribute removed.
    if (getPreviousValue() != null) {
			ServletAttributeUtil.setAttribute(getRequest(), getName(), getPreviousValue(), getScope());
		}
	}
	
}
