/*
 * Tests ZipStreamInflator on zips built in memory. Entries are written under the root and never
 * outside it. Existing files are handled by the action that getOverwriteAction returns, and
 * subclasses can rename or drop entries through getZipEntryPath. The string inflate returns is the
 * first path segment of the first entry: "top", "b.txt", "renamed".
 */
package oracle.stellent.wcm.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipStreamInflatorTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /** Entries given as name, content pairs; a name ending in '/' is a directory. */
    private static ZipInputStream zip(String... entries) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // The arguments are read two at a time, so an odd count would index past the end.
        for (int i = 0; i < entries.length; i += 2)
        {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private String read(String path) throws IOException
    {
        return StreamUtil.getStringFromFile(new File(m_folder.getRoot(), path), "UTF-8");
    }

    @Test
    public void inflateUnderTheRootOnly() throws IOException
    {
        File root = m_folder.newFolder("root");
        // The last entry, "../evil.txt", points above the root.
        String parent = new ZipStreamInflator(zip("top/", "", "top/a.txt", "A", "top/sub/b.txt", "B",
            "../evil.txt", "E"), root).inflate();
        assertEquals("top", parent);
        assertEquals("A", read("root/top/a.txt"));
        assertEquals("B", read("root/top/sub/b.txt"));
        // The "../" entry was not written in the folder above the root.
        assertFalse(new File(m_folder.getRoot(), "evil.txt").exists());
    }

    @Test
    public void existingFilesAreSkippedOverwrittenOrStop() throws IOException
    {
        File root = m_folder.getRoot();
        new ZipStreamInflator(zip("a.txt", "old", "b.txt", "old"), root).inflate();

        // With the default overwrite action, the existing a.txt keeps its old content.
        new ZipStreamInflator(zip("a.txt", "new"), root).inflate();
        assertEquals("old", read("a.txt"));

        new ZipStreamInflator(zip("a.txt", "new"), root)
        {
            @Override
            protected FileOverwriteAction getOverwriteAction(File fileOnDisk)
            {
                return FileOverwriteAction.Overwrite;
            }
        }.inflate();
        assertEquals("new", read("a.txt"));

        String parent = new ZipStreamInflator(zip("b.txt", "new", "c.txt", "new"), root)
        {
            @Override
            protected FileOverwriteAction getOverwriteAction(File fileOnDisk)
            {
                // Stop on the first existing file ends the inflation. b.txt keeps its old content,
                // and the later c.txt is never written.
                return FileOverwriteAction.Stop;
            }
        }.inflate();
        // The first segment of the first entry is still returned, even though nothing was written.
        assertEquals("b.txt", parent);
        assertEquals("old", read("b.txt"));
        assertFalse(new File(root, "c.txt").exists());
    }

    @Test
    public void subclassesRewriteOrDropEntryPaths() throws IOException
    {
        File root = m_folder.getRoot();
        String parent = new ZipStreamInflator(zip("skip/x.txt", "X", "keep/y.txt", "Y"), root)
        {
            @Override
            protected String getZipEntryPath(String zipEntry)
            {
                // Returning null drops an entry. Any other value replaces the entry's path under
                // the root.
                return zipEntry.startsWith("skip/") ? null : "renamed/" + zipEntry;
            }
        }.inflate();
        assertEquals("renamed", parent);
        assertEquals("Y", read("renamed/keep/y.txt"));
        assertFalse(new File(root, "skip").exists());
        // The directories for the rewritten path are created, and no directory is made for the
        // dropped entry.
        assertTrue(new File(root, "renamed/keep").isDirectory());
    }
}
