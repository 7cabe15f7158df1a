/*
 * Wraps the log4j logger named by each requested category in a Log4jLog; the constructor fetches
 * the root logger so LogManager is loaded before any category is requested.
 */
package oracle.stellent.wcm.common.log.log4j;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.ILogProvider;

import org.apache.log4j.LogManager;

public class Log4jProvider implements ILogProvider{

public Log4jProvider() {
  LogManager.getRootLogger();
}

  /**
   * Get Log Instance
   * @return ILog 
   * */
	public ILog getLog(String category) {
    return new Log4jLog(LogManager.getLogger(category));
	}

}
