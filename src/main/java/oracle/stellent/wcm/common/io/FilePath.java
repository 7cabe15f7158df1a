/*
 * Splits a path string once, at construction, into parent directory, base name and extension
 * around a chosen separator (default '/'), and the getters only return those stored parts. The
 * extension keeps its leading dot, so getFileName(false) joins name and extension back together.
 */
package oracle.stellent.wcm.common.io;

public class FilePath
{
	//
	// MEMBER FIELDS
	//
	
	private String m_absolutePath = null;
	private char m_separator = '/';
	private String m_parentPath = "";
	private String m_file = "";
	private String m_extension = "";
	
	
	//
	// CONSTRUCTORS
	//

	public FilePath(String path)
	{
		m_absolutePath = path;
		parse();
	}
	public FilePath(String path, char seperator)
	{
		m_absolutePath = path;
		m_separator = seperator;
		parse();
	}
	
	protected void parse()
	{
		// For "/a/b.txt" the last separator is at 2, so the parent is "/a"; a separator at 0, as
		// in "/x", gives parent "/".
		int seperatorIndex = m_absolutePath.lastIndexOf(m_separator);
		if (seperatorIndex == 0) {
			m_parentPath = String.valueOf(m_separator);
		} else if (seperatorIndex != -1) {
			m_parentPath = m_absolutePath.substring(0, seperatorIndex);
		} else {
			// With no separator the parent stays "" and the name starts at 0.
			seperatorIndex = 0;
		}

		// Steps past the separator so the name excludes it; for "/a/b.txt" the name starts at 3.
		if (m_absolutePath.charAt(seperatorIndex) == m_separator) {
			seperatorIndex++;
		}
		
		int dotIndex = m_absolutePath.lastIndexOf('.');
		// A dot in a directory, as in "/v.1/readme", comes before the name start, so the whole
		// "readme" becomes the name.
		if (dotIndex != -1 && dotIndex > seperatorIndex)
		{
			m_file = m_absolutePath.substring(seperatorIndex, dotIndex);
			// A trailing dot, as in "b.", gives name "b" and leaves the extension "".
			if (dotIndex < m_absolutePath.length()-1) {
				m_extension = m_absolutePath.substring(dotIndex);
			}
		} else {
			m_file = m_absolutePath.substring(seperatorIndex);
		}
	}
	
	//
	// PUBLIC ACCESS METHODS
	//

	public String getExtension()
	{
		return m_extension;
	}
	
	public String getPath()
	{
		return m_absolutePath;
	}

	public String getDirectory()
	{
		return m_parentPath;
	}
	
	public String getFileName()
	{
		return m_file;
	}
	
	public String getFileName(boolean excludeExtension)
	{
		String fileName = m_file;
		if (!excludeExtension) {
			fileName += m_extension;
		}
		return fileName;
	}
	
	//
	// OBJECT METHOD OVERRIDES
	//
	
	@Override
	public String toString()
	{
		return String.format(
				"path: %s, directory: %s, fileName: %s, extension: %s",
				getPath(), getDirectory(), getFileName(false), getExtension());
	}
}
