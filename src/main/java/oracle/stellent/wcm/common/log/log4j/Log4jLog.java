/*
 * Adapts ILog to a wrapped log4j Logger: each call turns the ILog level into a log4j level by
 * matching its name, then forwards to the logger.
 */
package oracle.stellent.wcm.common.log.log4j;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.impl.BaseLogSupport;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class Log4jLog extends BaseLogSupport{

	private Logger m_logger = null;
	
	
	public Log4jLog(Logger logger) {
		m_logger = logger;
	}
	
	public void log(String message, ILog.Level level) {
		log(message, null, level);	
	}
		
	public void log(String message, Throwable error, ILog.Level level) {
    
    // A name that log4j does not recognize maps to log4j's DEBUG level.
    Priority lvl = org.apache.log4j.Level.toLevel(level.name());
	  m_logger.log(lvl, message, error);
  }
	
	public boolean isLogEnabled( ILog.Level level) {
    Priority lvl = org.apache.log4j.Level.toLevel(level.name());	  
		return m_logger.isEnabledFor(lvl);
	}
	
	
}
