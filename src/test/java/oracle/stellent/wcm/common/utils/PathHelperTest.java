/*
 * Pins PathHelper's string-only path handling: picking out segments, stripping segments and
 * slashes, getting file names and extensions, and joining parts. The expected values also fix its
 * edge cases, such as null for missing segments.
 */
package oracle.stellent.wcm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PathHelperTest
{
    @Test
    public void segments()
    {
        assertEquals("a", PathHelper.getFirstPathSegment("/a/b/c"));
        // A leading slash is optional, and a segment like "${v}" is returned as written.
        assertEquals("${v}", PathHelper.getFirstPathSegment("${v}/a"));
        assertNull(PathHelper.getFirstPathSegment("/"));
        assertNull(PathHelper.getFirstPathSegment(""));
        // Repeated separators are skipped, and the separator character can be given explicitly.
        assertEquals("a", PathHelper.getFirstPathSegment("//a//b/", '/'));
        assertEquals("b", PathHelper.getLastPathSegment("/a/b/"));
        // With true the zero-based index counts from the start, so index 1 of "/a/b/c" is "b";
        // with false it counts from the end, so index 2 of "a/b/c" is "a".
        assertEquals("b", PathHelper.getPathSegment("/a/b/c", 1, true));
        // A trailing slash adds no empty segment.
        assertEquals("c", PathHelper.getPathSegment("/a/b/c/", 2, true));
        assertEquals("b", PathHelper.getPathSegment("/a/b/c", 1, false));
        assertEquals("a", PathHelper.getPathSegment("a/b/c", 2, false));
        // An index past the last segment gives null in either direction.
        assertNull(PathHelper.getPathSegment("/a/b", 3, true));
        assertNull(PathHelper.getPathSegment("/a/b", 3, false));
    }

    @Test
    public void stripAndSlashes()
    {
        // The remainder keeps its leading slash, and a path with one segment leaves nothing, so
        // null.
        assertEquals("/b", PathHelper.stripFirstSegment("a/b"));
        assertNull(PathHelper.stripFirstSegment("/a/"));
        // The remainder keeps its trailing slash; "/a/" becomes "/", and a path with no slash
        // gives null.
        assertEquals("/a/", PathHelper.stripLastSegment("/a/b"));
        assertEquals("/", PathHelper.stripLastSegment("/a/"));
        assertNull(PathHelper.stripLastSegment("a"));
        assertEquals("a", PathHelper.stripPath("//a//"));
        assertEquals("", PathHelper.stripPath("/"));
        assertEquals("/a", PathHelper.ensureStartingSlash("a"));
        // An empty input becomes "/", whereas ensureTrailingSlash gives null for empty input.
        assertEquals("/", PathHelper.ensureStartingSlash(""));
        assertEquals("a/", PathHelper.ensureTrailingSlash("a"));
        // A backslash already counts as a trailing separator.
        assertEquals("a\\", PathHelper.ensureTrailingSlash("a\\"));
        assertNull(PathHelper.ensureTrailingSlash(""));
        assertEquals("a/", PathHelper.removeStartingSlash("/a/"));
        assertEquals("/a", PathHelper.removeTrailingSlash("/a/"));
        assertEquals("x=1", PathHelper.removeStartingQuestionMark("?x=1"));
        assertEquals("c:/a/b", PathHelper.ensureForwardSlashes("c:\\a\\b"));
    }

    @Test
    public void fileNameExtensionAndAppend()
    {
        // Only the last extension is removed, and backslash separators are accepted; passing true
        // keeps the extension.
        assertEquals("archive.tar", PathHelper.justFileName("c:\\dir\\archive.tar.gz"));
        assertEquals("archive.tar.gz", PathHelper.justFileName("/dir/archive.tar.gz", true));
        assertEquals("gz", PathHelper.justExtension("/dir/archive.tar.gz"));
        // A dot in a directory name is not an extension, so the result is null.
        assertNull(PathHelper.justExtension("/dir.x/file"));
        // Null and empty parts are skipped, and slashes or backslashes at the joins collapse into
        // one "/".
        assertEquals("/a/b/c", PathHelper.appendPath("/a\\", null, "/b", "", "c"));
        // Only one slash at a join is absorbed, so the doubled slash survives as "a//b".
        assertEquals("a//b", PathHelper.appendPath("a", "//b"));
        assertEquals("", PathHelper.appendPath());
    }
}
