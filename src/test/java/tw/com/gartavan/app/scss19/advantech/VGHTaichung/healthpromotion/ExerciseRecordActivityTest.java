/*
 * Robolectric tests that drive the exercise-record list and its insert screen against a
 * HospitalServer from AppTestSupport. Setup signs in, opens the health-promotion hub, taps 運動紀錄
 * and waits until the list shows the one record that the motion_records table starts with. The
 * helpers read the list's rows, open the insert screen once its spinners are filled, and pick
 * spinner entries. They also save a record and hand the result back to the list. The tests check
 * that new records are listed newest first, that blank input is refused, and that an empty
 * intensity list or a double tap produces no extra save.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordActivityTest {

    private HospitalServer server;
    private List<JSONObject> records;
    private ExerciseRecordActivity list;
    private ShadowActivity.IntentForResult insertStart;

    @Before
    public void openFromTheHub() throws Exception {
        server = server();
        // Kept and read again after each save, so the assertions depend on table() returning the
        // list that the server writes into.
        records = server.table("motion_records");
        tapHomepageEntry(signIn(), "健康促進");
        HealthPromotionMainActivity hub = startNext(HealthPromotionMainActivity.class);
        ArrayList<View> buttons = new ArrayList<>();
        // Found by its label text, so renaming the button breaks setup.
        hub.getWindow().getDecorView().findViewsWithText(buttons, "運動紀錄", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        list = startNext(ExerciseRecordActivity.class);
        waitFor(() -> rows().size() == 1);
    }

    /** Each row's texts joined by "|". */
    private List<String> rows() {
        RecyclerView view = list.findViewById(R.id.recyclerView);
        // Robolectric does not lay the view out by itself. Measuring and laying out at 1080x4000
        // makes the RecyclerView bind its rows, and only rows that fit in that height are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        int[] ids = {R.id.tv_position, R.id.tv_exercise_name, R.id.tv_intensity, R.id.tv_times, R.id.tv_duration};
        for (int i = 0; i < view.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Gives strings such as "3|散步|輕度|1次|30分鐘": position, type, intensity, times and
                // minutes.
                row.append(row.length() > 0 ? "|" : "").append(((TextView) view.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** 我要紀錄: the insert screen with its type and intensity lists loaded. */
    private ExerciseRecordInsertActivity insert() throws Exception {
        assertEquals("我要紀錄", ((TextView) list.findViewById(R.id.photoBtn)).getText().toString());
        list.findViewById(R.id.photoBtn).performClick();
        // Kept so that record() can deliver the insert screen's result against the same request.
        insertStart = shadowOf(list).getNextStartedActivityForResult();
        ExerciseRecordInsertActivity insert = Robolectric.buildActivity(ExerciseRecordInsertActivity.class, insertStart.intent).setup().get();
        Spinner types = insert.findViewById(R.id.sp_exercise_type), intensities = insert.findViewById(R.id.sp_exercise_intensity);
        // The server supplies five types and three intensities, so these counts show that both
        // lists have loaded.
        waitFor(() -> types.getCount() == 5 && intensities.getCount() == 3);
        return insert;
    }

    private void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling runs the selection callbacks, so effects such as showing the typed-type field are
        // in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** 紀錄, then the success dialog's button, handing the result back to the list as Android would. */
    private void record(ExerciseRecordInsertActivity insert) throws Exception {
        int before = records.size();
        AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        // Moves the clock 1.1 s before each tap, so two record() calls never fall within one
        // second of each other on that clock.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        insert.findViewById(R.id.recordBtn).performClick();
        waitFor(() -> records.size() == before + 1);
        // Waits for a dialog other than the one shown earlier, so a leftover validation dialog is
        // not taken for the success dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier);
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("運動紀錄成功!", ((TextView) ok.findViewById(R.id.tv_record_msg)).getText().toString());
        ok.findViewById(R.id.sendBtn).performClick();
        assertTrue(insert.isFinishing());
        // Robolectric does not return results by itself; this passes the insert screen's code and
        // intent to the list so that it can reload.
        shadowOf(list).receiveResult(insertStart.intent, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
    }

    @Test
    public void twoAddedRecordsAreListedNewestFirst() throws Exception {
        ExerciseRecordInsertActivity insert = insert();
        // Type 1, intensity 1 and times position 2 show up as 慢跑, 中度 and 3次 in the row checked
        // below.
        choose(insert, R.id.sp_exercise_type, 1);
        choose(insert, R.id.sp_exercise_intensity, 1);
        choose(insert, R.id.sp_exercise_times, 2);
        ((EditText) insert.findViewById(R.id.et_exercise_duration)).setText("30");
        record(insert);
        waitFor(() -> rows().size() == 2);

        insert = insert();
        choose(insert, R.id.sp_exercise_type, 4);   // the last type: typed in
        EditText typed = insert.findViewById(R.id.et_exercise_type);
        assertEquals(View.VISIBLE, typed.getVisibility());
        assertEquals("請輸入運動項目", typed.getHint().toString());
        typed.setText("太極拳");
        choose(insert, R.id.sp_exercise_intensity, 2);
        ((EditText) insert.findViewById(R.id.et_exercise_duration)).setText("45");
        record(insert);

        // Index 2 is the third saved record: a typed-in type is sent with type number "0" and the
        // signed-in account's record number.
        JSONObject typedIn = records.get(2);
        assertEquals("0", typedIn.getString("Motion_type_sno"));
        assertEquals("12345678", typedIn.getString("medical_record_sno"));
        waitFor(() -> rows().size() == 3);
        // Newest first: position 1 is the latest record, with the default times of 1次.
        assertEquals("1|太極拳|費力|1次|45分鐘", rows().get(0));
        assertEquals("2|慢跑|中度|3次|30分鐘", rows().get(1));
        assertEquals("3|散步|輕度|1次|30分鐘", rows().get(2));
    }

    @Test
    public void emptyMinutesOrAnEmptyTypedTypeIsRefused() throws Exception {
        ExerciseRecordInsertActivity insert = insert();
        // With the minutes empty, the minutes message comes before any type check.
        insert.findViewById(R.id.recordBtn).performClick();
        assertEquals("請輸入運動時間", message());

        choose(insert, R.id.sp_exercise_type, 4);
        ((EditText) insert.findViewById(R.id.et_exercise_duration)).setText("20");
        ((EditText) insert.findViewById(R.id.et_exercise_type)).setText("  ");
        insert.findViewById(R.id.recordBtn).performClick();
        assertEquals("請輸入運動項目", message());

        // Flushes pending work so that a save started by either tap would show up in records.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records.size());
        insert.findViewById(R.id.cancelBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(insert).getResultCode());
    }

    @Test
    public void anEmptyIntensityListLeavesNothingToRecordAndOneTapSavesOnce() throws Exception {
        List<JSONObject> intensities = server.table("motion_intensities");
        List<JSONObject> kept = new ArrayList<>(intensities);
        intensities.clear();
        // Opened by hand because insert() waits for three intensities, which this list will not
        // have.
        list.findViewById(R.id.photoBtn).performClick();
        ExerciseRecordInsertActivity insert = Robolectric.buildActivity(ExerciseRecordInsertActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        Spinner types = insert.findViewById(R.id.sp_exercise_type), none = insert.findViewById(R.id.sp_exercise_intensity);
        // An empty list gives a count of 0 both before and after loading, so the adapter being set
        // is the sign that loading finished.
        waitFor(() -> types.getCount() == 5 && none.getAdapter() != null);
        choose(insert, R.id.sp_exercise_type, 1);
        ((EditText) insert.findViewById(R.id.et_exercise_duration)).setText("30");
        insert.findViewById(R.id.recordBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records.size());

        // Puts the intensities back into the same live list before opening a new insert screen.
        intensities.addAll(kept);
        insert = insert();
        choose(insert, R.id.sp_exercise_type, 1);
        ((EditText) insert.findViewById(R.id.et_exercise_duration)).setText("30");
        insert.findViewById(R.id.recordBtn).performClick();
        insert.findViewById(R.id.recordBtn).performClick();     // again before the answer
        waitFor(() -> records.size() == 2);
        // A real sleep followed by idling gives a second request time to land before the records
        // are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, records.size());
    }
}
