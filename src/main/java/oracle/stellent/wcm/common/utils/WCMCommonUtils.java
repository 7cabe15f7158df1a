package oracle.stellent.wcm.common.utils;

public abstract class WCMCommonUtils
{
	/**
	 * True for null, an empty string or one of whitespace only.
	 */
	public static boolean isBlankOrNull(String value)
	{
		return value == null || value.trim().length() == 0;
	}
}
