/*
 * Tests two matchers. SimplePatternMatcher maps text to attached data through wildcard or
 * regular-expression patterns, and exclusion patterns override any match.
 * UrlSiteMatcher.SiteMatcher maps URL paths to site handlers through servlet-style patterns, picks
 * the most specific one, and derives a site's context and relative path from its pattern.
 */
package oracle.stellent.wcm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import oracle.stellent.wcm.common.utils.sitematcher.UrlSiteMatcher;

import org.junit.Test;

public class MatcherTest
{
    @Test
    public void wildcardsAndRegexesWithExclusions()
    {
        SimplePatternMatcher matcher = new SimplePatternMatcher();
        // The wildcard becomes a capturing group, so group(1) of "pics/cat.png" is "pics/cat".
        matcher.addSimplePattern("*.png", "image");
        // A regular expression is used as written, so its own group gives "42" for "doc-42".
        matcher.addPattern("^doc-(\\d+)$", "document");
        matcher.addSimplePattern("*.txt", "text");
        matcher.addExclusionPattern("^private/");

        SimplePatternMatcher.MatchResult image = matcher.matchText("pics/cat.png");
        assertEquals("image", image.getData());
        assertEquals("pics/cat", image.getMatcher().group(1));
        SimplePatternMatcher.MatchResult document = matcher.matchText("doc-42");
        assertEquals("document", document.getData());
        assertEquals("42", document.getMatcher().group(1));
        assertEquals("text", matcher.matchText("notes.txt").getData());
        // Both the png and txt patterns could match "notes.png.txt"; the result is image, the one
        // added first.
        assertEquals("image", matcher.matchText("notes.png.txt").getData());
        // The exclusion wins even though the png pattern also matches.
        assertNull(matcher.matchText("private/cat.png"));
        assertNull(matcher.matchText("plain"));
        // The exclusion pattern is not counted among the three patterns.
        assertEquals(3, matcher.getPatterns().size());
    }

    @Test
    public void urlPathsMatchTheMostSpecificSite()
    {
        UrlSiteMatcher.SiteMatcher matcher = new UrlSiteMatcher.SiteMatcher();
        matcher.addPattern("/", "root");
        matcher.addPattern("/*", "default");
        matcher.addPattern("/csp/*", "csp");
        matcher.addPattern("/csp/composite/*", "composite");
        matcher.addPattern("/exact/page.html", "exact");

        assertEquals("root", matcher.getRootSiteHandler());
        assertEquals("default", matcher.getDefaultSiteHandler());
        assertEquals("composite", matcher.lookupSiteHandler("/csp/composite/c1/asset.js"));
        assertEquals("csp", matcher.lookupSiteHandler("/csp/other/page.html"));
        assertEquals("default", matcher.lookupSiteHandler("/elsewhere/page.html"));
        assertEquals("exact", matcher.lookupSiteHandler("/exact/page.html"));
        assertEquals("root", matcher.lookupSiteHandler("/"));

        assertEquals("/csp/composite/**", matcher.getSiteUrlPattern("composite"));
        // The relative path is what remains after the site's context "/csp/composite".
        assertEquals("/c1/asset.js", matcher.getPathFromSitePattern("composite", "/csp/composite/c1/asset.js"));
        assertEquals("/csp/composite", matcher.getSiteContextFromPattern("composite"));
        assertEquals("/", matcher.getSiteContextFromPattern("default"));
        assertEquals("/exact/page.html", matcher.getSiteContextFromPattern("exact"));
        // getInstance returns the same object on each call.
        assertSame(UrlSiteMatcher.getInstance(), UrlSiteMatcher.getInstance());
    }
}
