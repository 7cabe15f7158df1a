package oracle.stellent.wcm.common.log.simple;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.ILogProvider;

/**
 * This class acts as the log provider for the simple logger
 *
 */
public class SimpleLogProvider implements ILogProvider{

	public SimpleLogProvider() {
	}

  /**
   * Get Log Instance
   * @return ILog 
   * */
	public ILog getLog(String category) {
	  // Each call returns a new SimpleLog, and instances are never cached.
	  return new SimpleLog(category);
	}

}
