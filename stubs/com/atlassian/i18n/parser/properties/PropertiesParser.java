/*
 * Small working replacement for the i18n parser library's PropertiesParser, which can't be had
 * here. It reads a stream the way java.util.Properties.load does, but keeps each key as written
 * and the comment lines ahead of it.
 */
package com.atlassian.i18n.parser.properties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PropertiesParser
{
    /**
     * One entry a key, in file order. Throws IOException on a malformed unicode escape.
     */
    public List<PropertiesEntry> parse(final InputStream in) throws IOException
    {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        final List<PropertiesEntry> entries = new ArrayList<PropertiesEntry>();
        StringBuilder comment = null;
        String line;
        while ((line = reader.readLine()) != null)
        {
            final StringBuilder logical = new StringBuilder(line.substring(skipWhiteSpace(line, 0)));
            if (logical.length() == 0)
            {
                continue;
            }
            if (logical.charAt(0) == '#' || logical.charAt(0) == '!')
            {
                comment = comment == null ? new StringBuilder(line) : comment.append('\n').append(line);
                continue;
            }
            // an odd number of trailing backslashes joins the next line, less its leading white space
            while (endsWithOddBackslashes(logical))
            {
                logical.setLength(logical.length() - 1);
                if ((line = reader.readLine()) == null)
                {
                    break;
                }
                logical.append(line.substring(skipWhiteSpace(line, 0)));
            }
            final String text = logical.toString();
            int keyEnd = 0;
            while (keyEnd < text.length() && !isSeparator(text.charAt(keyEnd)))
            {
                keyEnd += text.charAt(keyEnd) == '\\' ? 2 : 1;
            }
            int valueStart = skipWhiteSpace(text, keyEnd);
            if (valueStart < text.length() && (text.charAt(valueStart) == '=' || text.charAt(valueStart) == ':'))
            {
                valueStart = skipWhiteSpace(text, valueStart + 1);
            }
            final String rawValue = text.substring(valueStart);
            entries.add(new PropertiesEntryBuilder()
                    .setComment(comment == null ? null : comment.toString())
                    .setRawKey(text.substring(0, keyEnd))
                    .setRawValue(rawValue)
                    .setValue(unescape(rawValue))
                    .toPropertiesEntry());
            comment = null;
        }
        return entries;
    }

    private static boolean isSeparator(final char c)
    {
        return c == '=' || c == ':' || isWhiteSpace(c);
    }

    private static boolean isWhiteSpace(final char c)
    {
        return c == ' ' || c == '\t' || c == '\f';
    }

    private static int skipWhiteSpace(final String text, int from)
    {
        while (from < text.length() && isWhiteSpace(text.charAt(from)))
        {
            from++;
        }
        return from;
    }

    private static boolean endsWithOddBackslashes(final StringBuilder text)
    {
        int count = 0;
        while (count < text.length() && text.charAt(text.length() - 1 - count) == '\\')
        {
            count++;
        }
        return count % 2 == 1;
    }

    private static String unescape(final String text) throws IOException
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\' && ++i < text.length())
            {
                c = text.charAt(i);
                if (c == 'u')
                {
                    int code = 0;
                    for (int n = 0; n < 4; n++)
                    {
                        final int digit = ++i < text.length() ? Character.digit(text.charAt(i), 16) : -1;
                        if (digit < 0)
                        {
                            throw new IOException("Malformed \\uxxxx encoding");
                        }
                        code = code * 16 + digit;
                    }
                    c = (char) code;
                }
                else
                {
                    c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
