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
}
