/*
 * Robolectric tests for the insulin record list, driven through the InsulinGlucoseScreens helpers
 * against the HospitalServer that server() returns. The first test seeds rows around the default
 * yesterday-to-today range, checks that only in-range rows show, newest first, then picks other
 * dates and sends. The March 2024 rows it then expects are not added here, so they come from the
 * table server() sets up. The second test walks the 返家計畫 tabs from the hub and from the insulin
 * screen, checking which screen each tab starts and that the current one finishes.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.openInsulinList;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.pickDate;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rows;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class InsulinRecordActivityTest {

    /**
     * Appends one row to the server's insulin_records table. Only the day, time and sno vary; the
     * drug, type 301 and dose 10 are fixed. Insulin_day is the date in yyyy/MM/dd, a space, then
     * time, so today.minusDays(1) with "00:00:00" on 2024-03-10 gives "2024/03/09 00:00:00".
     */
    private static void addRecord(HospitalServer server, LocalDate day, String time, String sno) throws Exception {
        server.table("insulin_records").add(new JSONObject().put("Insulin_sno", sno).put("medical_record_sno", "12345678")
                .put("Insulin_day", day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " " + time)
                .put("DrugName", "Insulin glargine 100U/mL").put("DrugCode", "INS01").put("InsulinType_sno", "301").put("Insulin_num", "10"));
    }

    @Test
    public void listsTheRecordsOfYesterdayAndTodayThenOfTheChosenDates() throws Exception {
        HospitalServer server = server();
        LocalDate today = LocalDate.now();
        // These rows sit on the range edges: the last second of two days ago must be left out,
        // while midnight yesterday and the last second of today must both be listed, so each whole
        // day counts.
        addRecord(server, today.minusDays(2), "23:59:59", "1");
        addRecord(server, today.minusDays(1), "00:00:00", "2");
        addRecord(server, today, "23:59:59", "3");
        InsulinRecordActivity list = openInsulinList();
        EditText start = list.findViewById(R.id.dateStartEdit);
        EditText end = list.findViewById(R.id.dateEndEdit);
        RecyclerView table = list.findViewById(R.id.recyclerView);
        // The default fields hold ISO dates from LocalDate.toString, zero-padded, e.g.
        // "2024-03-09" to "2024-03-10".
        assertEquals(today.minusDays(1).toString(), start.getText().toString());
        assertEquals(today.toString(), end.getText().toString());
        String yyyyMMdd = "yyyy/MM/dd";
        // The list fills in after its server answer, so the test polls until both in-range rows
        // are there before comparing.
        waitFor(() -> rows(table).size() == 2);
        // Newest first, with columns for date and time, drug, site and dose; the seeded type 301
        // is expected to show as 右手1.
        assertEquals(Arrays.asList(today.format(DateTimeFormatter.ofPattern(yyyyMMdd)) + " 23:59:59 Insulin glargine 100U/mL 右手1 10",
                today.minusDays(1).format(DateTimeFormatter.ofPattern(yyyyMMdd)) + " 00:00:00 Insulin glargine 100U/mL 右手1 10"), rows(table));

        // 選擇的日期 (不補零) 含頭尾兩天
        pickDate(start, 2024, 3, 4);
        pickDate(end, 2024, 3, 5);
        // A picked date shows without padding, so March 4 reads "2024-3-4", unlike the padded
        // defaults.
        assertEquals("2024-3-4", start.getText().toString());
        list.findViewById(R.id.sendBtn).performClick();
        // Polling for a 2024 first row tells the new query's answer has replaced the default rows.
        waitFor(() -> rows(table).get(0).startsWith("2024"));
        assertEquals(Arrays.asList("2024/03/05 21:10:00 Insulin glargine 100U/mL 右腹2 12",
                "2024/03/04 07:30:00 Insulin aspart 100U/mL 右手1 6"), rows(table));
    }

    /**
     * Taps a tab and takes the next activity the application started, checking its class, that
     * modelName is 返家計畫 and that the tapped screen is finishing. It returns the intent so the
     * caller can build the target screen from it.
     */
    private static Intent assertOpens(Activity screen, int tab, String className) {
        screen.findViewById(tab).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(className, next.getComponent().getClassName());
        assertEquals("返家計畫", next.getStringExtra("modelName"));
        assertTrue(screen.isFinishing());
        return next;
    }

    @Test
    public void homecomingPlanTabsSwitchScreens() throws Exception {
        // Called for its setup; this test reads no table.
        server();
        tapHomepageEntry(signIn(), "返家計畫");
        HomecomingPlanMainActivity hub = startNext(HomecomingPlanMainActivity.class);
        // The same hub object is tapped for each tab even though the first tap already marks it
        // finishing.
        assertOpens(hub, R.id.homecoming_plan_tab_2, WoundCareActivity.class.getName());
        assertOpens(hub, R.id.homecoming_plan_tab_3, HomecomingPlanScheduleActivity.class.getName());
        Intent next = assertOpens(hub, R.id.homecoming_plan_tab_4, InsulinRecordActivity.class.getName());

        // Building from the tab's intent gives the insulin screen the extras the hub passed.
        InsulinRecordActivity list = Robolectric.buildActivity(InsulinRecordActivity.class, next).setup().get();
        assertOpens(list, R.id.homecoming_plan_tab_1, HomecomingPlanMainActivity.class.getName());
        assertOpens(list, R.id.homecoming_plan_tab_2, WoundCareActivity.class.getName());
        assertOpens(list, R.id.homecoming_plan_tab_3, HomecomingPlanScheduleActivity.class.getName());
    }
}
