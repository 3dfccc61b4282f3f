/*
 * Drives the glucose history screen against the test server. It seeds three of today's records,
 * then checks how the list labels and colours them. It deletes one through the confirmation dialog
 * and finally queries a fixed past date. Each query is started with the send button and followed
 * by a wait on the list, because the rows only come back some time after the click.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose.HomeBloodGlucoseInsertActivityTest.openGlucose;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.alertMessage;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.pickDate;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rowButton;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rows;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class HomeBloodGlucoseHistoryActivityTest {

    @Test
    public void listsTodaysValuesWithTheirResultAndDeletesOne() throws Exception {
        HospitalServer server = server();
        // Uses the same yyyy/MM/dd form the list shows, so the expected row strings can be built
        // from it.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        // Each entry is time, value, Time_frame and Meal_period_sno. The expected rows below read
        // A as 飯前, B as 飯後, 1 as 早餐 and 2 as 中餐.
        String[][] values = {{"07:00", "60", "A", "1"}, {"08:30", "120", "B", "1"}, {"13:00", "250", "B", "2"}};
        for (String[] v : values) {
            // The id is "G" plus the value (for example G120), so the deleted record can be looked
            // for in the table afterwards.
            server.table("glucose_records").add(new JSONObject().put("Glucose_sno", "G" + v[1]).put("medical_record_sno", "12345678")
                    .put("Measurement_date", today + " " + v[0]).put("Glucose_num", v[1]).put("Time_frame", v[2]).put("Meal_period_sno", v[3]));
        }
        HomeBloodGlucoseHistoryActivity history = openGlucose("歷史紀錄", HomeBloodGlucoseHistoryActivity.class);
        RecyclerView table = history.findViewById(R.id.recyclerView);
        history.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> rows(table).size() == 3);
        // Rows are listed latest first (13:00, 08:30, 07:00), and the values 250, 120 and 60 are
        // labelled 過高, 正常 and 過低.
        assertEquals(Arrays.asList(today + " 13:00 中餐 飯後 250 過高", today + " 08:30 早餐 飯後 120 正常",
                today + " 07:00 早餐 飯前 60 過低"), rows(table));
        // Child views are checked by position: the child at index 1 must be red and the one at
        // index 3 black.
        assertEquals(Color.RED, ((TextView) table.getChildAt(1).findViewById(R.id.injectText)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) table.getChildAt(3).findViewById(R.id.injectText)).getCurrentTextColor());

        // Index 1 is the second listed row, the 08:30 value of 120.
        TextView delete = (TextView) rowButton(table, 1);
        assertEquals("刪除", delete.getText().toString());
        delete.performClick();
        assertEquals("是否刪除此紀錄?", alertMessage());
        // Only the positive answer deletes. The wait then needs both the success message and the
        // shorter list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "紀錄刪除成功".equals(alertMessage()) && rows(table).size() == 2);
        assertEquals(Arrays.asList(today + " 13:00 中餐 飯後 250 過高", today + " 07:00 早餐 飯前 60 過低"), rows(table));
        // The delete must reach the server too, so no record with id G120 may remain.
        for (JSONObject row : server.table("glucose_records")) {
            assertFalse(row.getString("Glucose_sno").equals("G120"));
        }

        // The range is the single day 2024/03/05, picked with a one-based month (3 gives 03). Only
        // records the server already holds for that day can come back.
        pickDate(history.findViewById(R.id.dateStartEdit), 2024, 3, 5);
        pickDate(history.findViewById(R.id.dateEndEdit), 2024, 3, 5);
        history.findViewById(R.id.sendBtn).performClick();
        // The list still shows today's rows until the new answer arrives, so the wait is for a
        // first row carrying the 2024 date.
        waitFor(() -> rows(table).get(0).startsWith("2024"));
        assertEquals(Arrays.asList("2024/03/05 14:00 中餐 飯後 205 過高", "2024/03/05 07:00 早餐 飯前 112 正常"), rows(table));
    }
}
