/*
 * Tests both conversions: plain text has each mapped character swapped and its order reversed, and
 * message-format patterns convert only their plain and quoted text while null passes through.
 */
package com.atlassian.i18n.upsidedown;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UpsideDownTextTest
{
    @Test
    public void upsideDownSwapsMappedCharactersAndReverses()
    {
        assertEquals("q\u0250", UpsideDownText.upsideDown("ab"));
        assertEquals("z 1", UpsideDownText.upsideDown("1 z"));
        // B maps to a surrogate pair, and the expected result keeps that pair high-then-low, so
        // the reversal must not split it.
        assertEquals("\u0250\uD801\uDC12", UpsideDownText.upsideDown("Ba"));
        assertNull(UpsideDownText.upsideDown(null));
    }

    @Test
    public void upsideDownMessageFormatConvertsOnlyPlainAndQuotedText()
    {
        assertEquals(" q\u0250{0}", UpsideDownText.upsideDownMessageFormat("ab {0}"));
        assertEquals("{1,choice,0#none|1<{1} files}", UpsideDownText.upsideDownMessageFormat("{1,choice,0#none|1<{1} files}"));
        assertEquals("'q\u0250'", UpsideDownText.upsideDownMessageFormat("'ab'"));
        // Each plain run flips on its own, in place: "It" and "s " are reversed separately on
        // either side of the doubled quote.
        assertEquals("\u0287I'' s{0}", UpsideDownText.upsideDownMessageFormat("It''s {0}"));
        assertEquals("<b>ab</b> {0}", UpsideDownText.upsideDownMessageFormat("<b>ab</b> {0}"));
        // The unmatched trailing quote is kept as it stands after the flipped "Users".
        assertEquals("s\u0279\u01DDs\u2229'", UpsideDownText.upsideDownMessageFormat("Users'"));
        assertNull(UpsideDownText.upsideDownMessageFormat(null));
    }
}
