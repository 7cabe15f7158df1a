package oracle.stellent.wcm.common.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * This helper class provides utility methods for managing a servlet attribute associated with a given request
 *
 */
public abstract class ServletAttributeUtil {

	public static void setAttribute(HttpServletRequest request, String name, Object value, int scope) {
		// Only request, session and application scope are handled. Any other scope, such as page
		// scope, is silently ignored.
		switch (scope) {
		case PageContext.REQUEST_SCOPE: 
			request.setAttribute(name, value);
			break;
		case PageContext.SESSION_SCOPE: 
			// getSession() creates a session when none exists, so session and application calls
			// may start one.
			request.getSession().setAttribute(name, value);
			break;
		case PageContext.APPLICATION_SCOPE: 
			// Application scope is reached through the session's ServletContext.
			request.getSession().getServletContext().setAttribute(name, value);
			break;
		}
		
	}
	
	
	/**
	 * Returns the attribute value associated with a given scope
	 * @param request HttpServletRequest
	 * @param name String
	 * @param scope int
	 * @return Object
	 */
	public static Object getAttribute(HttpServletRequest request, String name, int scope) {
		
		// An unhandled scope returns null.
		Object value = null;
		switch(scope) {
		
		case PageContext.REQUEST_SCOPE: 
			value = request.getAttribute(name);
			break;
		case PageContext.SESSION_SCOPE:
			value = request.getSession().getAttribute(name);
			break;
		case PageContext.APPLICATION_SCOPE: 
			value = request.getSession().getServletContext().getAttribute(name);
			break;
		}
		
		return value;
	}
	
	/**
	 * Removes the attribute from the given scope
	 * */
	public static void removeAttribute(HttpServletRequest request, String name, int scope) {

		switch(scope) {
		
		case PageContext.REQUEST_SCOPE: 
			request.removeAttribute(name);
			break;
		case PageContext.SESSION_SCOPE:
			request.getSession().removeAttribute(name);
			break;
		case PageContext.APPLICATION_SCOPE: 
			request.getSession().getServletContext().removeAttribute(name);
			break;
		}
		
	}
	
	
	/**
	 * Finds an attribute given the attribute name.  The search order is:
	 * 1. request scope
	 * 2. session scope
	 * 3. application scope
	 * 
	 * 
	 * @param request HttpServletRequest
	 * @param attributeName
	 * @return Object
	 */
	public static Object findAttribute(HttpServletRequest request, String attributeName) {
		// The first non-null value wins, so a request value shadows session and application. Any
		// miss in request scope touches the session and may create it.
		Object value = getAttribute(request, attributeName, PageContext.REQUEST_SCOPE);
		
		if (value == null) {
			value = getAttribute(request, attributeName, PageContext.SESSION_SCOPE);
			
			if (value == null) {
				value = getAttribute(request, attributeName, PageContext.APPLICATION_SCOPE);
			}
		}
		
		return value;
	}
	

}
