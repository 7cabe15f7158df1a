package oracle.stellent.wcm.common.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

/**
 * File system locking utility class
 */
public class LockDir 
{
	/** 
	 * The logging object for this class
	 */
	protected ILog m_log = LogFactory.getLog(this.getClass());
	
	/**
	 * Error message to print if the lockfile is corrupted
	 */
  protected String m_illegalLock = "Illegal lockfile '%s', no key found.";
  /**
   * Error message to print if we try to create a lockfile with a null key value
   */
  protected String m_illegalCreate = "Cannot create lockfile '%s' with null key value.";
  /**
   * Error message if the lockfile we're trying to read is gone
   */
  protected String m_MissingLock = "Lockfile '%s' not found.";
  /**
   * Error message if we encounter an IO error reading the lockfile
   */
  protected String m_IOErrorRead = "IO Error when reading Lockfile '%s'";
  /**
   * Error message if we encounter an IO error writing the lockfile
   */
  protected String m_IOErrorWrite = "IO Error when writing Lockfile '%s'";
  
  private File m_lockdir;
  private File m_lockfile;
  private String m_key;
  private String m_lockfilestr;
  
	
	/**
	 * Constructor
	 * @param directory
	 * @param key The lock value to store in the file (must be unique to this lock)
	 */
	public LockDir(String directory, String key) 
  {
    m_lockdir = new File (directory);
		// The lock file lives inside the directory and is named after it, so /tmp/work gives
		// /tmp/work/work.lock.
		m_lockfile = new File(m_lockdir, m_lockdir.getName() + ".lock");
		m_key = key;
    try {
      // The canonical path is used only in log messages.
      m_lockfilestr = m_lockfile.getCanonicalPath();
    }
    catch (IOException e)
    {
      m_lockfilestr = "<unknown>";
    }
	}

	
	
	/**
	 * Creates a lock file containing the key provided in the constructor.
	 * <br><br>1. If the key is null we can't do anything and will log an
	 * error, returning false.
	 * <br><br>2. If the key is valid we attempt to create a unique lockfile
	 * in the directory specified in the constructor.  If we successfully created
	 * it, we write the key to the lockfile.
	 * <br><br>3. Whether we created the lockfile or not we check to see what the
	 * <em>existing</em> lockfile has stored in it, and return true if it matches 
	 * the key provided in the constructor, or false if not.
	 * @return True if the lockfile contains our key,
	 * false if the existing lockfile does not contain our key.
	 */
	public boolean createLockFile() {
		if (m_key == null) {
    	m_log.log(String.format(m_illegalCreate, m_lockfilestr), ILog.Level.ERROR);
		  return false;
		}
		try 
		{
			// createNewFile checks and creates in one step, so only one caller creates the file.
			// Every caller then reads whose key is in it.
			if(m_lockfile.createNewFile())  // returns false if not able to create the file, or if this lockfile already exists
	    { 
				// The key is written without a newline and read back as the first line, so a
				// key containing a line break never matches.
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(m_lockfile)))
				{
					writer.write(m_key);
				} 
				catch (IOException e) 
				{
          m_log.log(String.format(m_IOErrorWrite, m_lockfilestr), ILog.Level.ERROR);
          // A lockfile without our key could never be removed, so it goes.
          m_lockfile.delete();
				}
			}
		} 
		catch (NullPointerException npe)
		{} //should never happen
		catch (IOException e) 
		{
      // A missing directory ends up here. isMyKey then finds no file and returns false.
      m_log.log(String.format(m_IOErrorWrite, m_lockfilestr), ILog.Level.DEBUG);
		}
		// Ownership is decided by the file's content, so an existing lockfile holding the same key
		// counts as ours.
		return isMyKey();
	}
	
	
	/**
	 * Deletes the lockfile in order to unlock the directory
	 * @return True if we successfully deleted the file, false if someone else
	 * owns the lock or we could not delete the file
	 */
	public boolean removeLockFile() 
	{
		// Deletes only when the file holds our key, so one holder cannot release another's lock.
		if (isMyKey())
	    return m_lockfile.delete();
		return false; 
	}
	
  
	private boolean isMyKey()
  {
    BufferedReader reader = null;
    boolean isMine = false;
    try 
    {
      reader = new BufferedReader(new FileReader(m_lockfile));
      String fileKey = reader.readLine();
      // An empty file, for example one read before its key is written, gives null here. That is
      // reported as an illegal lock, and the result is false.
      isMine = fileKey.equals(m_key);
    } 
    catch (FileNotFoundException e) 
    {
      m_log.log(String.format(m_MissingLock, m_lockfilestr), ILog.Level.DEBUG);
    } 
    catch (IOException e) 
    {
      m_log.log(String.format(m_IOErrorRead, m_lockfilestr), ILog.Level.DEBUG);
    }
    catch (NullPointerException npe)
    {
      m_log.log(String.format(m_illegalLock, m_lockfilestr), ILog.Level.ERROR);
    }
    
    try
    {
      // reader is null when opening failed, and that NullPointerException is swallowed below.
      reader.close();
    }
    catch (IOException e)
    {}
    catch (NullPointerException npe)
    {}
    return isMine;
  }
  
} //end of class LockDir
