/*
 * Tests of adding insulin records. openInsert taps the list's record button, starts the add screen
 * and waits until its drug and site spinners are filled, or until an alert shows instead. The
 * first test checks only SC-route, U-unit drugs are offered, that a blank dose adds nothing, that
 * a picked site and dose are stored, and that a double tap stores one record. The second removes
 * every SC drug from the server and checks the screen reports the empty list and closes once its
 * alert is acknowledged.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.alertMessage;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.openInsulinList;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.returnResult;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinGlucoseScreens.rows;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class InsulinRecordInsertActivityTest {

    /**
     * The alert branch of the wait lets the no-drug test return too, since then the spinners never
     * get adapters.
     */
    private static InsulinRecordInsertActivity openInsert(InsulinRecordActivity list) throws Exception {
        list.findViewById(R.id.recordBtn).performClick();
        InsulinRecordInsertActivity add = startNext(InsulinRecordInsertActivity.class);
        Spinner brand = add.findViewById(R.id.brandType);
        Spinner side = add.findViewById(R.id.insulinType1);
        waitFor(() -> brand.getAdapter() != null && side.getAdapter() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return add;
    }

    @Test
    public void addsTwoRecordsWithTheChosenDrugSiteAndDoseButNoneWithoutADose() throws Exception {
        HospitalServer server = server();
        InsulinRecordActivity list = openInsulinList();
        RecyclerView table = list.findViewById(R.id.recyclerView);
        // The table may already hold rows, so new records are counted and indexed from this size.
        int stored = server.table("insulin_records").size();

        InsulinRecordInsertActivity add = openInsert(list);
        Spinner brand = add.findViewById(R.id.brandType);
        EditText dose = add.findViewById(R.id.insulinNum);
        // 只列出單位 U、皮下 (SC) 注射的藥品
        assertEquals(2, brand.getCount());
        assertEquals("Lantus SoloStar 300U/3mL", brand.getItemAtPosition(0));
        assertEquals("NovoRapid FlexPen 300U/3mL", brand.getItemAtPosition(1));
        // Choosing a drug fills its dose: 12 for the first brand here, 6 for the second.
        waitFor(() -> "12".equals(dose.getText().toString()));

        // Whitespace alone counts as no dose.
        dose.setText(" ");
        add.findViewById(R.id.recordBtn).performClick();
        assertEquals("請輸入劑量", alertMessage());
        // Closing the dose alert leaves the site dialog opened next as the only alert showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Body part 3's dialog is titled 右腹; choice 4 sets the side spinner to 右腹 and the number
        // spinner to 4.
        add.findViewById(R.id.body_part_3).performClick();
        AlertDialog sites = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("右腹", ((TextView) sites.findViewById(R.id.titleText)).getText().toString());
        sites.findViewById(R.id.select_4).performClick();
        assertEquals("右腹", ((Spinner) add.findViewById(R.id.insulinType1)).getSelectedItem());
        assertEquals("4", ((Spinner) add.findViewById(R.id.insulinType2)).getSelectedItem());
        dose.setText("10");
        add.findViewById(R.id.recordBtn).performClick();
        waitFor(add::isFinishing);
        returnResult(list, add);
        waitFor(() -> rows(table).size() == 1);
        // The test sets no time, so only its shape is checked after today's date.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertTrue(rows(table).get(0), rows(table).get(0).matches(today + " \\d\\d:\\d\\d:\\d\\d Lantus SoloStar 300U/3mL 右腹4 10"));

        add = openInsert(list);
        brand = add.findViewById(R.id.brandType);
        // Switching to the second brand refills the dose, so the test waits for 6 rather than
        // typing one.
        brand.setSelection(1);
        EditText dose2 = add.findViewById(R.id.insulinNum);
        waitFor(() -> "6".equals(dose2.getText().toString()));
        add.findViewById(R.id.recordBtn).performClick();
        add.findViewById(R.id.recordBtn).performClick();     // a second tap before the answer saves nothing more
        waitFor(add::isFinishing);
        returnResult(list, add);
        // Two rows in total show the double tap produced only one list entry.
        waitFor(() -> rows(table).size() == 2);
        assertTrue(rows(table).toString().contains("NovoRapid FlexPen 300U/3mL 右手1 6"));

        List<JSONObject> records = server.table("insulin_records");
        // stored + 2 confirms on the server that the blank dose saved nothing and the double tap
        // saved once.
        assertEquals(stored + 2, records.size());
        JSONObject first = records.get(stored);
        assertEquals("ILANT3", first.getString("DrugCode"));
        // Site 右腹4 is stored as type 320 and the first brand as drug code ILANT3.
        assertEquals("320", first.getString("InsulinType_sno"));
        assertEquals("12345678", first.getString("medical_record_sno"));
    }

    @Test
    public void withoutSubcutaneousUnitInsulinTheScreenSaysSoAndCloses() throws Exception {
        HospitalServer server = server();
        // Route is compared ignoring case; every SC drug goes, so none qualifies.
        server.table("drugs").removeIf(drug -> drug.optString("Route").equalsIgnoreCase("SC"));
        InsulinRecordActivity list = openInsulinList();
        InsulinRecordInsertActivity add = openInsert(list);
        AlertDialog noDrug = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("查無藥品清單", ((TextView) noDrug.findViewById(R.id.tv_content)).getText().toString());
        // The alert keeps the screen open until its send button is tapped.
        assertFalse(add.isFinishing());
        noDrug.findViewById(R.id.sendBtn).performClick();
        assertTrue(add.isFinishing());
    }
}
