package oracle.stellent.wcm.common.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.stellent.wcm.common.utils.PathHelper;

public class ZipStreamInflator
{
	/**
	 * Answer from getOverwriteAction when an entry's file already exists: Overwrite rewrites it,
	 * Skip leaves it, Stop ends inflate early.
	 */
	public enum FileOverwriteAction
	{
		Overwrite,
		Skip,
		Stop
	}
	
	
	//
	// MEMBER VARIABLES
	//
	private ZipInputStream m_zipStream = null;
	private File m_rootDirectory = null;
	
	
	//
	// CONSTRUCTORS
	//
	public ZipStreamInflator(ZipInputStream zipStream, File rootDirectory)
	{
		m_zipStream = zipStream;
		m_rootDirectory = rootDirectory;
	}
	
	
	//
	// PUBLIC ACCESSORS
	//
	public File getRootDirectory()
	{
		return m_rootDirectory;
	}
	
	public ZipInputStream getZipStream()
	{
		return m_zipStream;
	}
	
	
	//
	// PUBLIC METHODS
	//
	
	public String inflate() throws IOException
    {
		// Stays null if no entry is kept.
		String parentDirName = null;
		boolean once = true;

        try
        {
            ZipEntry entry;
            while ((entry = getZipStream().getNextEntry()) != null)
            {
                // parse the path and create any necessary directory structure
                String entryPath = entry.getName();
                
                // give subclasses a chance to transform the entry path 
                entryPath = getZipEntryPath(entryPath);
                // A null path from getZipEntryPath drops the entry, and it does not count as the
                // first entry.
                if (entryPath == null) continue;

                // the parent folder name is the first path segment
                // of the first entry
                if (once)
                {
                	once = false;
                	// Set before the root check, so an entry later skipped for leaving the root
                	// still names the parent.
                	parentDirName = PathHelper.getFirstPathSegment(entryPath);
                }
                
                File fileOnDisk = new File(getRootDirectory().getPath(), entryPath);

                // skip entries that would end up outside the root directory
                String rootPath = getRootDirectory().getCanonicalPath() + File.separator;
                if (!fileOnDisk.getCanonicalPath().startsWith(rootPath)) continue;

                if (entry.isDirectory())
                {
                    if (!fileOnDisk.exists())
                    {
                        fileOnDisk.mkdirs();
                    }
                }
                else
                {
                	if (fileOnDisk.exists()) {
                		FileOverwriteAction action = getOverwriteAction(fileOnDisk);
                		if (action == FileOverwriteAction.Skip) {
                			continue;
                		} else if (action == FileOverwriteAction.Stop) {
                			// Returns what has been unzipped so far; the finally still closes the
                			// zip stream.
                			return parentDirName;
                		}
                	}
                	createFile(fileOnDisk);
                }
            }
        }
        finally
        {
            StreamUtil.closeStream(getZipStream());
        }
        
        return parentDirName;
    }
	
	protected void createFile(File fileOnDisk) throws IOException
	{
		if (fileOnDisk.getParentFile().isDirectory() || fileOnDisk.getParentFile().mkdirs())
		{
		    // The input stays open: ZipInputStream reads end at the current entry, and the stream
		    // is needed for the next getNextEntry. The output file is closed. If the parent cannot
		    // be made, the entry is skipped silently.
		    StreamUtil.copyStream(getZipStream(), new FileOutputStream(fileOnDisk), false, true);	        
		}
	}
	
	//
	// OVERRIDABLE METHODS
	//
	
	/**
	 * If the inflation process encounters a duplicated filename, override this to 
	 * specify how that should be handled. Examples would be
	 *   - skip the item 
	 *   - overwrite the item
	 *   - abort the operation and return whatever has been unzipped so far up to this point.
	 */
	protected FileOverwriteAction getOverwriteAction(File fileOnDisk)
	{
		return FileOverwriteAction.Skip;
	}
	
	/*
	 * If the path needs to be transformed before it's saved, do so in this function.
	 */
	protected String getZipEntryPath(String zipEntry)
	{
		return zipEntry;
	}
	
}
