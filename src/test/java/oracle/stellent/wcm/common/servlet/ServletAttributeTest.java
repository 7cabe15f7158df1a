/*
 * Checks that ServletAttributeUtil stores a value in the request, session or servlet-context store
 * chosen by a PageContext scope, and that a lookup without a scope searches those stores from
 * narrowest to widest. A Spring mock request supplies all three stores. The second test sets a
 * value through ServletAttribute and restores it, once where a value existed before and once where
 * none did.
 */
package oracle.stellent.wcm.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ServletAttributeTest
{
    @Test
    public void attributesLiveInTheirScopeAndAreFoundInOrder()
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The same key "name" is written to every scope, so each later findAttribute shows which
        // scope wins when several hold it.
        ServletAttributeUtil.setAttribute(request, "name", "application", PageContext.APPLICATION_SCOPE);
        // Application scope is read back through the session's servlet context, the same context
        // the mock request exposes.
        assertEquals("application", request.getSession().getServletContext().getAttribute("name"));
        assertEquals("application", ServletAttributeUtil.findAttribute(request, "name"));

        ServletAttributeUtil.setAttribute(request, "name", "session", PageContext.SESSION_SCOPE);
        assertEquals("session", request.getSession().getAttribute("name"));
        assertEquals("session", ServletAttributeUtil.findAttribute(request, "name"));

        ServletAttributeUtil.setAttribute(request, "name", "request", PageContext.REQUEST_SCOPE);
        assertEquals("request", request.getAttribute("name"));
        // With request, session and application all holding "name", the request value is returned,
        // so the request is searched first.
        assertEquals("request", ServletAttributeUtil.findAttribute(request, "name"));

        ServletAttributeUtil.removeAttribute(request, "name", PageContext.REQUEST_SCOPE);
        ServletAttributeUtil.removeAttribute(request, "name", PageContext.SESSION_SCOPE);
        // Once the request and session values are removed, the search falls through to the
        // application value.
        assertEquals("application", ServletAttributeUtil.findAttribute(request, "name"));

        // A plain request has no page store, so the test expects the page-scoped write to be
        // dropped and both reads to give null.
        ServletAttributeUtil.setAttribute(request, "page", "ignored", PageContext.PAGE_SCOPE);
        assertNull(ServletAttributeUtil.getAttribute(request, "page", PageContext.PAGE_SCOPE));
        assertNull(ServletAttributeUtil.findAttribute(request, "page"));
    }

    @Test
    public void servletAttributeRestoresThePreviousValue()
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute("name", "old");

        ServletAttribute attribute = new ServletAttribute(request, "name", PageContext.SESSION_SCOPE);
        attribute.setValue("new");
        assertEquals("new", attribute.getValue());
        // Puts back "old", the session value that existed before setValue.
        attribute.restorePreviousValue();
        assertEquals("old", attribute.getValue());

        // Without a scope argument the value goes to the request, as the next assertion shows.
        ServletAttribute fresh = new ServletAttribute(request, "fresh");
        fresh.setValue("value");
        assertEquals("value", request.getAttribute("fresh"));
        // When no value existed before, restoring removes the attribute rather than storing null.
        fresh.restorePreviousValue();
        assertNull(request.getAttribute("fresh"));
    }
}
