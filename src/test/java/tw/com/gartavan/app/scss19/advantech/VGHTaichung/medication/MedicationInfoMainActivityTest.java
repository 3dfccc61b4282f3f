/*
 * Tests the medication screen's department tabs and list against the server's drugs table,
 * filtered to the demo patient. Helpers open the screen from the homepage, read the tab titles,
 * and rebuild the list rows through the adapter. The names shown are compared with the server's
 * rows for the same department, in the same order. Other tests cover the screen's printed output,
 * its search button and recreation, and a patient with no records. The package-level helpers open,
 * tabs, titles, row and text are also used by the detail test.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.openDrawer;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class MedicationInfoMainActivityTest {

    static final String IDNO = "A123456789";   // the demo patient's medical_identity_card

    static MedicationInfoMainActivity open() throws Exception {
        tapHomepageEntry(signIn(), "用藥資訊");
        MedicationInfoMainActivity screen = startNext(MedicationInfoMainActivity.class);
        // The wait returns the screen once its tab view can be found; for a patient without
        // records the tab view is found but holds no tabs.
        waitFor(() -> screen.findViewById(R.id.tab_layout) != null);
        return screen;
    }

    static ViewGroup tabs(Activity screen) {
        return screen.findViewById(R.id.tab_layout);
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs(screen).getChildCount(); i++) {
            titles.add(((TextView) tabs(screen).getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The list's rows below the header, each as the texts of its columns. */
    private static List<List<String>> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        List<List<String>> rows = new ArrayList<>();
        // Starts at 1 to skip the header at position 0. Calling getView with a null convertView
        // builds every row anew, so all rows are read, not just those on screen.
        for (int i = 1; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            // Column order is date, then v1 to v4; drugNames takes index 1, and row matches on v1
            // for the drug name.
            for (int id : new int[]{R.id.dateText, R.id.v1, R.id.v2, R.id.v3, R.id.v4}) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            rows.add(texts);
        }
        return rows;
    }

    private static List<String> drugNames(Activity screen) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(screen)) {
            names.add(row.get(1));
        }
        return names;
    }

    /** The demo patient's drugs of one department, as the server holds them. */
    private static List<String> prescribed(HospitalServer server, String section) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject drug : server.table("drugs")) {
            if (drug.getString("IDNO").equals(IDNO) && drug.getString("Section").equals(section)) {
                names.add(drug.getString("DrugName"));
            }
        }
        return names;
    }

    /**
     * Returns the clickable layout of the first row whose v1 text equals the name, or throws
     * AssertionError when none does.
     */
    static View row(Activity screen, String drugName) {
        ListView list = screen.findViewById(R.id.listView);
        for (int i = 1; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.v1)).getText().toString().equals(drugName)) {
                return row.findViewById(R.id.layout);
            }
        }
        throw new AssertionError("no row " + drugName);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDepartmentTabListsOnlyItsOwnPrescriptions() throws Exception {
        HospitalServer server = server();
        // System.out is replaced only while the screen opens, and the finally block restores it
        // even if open throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        MedicationInfoMainActivity screen;
        try {
            screen = open();
        } finally {
            System.setOut(out);
        }
        // Lantus appears in one of the patient's records, so its absence from the captured output
        // shows the records were not printed.
        assertFalse(log.toString("UTF-8").contains("Lantus"));   // the records stay out of the device log

        ViewGroup tabs = tabs(screen);
        List<String> titles = titles(screen);
        assertEquals(new HashSet<>(Arrays.asList("新陳代謝科", "心臟血管內科", "急診醫學科")), new HashSet<>(titles));
        // Comparing sets makes tab order free, and the size check rules out a repeated tab, which
        // a set would hide.
        assertEquals(3, titles.size());

        // Checked before any click, so the first tab's records must be shown without one.
        assertEquals(prescribed(server, titles.get(0)), drugNames(screen));   // the first tab opens by itself
        int shown = 0;
        // Goes from the last tab to the first, so the first tab is clicked after the others and
        // its records must load again.
        for (int i = titles.size() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(prescribed(server, titles.get(i)), drugNames(screen));
            shown += drugNames(screen).size();
        }
        // The per-tab counts add up to seven, which covers all of the patient's records and none
        // belonging to another patient.
        assertEquals(7, shown);   // every record of the patient, none of another patient's

        tabs.getChildAt(titles.indexOf("新陳代謝科")).performClick();
        assertTrue(rows(screen).contains(Arrays.asList("2024/03/11", "Lantus SoloStar 300U/3mL", "12 U", "28", "門診")));
        tabs.getChildAt(titles.indexOf("急診醫學科")).performClick();
        assertEquals(Arrays.asList(Arrays.asList("2023/12/18", "Acetaminophen 500mg", "500 MG", "3", "急診")), rows(screen));
    }

    @Test
    public void searchButtonOpensTheSearchScreenAndBackLeaves() throws Exception {
        server();
        MedicationInfoMainActivity screen = open();
        screen.findViewById(R.id.tv_medication_search).performClick();
        startNext(MedicationSearchActivity.class);
        openDrawer(screen);
        // The screen is finished by the top-left button even while its drawer is open.
        screen.findViewById(R.id.top_left_btn).performClick();
        assertTrue(screen.isFinishing());

        // turned, the screen reloads its tabs and bar but gives Back nothing else to undo first
        ActivityController<MedicationInfoMainActivity> turned =
                Robolectric.buildActivity(MedicationInfoMainActivity.class, screen.getIntent()).setup();
        waitFor(() -> turned.get().findViewById(R.id.tab_layout) != null);
        // Recreates only after the first load, so the later wait shows the records are fetched
        // again rather than left over.
        turned.recreate();
        waitFor(() -> !drugNames(turned.get()).isEmpty());     // the records came again
        assertEquals(0, turned.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void patientWithoutPrescriptionsSeesNoTabsAndAnEmptyList() throws Exception {
        // server() resets the tables for each test, so removing this patient's drugs affects only
        // this test.
        server().table("drugs").removeIf(drug -> drug.optString("IDNO").equals(IDNO));
        MedicationInfoMainActivity screen = open();
        // With no records there are no tabs, and the list holds at most its header, so rows is
        // empty.
        assertEquals(0, tabs(screen).getChildCount());
        assertEquals(0, rows(screen).size());
    }
}
