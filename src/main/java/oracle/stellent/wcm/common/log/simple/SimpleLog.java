/*
 * Writes log lines to standard output with every level enabled. Each message is formatted with the
 * time, thread, short category name and level, and an error adds its message and stack trace.
 */
package oracle.stellent.wcm.common.log.simple;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.impl.BaseLogSupport;

public class SimpleLog extends BaseLogSupport{

	// Attributes
	protected String m_category = null;
	protected String m_categoryName = null;
	
	/**
	 * Constructor that receives the given category name for this log instance
	 * @param category
	 */
	public SimpleLog(String category) {
		m_category = category;
		m_categoryName = category;

		// The short name is the text after the last dot, so "a.b.Widget" gives "Widget", and a
		// category with no dot is used whole; a null category throws here.
		int index = m_category.lastIndexOf('.');
		if (index != -1) {
			m_categoryName = m_category.substring(index + 1);
		}
		else {
			m_categoryName = m_category;
		}
	}
	
	
	public void log(String message, ILog.Level level) {
		log(message, null, level);
	}
	
	
	public void log(String message, Throwable error, ILog.Level level) {
		outputMessage(level, formatMessage(message, error, level));
	}
	
	
	public boolean isLogEnabled(ILog.Level level) {
		return true;
	}
	
	/**
	 * Subclasses can override this to send the formatted text elsewhere.
	 */
	protected void outputMessage(ILog.Level level, String message) {
		System.out.println(message);
	}
	
	
	protected String formatMessage(String message, Throwable error, ILog.Level level) {
		StringBuilder sb = new StringBuilder();

		sb.append(
				String.format("[%s] [%s] %s (%s): %s",
						DateFormat.getDateTimeInstance().format(new Date()),
						Thread.currentThread().getName(),
						m_categoryName,
						level.name(),
					  message)
		);
		
		if (error != null) {
			// Error lines are joined with CRLF, and the stack trace follows a repeated header
			// carrying the error's message.
			sb.append("\r\n");
			sb.append(
					String.format("[%s] [%s] %s (%s): %s",
							DateFormat.getDateTimeInstance().format(new Date()),
							Thread.currentThread().getName(),
							m_categoryName,
							level.name(),
						  error.getMessage())
			);

			sb.append("\r\n");
			StringWriter sw = new StringWriter();
			error.printStackTrace(new PrintWriter(sw));
			sb.append(sw.toString());
		}
		
		return sb.toString();
	}

	
}
