/*
 * Tests of editing an insulin record. openEdit narrows the list to 2024-03-04 through 03-06 and
 * opens the edit screen for the oldest of the three rows. The first test checks the fields are
 * filled from that record, that an empty dose is refused on the spot and a zero dose after a
 * server answer, then changes site, time and dose and sees the list show them once the result is
 * handed back. The second stops the server before the edit screen starts, so its site list never
 * arrives.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.alertMessage;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.openInsulinList;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.pickDate;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.pickTime;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.returnResult;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rowButton;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rows;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.stopServer;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class InsulinRecordEditActivityTest {

    /** The records of 2024-03-04 to 03-06, then the edit screen of the third row. */
    private static InsulinRecordEditActivity openEdit(InsulinRecordActivity list, boolean serverDown) throws Exception {
        // Rows come newest first, so index 2 is the 2024-03-04 07:30 aspart record the first test
        // expects.
        RecyclerView table = list.findViewById(R.id.recyclerView);
        pickDate(list.findViewById(R.id.dateStartEdit), 2024, 3, 4);
        pickDate(list.findViewById(R.id.dateEndEdit), 2024, 3, 6);
        list.findViewById(R.id.sendBtn).performClick();
        // The three rows must be loaded before a row cell is tapped.
        waitFor(() -> rows(table).size() == 3);
        // Stopping here lets the list load but makes every request of the edit screen fail.
        if (serverDown) {
            stopServer();
        }
        rowButton(table, 2).performClick();
        return startNext(InsulinRecordEditActivity.class);
    }

    @Test
    public void editsARecordShownInTheListAndKeepsItWhenTheServerRefusesTheDose() throws Exception {
        server();
        InsulinRecordActivity list = openInsulinList();
        RecyclerView table = list.findViewById(R.id.recyclerView);
        InsulinRecordEditActivity edit = openEdit(list, false);
        Spinner side = edit.findViewById(R.id.insulinType1);
        Spinner point = edit.findViewById(R.id.insulinType2);
        EditText dose = edit.findViewById(R.id.insulinNum);
        // The site spinners get their adapter only once the site list arrives; reading them
        // earlier would find nothing selected.
        waitFor(() -> side.getAdapter() != null);
        assertEquals("返家計畫", ((TextView) edit.findViewById(R.id.top_title)).getText().toString());
        assertEquals("Insulin aspart 100U/mL", ((TextView) edit.findViewById(R.id.brandType)).getText().toString());
        // The record's "2024/03/04 07:30:00" is split into a hyphenated date field and a time
        // field.
        assertEquals("2024-03-04", ((EditText) edit.findViewById(R.id.et_insulin_date)).getText().toString());
        assertEquals("07:30:00", ((EditText) edit.findViewById(R.id.et_insulin_time)).getText().toString());
        // The site is split over two spinners, side and number; joined they give the list's 右手1.
        assertEquals("右手1", side.getSelectedItem() + "" + point.getSelectedItem());
        assertEquals("6", dose.getText().toString());

        // An empty dose is refused without a request, so the alert is checked at once.
        dose.setText("");
        edit.findViewById(R.id.recordBtn).performClick();
        assertEquals("請輸入劑量", alertMessage());
        // "0" passes the local check; the refusal comes later, hence the wait, and the screen must
        // stay open.
        dose.setText("0");
        edit.findViewById(R.id.recordBtn).performClick();
        waitFor(() -> "劑量須大於 0".equals(alertMessage()));
        assertFalse(edit.isFinishing());

        // Body part 6 with choice 3 is expected to become 左腿3 in the list.
        edit.findViewById(R.id.body_part_6).performClick();
        AlertDialog sites = ShadowAlertDialog.getLatestAlertDialog();
        sites.findViewById(R.id.select_3).performClick();
        pickDate(edit.findViewById(R.id.et_insulin_date), 2024, 3, 4);
        pickTime(edit.findViewById(R.id.et_insulin_time), 20, 5);
        dose.setText("8");
        edit.findViewById(R.id.recordBtn).performClick();
        // Saving finishes the screen; the list reloads only after returnResult hands it the
        // result.
        waitFor(edit::isFinishing);
        returnResult(list, edit);
        // Row 2 is still the same record, the oldest, now at 20:05, so waiting on it shows the
        // reload came in.
        waitFor(() -> rows(table).get(2).contains("20:05"));
        assertEquals(Arrays.asList("2024/03/06 07:40:00 Insulin aspart 100U/mL 右手2 6",
                "2024/03/05 21:10:00 Insulin glargine 100U/mL 右腹2 12",
                "2024/03/04 20:05:00 Insulin aspart 100U/mL 左腿3 8"), rows(table));
    }

    @Test
    public void withoutTheSiteListRecordDoesNothing() throws Exception {
        server();
        InsulinRecordEditActivity edit = openEdit(openInsulinList(), true);
        // The log line shows the site query ran; with the server down, waiting for it means the
        // failure is in before the tap.
        waitFor(() -> ShadowLog.getLogsForTag("InsulinRecordEdit").stream()
                .anyMatch(log -> log.msg.startsWith("ApiName = queryInsulinTypeList")));
        // With no site list the record button neither finishes the screen nor shows any alert.
        edit.findViewById(R.id.recordBtn).performClick();
        assertFalse(edit.isFinishing());
        assertNull(alertMessage());
    }
}
