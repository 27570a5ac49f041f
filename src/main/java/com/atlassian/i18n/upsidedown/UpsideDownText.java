/*
 * Turns text into an upside-down look-alike by replacing each character through a fixed lookup
 * table and then reversing the result. Both public methods share one private per-character
 * routine: one converts a whole string, the other walks MessageFormatParser tokens so that
 * placeholders and markup-bearing tokens pass through unchanged. Both return null for null input,
 * and the table is filled once in the static initializer and only read afterwards.
 */
package com.atlassian.i18n.upsidedown;

import com.atlassian.i18n.parser.messageformat.MessageFormatParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns some upside down text.
 */
public class UpsideDownText
{
    /**
     * Maps a single-character string to its replacement. Characters without a key are copied
     * unchanged, so the mapping is one-way: '(' becomes ')' but ')' stays ')'.
     */
    private static final Map<String, String> TO_UPSIDEDOWN;

    static
    {
        TO_UPSIDEDOWN = new HashMap<String, String>();
        TO_UPSIDEDOWN.put("!", "\u00A1");
        TO_UPSIDEDOWN.put("&", "\u214B");
        TO_UPSIDEDOWN.put("'", ",");
        TO_UPSIDEDOWN.put("(", ")");
        TO_UPSIDEDOWN.put(".", "\u02D9");

        TO_UPSIDEDOWN.put("3", "\u0190");
        TO_UPSIDEDOWN.put("4", "\u152D");
        TO_UPSIDEDOWN.put("6", "9");
        TO_UPSIDEDOWN.put("7", "\u2C62");
        TO_UPSIDEDOWN.put(";", "\u061B");
        TO_UPSIDEDOWN.put("<", ">");
        TO_UPSIDEDOWN.put("?", "\u00BF");

        TO_UPSIDEDOWN.put("A", "\u2200");
        // This replacement is two UTF-16 units forming one surrogate pair, and
        // StringBuilder.reverse keeps such pairs in order, so it survives the final reversal
        // intact.
        TO_UPSIDEDOWN.put("B", "\uD801\uDC12");
        TO_UPSIDEDOWN.put("C", "\u2183");
        TO_UPSIDEDOWN.put("D", "\u25D6");
        TO_UPSIDEDOWN.put("E", "\u018E");
        TO_UPSIDEDOWN.put("F", "\u2132");
        TO_UPSIDEDOWN.put("G", "\u2141");

        TO_UPSIDEDOWN.put("J", "\u017F");
        TO_UPSIDEDOWN.put("K", "\u22CA");
        TO_UPSIDEDOWN.put("L", "\u2142");
        TO_UPSIDEDOWN.put("M", "W");
        TO_UPSIDEDOWN.put("N", "\u1D0E");

        TO_UPSIDEDOWN.put("P", "\u0500");
        TO_UPSIDEDOWN.put("Q", "\u038C");
        TO_UPSIDEDOWN.put("R", "\u1D1A");

        TO_UPSIDEDOWN.put("T", "\u22A5");
        TO_UPSIDEDOWN.put("U", "\u2229");
        TO_UPSIDEDOWN.put("V", "\u1D27");

        TO_UPSIDEDOWN.put("Y", "\u2144");
        TO_UPSIDEDOWN.put("[", "]");
        TO_UPSIDEDOWN.put("_", "\u203E");

        TO_UPSIDEDOWN.put("a", "\u0250");
        TO_UPSIDEDOWN.put("b", "q");
        TO_UPSIDEDOWN.put("c", "\u0254");
        TO_UPSIDEDOWN.put("d", "p");
        TO_UPSIDEDOWN.put("e", "\u01DD");
        TO_UPSIDEDOWN.put("f", "\u025F");
        TO_UPSIDEDOWN.put("g", "\u0183");
        TO_UPSIDEDOWN.put("h", "\u0265");
        TO_UPSIDEDOWN.put("i", "\u0131");
        TO_UPSIDEDOWN.put("j", "\u027E");
        TO_UPSIDEDOWN.put("k", "\u029E");
        TO_UPSIDEDOWN.put("l", "\u0283");
        TO_UPSIDEDOWN.put("m", "\u026F");
        TO_UPSIDEDOWN.put("n", "u");
        TO_UPSIDEDOWN.put("r", "\u0279");
        TO_UPSIDEDOWN.put("t", "\u0287");
        TO_UPSIDEDOWN.put("v", "\u028C");
        TO_UPSIDEDOWN.put("w", "\u028D");
        TO_UPSIDEDOWN.put("y", "\u028E");
        TO_UPSIDEDOWN.put("{", "}");
        TO_UPSIDEDOWN.put("\u203F", "\u2040");
        TO_UPSIDEDOWN.put("\u2045", "\u2046");
        TO_UPSIDEDOWN.put("\u2234", "\u2235");
    }

    public static String upsideDown(final String input)
    {
        if (input == null)
        {
            return input;
        }

        // The whole string is mapped and reversed as one, so braces and quotes are moved along
        // with the text.
        return upsideDownImpl(input).toString();
    }

    public static String upsideDownMessageFormat(final String input)
    {
        if (input == null)
        {
            return input;
        }
        final MessageFormatParser parser = new MessageFormatParser(input);
        final StringBuilder sb = new StringBuilder();

        MessageFormatParser.Token t;
        // Each token is converted on its own and appended in input order, so reversal happens
        // inside a token, never across tokens, and a placeholder keeps its place between the
        // reversed pieces around it.
        while ((t = parser.nextToken()) != null)
        {
            boolean doConversion = false;
            boolean requireQuote = false;

            String text = t.text;
            if (t.special)
            {
                // The length check keeps a lone quote token, which both starts and ends with a
                // quote, from being stripped to an empty string; that token takes the verbatim
                // branch instead.
                if (text.startsWith("'") && text.endsWith("'") && text.length() > 1)
                {
                    // quoted text is converted inside its quotes, so
                    // "'abc'" becomes "'abc reversed'"
                    text = text.substring(1, text.length() - 1);
                    requireQuote = true;
                    doConversion = true;
                }
                else
                {
                    // special text like "{0}" or "{3,choice,...}" passes through verbatim
                    doConversion = false;
                }
            }
            else
            {
                // this is plain text so we simply reverse it
                doConversion = true;
            }

            // This check runs after the branches above, so a quoted token containing '<' also
            // stays unconverted, though it is still wrapped in quotes again because requireQuote
            // remains set.
            if (text.contains("<"))
            {
                // HTML is not messed around with by us since it too complex to handle
                doConversion = false;
            }
            if (doConversion)
            {
                text = upsideDownImpl(text).toString();
            }
            if (requireQuote)
            {
                sb.append('\'').append(text).append('\'');
            }
            else
            {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Maps each char through the table into a builder, then reverses the builder; for example "6b"
     * maps to "9q" and reverses to "q9". Lookup is per UTF-16 unit, so a surrogate pair in the
     * input never matches a key and is copied as two units.
     */
    private static StringBuilder upsideDownImpl(final String input)
    {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final char aChar = chars[i];
            final String replacement = TO_UPSIDEDOWN.get(String.valueOf(aChar));
            sb.append(replacement == null ? aChar : replacement);
        }
        return sb.reverse();
    }
}
