/*
 * Picks the cardiology tab on the medication screen and taps one prescription. The detail screen's
 * title and eight fields must match that record, and then its drawer and close button are tried.
 * Tabs, rows and texts are all read with MedicationInfoMainActivityTest's static helpers.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivityTest.open;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.openDrawer;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivityTest.row;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivityTest.tabs;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivityTest.text;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivityTest.titles;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapDrawerEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction.InteractionMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MedicationInfoDetailActivityTest {

    @Test
    public void showsTheTappedPrescriptionAndItsDrawerAndCloseWork() throws Exception {
        server();
        MedicationInfoMainActivity screen = open();
        // The tab is found by title, because the main test asserts the set of titles but not their
        // order.
        tabs(screen).getChildAt(titles(screen).indexOf("心臟血管內科")).performClick();
        // row builds a fresh row view through the adapter. Its click reaches the app only because
        // the adapter attaches the listener when it builds the view.
        row(screen, "Amlodipine 5mg").performClick();

        MedicationInfoDetailActivity detail = startNext(MedicationInfoDetailActivity.class);
        assertEquals("心臟血管內科 用藥資訊", text(detail, R.id.top_title));
        // Expected values in the order of the ids read below: department, date, encounter type,
        // chronic flag, drug name, dose, days and dispensed amount.
        assertEquals(Arrays.asList("心臟血管內科", "2024/01/05", "住院", "否", "Amlodipine 5mg", "5 MG", "7", "7 TAB"),
                Arrays.asList(text(detail, R.id.tv_medication_section), text(detail, R.id.tv_medication_date),
                        text(detail, R.id.tv_medication_encnttype), text(detail, R.id.tv_medication_chronic),
                        text(detail, R.id.tv_drug_name), text(detail, R.id.tv_drug_dose),
                        text(detail, R.id.tv_drug_days), text(detail, R.id.tv_drug_dsp)));

        openDrawer(detail);
        tapDrawerEntry(detail, "互動平台");
        startNext(InteractionMainActivity.class);
        // The close button still finishes the detail screen after its drawer has started another
        // activity.
        detail.findViewById(R.id.btn_close).performClick();
        assertTrue(detail.isFinishing());
    }
}
