package oracle.stellent.wcm.common.utils;

public class PathHelper
{
	public static final char CHR_DOT = '.';
	public static final char CHR_BACK_SLASH = '\\';

	public static final String FORWARD_SLASH_STRING = "/";
	public static final String BACKWARD_SLASH_STRING = "\\";
	public static final String QUESTION_MARK_STRING = "?";
	
	public static final char FORWARD_SLASH = '/';

	/**
	 * Return the first segment of the path. Forward slashes ('/') are assumed
	 * to separate segments. This method will return null if the path is null, empty
	 * or just a single forward slash.
	 *
	 * Here are some examples:
	 * <ul>
	 * <li>"" -> null
	 * <li>"/" -> null
	 * <li>"a" -> "a"
	 * <li>"/a" -> "a"
	 * <li>"a" -> "a"
	 * <li>"${someVar}/a/b/c -> "${someVar}"
	 * <li>"/${someVar}/a/b/c -> "${someVar}"
	 * </ul>
	 *
	 * This method can handle variables (e.g. <code>${someVar}</code>).
	 *
	 * This method assumes that the path is a valid UNIX path. Malformed input may
	 * produce unpredictable results.
	 *
	 * @param path a segmented path (e.g. "/a".
	 * @return the first segment of the path or null if the path is null, empty or just a slash.
	 */
	public static String getFirstPathSegment(String path)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}

		if (FORWARD_SLASH_STRING.equals(path))
		{
			// This is a special case where we want to return null for just a forward slash
			return null;
		}

		boolean startsWithSlash = path.charAt(0) == FORWARD_SLASH;

		int slashPos = path.indexOf(FORWARD_SLASH, startsWithSlash ? 1 : 0); // Start at 1 if it starts with a slash. We want to find what is between the beginning slash and the next slash
		if (slashPos == -1)
		{
			return startsWithSlash ?
				path.substring(1) /* strip off the initial slash */ :
				path;
		}
		else
		{
			return path.substring(startsWithSlash ? 1 : 0 /* strip off the initial slash if there is one */, slashPos);
		}
	}

	/**
	 * Unlike the single-argument form, all leading and trailing separators are stripped first, and
	 * "", "/" or "//" give "" rather than null. Example: "//a//b/" gives "a".
	 */
	public static String getFirstPathSegment(String path, char separator)
	{
		path = stripPath(path, separator);
		if (path == null)
		{
			return null;
		}
		int slashPos = path.indexOf(separator);
		if (slashPos == -1)
		{
			return path;
		}
		return path.substring(0, slashPos);
	}

	/**
	 * Get the last segment of a UNIX-style path
	 * @param path
	 * @return
	 */
	public static String getLastPathSegment(String path)
	{
		// Trailing slashes are stripped first, so "/a/b/" gives "b", and "/" gives "" rather than
		// null.
		path = stripPath(path);
		if (path == null)
		{
			return null;
		}
		int slashPos = path.lastIndexOf(FORWARD_SLASH_STRING);
		if (slashPos == -1)
		{
			return path;
		}
		return path.substring(slashPos + 1, path.length());
	}

	/**
	 * Get the nth segment of a UNIX-style path, from the beginning (path starts with '/') or the end (path ends with '/').
	 * If you have a path like "/a/b/c" and you are looking for the second segment, you would call "getPathSegment("/a/b/c", 1, true). The 1 indicates that you want second segment. The true indicates that you want to start at the beginning.
	 * @param path
	 * @return
	 */
	public static String getPathSegment(String path, int segment, boolean fromStart)
	{
		// Any one-character path, even "a", gives null.
		if (path == null || path.length() <= 1)
		{
			return null;
		}
		int start = 0;
		if (path.charAt(start) == FORWARD_SLASH)
		{
			// Starts with forward slash. Eat it.
			start++;
		}
		// The trimmed end only matters when counting from the end; the forward branch recomputes
		// it.
		int end = path.length() - 1;
		if (path.charAt(end) == FORWARD_SLASH)
		{
			// Ends with forward slash. Eat it.
			end--;
		}
		if (fromStart)
		{
			// Examine path from the front and nextSegment is an index that
			// goes deeper and deeper into the path.
			for (int i = 0; i < segment; i++)
			{
				// Find the beginning slash.
				start = path.indexOf(FORWARD_SLASH, start) + 1;
				// indexOf returns -1 when no slash is left, so after the +1 the index is 0 and the
				// requested segment does not exist.
				if (start == 0 /* a +1 is added! */)
				{
					return null;
				}
			}
			end = path.indexOf(FORWARD_SLASH, start);
			if (end == -1)
			{
				return path.substring(start);
			}
		}
		else
		{
			// Examine path from the end and nextSegment is an index that
			// finds the path part at the end, and goes deeper and deeper into
			// the path.
			for (int i = 0; i < segment; i++)
			{
				// Example "/a/b/c", segment 1: end moves from 5 to 3, start becomes 3, and
				// substring(3, 4) gives "b".
				end = path.lastIndexOf(FORWARD_SLASH, end) - 1;
				// Below start - 1 no segment is left: -2 for a plain path, -1 after a leading slash.
				if (end < start - 1)
				{
					return null;
				}
			}
			// End will be pointing to the ending slash. We need start to point
			// to the beggining slash. Use end+1, then go backwards to the
			// next slash.
			start = path.lastIndexOf(FORWARD_SLASH, end);
			// lastIndexOf gives -1 when no slash precedes the segment, so start becomes 0, the
			// beginning of the string.
			start++; // Move past the slash
			end++; // substring will truncate 1 char. Cancel that.
		}
		return path.substring(start, end);
	}

	public static String stripFirstSegment(String path)
	{
		return stripFirstSegment(path, FORWARD_SLASH);
	}

	/**
	 * Remove the first segment of a path.
	 *
	 * Handles situations in this method signature:
	 * <ul>
	 * <li>"/a" -> null
	 * <li>"/a/" -> null
	 * <li>"a" -> null
	 * <li>"a/b" -> "/b"
	 * <li>"/a/b" -> "/b"
	 * </ul>
	 *
	 * @param path
	 * @return
	 */
	public static String stripFirstSegment(String path, char separator)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}
		boolean startsWithSlash = path.charAt(0) == separator;
		int index = startsWithSlash ? path.indexOf(separator, 1) : path.indexOf(separator);
		// index + 1 == length means only a trailing separator follows the first segment, so "/a/"
		// gives null. The found separator leads the result: "a/b" gives "/b".
		if (index == -1 || index + 1 == path.length())
		{
			return null;
		}
		return path.substring(index);
	}

	public static String stripLastSegment(String path)
	{
		return stripLastSegment(path, FORWARD_SLASH);
	}

	/**
	 * Remove the last segment of a path.
	 *
	 * Handles situations in this method signature:
	 * <ul>
	 * <li>"/a" -> "/"
	 * <li>"/a/" -> "/"
	 * <li>"a" -> null
	 * <li>"a/b" -> "a/"
	 * <li>"/a/b" -> "/a/"
	 * </ul>
	 * @param path
	 * @return
	 */
	public static String stripLastSegment(String path, char separator)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}
		boolean endsWithSlash = path.charAt(path.length() - 1) == separator;
		String s = String.valueOf(separator);
		// Searching from length - 2 skips a trailing separator; for "/" that start is -1, so the
		// result is null. The returned prefix keeps its trailing separator.
		int index = endsWithSlash ? path.lastIndexOf(s, path.length() - 2) : path.lastIndexOf(s);
		if (index == -1)
		{
			return null;
		}
		return path.substring(0, index + 1);
	}

	public static String ensureStartingSlash(String path)
	{
		if (path == null)
		{
			return null;
		}
		// An empty path becomes "/", while null stays null.
		if (path.length() < 1)
		{
			return FORWARD_SLASH_STRING;
		}
		if (path.charAt(0) != FORWARD_SLASH)
		{
			return concat(FORWARD_SLASH_STRING, path);
		}
		return path;
	}

	/**
	 * Adds a trailing forward slash to <code>path</code>. If it already ends with a forward slash or back slash,
	 * no action is taken. This method is not responsible for converting slashes to the correct slash for the platform.
	 *
	 * @param path
	 * @return
	 */
	public static String ensureTrailingSlash(String path)
	{
		// Unlike ensureStartingSlash, an empty path gives null here.
		if (path == null || path.length() < 1)
		{
			return null;
		}
		char lastChar = path.charAt(path.length() - 1);
		if (lastChar == FORWARD_SLASH || lastChar == CHR_BACK_SLASH)
		{
			return path;
		}
		return concat(path, FORWARD_SLASH_STRING);
	}

	public static String stripPath(String path)
	{
		return stripPath(path, FORWARD_SLASH);
	}

	/**
	 * Removes all separators from the beginning and ending of the path.
	 * @param path A segmented path
	 * @return
	 */
	public static String stripPath(final String path, char separator)
	{
		if (path == null)
		{
			return null;
		}
		if (path.length() == 1 && path.charAt(0) == separator)
		{
			return "";
		}
		String modPath = path;
		// Repeated separators are all removed: "//a//" gives "a".
		while (modPath.length() > 0 && modPath.charAt(0) == separator)
		{
			modPath = modPath.substring(1);
		}
		while (modPath.length() > 0 && modPath.charAt(modPath.length() - 1) == separator)
		{
			modPath = modPath.substring(0, modPath.length() - 1);
		}
		return modPath;
	}

	public static String removeStartingSlash(String path)
	{
		if (path == null || path.length() < 1)
		{
			return path;
		}
		if (!path.startsWith(FORWARD_SLASH_STRING))
		{
			return path;
		}
		return path.substring(1);
	}
	
	public static String removeStartingQuestionMark(String path)
	{
		if (path == null || path.length() < 1)
		{
			return path;
		}
		if (!path.startsWith(QUESTION_MARK_STRING))
		{
			return path;
		}
		return path.substring(1);
	}

	public static String removeTrailingSlash(String path)
	{
		// Empty gives null here, although removeStartingSlash returns it unchanged; only one
		// trailing slash is removed.
		if (path == null || path.length() < 1)
		{
			return null;
		}
		if (!path.endsWith(FORWARD_SLASH_STRING))
		{
			return path;
		}
		return path.substring(0, path.length() - 1);
	}

	/**
	 * Replace all back slashes for forward slashes. Use this method to ensure that paths were created correctly.
	 *
	 * @param path A UNIX or Windows path
	 * @return The UNIX formatted path
	 */
	public static String ensureForwardSlashes(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.replace(CHR_BACK_SLASH, FORWARD_SLASH);
	}

	/**
	 * Returns just the name of the file in a full file path.
	 * @param fullFilePath Should represent a file path
	 * @return
	 */
	public static String justFileName(String fullFilePath)
	{
		return justFileName(fullFilePath, false);
	}

	/**
	 * Returns just the name of the file in a full file path.
	 * @param fullFilePath Should represent a file path
	 * @param includeExtension If true, the file name will include the extension. Otherwise it is excluded.
	 * @return
	 */
	public static String justFileName(String fullFilePath, boolean includeExtension)
	{
		if (fullFilePath == null)
		{
			return null;
		}
		String fullPath = ensureForwardSlashes(fullFilePath);
		// With no slash lastIndexOf gives -1, so the whole string is the file name. Only the last
		// dot is cut: "archive.tar.gz" gives "archive.tar", and ".profile" gives "".
		String fileName = fullPath.substring(fullPath.lastIndexOf(FORWARD_SLASH) + 1, fullPath.length());
		if (includeExtension == false)
		{
			int i = fileName.lastIndexOf(CHR_DOT);
			if (i != -1)
			{
				fileName = fileName.substring(0, i);
			}
		}
		return fileName;
	}

	public static String justExtension(final String fullFilePath)
	{
		if (fullFilePath == null)
		{
			return null;
		}
		String fullPath = ensureForwardSlashes(fullFilePath);

		String fileName = fullPath.substring(fullPath.lastIndexOf(FORWARD_SLASH) + 1, fullPath.length());
		int i = fileName.lastIndexOf(CHR_DOT);

		if (i == -1 || i == fileName.length())
		{
			// There is no extension
			return null;
		}

		// Text after the last dot: "archive.tar.gz" gives "gz" and "a." gives "". Only the file
		// name is searched, so "dir.x/file" gives null.
		String fileExtension = fileName.substring(i + 1);

		return fileExtension;
	}

	/**
	 * Append all paths together. Back slashes are converted to forward slashes and the paths are joined
	 * with a single forward slash. Null or empty paths are skipped.
	 * @param paths Any number of paths
	 * @return
	 */
	public static String appendPath(String... paths)
	{
		String fullPath = "";
		if (paths != null)
		{
			for (String path : paths)
			{
				if (path == null || path.isEmpty() == true)
				{
					continue;
				}

				path = ensureForwardSlashes(path);

				if (fullPath.isEmpty() == true)
				{
					// There is no full path at the start. Use the current path!
					fullPath = path;
					continue;
				}
				// Only one leading slash of each later part is dropped: "/a\\", null, "/b" gives
				// "/a/b", but "a", "//b" gives "a//b". The first part keeps its own leading slash;
				// with nothing to join, "" is returned.
				fullPath = ensureTrailingSlash(fullPath);
				fullPath += removeStartingSlash(path);
			}
		}
		return fullPath;
	}

	/**
	 * Concatenates two strings using a <code>StringBuffer</code>.
	 *
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static String concat(String s1, String s2)
	{
		// A null argument throws NullPointerException; the buffer is sized to the exact result
		// length.
		StringBuffer strBuffer = new StringBuffer(s1.length() + s2.length());
		strBuffer.append(s1).append(s2);
		return strBuffer.toString();
	}

}
