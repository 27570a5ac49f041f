/*
 * Small working replacement for the i18n parser library's PropertiesEncoder, which can't be had
 * here.
 */
package com.atlassian.i18n.parser.properties;

public class PropertiesEncoder
{
    /**
     * Escapes a value so that Properties.load gives it back. Everything outside printable ASCII
     * becomes a unicode escape, since .properties files are read as ISO-8859-1.
     */
    public static String encodeValue(final String value)
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++)
        {
            final char c = value.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c == ' ' && i == 0)
                    {
                        // a leading space would otherwise be taken as part of the separator
                        sb.append("\\ ");
                    }
                    else if (c < ' ' || c > '~')
                    {
                        sb.append(String.format("\\u%04X", (int) c));
                    }
                    else
                    {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
