/*
 * Checks DateValidator.isValid on year/month/day text. Months 1 to 6 allow day 31, month 7 does
 * not, and 1403/12/30 passes. Months 13 and 00, a missing day and a non-numeric year all fail.
 */
package sama.framework.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateValidatorTest {

    @Test
    public void firstSixMonthsHave31Days() {
        assertTrue(DateValidator.isValid("1403/06/31"));
        assertFalse(DateValidator.isValid("1403/07/31"));
        assertTrue(DateValidator.isValid("1403/12/30"));
    }

    @Test
    public void rejectsMonthsOutOfRangeAndBadText() {
        assertFalse(DateValidator.isValid("1403/13/01"));
        assertFalse(DateValidator.isValid("1403/00/10"));
        assertFalse(DateValidator.isValid("1403/05"));
        assertFalse(DateValidator.isValid("abc/01/01"));
    }
}
