package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The yyyyMMdd arithmetic behind the screens' date windows, and the forms sent to the server and shown. */
public class DateToolsTest {

    @Test
    public void datesMoveAcrossMonthsAndYearsAndFormatForServerAndScreen() {
        assertEquals("20240229", DateTools.datePlus("20240301", -1));
        assertEquals("20240101", DateTools.datePlus("20231226", 6));
        assertEquals("20230823", DateTools.datePlus("20231201", -100));

        assertEquals("2023-12-05", DateTools.getDateFormat("20231205", false, "7"));
        assertEquals("2023/12/05", DateTools.getDateFormat("20231205", false, "9"));
        assertEquals("-", DateTools.getDateFormat("-", false, "9"));

        assertEquals("(星期三)", DateTools.getWeek("20231206", "(星期", ")"));
        assertEquals("日", DateTools.getWeek("20231210", "", ""));
        assertEquals(8, DateTools.getNowDate(8).length());
    }
}
