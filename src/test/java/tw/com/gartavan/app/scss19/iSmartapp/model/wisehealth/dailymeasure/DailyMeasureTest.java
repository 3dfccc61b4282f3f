package tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;

/**
 * Each test calls server() first, which resets the tables to their start data, so records saved by
 * one test never reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyMeasureTest {

    /**
     * Every test reaches the measure screens this way: the demo account is stored, the homepage
     * entry 每日檢測 is tapped, and the screen that the app starts is returned.
     */
    private static DailyMeasureHomepageActivity openHub() throws Exception {
        tapHomepageEntry(signIn(), "每日檢測");
        return startNext(DailyMeasureHomepageActivity.class);
    }

    /** Taps the view showing text, a second after any earlier tap (several screens ignore faster ones). */
    private static void tap(Activity screen, String text) {
        // findViewsWithText matches views whose text contains the given text, ignoring case; the
        // first match in tree order is tapped, and an empty result throws
        // IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    private static void tap(View view) {
        // Advancing 1100 ms, a little over a second, lets this tap through no matter how soon it
        // follows the last one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
    }

    /**
     * Values fill the fieldEdit of the first values.length rows of fieldLayout, in order; rows
     * past them keep their text. For blood pressure the order is systolic, then diastolic.
     */
    private static void enter(DailyMeasureInsertActivity insert, String... values) {
        LinearLayout fields = insert.findViewById(R.id.fieldLayout);
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.fieldEdit)).setText(values[i]);
        }
        insert.findViewById(R.id.sendBtn).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The bar's position and both marks of a result screen, e.g. "75 high high". */
    private static String bar(DailyMeasureResultActivity result) {
        String[] marks = new String[2];
        int[] ids = {R.id.statusPic, R.id.statusPic2};
        for (int i = 0; i < 2; i++) {
            // getCreatedFromResId reports which drawable each mark was set from; a mark set any
            // other way reads "?".
            int res = shadowOf(((ImageView) result.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
            marks[i] = res == R.drawable.icon_low_mark ? "low" : res == R.drawable.icon_high_mark ? "high" : res == R.drawable.icon_normal_mark ? "normal" : "?";
        }
        return ((ProgressBar) result.findViewById(R.id.progressBar)).getProgress() + " " + marks[0] + " " + marks[1];
    }

    /** The history's data rows (the header left out), each as its cells' texts joined by "|", red cells with a "!". */
    private static List<String> rows(DailyMeasureHistoryActivity history) {
        ListView list = history.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Rows start after the header views, and each row view is built fresh from the adapter, so
        // rows are read even if the ListView has not laid them out.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder cells = new StringBuilder();
            // A cell id that a row's layout lacks is skipped rather than left as an empty slot
            // between the "|" separators.
            for (int id : new int[]{R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5}) {
                TextView cell = row.findViewById(id);
                if (cell != null) {
                    // A red status cell gets "!", so a red 偏高 reads "偏高!".
                    cells.append(cells.length() > 0 ? "|" : "").append(cell.getText()).append(cell.getCurrentTextColor() == Color.RED ? "!" : "");
                }
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    @Test
    public void bloodPressureReadingsShowTheirBarAndMarksAndTheHistoryListsThem() throws Exception {
        // The start data already holds one blood reading (128/82), which shows up in the history
        // below.
        HospitalServer server = server();
        tap(openHub(), "量血壓");
        DailyMeasureInsertActivity insert = startNext(DailyMeasureInsertActivity.class);
        // The hub hands the insert screen the kind of measure and the signed-in member's number.
        assertEquals("pressure", insert.getIntent().getStringExtra("modelName"));
        assertEquals("U0001", insert.getIntent().getStringExtra("nour_member_sno"));

        // systolic far below, below, normal, above, far above (diastolic normal); each reading retried from the result
        String[][] readings = {{"70", "0 low low"}, {"85", "25 low low"}, {"120", "50 normal normal"},
                {"150", "75 high high"}, {"170", "100 high high"}};
        // result is null only for the first reading, which uses the insert screen opened from the
        // hub; each later reading goes back through 重新測量.
        DailyMeasureResultActivity result = null;
        for (String[] reading : readings) {
            if (result != null) {
                tap(result, "重新測量");
                insert = startNext(DailyMeasureInsertActivity.class);
            }
            // The diastolic value is held at 75, inside 60~89, so only the systolic value moves
            // the bar.
            enter(insert, reading[0], "75");
            result = startNext(DailyMeasureResultActivity.class);
            assertEquals(View.VISIBLE, result.findViewById(R.id.pressureLayout).getVisibility());
            assertEquals(reading[0] + "/75", text(result, R.id.sbpText) + "/" + text(result, R.id.dbpText));
            assertEquals("90~139 60~89", text(result, R.id.normalSbpText) + " " + text(result, R.id.normalDbpText));
            // 85 is below 90 but not far below, which gives 25 and two low marks; 150 is above
            // 139, which gives 75 and two high marks.
            assertEquals(reading[1], bar(result));
        }
        // Five saves on top of the one stored reading make six, and index 5 is the last one saved.
        assertEquals(6, server.table("blood").size());
        assertEquals("I0001", server.table("blood").get(5).getString("information_sno"));

        tap(result, "紀錄");
        DailyMeasureHistoryActivity history = startNext(DailyMeasureHistoryActivity.class);
        // The history loads from the server, so the looper keeps running until all six rows are
        // there.
        waitFor(() -> rows(history).size() == 6);
        // Rows are listed newest first, so the stored reading comes last; only the above-range
        // cells 偏高 and 稍高 are red.
        assertEquals("[170|偏高!|75|適中, 150|稍高!|75|適中, 120|適中|75|適中, 85|稍低|75|適中, 70|偏低|75|適中, 128|適中|82|適中]",
                rows(history).toString());
    }

    @Test
    public void heightWeightWaistAndVisionShowTheirResultsAndHistories() throws Exception {
        HospitalServer server = server();
        DailyMeasureHomepageActivity hub = openHub();
        tap(hub, "量身高腰圍體重");
        enter(startNext(DailyMeasureInsertActivity.class), "170", "65", "85");
        DailyMeasureResultActivity result = startNext(DailyMeasureResultActivity.class);
        // Index 0 is the start data's measure, whose rate shows as the last rate (29.2); index 1
        // is the one just saved.
        JSONObject stored = server.table("fat").get(1);
        assertEquals("170 65 85", stored.getString("nour_member_height") + " " + stored.getString("nour_weight_num") + " " + stored.getString("nour_waist_num"));
        assertEquals("170", text(result, R.id.heightText));
        // The screen must show the rate that was stored for this measure, whatever value it works
        // out to.
        assertEquals(stored.getString("nour_fatRate"), text(result, R.id.fatRateText));
        assertEquals("29.2", text(result, R.id.lastFatRateText));     // the measure before this one
        // The bar position follows the stored waist result: 1 gives 0, 2 gives 25, and 3 gives 50.
        assertEquals((stored.getInt("nour_waist_Result") - 1) * 25, Integer.parseInt(bar(result).split(" ")[0]));
        tap(result, "紀錄");
        DailyMeasureHistoryActivity history = startNext(DailyMeasureHistoryActivity.class);
        // Two rows: the new measure and the one from the start data.
        waitFor(() -> rows(history).size() == 2);
        // startsWith, because more cells follow the fat rate.
        assertTrue(rows(history).get(0).startsWith("170|65|85|" + stored.getString("nour_fatRate") + "|"));

        // The hub object built earlier is tapped directly, and startNext then picks up the screen
        // it asks for.
        tap(hub, "量視力");
        enter(startNext(DailyMeasureInsertActivity.class), "1.0", "0.5");
        result = startNext(DailyMeasureResultActivity.class);
        // Right eye 1.0 and left eye 0.5, shown against the normal range 0.8以上.
        assertEquals("1.0 0.5 0.8以上", text(result, R.id.rightVisionText) + " " + text(result, R.id.leftVisionText) + " " + text(result, R.id.normalVisionText));
        assertEquals("25 low low", bar(result));     // the worse eye
        tap(result, "紀錄");
        DailyMeasureHistoryActivity visionHistory = startNext(DailyMeasureHistoryActivity.class);
        waitFor(() -> rows(visionHistory).size() == 1);
        // 1.0 is within range and reads 正常; 0.5 is below it and reads 稍低.
        assertEquals("1.0|正常|0.5|稍低", rows(visionHistory).get(0));
    }

    @Test
    public void anEmptyValueIsRefused() throws Exception {
        HospitalServer server = server();
        tap(openHub(), "量血糖");
        DailyMeasureInsertActivity insert = startNext(DailyMeasureInsertActivity.class);
        // An empty blood-sugar value is refused: a toast shows, no screen starts and nothing is
        // stored.
        enter(insert, "");
        assertEquals("請輸入血糖值(mg/dL)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.table("sugar").isEmpty());

        ((Spinner) insert.findViewById(R.id.stateSpinner)).setSelection(1);
        // Spinner position 1 shows the state 飯後兩小時, whose range 70~139 puts 150 above it at 75.
        enter(insert, "150");
        DailyMeasureResultActivity result = startNext(DailyMeasureResultActivity.class);
        assertEquals("飯後兩小時 150 70~139", text(result, R.id.sugarStatusText) + " " + text(result, R.id.sugarText) + " " + text(result, R.id.normalSugarText));
        assertEquals("75 high high", bar(result));
    }

    /**
     * Finds the y of the entry at x in data set number set, or -1 when no entry has that x.
     */
    private static float y(BarLineChartBase<?> chart, int set, int x) {
        IDataSet data = chart.getData().getDataSets().get(set);
        for (int i = 0; i < data.getEntryCount(); i++) {
            if (data.getEntryForIndex(i).getX() == x) {
                return data.getEntryForIndex(i).getY();
            }
        }
        return -1;
    }

    /**
     * Minutes since midnight, taken from the time part of a "date time" string; 09:30:00 gives
     * 9*60+30 = 570, the x used on the day chart.
     */
    private static int minute(String date) {
        String[] time = date.split(" ")[1].split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /**
     * A day with no measures still has entries, so "empty" means that every entry in the first
     * four data sets has y 0.
     */
    private static boolean empty(BarLineChartBase<?> chart) {
        for (int set = 0; set < 4; set++) {
            IDataSet data = chart.getData().getDataSets().get(set);
            for (int i = 0; i < data.getEntryCount(); i++) {
                if (data.getEntryForIndex(i).getY() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void chartShowsTheDaysPointsAndTheWeeksLinesAndMovesByDay() throws Exception {
        HospitalServer server = server();
        DailyMeasureHomepageActivity hub = openHub();
        tap(hub, "量血壓");
        enter(startNext(DailyMeasureInsertActivity.class), "130", "85");
        startNext(DailyMeasureResultActivity.class);
        tap(hub, "量身高腰圍體重");
        enter(startNext(DailyMeasureInsertActivity.class), "170", "66", "88");
        startNext(DailyMeasureResultActivity.class);
        // Each point's x is the minute of the day its record was saved, read back from the server.
        int bpMinute = minute(server.table("blood").get(1).getString("Nour_blood_date"));
        int whMinute = minute(server.table("fat").get(1).getString("nour_waist_date"));

        tap(hub, "量測數據");
        DailyMeasureLineChartActivity chart = startNext(DailyMeasureLineChartActivity.class);
        ScatterChart day = chart.findViewById(R.id.scatterChart);
        // Data sets 0 and 1 are systolic and diastolic, and 2 and 3 are weight and waist.
        waitFor(() -> day.getData() != null && y(day, 0, bpMinute) == 130 && y(day, 2, whMinute) == 66);
        // 1440 entries, one for each minute of the day.
        assertEquals("85.0 88.0 1440", y(day, 1, bpMinute) + " " + y(day, 3, whMinute) + " " + day.getData().getDataSets().get(0).getEntryCount());
        String today = text(chart, R.id.dateText);
        // leftBtn moves the day chart back one day, which has no measures.
        tap(chart.findViewById(R.id.leftBtn));
        waitFor(() -> empty(day));
        // The expected text is yesterday's date formatted by DateTools; only its first 10
        // characters are compared.
        assertEquals(DateTools.getDateFormat(DateTools.datePlus(DateTools.getNowDate(8), -1), false, "7"), text(chart, R.id.dateText).substring(0, 10));

        // rightBtn returns to the day it started on.
        tap(chart.findViewById(R.id.rightBtn));
        assertEquals(today, text(chart, R.id.dateText));
        // The 週 tab swaps the scatter chart for the line chart.
        tap(chart, "週");
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chartlayout).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.scatterchartlayout).getVisibility());
        LineChart week = chart.findViewById(R.id.chart1);
        // The week's seven x values run from 0 to 6, with today at 6; x 5, the day before, holds
        // 0.
        waitFor(() -> week.getData() != null && y(week, 0, 6) == 130);
        assertEquals("85.0 66.0 88.0 0.0 7", y(week, 1, 6) + " " + y(week, 2, 6) + " " + y(week, 3, 6) + " " + y(week, 0, 5)
                + " " + week.getData().getDataSets().get(0).getEntryCount());
        // The label at x 6 is today's weekday.
        assertEquals(DateTools.getWeek(DateTools.getNowDate(8), "", ""), week.getXAxis().getFormattedLabel(6));
        tap(chart.findViewById(R.id.leftBtn));
        // leftBtn moves the chart back a week, so today's points drop to 0.
        waitFor(() -> y(week, 0, 6) == 0);
        assertTrue(empty(week));
    }

    @Test
    public void dayChartOnTheFirstOfAMonthShowsItsBloodPressureAndLeavesOutTheTenthToNineteenth() throws Exception {
        HospitalServer server = server();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (int i = 0; i < 3; i++) {     // the 1st at 10:00, the 10th at 11:00, the 19th at 12:00
            LocalDate date = first.plusDays(9 * i);
            server.table("fat").add(new JSONObject().put("nour_member_sno", "U0001").put("nour_weight_num", String.valueOf(51 + i))
                    .put("nour_waist_num", "80").put("nour_waist_date", date.getYear() + "/" + date.getMonthValue() + "/" + date.getDayOfMonth() + " 1" + i + ":00:00"));
        }
        // Blood pressure on the 1st at 09:00, which is minute 540.
        server.table("blood").add(new JSONObject().put("sno", "D0009").put("nour_member_sno", "U0001").put("information_sno", "I0001")
                .put("Nour_blood_date", first.getYear() + "/" + first.getMonthValue() + "/1 09:00:00")
                .put("Nour_blood_contraction", "118").put("Nour_blood_diastolic", "76"));
        tap(openHub(), "量測數據");
        DailyMeasureLineChartActivity chart = startNext(DailyMeasureLineChartActivity.class);
        // One leftBtn tap for each day since the 1st; on the 1st itself the loop runs zero times.
        for (int i = 1; i < LocalDate.now().getDayOfMonth(); i++) {
            tap(chart.findViewById(R.id.leftBtn));
        }
        assertEquals(first.toString(), text(chart, R.id.dateText).substring(0, 10));
        ScatterChart day = chart.findViewById(R.id.scatterChart);
        // x 600 is 10:00, the 1st's weight of 51, and x 540 is the 09:00 blood pressure.
        waitFor(() -> day.getData() != null && y(day, 2, 600) == 51 && y(day, 0, 540) == 118);   // that day's blood pressure too
        // Minutes 660 and 720 are where the 10th's and 19th's records would fall, and they read 0
        // on the 1st's chart.
        assertEquals("0.0 0.0", y(day, 2, 660) + " " + y(day, 2, 720));
    }
}
