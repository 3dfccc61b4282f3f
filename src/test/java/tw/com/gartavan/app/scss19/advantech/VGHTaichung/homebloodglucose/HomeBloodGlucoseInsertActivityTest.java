/*
 * Tests the glucose entry screen reached from the homepage through the glucose hub. It covers the
 * message shown for a value, the meal period stored with it, and the editing and defaulting of the
 * patient's dining times, including a server that is down when the screen opens. openGlucose walks
 * the same path a user takes. record types a value and a time, taps record, and returns the record
 * the server table gained. The history test reuses openGlucose from here.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.alertMessage;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.pickTime;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.stopServer;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class HomeBloodGlucoseInsertActivityTest {

    /** 返家血糖 from the homepage, then the hub's button. */
    static <T extends Activity> T openGlucose(String button, Class<T> screen) throws Exception {
        // Package-visible so the history test can use it too. The server stays up throughout.
        return openGlucose(button, screen, false);
    }

    /**
     * When serverDown is set, the server stops only after sign-in and the hub have opened, so only
     * the chosen screen starts without it.
     */
    private static <T extends Activity> T openGlucose(String button, Class<T> screen, boolean serverDown) throws Exception {
        tapHomepageEntry(signIn(), "返家血糖");
        HomeBloodGlucoseMainActivity hub = startNext(HomeBloodGlucoseMainActivity.class);
        if (serverDown) {
            stopServer();
        }
        ArrayList<View> found = new ArrayList<>();
        // The hub's buttons are found by their visible text, and the first match is clicked.
        hub.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return startNext(screen);
    }

    private static HomeBloodGlucoseInsertActivity openInsert(String breakfast) throws Exception {
        HomeBloodGlucoseInsertActivity insert = openGlucose("血糖紀錄", HomeBloodGlucoseInsertActivity.class);
        EditText field = insert.findViewById(R.id.et_breakfast_time);
        // The breakfast field showing the expected time means the dining times have loaded, so
        // later records are classified against them.
        waitFor(() -> breakfast.equals(field.getText().toString()));
        return insert;
    }

    /** Records a value measured at the time given and returns the stored record. */
    private static JSONObject record(HospitalServer server, Activity insert, String value, String time) throws Exception {
        // The size before the tap marks where the new record will sit; records.get(stored) is the
        // first one added after it.
        List<JSONObject> records = server.table("glucose_records");
        int stored = records.size();
        ((EditText) insert.findViewById(R.id.et_glucose)).setText(value);
        ((EditText) insert.findViewById(R.id.et_glucose_time)).setText(time);
        // An earlier dialog still showing would satisfy the wait below at once, so it is dismissed
        // first.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // Moves the emulated clock on by 1.1 s, so each record tap comes more than a second after
        // the one before.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        insert.findViewById(R.id.recordBtn).performClick();
        // Waits for both the new server record and a showing result dialog.
        waitFor(() -> records.size() > stored && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return records.get(stored);
    }

    private static String shown() {
        TextView recorded = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_record_msg);
        // Reads the text from the dialog's tv_record_msg view when it has one, and otherwise from
        // the plain alert message.
        return recorded != null ? recorded.getText().toString() : alertMessage();
    }

    @Test
    public void recordsAValueThatWarnsAndOneThatDoesNotButNoEmptyValue() throws Exception {
        HospitalServer server = server();
        HomeBloodGlucoseInsertActivity insert = openInsert("07:30");
        // The before-meal target range appearing confirms the screen has finished loading before
        // the first tap.
        waitFor(() -> "80 ~ 130 mg/dL".equals(((TextView) insert.findViewById(R.id.tv_sugar_before)).getText().toString()));
        int stored = server.table("glucose_records").size();
        // A tap with no value gives the prompt and must add no record.
        insert.findViewById(R.id.recordBtn).performClick();
        assertEquals("請輸入血糖值!", alertMessage());
        assertEquals(stored, server.table("glucose_records").size());

        JSONObject low = record(server, insert, "60", "07:00");
        assertTrue(shown().startsWith("王小明先生/女士您好，您剛剛記錄了一個偏低的血糖值"));
        // The positive button of the warning closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(insert::isFinishing);
        assertEquals("60", low.getString("Glucose_num"));

        // Opens a fresh screen, because the previous one has finished.
        HomeBloodGlucoseInsertActivity again = openInsert("07:30");
        record(server, again, "120", "07:00");
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("血糖紀錄成功!", shown());
        // For a normal value, the success dialog's own sendBtn closes the screen.
        ok.findViewById(R.id.sendBtn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void warnsBelow54From54To69AndFrom300Up() throws Exception {
        HospitalServer server = server();
        HomeBloodGlucoseInsertActivity insert = openInsert("07:30");
        // Pairs of value and expected text that bracket each limit: 53 against 54, 69 against 70,
        // and 299 against 300.
        String[][] cases = {{"53", "非常低"}, {"54", "偏低"}, {"69", "偏低"}, {"70", "血糖紀錄成功!"},
                {"299", "血糖紀錄成功!"}, {"300", "您的身體還好嗎"}};
        for (String[] c : cases) {
            // One screen takes every value in turn, and record dismisses the previous dialog each
            // time.
            record(server, insert, c[0], "07:00");
            assertTrue(c[0] + ": " + shown(), shown().contains(c[1]));
        }
    }

    @Test
    public void mealPeriodFollowsTheDiningTimesAndTheirEdits() throws Exception {
        HospitalServer server = server();
        HomeBloodGlucoseInsertActivity insert = openInsert("07:30");   // 早餐 07:30、中餐 12:00、晚餐 18:00、睡前 22:00
        // Each time maps to Time_frame plus Meal_period_sno. With breakfast at 07:30, 10:29 is
        // still B1 while 10:31 is already C5. 21:00, between dinner and sleep, gives C4.
        String[][] cases = {{"07:00", "A1"}, {"09:29", "B1"}, {"10:29", "B1"}, {"10:31", "C5"}, {"11:30", "A2"},
                {"17:59", "A3"}, {"21:00", "C4"}, {"14:30", "B2"}};
        for (String[] c : cases) {
            JSONObject stored = record(server, insert, "100", c[0]);
            assertEquals(c[0], c[1], stored.getString("Time_frame") + stored.getString("Meal_period_sno"));
        }

        EditText lunch = insert.findViewById(R.id.et_lunch_time);
        // Sets the lunch field to 15:00 before the edit is sent with btn_edit_2.
        pickTime(lunch, 15, 0);
        // A one-element array, so the inner listener can increment the count.
        int[] reloaded = {0};
        // Added after pickTime, so only text set later (by the reload after the edit) is counted.
        lunch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                reloaded[0]++;
            }
        });
        insert.findViewById(R.id.btn_edit_2).performClick();
        waitFor(() -> "用餐時間修改成功".equals(alertMessage()) && reloaded[0] > 0);   // 修改後重新讀取用餐時間
        assertEquals("15:00", lunch.getText().toString());
        // 14:30 was B2 while lunch was 12:00. With lunch at 15:00 it must come out A2, proving the
        // edited time is the one in use.
        JSONObject stored = record(server, insert, "100", "14:30");
        assertEquals("A2", stored.getString("Time_frame") + stored.getString("Meal_period_sno"));
    }

    @Test
    public void aPatientWithoutDiningTimesGetsTheDefaultsAndCanEditThem() throws Exception {
        HospitalServer server = server();
        List<JSONObject> times = server.table("dining_times");
        // With no dining times stored, opening the screen must create the defaults.
        times.clear();
        HomeBloodGlucoseInsertActivity insert = openInsert("07:00");
        // Opening creates five default rows, and the screen shows breakfast 07:00 and sleep 22:00.
        assertEquals(5, times.size());
        assertEquals("22:00", ((EditText) insert.findViewById(R.id.et_sleep_time)).getText().toString());

        pickTime(insert.findViewById(R.id.et_breakfast_time), 6, 45);
        insert.findViewById(R.id.btn_edit_1).performClick();
        waitFor(() -> "用餐時間修改成功".equals(alertMessage()));
        // Only the breakfast row, Meal_period_sno 1, is checked for the new 06:45.
        for (JSONObject time : times) {
            if (time.getString("Meal_period_sno").equals("1")) {
                assertEquals("06:45", time.getString("Dining_timing"));
            }
        }
    }

    @Test
    public void openedWhileTheServerIsDownItRecordsWithTheDefaultTimesOnceItIsBack() throws Exception {
        server();
        HomeBloodGlucoseInsertActivity insert = openGlucose("血糖紀錄", HomeBloodGlucoseInsertActivity.class, true);
        // The period-list request is logged under the activity's tag. Waiting for that log line
        // means the screen tried to load while the server was down.
        waitFor(() -> ShadowLog.getLogsForTag("HomeBloodGlucoseInsertActivity").stream()
                .anyMatch(log -> log.msg.startsWith("ApiName = quertPeriodList")));
        // A second server() call supplies the server that the rest of the test talks to.
        HospitalServer server = server();
        insert.findViewById(R.id.btn_edit_1).performClick();     // no dining time to edit: the server says so
        waitFor(() -> alertMessage() != null);
        JSONObject stored = record(server, insert, "100", "06:30");     // before the default breakfast, 07:00
        assertEquals("A1", stored.getString("Time_frame") + stored.getString("Meal_period_sno"));
    }

    @Test
    public void periodsWithoutLunchStillLoadAndRecord() throws Exception {
        HospitalServer server = server();
        // Removes the lunch period and the dining times with Meal_period_sno 2.
        server.table("meal_periods").removeIf(period -> period.optString("Meal_period").equals("中餐"));
        server.table("dining_times").removeIf(time -> time.optString("Meal_period_sno").equals("2"));
        HomeBloodGlucoseInsertActivity insert = openInsert("07:30");
        // The sleep field filling in shows the remaining times loaded despite the missing lunch.
        waitFor(() -> "22:00".equals(((EditText) insert.findViewById(R.id.et_sleep_time)).getText().toString()));
        JSONObject stored = record(server, insert, "100", "21:30");
        // 21:30, between dinner and sleep, still maps to C4.
        assertEquals("C4", stored.getString("Time_frame") + stored.getString("Meal_period_sno"));
    }
}
