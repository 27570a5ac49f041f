/*
 * Small working replacement for the i18n parser library's PropertiesEntry, which can't be had
 * here: one key of a .properties file, made by PropertiesEntryBuilder.
 */
package com.atlassian.i18n.parser.properties;

public class PropertiesEntry
{
    private final String comment;
    private final String key;
    private final String rawValue;
    private final String value;

    PropertiesEntry(final String comment, final String key, final String rawValue, final String value)
    {
        this.comment = comment;
        this.key = key;
        this.rawValue = rawValue;
        this.value = value;
    }

    /**
     * The comment lines just before the entry, as written, or null.
     */
    public String comment()
    {
        return comment;
    }

    /**
     * The key as written in the file, escapes kept.
     */
    public String key()
    {
        return key;
    }

    /**
     * The value as written in the file, escapes kept.
     */
    public String rawValue()
    {
        return rawValue;
    }

    /**
     * The value with its escapes read, as Properties.load gives it.
     */
    public String value()
    {
        return value;
    }
}
