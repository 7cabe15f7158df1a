/*
 * Adapts an HttpServletRequest to IWebInputStream by passing each call straight to the wrapped
 * request. Callers then depend only on the interface.
 */
package oracle.stellent.wcm.common.http;

import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * HTTP Input stream
 */
public class HttpWebInputStream implements IWebInputStream
{

  protected HttpServletRequest m_request = null;

  public HttpWebInputStream(HttpServletRequest p_request)
  {
    // The request must be non-null, since every getter dereferences it.
    m_request = p_request;
  }

  public ServletInputStream getServletInputStream() throws IOException
  {
    return m_request.getInputStream();
  }

  public String getContentType()
  {
    return m_request.getContentType();
  }

  public int getContentLength()
  {
    // The servlet API returns -1 here when the body length is unknown.
    return m_request.getContentLength();
  }

  public String getCharacterEncoding()
  {
    return m_request.getCharacterEncoding();
  }

  public String getHeader(String p_name)
  {
    return m_request.getHeader(p_name);
  }
}
