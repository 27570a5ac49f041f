/*
 * Small working replacement for the i18n parser library's PropertiesStreamer, which can't be had
 * here. Keys and values are written as they stand, so they must already be in properties syntax.
 */
package com.atlassian.i18n.parser.properties;

import java.io.PrintStream;
import java.util.List;

public class PropertiesStreamer
{
    public PropertiesStreamer(final PrintStream out, final List<PropertiesEntry> entries)
    {
        for (final PropertiesEntry entry : entries)
        {
            if (entry.comment() != null)
            {
                out.println(entry.comment());
            }
            out.println(entry.key() + "=" + entry.rawValue());
        }
    }
}
