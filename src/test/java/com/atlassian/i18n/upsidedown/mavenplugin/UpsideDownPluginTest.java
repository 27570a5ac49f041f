/*
 * Runs the Maven plugin on arrays of actions and checks the written files. Each action pairs a
 * source .properties file with a target file. Every target must hold the source's keys, each value
 * converted by upsideDownMessageFormat. Files are written under a JUnit temporary folder in
 * ISO-8859-1. Errors the plugin reports are kept by a log that records them. The second test
 * checks that each faulty action gives exactly one error, in order, and that later actions still
 * run.
 */
package com.atlassian.i18n.upsidedown.mavenplugin;

import com.atlassian.i18n.upsidedown.UpsideDownText;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpsideDownPluginTest
{
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test method, so the recorded errors start empty in
     * each test.
     */
    private final RecordingLog log = new RecordingLog();

    @Test
    public void everyActionWritesItsSourceUpsideDown() throws Exception
    {
        // Covers a comment, an escaped space in a key, a colon separator, an escaped newline,
        // unicode escapes in key and value, a continued line and an empty value.
        final File first = write("first.properties", "# greeting\nhello\\ there = ab {0}\nmulti:line one\\nline two\n"
                + "caf\\u00e9=caf\\u00e9\nlong=first \\\n    second\nempty=\n");
        final File second = write("second.properties", "quote=It''s '{0}'\n");
        // The out directory does not exist beforehand, so these targets can be read back only if
        // the run creates it.
        final File firstTarget = new File(folder.getRoot(), "out/first.properties");
        final File secondTarget = new File(folder.getRoot(), "out/second.properties");

        run(action(first, firstTarget), action(second, secondTarget));

        // Comparing whole lists makes a failure show any recorded messages.
        assertEquals(new ArrayList<String>(), log.errors);
        assertUpsideDown(first, firstTarget);
        assertUpsideDown(second, secondTarget);
        final String written = new String(Files.readAllBytes(firstTarget.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written, written.startsWith("# greeting\nhello\\ there=\\ q\\u0250{0}\n"));
    }

    @Test
    public void badActionsAreLoggedAndTheNextStillRuns() throws Exception
    {
        final File good = write("good.properties", "a=b\n");
        // "zz" are not hex digits, so this unicode escape cannot be read.
        final File malformed = write("malformed.properties", "a=\\u00zz\n");
        // A regular file used below as a parent directory, so the target path under it cannot be
        // written.
        final File notADirectory = write("file", "");
        final File missingTarget = new File(folder.getRoot(), "missing-out.properties");
        final File malformedTarget = new File(folder.getRoot(), "malformed-out.properties");
        final File goodTarget = new File(folder.getRoot(), "good-out.properties");

        // Five faulty actions, one per expected error, in the same order, then a good action that
        // must still run.
        run(action(null, goodTarget),
                action(good, null),
                action(new File(folder.getRoot(), "missing.properties"), missingTarget),
                action(good, new File(notADirectory, "out.properties")),
                action(malformed, malformedTarget),
                action(good, goodTarget));

        assertEquals(Arrays.asList("You have not specified a <sourceProperties> file",
                "You have not specified a <targetProperties> file",
                "The specified <sourceProperties> file does not exist",
                "The specified <targetProperties> file cannot be written to",
                "The specified <sourceProperties> file cannot be read as a properties file"), log.errors);
        assertFalse(missingTarget.exists());
        // File.length gives 0 both for an empty file and for one that does not exist, so this only
        // checks that nothing was written.
        assertEquals(0, malformedTarget.length());
        // "b" turned into "q" shows the last action ran after all the failures.
        assertEquals("q", load(goodTarget).getProperty("a"));
    }

    /**
     * The log is set before execute so every error reaches the recording log.
     */
    private void run(final UpsideDownAction... actions) throws Exception
    {
        final UpsideDownPlugin plugin = new UpsideDownPlugin();
        plugin.setLog(log);
        plugin.upsideDownActions = actions;
        plugin.execute();
    }

    private static UpsideDownAction action(final File source, final File target)
    {
        final UpsideDownAction action = new UpsideDownAction();
        action.sourceProperties = source;
        action.targetProperties = target;
        return action;
    }

    /**
     * Both files are read with Properties.load, so values are compared unescaped, whatever escapes
     * the target uses.
     */
    private static void assertUpsideDown(final File source, final File target) throws IOException
    {
        final Properties expected = load(source);
        final Properties actual = load(target);
        assertEquals(expected.keySet(), actual.keySet());
        for (final String key : expected.stringPropertyNames())
        {
            assertEquals(UpsideDownText.upsideDownMessageFormat(expected.getProperty(key)), actual.getProperty(key));
        }
    }

    private static Properties load(final File file) throws IOException
    {
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        return properties;
    }

    /**
     * ISO-8859-1 is the encoding Properties.load(InputStream) reads; the test contents are ASCII
     * with escapes.
     */
    private File write(final String name, final String content) throws IOException
    {
        final File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    /**
     * Only error(CharSequence) is recorded; the other levels still print to the console.
     */
    private static class RecordingLog extends SystemStreamLog
    {
        private final List<String> errors = new ArrayList<String>();

        @Override
        public void error(final CharSequence content)
        {
            errors.add(content.toString());
        }
    }
}
