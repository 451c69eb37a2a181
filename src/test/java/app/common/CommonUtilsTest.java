/*
 * Pins three CommonUtils behaviours. compareVersions gives 1 when the first version is greater and
 * 2 when the second is, with a missing segment counting as smaller. isEqualDouble is false against
 * null. Pattern rounding does not depend on the default locale.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Locale;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void versionsOfDifferentLengthsCompareSegmentBySegment() {
        assertEquals(1, CommonUtils.compareVersions("1.2.1", "1.2"));
        assertEquals(2, CommonUtils.compareVersions("1.2", "1.2.1"));
    }

    @Test
    public void aNumberDoesNotEqualNoNumber() {
        assertFalse(CommonUtils.isEqualDouble(1.0, null));
    }

    @Test
    public void aPatternRoundsAlikeUnderADecimalCommaLocale() {
        // The default locale is process-wide, so it is restored in finally even when the assertion
        // fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, CommonUtils.formatDoubleWithPattern(3.14159, "0.00"), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
