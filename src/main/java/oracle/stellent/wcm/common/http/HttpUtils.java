package oracle.stellent.wcm.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.common.utils.WCMCommonUtils;

public abstract class HttpUtils
{

  /**
   * Returns the path without the query string.
   * @param p_url URL instance
   * @return path without the query string
   */
  public static String getPathFromUrl(String p_url)
  {
    if (p_url == null)
    {
      return null;
    }
    int parameterStartPos = p_url.indexOf('?');
    if (parameterStartPos != -1)
    {
      return p_url.substring(0, parameterStartPos);
    }
    else
    {
      return p_url;
    }
  }

  /**
   * Returns only the query string without question mark.
   * @param p_url URL instance
   * @return query string without question mark
   */
  public static String getQueryFromUrl(String p_url)
  {
    if (p_url == null)
    {
      return null;
    }
    int parameterStartPos = p_url.indexOf('?');
    if (parameterStartPos != -1)
    {
      return p_url.substring(parameterStartPos + 1);
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Converts the query string to a map of key / values.
   * A query string value can be null 
   * (if only the name is mentionned without a value "&name").
   * @param p_query query string
   * @return map name / value
   */
  public static Map<String, String> createParametersFromQuery(String p_query)
  {
    Map<String, String> parameters = new HashMap<String, String>();
    if (!WCMCommonUtils.isBlankOrNull(p_query))
    {
      String[] queryParameters = p_query.split("&");
      for (String queryParameter : queryParameters)
      {
        String[] nameValues = queryParameter.split("=");
        String name;
        String value;
        try
        {
          name = nameValues[0];
          value = null;
          if (nameValues.length > 1)
          {
            value = URLDecoder.decode(nameValues[1], "UTF-8");
          }
          parameters.put(name, value);
        }
        catch (UnsupportedEncodingException exp)
        {
          throw new RuntimeException(exp);
        }
      }
    }
    return parameters;
  }
  
  /**
   * Converts the map of query string parameters to a query string.
   * A map value can be an empty string "" or null. 
   * @param p_parameters map of query string parameters
   * @return query string
   */
  public static String createQueryFromParameters(Map<String, String> p_parameters)
  {
    StringBuilder query = new StringBuilder();
        
    for (String parameterName : p_parameters.keySet())
    {
      String parameterValue = p_parameters.get(parameterName);
      query.append("&");
      query.append(parameterName);
      query.append("=");
      if (parameterValue != null)
      {
        try
        {
          query.append(URLEncoder.encode(parameterValue, "UTF-8"));
        }
        catch (UnsupportedEncodingException exp)
        {
          throw new RuntimeException(exp);
        }
      }
    }
    
    // remove the first "&"
    return query.length() > 0 ? query.substring(1) : "";    
  }
  
  
  /**
   * Returns the file name following "filename=" in the HTTP "Content-Disposition" header,
   * without a leading and trailing double quote, or null if there is none.
   */
  public static String getFileFromDispositionHeader(String p_contentDisposition)
  {
    if (p_contentDisposition == null)
    {
      return null;
    }
    
    String fileName = null;
    final String FILENAME_PREFIX = "filename=";
    int fileNameStart = p_contentDisposition.indexOf(FILENAME_PREFIX);
    if (fileNameStart != -1)
    {
      fileName = p_contentDisposition.substring(fileNameStart + FILENAME_PREFIX.length());
      if (fileName.startsWith("\""))
      {
        fileName = fileName.substring(1);
      }
      if (fileName.endsWith("\""))
      {
        fileName = fileName.substring(0, fileName.length() - 1);
      }
    }
    
    return fileName;
  }
}
