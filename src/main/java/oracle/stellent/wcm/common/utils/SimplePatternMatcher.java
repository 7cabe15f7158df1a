package oracle.stellent.wcm.common.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.stellent.ridc.common.util.StringTools;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

/**
 * Exclusions are checked before inclusion patterns; inclusion patterns are tried in insertion
 * order and the first whose find() succeeds wins. Re-adding a pattern replaces its data but keeps
 * its place.
 */
public class SimplePatternMatcher
{
	private ILog m_log = LogFactory.getLog(getClass());
	private Map<String, Pattern> m_patterns = new LinkedHashMap<String,Pattern>();
	private Map<String,Pattern>  m_exclusionPatterns = new LinkedHashMap<String,Pattern>();
	private Map<String,String> m_patternData = new HashMap<String,String>();
	
	
	public static class MatchResult{
		private Matcher m_matcher = null;
		private String m_data = null;
		
		public MatchResult(Matcher matcher, String data){
			m_matcher = matcher;
			m_data = data;
		}
		
		public Matcher getMatcher(){
			return m_matcher;
		}
		
		public String getData(){
			return m_data;
		}
	}
	public SimplePatternMatcher(){
		
	}
	
	/**
	 * Add a simple file pattern such as *.png. 
	 * @param pattern
	 * @param data
	 */
	public void addSimplePattern(String pattern, String data){
		// Convert a simple wildcard pattern to a regular expression pattern if possible.
		String regExPattern = StringTools.change(pattern, "*", "(.*)");
		// Only '*' is rewritten; other characters keep their regex meaning, and find() matches
		// anywhere in the text, so "*.png" also matches "a.png.bak".
		addPattern(regExPattern,data);
		
	}
	public Collection<String> getPatterns(){
		return this.m_patterns.keySet();
	}
	
	public void addExclusionPattern(String pattern){
		Pattern regEx = Pattern.compile(pattern);
		m_exclusionPatterns.put(pattern, regEx);
		
	}
	public void addPattern(String pattern, String data){
		Pattern regEx = Pattern.compile(pattern);
		m_patterns.put(pattern,regEx);
		m_patternData.put(pattern, data);
	}
	
	/**
	 * Match the specified text.
	 * @param text
	 * @return {MatchResult} Return the MatchResult if there is a match.   Otherwise
	 * return null.
	 */
	public MatchResult matchText(String text){
		MatchResult matchResult = null;
		Matcher matcher = null;
		
		// Check if we're excluding the text
		for (String exclusionKey : this.m_exclusionPatterns.keySet() ){
			Pattern pattern = this.m_exclusionPatterns.get(exclusionKey);
			matcher = pattern.matcher(text);
			if ( matcher.find() ){
				if (m_log.isLogEnabled(ILog.Level.DEBUG)){
					m_log.log(String.format("Matched exclusion text '%s' with pattern '%s'",text,exclusionKey),ILog.Level.DEBUG);
				}
				// Null is returned both when the text is excluded and when nothing matches.
				return null;
			}
		}
		
		// Check if the text matches our pattern
		for (String patternKey : this.m_patterns.keySet() ){
			Pattern pattern = this.m_patterns.get(patternKey);
			matcher = pattern.matcher(text);
			if ( matcher.find() ){
				if (m_log.isLogEnabled(ILog.Level.DEBUG)){
					m_log.log(String.format("Matched text '%s' with pattern '%s'",text,patternKey),ILog.Level.DEBUG);
				}
				// The matcher has already run find(), so group(1) holds what the first wildcard
				// captured.
				matchResult = new MatchResult(matcher, this.m_patternData.get(patternKey));
				break;
			}
			
		}
		return matchResult;
	}
}
