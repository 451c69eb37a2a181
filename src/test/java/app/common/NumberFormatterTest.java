/*
 * Pins NumberFormatter's output. formatCompact uses a K suffix only above 1000, so exactly 1000
 * stays plain, and it treats null as zero. formatIndianCurrency groups the last three digits and
 * then pairs, so 12345678.5 becomes 1,23,45,678.50, and it keeps the sign.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void compactShowsThousandsOnlyAboveOneThousand() {
        assertEquals("1000.00", NumberFormatter.formatCompact(1000d));
        assertEquals("2.50K", NumberFormatter.formatCompact(2500d));
        assertEquals("0.00", NumberFormatter.formatCompact(null));
    }

    @Test
    public void currencyGroupsThousandsThenLakhsAndCrores() {
        assertEquals("1,23,45,678.50", NumberFormatter.formatIndianCurrency(12345678.5));
        assertEquals("-1,00,000.00", NumberFormatter.formatIndianCurrency(-100000d));
        assertEquals("999.00", NumberFormatter.formatIndianCurrency(999d));
    }
}
