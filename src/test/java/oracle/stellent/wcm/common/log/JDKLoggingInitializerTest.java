/*
 * Tests JDKLoggingInitializer, which reads a level and a configuration file path from the system
 * properties LOG_LEVEL and LOG_CONFIG and applies them to JDK logging. The root logger shows the
 * effect. Each test ends by clearing both properties and reloading the JDK configuration.
 */
package oracle.stellent.wcm.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.stellent.wcm.common.log.jdk.JDKLoggingInitializer;

import org.junit.After;
import org.junit.Test;

public class JDKLoggingInitializerTest
{
    /**
     * Clears both properties and reloads the JDK configuration, so a level or config applied in
     * one test does not carry into the next.
     */
    @After
    public void restore() throws Exception
    {
        System.clearProperty(JDKLoggingInitializer.LOG_LEVEL);
        System.clearProperty(JDKLoggingInitializer.LOG_CONFIG);
        LogManager.getLogManager().readConfiguration();
    }

    @Test
    public void logLevelLetsDebugRecordsReachTheRootHandler()
    {
        Logger root = Logger.getLogger("");
        // Records.publish does not check the handler's own level. The count therefore shows only
        // that the FINE record got through the loggers to the root.
        LogTest.Records records = new LogTest.Records();
        records.setLevel(Level.INFO);
        root.addHandler(records);

        System.setProperty(JDKLoggingInitializer.LOG_LEVEL, "FINE");
        new JDKLoggingInitializer();
        LogFactory.getLog("test.init.level").log("debug", ILog.Level.DEBUG);

        assertEquals(1, records.m_records.size());
        // ILog's DEBUG arrives as JDK FINE.
        assertEquals(Level.FINE, records.m_records.get(0).getLevel());
    }

    @Test
    public void logConfigFileIsRead() throws Exception
    {
        File config = File.createTempFile("logging", ".properties");
        config.deleteOnExit();
        try (FileWriter writer = new FileWriter(config))
        {
            writer.write(".level=WARNING\n");
        }
        // The file is read as a JDK logging configuration, and its ".level" line sets the root
        // logger to WARNING.
        System.setProperty(JDKLoggingInitializer.LOG_CONFIG, config.getPath());
        new JDKLoggingInitializer();
        assertEquals(Level.WARNING, Logger.getLogger("").getLevel());
    }

    @Test
    public void badValuesLeaveTheDefaults()
    {
        Level before = Logger.getLogger("").getLevel();
        // An unknown level name and a missing configuration file are both ignored. The root keeps
        // the same Level object it had before.
        System.setProperty(JDKLoggingInitializer.LOG_LEVEL, "LOUD");
        System.setProperty(JDKLoggingInitializer.LOG_CONFIG, "/no/such/logging.properties");
        new JDKLoggingInitializer();
        assertSame(before, Logger.getLogger("").getLevel());
    }
}
