/*
 * Answers platform questions from JVM system properties, with the Windows check reading the
 * operating system name once and caching it in a static field.
 */
package oracle.stellent.wcm.common.utils;

public abstract class PlatformDetector
{
	private static String s_osName = null;
	
	/**
	 * Is this .NET?
	 * 
	 * @return
	 */
	public static boolean isIKVM()
	{
		return "ikvm.net".equalsIgnoreCase(System.getProperty("java.vm.name"));
	}
	
	public static boolean isWindows()
	{
		if(s_osName == null)
			s_osName = System.getProperty("os.name");
			
		// Searching for "indows" without its first letter matches whether or not that letter is
		// capitalised.
		if(s_osName.indexOf("indows") == -1)
			return false;
		else
			return true;
	}
}
