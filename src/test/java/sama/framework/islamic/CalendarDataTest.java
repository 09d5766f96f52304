/*
 * Checks CalendarData conversions, with HijriDate holding every date: Gregorian 2024/3/20 becomes
 * 1403/01/01, and that solar date becomes 1445/09/10 through toTabular.
 */
package sama.framework.islamic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarDataTest {

    @Test
    public void gregorianToSolar() {
        assertEquals("1403/01/01", CalendarData.fromGregorian(new HijriDate(2024, 3, 20)).toString());
        assertEquals("1357/11/22", CalendarData.fromGregorian(new HijriDate(1979, 2, 11)).toString());
    }

    @Test
    public void solarToLunarHijri() {
        // 1 Farvardin 1403 fell on 10 Ramadan 1445
        assertEquals("1445/09/10", CalendarData.toTabular(new HijriDate(1403, 1, 1)).toString());
    }
}
