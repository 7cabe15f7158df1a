/*
 * Tests FileUtils, FilePath, LockDir and the read error of StreamUtil against a JUnit temporary
 * folder. It covers making and deleting directory trees, copying, moving and renaming files,
 * splitting paths, hashed paths with their dirHash.txt file, and lock files that only the key that
 * created them can remove.
 */
package oracle.stellent.wcm.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Pattern;

import oracle.stellent.wcm.common.utils.LockDir;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Writes the text with the platform's default charset and returns the same File so that calls
     * can be chained.
     */
    static File write(File file, String content) throws IOException
    {
        try (FileWriter writer = new FileWriter(file))
        {
            writer.write(content);
        }
        return file;
    }

    @Test
    public void copyValidateAndDeleteATree() throws IOException
    {
        File root = m_folder.getRoot();
        File source = write(new File(root, "a.txt"), "abc");
        File tree = new File(root, "tree/deep/er");
        // Builds every missing level of tree/deep/er. The File overload that follows still returns
        // true when the directory already exists.
        assertTrue(FileUtils.assureDirectoryExists(tree.getPath(), null));
        assertTrue(FileUtils.assureDirectoryExists(tree, null));
        File copy = new File(tree, "b.txt");
        FileUtils.copy(source, copy);
        assertEquals("abc", StreamUtil.getStringFromFile(copy, "UTF-8"));

        // The second argument asks for a directory: the copy passes as a file but fails as a
        // directory, and tree passes as a directory.
        assertTrue(FileUtils.validateFile(copy, false));
        assertFalse(FileUtils.validateFile(copy, true));
        assertTrue(FileUtils.validateFile(tree, true));
        // A missing path and a null File both fail rather than throw.
        assertFalse(FileUtils.validateFile(new File(root, "none"), false));
        assertFalse(FileUtils.validateFile(null, false));

        // The result is the copy's path relative to root/tree.
        assertEquals(new File("deep/er/b.txt"), FileUtils.subtractRootPath(new File(root, "tree"), copy));

        // Deletes the whole non-empty tree. A second delete of the gone tree returns false.
        assertTrue(FileUtils.deleteFileOrDirectory(new File(root, "tree")));
        assertFalse(new File(root, "tree").exists());
        assertFalse(FileUtils.deleteFileOrDirectory(new File(root, "tree")));
    }

    @Test
    public void extensionAndPathParts()
    {
        // Only the part after the last dot counts, and a name without a dot gives an empty string.
        assertEquals("gz", FileUtils.getExtension("x.tar.gz"));
        assertEquals("", FileUtils.getExtension("x"));

        FilePath path = new FilePath("/a/b.txt");
        assertEquals("/a", path.getDirectory());
        // getFileName() drops the extension, while getFileName(false) keeps it, and getExtension
        // keeps the leading dot.
        assertEquals("b", path.getFileName());
        assertEquals(".txt", path.getExtension());
        assertEquals("b.txt", path.getFileName(false));
        // A file directly under the root has "/" as its directory, not an empty string.
        assertEquals("/", new FilePath("/b").getDirectory());
        // A leading dot is not treated as the start of an extension.
        assertEquals(".bashrc", new FilePath(".bashrc").getFileName());
        // The second constructor argument sets the separator, so backslash paths split the same
        // way.
        FilePath windows = new FilePath("c:\\d\\e.doc", '\\');
        assertEquals("c:\\d", windows.getDirectory());
        assertEquals("e", windows.getFileName(true));
    }

    @Test
    public void hashedPathsAndTheDirHashFile() throws IOException
    {
        Pattern hash = Pattern.compile("^(..)(..)");
        // Each capture group of the pattern becomes one directory level above the full name: AB,
        // then CD, then ABCDEF.
        assertEquals(new File("AB/CD/ABCDEF"), FileUtils.getHashPath("ABCDEF", hash));
        // A name too short for the pattern to match, or a null pattern, gives the bare name with
        // no directories.
        assertEquals(new File("A"), FileUtils.getHashPath("A", hash));
        assertEquals(new File("ABCDEF"), FileUtils.getHashPath("ABCDEF", null));

        File root = new File(m_folder.getRoot(), "hashed");
        FileUtils.writeDirHashFile("^(..)", root);
        assertEquals("^(..)", FileUtils.readDirHashFile(root));
        // A blank pattern leaves no dirHash.txt in place, even though one was written and read
        // just above.
        FileUtils.writeDirHashFile(" ", root);
        assertFalse(new File(root, "dirHash.txt").exists());
    }

    @Test
    public void moveRenameAndTempDirectory() throws IOException
    {
        File root = m_folder.getRoot();
        File source = write(new File(root, "from.txt"), "moved");
        File target = new File(root, "sub/dir/to.txt");
        // The move creates the missing sub/dir parents and removes the source.
        FileUtils.moveFile(source, target);
        assertFalse(source.exists());
        assertEquals("moved", StreamUtil.getStringFromFile(target, "UTF-8"));

        File other = write(new File(root, "other.txt"), "other");
        try
        {
            // With overwrite false, an existing target makes the rename throw and keeps the
            // source.
            FileUtils.renameFile(other, target, false);
            fail();
        }
        catch (IOException exp)
        {
            assertTrue(other.exists());
        }
        FileUtils.renameFile(other, target, true);
        assertEquals("other", StreamUtil.getStringFromFile(target, "UTF-8"));
        try
        {
            // The first rename moved the source away, so renaming it a second time throws.
            FileUtils.renameFile(other, target, true);
            fail();
        }
        catch (IOException exp)
        {
            // the source is gone
        }

        // The arguments are prefix, suffix and parent directory, and the result is an existing
        // directory.
        File temp = FileUtils.createTempDirectory("pre", ".tmp", root);
        assertTrue(temp.isDirectory());
        assertTrue(temp.getName().startsWith("pre"));
    }

    @Test
    public void lockDirHoldsOnlyForItsKey() throws IOException
    {
        File dir = m_folder.newFolder("work");
        // Two LockDir objects on the same directory with different keys. The lock file is named
        // after the directory, here work.lock.
        LockDir mine = new LockDir(dir.getPath(), "mine");
        LockDir theirs = new LockDir(dir.getPath(), "theirs");
        assertTrue(mine.createLockFile());
        assertTrue(new File(dir, "work.lock").exists());
        // While mine holds the lock, theirs can neither take it nor remove it. Once mine has
        // removed it, theirs can take it.
        assertFalse(theirs.createLockFile());
        assertFalse(theirs.removeLockFile());
        assertTrue(mine.removeLockFile());
        assertTrue(theirs.createLockFile());
        // A null key, or a directory that does not exist, cannot take the lock.
        assertFalse(new LockDir(dir.getPath(), null).createLockFile());
        assertFalse(new LockDir(new File(dir, "none").getPath(), "mine").createLockFile());
    }

    @Test
    public void missingFileIsNotRead()
    {
        try
        {
            StreamUtil.getStringFromFile(new File(m_folder.getRoot(), "none"));
            fail();
        }
        catch (IOException exp)
        {
            // A missing file gives an IOException whose message begins "Unable to read file".
            assertTrue(exp.getMessage().startsWith("Unable to read file"));
        }
    }
}
