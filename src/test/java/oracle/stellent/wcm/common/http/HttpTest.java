/*
 * Tests the HTTP helpers. They split a URL into path and query, convert between a query string and
 * an ordered parameter map, and take the file name from a Content-Disposition header. The test
 * also checks that HttpWebInputStream exposes a servlet request's body and headers, and that
 * HttpRangeHeader turns Range values into a Content-Range string and a byte count.
 */
package oracle.stellent.wcm.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.utils.HttpRangeHeader;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HttpTest
{
    @Test
    public void urlIsSplitIntoPathAndQuery()
    {
        assertEquals("/a/b", HttpUtils.getPathFromUrl("/a/b?x=1"));
        assertEquals("x=1", HttpUtils.getQueryFromUrl("/a/b?x=1"));
        assertEquals("/a/b", HttpUtils.getPathFromUrl("/a/b"));
        // With no '?' in the URL, the query is null rather than an empty string.
        assertNull(HttpUtils.getQueryFromUrl("/a/b"));
    }

    @Test
    public void queryBecomesParametersAndBack()
    {
        Map<String, String> parameters = HttpUtils.createParametersFromQuery("a=1&b=x%20y&c");
        assertEquals(3, parameters.size());
        assertEquals("1", parameters.get("a"));
        assertEquals("x y", parameters.get("b"));
        // A name with no '=' is still stored, with a null value, so the map has three entries.
        assertTrue(parameters.containsKey("c"));
        assertNull(parameters.get("c"));
        // A query of whitespace only gives an empty map.
        assertTrue(HttpUtils.createParametersFromQuery(" ").isEmpty());

        // A LinkedHashMap keeps the insertion order, so the expected query string below is fixed.
        Map<String, String> ordered = new LinkedHashMap<String, String>();
        ordered.put("a", "1");
        ordered.put("b", "x y&z");
        ordered.put("c", null);
        // Form encoding turns the space into '+' and the '&' inside a value into %26; the null
        // value for c is written as "c=".
        assertEquals("a=1&b=x+y%26z&c=", HttpUtils.createQueryFromParameters(ordered));
        assertEquals("", HttpUtils.createQueryFromParameters(new LinkedHashMap<String, String>()));
    }

    @Test
    public void fileNameComesFromContentDisposition()
    {
        // The quotes around a quoted filename are removed; an unquoted filename is returned as it
        // is.
        assertEquals("report.pdf", HttpUtils.getFileFromDispositionHeader("attachment; filename=\"report.pdf\""));
        assertEquals("plain.txt", HttpUtils.getFileFromDispositionHeader("inline; filename=plain.txt"));
        // A header with no filename parameter, or a null header, gives null.
        assertNull(HttpUtils.getFileFromDispositionHeader("inline"));
        assertNull(HttpUtils.getFileFromDispositionHeader(null));
    }

    @Test
    public void webInputStreamReadsTheRequest() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
        request.setContent("body".getBytes("UTF-8"));
        request.setContentType("text/plain");
        request.setCharacterEncoding("UTF-8");
        request.addHeader("X-Name", "value");

        IWebInputStream stream = new HttpWebInputStream(request);
        assertEquals("body", StreamUtil.getStringFromStream(stream.getServletInputStream(), "UTF-8"));
        assertEquals("text/plain", stream.getContentType());
        // The length is the 4 bytes of "body" in UTF-8.
        assertEquals(4, stream.getContentLength());
        assertEquals("UTF-8", stream.getCharacterEncoding());
        assertEquals("value", stream.getHeader("X-Name"));
    }

    @Test
    public void rangeHeaderGivesContentRangeAndLength()
    {
        // Range ends are inclusive, so 100-199 covers 199 - 100 + 1 = 100 bytes; 1000 is the total
        // size.
        HttpRangeHeader range = new HttpRangeHeader("bytes=100-199", 1000);
        assertEquals("bytes 100-199/1000", range.getContentRangeValue());
        assertEquals(100, range.getLength());

        // An open end runs to the last byte, 1000 - 1 = 999, which gives 999 - 500 + 1 = 500
        // bytes.
        HttpRangeHeader open = new HttpRangeHeader("bytes=500-", 1000);
        assertEquals("bytes 500-999/1000", open.getContentRangeValue());
        assertEquals(500, open.getLength());

        // A suffix range means the last 100 bytes: the start is 1000 - 100 = 900 and the end is
        // 999.
        HttpRangeHeader suffix = new HttpRangeHeader("bytes=-100", 1000);
        assertEquals("bytes 900-999/1000", suffix.getContentRangeValue());
        assertEquals(100, suffix.getLength());

        // A start that is not a number is read as 0, so "x-9" becomes 0-9 of 20.
        assertEquals("bytes 0-9/20", new HttpRangeHeader("bytes=x-9", 20).getContentRangeValue());
        // The constructor that takes start, end and total counts the same way: 9 - 0 + 1 = 10.
        assertEquals(10, new HttpRangeHeader(0, 9, 20).getLength());
    }
}
