/*
 * Small working replacement for the i18n parser library's PropertiesEntryBuilder, which can't be
 * had here.
 */
package com.atlassian.i18n.parser.properties;

public class PropertiesEntryBuilder
{
    private String comment;
    private String rawKey;
    private String rawValue;
    private String value;

    public PropertiesEntryBuilder setComment(final String comment)
    {
        this.comment = comment;
        return this;
    }

    public PropertiesEntryBuilder setRawKey(final String rawKey)
    {
        this.rawKey = rawKey;
        return this;
    }

    public PropertiesEntryBuilder setRawValue(final String rawValue)
    {
        this.rawValue = rawValue;
        return this;
    }

    public PropertiesEntryBuilder setValue(final String value)
    {
        this.value = value;
        return this;
    }

    public PropertiesEntry toPropertiesEntry()
    {
        return new PropertiesEntry(comment, rawKey, rawValue, value);
    }
}
