package oracle.stellent.wcm.common.utils.sitematcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import org.springframework.util.AntPathMatcher;

/**
 * @see UrlSiteMatcher.urlSiteMatcher
 */
public class UrlSiteMatcher
{
  private ILog m_log = LogFactory.getLog(getClass());

  private static volatile SiteMatcher urlSiteMatcher;
  
  /**
   * Every caller shares one SiteMatcher, created on first use.
   */
  public static SiteMatcher getInstance()
  {
    if (null == urlSiteMatcher)
    {
      synchronized (UrlSiteMatcher.class)
      {
        if (null == urlSiteMatcher)
        {
          urlSiteMatcher = new SiteMatcher();
        }
      }
    }
    return urlSiteMatcher;
  }

  public static class SiteMatcher
  {
    private String rootSiteHandler = null;
    private String defaultSiteHandler = null;
    private Map<String, String> handlerSiteMap = new HashMap<String, String>();
    private Map<String, String> siteHandlerMap = new HashMap<String, String>();
    private AntPathMatcher matcher = new AntPathMatcher();

    /**
     * Based on the current document base url, determines which site configuration applies using
     * longest matching pattern lookup.
     *
     * @param urlPath a url path relative to host (i.e. /siteid/abc/revisitor.htm)
     * @return name of the config site with the longest most specific ant path pattern match
     */
    public String lookupSiteHandler(String urlPath)
    {
      // A registered pattern equal to the path wins without any pattern matching.
      String handlerSite = handlerSiteMap.get(urlPath);
      if (handlerSite != null)
      {
        return handlerSite;
      }

      List<String> matchingPatterns = new ArrayList<String>();
      for (String registeredPattern : handlerSiteMap.keySet())
      {
        if (matcher.match(registeredPattern, urlPath))
        {
          matchingPatterns.add(registeredPattern);
        }
      }

      String bestPatternMatch = null;
      Comparator<String> patternComparator = matcher.getPatternComparator(urlPath);
      if (!matchingPatterns.isEmpty())
      {
        // The comparator puts the most specific pattern for this path first; with no match the
        // result stays null.
        Collections.sort(matchingPatterns, patternComparator);
        bestPatternMatch = matchingPatterns.get(0);
      }

      if (bestPatternMatch!= null)
      {
        handlerSite = handlerSiteMap.get(bestPatternMatch);
      }
      return handlerSite;
    }

    /**
     * Method to take a complete url (i.e. instance.site.example/path/to/page.html) and return the
     * portion of the path only associated with the site handler path/pattern as defined in the
     * config-site.xml file.
     * @param siteId Site Id for a config-site
     * @param path complete path as found in a url
     *
     * @example config-site.xml <handler>//csp/composite/*</handler>
     *          url path "/csp/composite/c1/asset.js" returns "/c1/asset.js"
     * @return path after site portion, always starting with a slash
     */
    public String getPathFromSitePattern(String siteId, String path)
    {
      return PathHelper.ensureStartingSlash(matcher.extractPathWithinPattern(siteHandlerMap.get(siteId), path));
    }

    /**
     * @param siteId Site Id for a config-site
     *
     * @example
     * config-site.xml <handler>//csp/composite/**<handler></br>
     * urlSiteMatcher.getSiteContextFromPattern("config-site") returns "//csp/composite"
     * @return site portion of the path pattern if any leaving of any trailing single asterisk
     *         or slash
     */
    public String getSiteContextFromPattern(String siteId)
    {
      // siteId must be registered; an unknown id leaves pattern null and indexOf throws
      // NullPointerException.
      String pattern = siteHandlerMap.get(siteId);
      int index = pattern.indexOf('*');
      if (index == -1)
      {
        return pattern;
      }
      pattern = pattern.substring(0, index);
      return "/".equals(pattern) ? pattern : PathHelper.removeTrailingSlash(pattern);
    }

    /**
     * @param siteId Site Id for a config-site
     * @return path pattern specified in the config-site.xml
     */
    public String getSiteUrlPattern(String siteId)
    {
      return siteHandlerMap.get(siteId);
    }

    public Collection<String> getPatterns()
    {
      // Live key view of the map, not a copy.
      return this.handlerSiteMap.keySet();
    }

    public void addPattern(String pattern, String site)
    {
      if ("/".equals(pattern))
      {
        rootSiteHandler = site;
      }
      else if ("/*".equals(pattern))
      {
        defaultSiteHandler = site;
      }

      // A single trailing wildcard after a directory also matches deeper paths
      if (pattern.matches("^(/.*/|/)\\*$"))
      {
        pattern = pattern.replace("*", "**");
      }

      // A pattern reused by another site maps to the later site; a site given a second pattern
      // keeps only the last in siteHandlerMap, though both stay in handlerSiteMap.
      handlerSiteMap.put(pattern, site);
      siteHandlerMap.put(site, pattern);
    }

    public String getDefaultSiteHandler()
    {
      return defaultSiteHandler;
    }

    public String getRootSiteHandler()
    {
      return rootSiteHandler;
    }
  }
}
