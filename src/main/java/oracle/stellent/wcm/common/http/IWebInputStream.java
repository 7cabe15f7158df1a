/*
 * Exposes the body stream, content metadata and headers of an incoming request without tying
 * readers to HttpServletRequest.
 */
package oracle.stellent.wcm.common.http;

import java.io.IOException;

import javax.servlet.ServletInputStream;

/**
 * HTTP Input stream
 */
public interface IWebInputStream
{
  ServletInputStream getServletInputStream() throws IOException;

  String getContentType();

  int getContentLength();

  String getCharacterEncoding();

  String getHeader(String p_name);
}
