/*
 * Converts one properties file into an upside-down copy. It checks the configured files, opens the
 * source and the target, parses the source into entries, converts each value and streams the new
 * entries to the target. Each failure is logged through the Maven Log and ends the call with a
 * return rather than an exception, so the plugin's loop moves on to its next action. Streams
 * opened before a failure are closed on that failure's path.
 */
package com.atlassian.i18n.upsidedown.mavenplugin;

import com.atlassian.i18n.parser.properties.PropertiesEncoder;
import com.atlassian.i18n.parser.properties.PropertiesEntry;
import com.atlassian.i18n.parser.properties.PropertiesEntryBuilder;
import com.atlassian.i18n.parser.properties.PropertiesParser;
import com.atlassian.i18n.parser.properties.PropertiesStreamer;
import com.atlassian.i18n.upsidedown.UpsideDownText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.plugin.logging.Log;

public class UpsideDownActionExecutor
{
    public void execute(final Log log, final UpsideDownAction upsideDownAction)
    {
        // A missing setting or an absent source file stops the call here, before any stream is
        // opened, so there is nothing to close.
        if (upsideDownAction.sourceProperties == null)
        {
            log.error("You have not specified a <sourceProperties> file");
            return;
        }
        if (upsideDownAction.targetProperties == null)
        {
            log.error("You have not specified a <targetProperties> file");
            return;
        }
        if (!upsideDownAction.sourceProperties.exists())
        {
            log.error("The specified <sourceProperties> file does not exist");
            return;
        }

        InputStream in;
        try
        {
            in = new FileInputStream(upsideDownAction.sourceProperties);
        }
        catch (FileNotFoundException e)
        {
            log.error("The specified <sourceProperties> file cannot be found");
            return;
        }

        PrintStream out;
        try
        {
            // The target is opened before parsing, so it is created or truncated even when the
            // source later fails to parse.
            out = makeTarget(upsideDownAction.targetProperties);
        }
        catch (IOException e)
        {
            log.error("The specified <targetProperties> file cannot be written to");
            closeIn(in);
            return;
        }
        PropertiesParser propertiesParser = new PropertiesParser();
        List<PropertiesEntry> entries;
        try
        {
            entries = propertiesParser.parse(in);
        }
        catch (IOException e)
        {
            log.error("The specified <sourceProperties> file cannot be read as a properties file");
            closeIn(in);
            closeOut(out);
            return;
        }
        // MessageFormat reads a doubled quote as one literal quote, so the two paths are logged
        // inside single quotes.
        log.info(MessageFormat.format("Converting \n\t''{0}''\n\tupside down to \n\t''{1}''", upsideDownAction.sourceProperties, upsideDownAction.targetProperties));
        List<PropertiesEntry> upsideDownEntries = makeUpsideDown(entries);
        // the streamer writes the entries out as it is constructed
        new PropertiesStreamer(out, upsideDownEntries);

        closeIn(in);
        closeOut(out);
    }

    /**
     * Builds a new list with the same size and order as the input. Each value is converted with
     * the message-format rules and then encoded for a properties file. The key is passed through
     * unchanged as a raw key, and the comment is kept.
     */
    private List<PropertiesEntry> makeUpsideDown(List<PropertiesEntry> entries)
    {
        List<PropertiesEntry> upsideDown = new ArrayList<PropertiesEntry>();
        for (PropertiesEntry entry : entries)
        {
            String value = entry.value();
            String upsideDownValue = UpsideDownText.upsideDownMessageFormat(value);
            String encodedValue = PropertiesEncoder.encodeValue(upsideDownValue);
            PropertiesEntry upsideDownEntry = new PropertiesEntryBuilder()
                    .setComment(entry.comment())
                    .setRawKey(entry.key())
                    .setRawValue(encodedValue)
                    .toPropertiesEntry();
            upsideDown.add(upsideDownEntry);
        }
        return upsideDown;
    }

    private PrintStream makeTarget(File targetProperties) throws IOException
    {
        // Parent directories are created only when the target is absent. The result of mkdirs is
        // ignored, so a failure shows up as a FileNotFoundException from FileOutputStream, which
        // execute logs as a target that cannot be written to.
        if (!targetProperties.exists())
        {
            File parent = targetProperties.getParentFile();
            if (parent != null)
            {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
        }
        return new PrintStream(new FileOutputStream(targetProperties));
    }

    /**
     * Closing is best effort: an IOException is swallowed because the caller has either finished
     * or is already returning after logging an error.
     */
    private void closeOut(OutputStream out)
    {
        try
        {
            out.close();
        }
        catch (IOException ignored)
        {

        }
    }

    private void closeIn(InputStream in)
    {
        try
        {
            in.close();
        }
        catch (IOException ignored)
        {

        }
    }
}
