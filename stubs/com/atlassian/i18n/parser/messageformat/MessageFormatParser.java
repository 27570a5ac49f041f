/*
 * Small working replacement for the i18n parser library's MessageFormatParser, which can't be had
 * here. It splits a java.text.MessageFormat pattern into tokens whose texts, joined in order, give
 * back the pattern.
 */
package com.atlassian.i18n.parser.messageformat;

public class MessageFormatParser
{
    /**
     * Plain text is not special; quoted text and format elements are.
     */
    public static class Token
    {
        public final String text;
        public final boolean special;

        Token(final String text, final boolean special)
        {
            this.text = text;
            this.special = special;
        }
    }

    private final String pattern;
    private int pos;

    public MessageFormatParser(final String pattern)
    {
        this.pattern = pattern;
    }

    /**
     * Returns null after the last token. An unmatched quote or brace runs to the end.
     */
    public Token nextToken()
    {
        final int start = pos;
        if (pos >= pattern.length())
        {
            return null;
        }
        final char first = pattern.charAt(pos);
        if (first == '\'')
        {
            final int close = pattern.indexOf('\'', pos + 1);
            pos = close < 0 ? pattern.length() : close + 1;
            return new Token(pattern.substring(start, pos), true);
        }
        if (first == '{')
        {
            // nested braces count only outside quotes, as in MessageFormat's sub-patterns
            int depth = 0;
            boolean quoted = false;
            while (pos < pattern.length())
            {
                final char c = pattern.charAt(pos++);
                if (c == '\'')
                {
                    quoted = !quoted;
                }
                else if (!quoted && c == '{')
                {
                    depth++;
                }
                else if (!quoted && c == '}' && --depth == 0)
                {
                    break;
                }
            }
            return new Token(pattern.substring(start, pos), true);
        }
        while (pos < pattern.length() && pattern.charAt(pos) != '\'' && pattern.charAt(pos) != '{')
        {
            pos++;
        }
        return new Token(pattern.substring(start, pos), false);
    }
}
