package oracle.stellent.wcm.common.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.utils.PlatformDetector;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;

/**
 * File helper functions.
 */
public class FileUtils
{
	/**
	 * Check whether a specified file path has a file or a directory at that location.
	 * @param file File pathname.
	 * @param isDirectory Whether the file pathname is a directory.
	 * @return If true file path is valid, else the file path is invalid.
	 */
	static public boolean validateFile(File file, boolean isDirectory)
	{
		// False for null, for a missing or unreadable path, and when its kind differs from what
		// isDirectory asks for.
		return file != null && file.exists() && (isDirectory ? file.isDirectory() : file.isFile()) && file.canRead();
	}
	
	/**
	 * Copy a file.
	 * 
	 * @param src
	 *            Source file.
	 * @param dst
	 *            Destination file.
	 * @throws IOException
	 */
	public static void copy(File src, File dst) throws IOException
	{
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
		{
			byte[] buf = new byte[16384];
			int len;
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Delete a file or directory and its contents.
	 * 
	 * @param dir
	 *            file or folder to delete.
	 * @return true if all files and directories were deleted successfully.
	 */
	public static boolean deleteFileOrDirectory(File dir)
	{
		// Children go first, depth first; the first failure stops the walk and leaves the rest in
		// place. A missing path ends in delete() returning false.
		if (dir.exists() && dir.isDirectory())
		{
			String[] children = dir.list();
			if (children != null)
			{
				for (String child : children)
				{
					boolean success = deleteFileOrDirectory(new File(dir, child));
					if (!success)
						return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
	
	/**
	 * True if anything exists at dirPath, even a plain file; otherwise mkdirs decides. The log may
	 * be null.
	 */
	public static boolean assureDirectoryExists(String dirPath, ILog log)
	{
		File dir = new File(dirPath);
		boolean exists = dir.exists();
		if (!exists) {
			exists = dir.mkdirs();
			if (log != null) {
				if (exists) {
					log.log(String.format("Created staging directory '%s'.", dirPath), ILog.Level.DEBUG);
				} else {
					log.log(String.format("Cannot create staging directory '%s'.", dirPath), ILog.Level.ERROR);
				}
			}
		}
		return exists;
	}
	public static boolean assureDirectoryExists(File dir, ILog log)
	{
		boolean result = false;
		try
		{
			// A path that cannot be canonicalized is logged and reported as false.
			result = assureDirectoryExists(dir.getCanonicalPath(), log);
		}
		catch (IOException e)
		{
			if (log != null)
				log.log(String.format("Staging root directory error '%s'.", e.getLocalizedMessage()), ILog.Level.ERROR);
		}
		return result;
	}
	
	/**
	 * Get the path of fullPath relative to rootPath.
	 */
	public static File subtractRootPath(File rootPath, File fullPath)
	{
		File result = null;

		try
		{

			// File.toURI adds a trailing slash only for an existing directory, and relativize
			// needs it. Root "/r" and full "/r/a/b" give "a/b"; a path outside the root comes back
			// whole. Null on IOException.
			URI root = rootPath.getCanonicalFile().toURI();
			URI full = fullPath.getCanonicalFile().toURI();

			URI relative = root.relativize(full);
			result = new File(relative.getPath());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Get the file extension.
	 * 
	 * @param path
	 *            File pathname.
	 * @return File extension.
	 */
	public static String getExtension(String path)
	{
		String ext = "";
		// Uses the last dot anywhere and drops it: "x.tar.gz" gives "gz", no dot gives "".
		int index = path.lastIndexOf('.');
		if (index >= 0)
			ext = path.substring(index + 1);
		return ext;
	}
	
	
	/**
	 * Create a path from the dDocName using the groups matched by the dirHash pattern
	 * as parent directories.
	 * @param dDocName
	 * @param dirHash
	 * @return
	 */
	public static File getHashPath(String dDocName, Pattern dirHash)
	{
		File path = new File(dDocName);

		if (dirHash == null)
		{
			return path;
		}
		
		Matcher matcher = dirHash.matcher(dDocName);
		if (!matcher.find())
		{
			return path;
		}

		if (matcher.groupCount() == 0)
		{
			return path;
		}

		// Only the first match counts. Groups are prepended last to first so group 1 is outermost:
		// "^(..)(..)" on "ABCDEF" gives AB/CD/ABCDEF. An unmatched optional group is null, and new
		// File(null, child) adds no level.
		for (int index = matcher.groupCount(); index >= 1; index--)
		{
			path = new File(matcher.group(index), path.getPath());
		}
		
		return path;
	}
	
	
	/*
	 * 
	 * Write hash so we know this path is hashed.
	 * 
	 */
	private static String s_dirHashFileName = "dirHash.txt";
	
	public static void writeDirHashFile(String dirHash, File root) throws IOException
	{
		File dirHashFile = new File(root, s_dirHashFileName);
		// A blank hash removes the marker file so the root reads as unhashed.
		if (WCMCommonUtils.isBlankOrNull(dirHash))
		{
			FileUtils.deleteFileOrDirectory(dirHashFile);
			return;
		}
		
		FileUtils.assureDirectoryExists(root, null);
		try (BufferedWriter out = new BufferedWriter(new FileWriter(dirHashFile)))
		{
			out.write(dirHash);
		}
	}
	public static String readDirHashFile(File root) throws IOException
	{
		File dirHashFile = new File(root, s_dirHashFileName);
		// Only the first line is read; an empty file gives null, a missing one throws
		// FileNotFoundException.
		try (BufferedReader in = new BufferedReader(new FileReader(dirHashFile)))
		{
			return in.readLine();
		}
	}
	
	//------- File move helper methods
	
	public static void moveFile(File source, File destination)
		throws IOException
	{
		// Compares abstract paths only, so two spellings of one file still go through the rename.
		if (source.equals(destination))
		{
			// supposed to be no-op
			return;
		}

		// getParentFile() is null for a bare name, so destination needs a parent component.
		if (!destination.getParentFile().exists())
		{
			if (!destination.getParentFile().mkdirs())
			{
				throw new IOException(String.format(
						"Unable to create target directory '%s'", destination
								.getParentFile().getAbsolutePath()));
			}
		}

		renameFile(source, destination, true);
	}
	
	private static final Object s_lock = new Object();
	
	public static void renameFile(File fromFile, File toFile,
				boolean overwrite)
		throws IOException
	{
		if (!fromFile.exists())
		{
			throw new FileNotFoundException(fromFile.getAbsolutePath());
		}

		if (toFile.exists())
		{
			if (!overwrite)
				throw new IOException(String.format("File '%s' exists", toFile
						.getAbsolutePath()));

			// On Windows renameTo does not replace an existing target, so it is deleted first;
			// System.gc() lets unreachable streams release handles before one more try.
			if (PlatformDetector.isWindows())
			{
				if (!toFile.delete())
				{
					System.gc();
					toFile.delete();
				}
			}
		}

		try
		{
			int retryCount = 0;

			boolean isWindows = PlatformDetector.isWindows();
			// Only Windows with overwrite retries: up to 3 more attempts, sleeping 0, 10 and 20
			// ms.
			if (isWindows && overwrite)
			{
				retryCount = 3;
			}

			fromFile.renameTo(toFile);

			// retry while the source still exists, waiting a little longer each time
			for (int i = 0; i < retryCount && fromFile.exists(); i++)
			{
				System.gc();

				// Keeps retrying threads in this class from deleting and renaming at the same
				// moment.
				synchronized (s_lock)
				{
					try
					{
						Thread.sleep(10 * i);
					}
					catch (InterruptedException exp)
					{
						// no-op
					}

					toFile.delete();
					fromFile.renameTo(toFile);
				}
			}

		}
		catch (Throwable t)
		{
			throw new IOException(t);
		}

		// renameTo's result is not read; success means the source is gone.
		if (fromFile.exists())
		{
			throw new IOException(String.format(
					"Unable to move file '%s' to '%s'", fromFile
							.getAbsolutePath(), toFile.getAbsolutePath()));
		}
	}
	
	/*
	 * 
	 * Helper for creating folders.
	 * 
	 */
    public static File createTempDirectory(String prefix, String suffix, File parentDir) throws IOException
    {
        // createTempFile reserves a unique name in parentDir; that file is then swapped for a
        // directory of the same name.
        File tempFile = File.createTempFile(prefix, suffix, parentDir);
        tempFile.delete();

        File tempDirectory = new File(parentDir, tempFile.getName());
        tempDirectory.mkdir();

        return tempDirectory;
    }
}
