/*
 * Tests the logging layer. JDK logs map each ILog level, name the calling method and skip disabled
 * levels. LogFactory swaps providers, SimpleLog prints to System.out, and Log4j logs map levels by
 * name. The localized exceptions keep the message key in getMessage and give the rendered bundle
 * text in getLocalizedMessage.
 */
package oracle.stellent.wcm.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.stellent.wcm.common.LocalizedException;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.jdk.JDKProvider;
import oracle.stellent.wcm.common.log.log4j.Log4jProvider;
import oracle.stellent.wcm.common.log.simple.SimpleLog;
import oracle.stellent.wcm.common.log.simple.SimpleLogProvider;
import oracle.stellent.wcm.common.xml.XPathEvaluatorException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LogTest
{
    /** Collects the records published to a JDK logger. */
    static class Records extends Handler
    {
        List<LogRecord> m_records = new ArrayList<LogRecord>();

        public void publish(LogRecord record)
        {
            m_records.add(record);
        }

        public void flush()
        {
        }

        public void close()
        {
        }
    }

    /**
     * Stops records from reaching parent handlers, sets the level, and attaches a fresh Records,
     * so a test sees only its own logger's records.
     */
    private Records capture(String name, java.util.logging.Level level)
    {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.setLevel(level);
        Records records = new Records();
        logger.addHandler(records);
        return records;
    }

    @Test
    public void jdkLogMapsLevelsAndNamesTheCallerForEveryOverload()
    {
        // At FINER, all six levels logged below pass through.
        Records records = capture("test.jdk.overloads", java.util.logging.Level.FINER);
        ILog log = LogFactory.getLog("test.jdk.overloads");
        LocaleMessage message = WCMMessages.core_server_resource_unable_to_load("/x");
        Exception error = new Exception("boom");

        log.log("trace", ILog.Level.TRACE);
        log.log("direct", error, ILog.Level.DEBUG);
        log.log(message, ILog.Level.INFO);
        log.log(message, error, ILog.Level.WARN);
        log.log("error", ILog.Level.ERROR);
        log.log("fatal", ILog.Level.FATAL);

        // The expected mapping is TRACE to FINER, DEBUG to FINE, INFO to INFO, WARN to WARNING,
        // and both ERROR and FATAL to SEVERE.
        java.util.logging.Level[] expected = { java.util.logging.Level.FINER, java.util.logging.Level.FINE,
            java.util.logging.Level.INFO, java.util.logging.Level.WARNING, java.util.logging.Level.SEVERE,
            java.util.logging.Level.SEVERE };
        assertEquals(expected.length, records.m_records.size());
        for (int i = 0; i < expected.length; i++)
        {
            LogRecord record = records.m_records.get(i);
            assertEquals(expected[i], record.getLevel());
            // For every overload, the source is this test method, not the ILog implementation.
            assertEquals(LogTest.class.getName(), record.getSourceClassName());
            assertEquals("jdkLogMapsLevelsAndNamesTheCallerForEveryOverload", record.getSourceMethodName());
        }
        assertSame(error, records.m_records.get(1).getThrown());
        // A LocaleMessage is logged as its rendered text, not as its key.
        assertEquals("Unable to load resource '/x'", records.m_records.get(2).getMessage());
        assertSame(error, records.m_records.get(3).getThrown());
    }

    @Test
    public void jdkLogSkipsDisabledLevels()
    {
        Records records = capture("test.jdk.levels", java.util.logging.Level.INFO);
        ILog log = LogFactory.getLog("test.jdk.levels");
        // isLogEnabled follows the JDK logger's level, and a disabled DEBUG record never reaches
        // the handler.
        assertFalse(log.isLogEnabled(ILog.Level.DEBUG));
        assertTrue(log.isLogEnabled(ILog.Level.INFO));
        log.log("dropped", ILog.Level.DEBUG);
        assertTrue(records.m_records.isEmpty());
    }

    @Test
    public void setLogProviderSwapsTheProviderAndRejectsNull()
    {
        try
        {
            LogFactory.setLogProvider(null);
            fail();
        }
        catch (NullPointerException exp)
        {
            // expected
        }
        try
        {
            LogFactory.setLogProvider(new SimpleLogProvider());
            assertTrue(LogFactory.getLog(LogTest.class) instanceof SimpleLog);
        }
        finally
        {
            // Restores a JDKProvider, which the JDK tests in this class rely on when they get logs
            // from LogFactory.
            LogFactory.setLogProvider(new JDKProvider());
        }
    }

    @Test
    public void simpleLogPrintsShortCategoryLevelMessageAndError()
    {
        // Only the last segment of the category, "Console", appears in the output.
        ILog log = new SimpleLogProvider().getLog("a.b.Console");
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is swapped for an auto-flushing buffer and restored in the finally block,
        // even when logging fails.
        System.setOut(new PrintStream(bytes, true));
        try
        {
            log.log("hello", ILog.Level.INFO);
            log.log("failed", new IllegalStateException("why"), ILog.Level.ERROR);
        }
        finally
        {
            System.setOut(out);
        }
        String text = bytes.toString();
        assertTrue(text, text.contains("Console (INFO): hello"));
        assertTrue(text, text.contains("Console (ERROR): failed"));
        // Along with the message, the error's own message is printed with the same prefix,
        // followed by its stack trace.
        assertTrue(text, text.contains("Console (ERROR): why"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: why"));
        assertTrue(text, text.contains("\tat " + LogTest.class.getName()));
    }

    @Test
    public void log4jLogMapsLevelsByName()
    {
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("test.log4j");
        logger.setLevel(org.apache.log4j.Level.WARN);
        // With additivity off, output goes only to the StringWriter appender, which writes the
        // level, a space and the message.
        logger.setAdditivity(false);
        StringWriter text = new StringWriter();
        logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), text));

        ILog log = new Log4jProvider().getLog("test.log4j");
        // Log4j's WARN threshold disables INFO, so "quiet" never reaches the appender.
        assertFalse(log.isLogEnabled(ILog.Level.INFO));
        assertTrue(log.isLogEnabled(ILog.Level.WARN));
        log.log("quiet", ILog.Level.INFO);
        log.log("careful", ILog.Level.WARN);
        log.log(WCMMessages.core_server_resource_unable_to_load("/y"), ILog.Level.FATAL);
        // FATAL keeps its name in log4j, and the LocaleMessage is rendered. String.format's %n
        // matches the line separator written by the appender's %n.
        assertEquals(String.format("WARN careful%nFATAL Unable to load resource '/y'%n"), text.toString());
    }

    @Test
    public void localizedExceptionsKeepTheKeyAndRenderTheText()
    {
        LocaleMessage message = WCMMessages.core_server_resource_unable_to_load("/a/b");
        Throwable[] errors = { new LocalizedException(message), new LocalizedRuntimeException(message, null),
            new XPathEvaluatorException(message) };
        for (Throwable error : errors)
        {
            // getMessage gives the key and getLocalizedMessage the rendered text, for each of the
            // three exception types.
            assertEquals("core_server_resource_unable_to_load", error.getMessage());
            assertEquals("Unable to load resource '/a/b'", error.getLocalizedMessage());
        }
        Exception cause = new Exception("cause");
        // Wrapping a plain cause leaves no locale message, and the localized message falls back to
        // the cause's toString().
        LocalizedRuntimeException wrapped = new LocalizedRuntimeException(cause);
        assertNull(wrapped.getLocaleMessage());
        assertEquals(cause.toString(), wrapped.getLocalizedMessage());
    }
}
