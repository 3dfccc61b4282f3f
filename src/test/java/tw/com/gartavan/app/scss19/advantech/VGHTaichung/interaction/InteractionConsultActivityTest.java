/*
 * Exercises the consultation screen end to end under Robolectric against the local HospitalServer.
 * It reaches the screen through the interaction hub, dismisses its opening notice, and checks the
 * listed conversation, the read flags the server records, the log entry, and what each send
 * stores. The static helpers open and rows are also used by the Q&A test in this package. rows
 * flattens each RecyclerView row into its visible texts, so assertions compare plain strings.
 * readState reads one consult's flag straight from the server's table, so server-side and
 * on-screen checks can be interleaved.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class InteractionConsultActivityTest {

    /** Signs in, opens 互動平台 from the homepage and taps the hub's button. */
    static <T extends Activity> T open(Class<T> screen, String button) throws Exception {
        tapHomepageEntry(signIn(), "互動平台");
        InteractionMainActivity hub = startNext(InteractionMainActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their displayed text; found.get(0) throws IndexOutOfBoundsException
        // when no view shows that text, so a renamed button fails here rather than later.
        hub.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return startNext(screen);
    }

    /** The conversation rows from top to bottom, each as its visible texts joined by "|". */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The RecyclerView creates child views only for rows that fit once it is measured and laid
        // out, so an exact 20000-pixel height makes every row a child and getChildCount covers the
        // whole conversation.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts puts "|" before each TextView's text, and substring(1) drops the first one: a
            // row with texts "A" and "B" gives "|A|B" and becomes "A|B".
            rows.add(texts(list.getChildAt(i)).substring(1));
        }
        return rows;
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE contributes nothing,
     * and neither does its subtree. A TextView contributes "|" plus its text and its children are
     * not visited; any other group concatenates its children's results.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        StringBuilder out = new StringBuilder();
        // For a leaf that is neither a TextView nor a ViewGroup, the loop condition is false at
        // once and the result is "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String readState(HospitalServer server, String sno) {
        // Returns the Read_state of the first row whose Consult_sno matches. When no row matches
        // it throws AssertionError with the sno, so a missing row fails the test instead of being
        // compared as an empty string.
        for (JSONObject row : server.table("consults")) {
            if (row.optString("Consult_sno").equals(sno)) {
                return row.optString("Read_state");
            }
        }
        throw new AssertionError(sno);
    }

    @Test
    public void questionsAreSentAndListedAndAnsweredOnesMarkedRead() throws Exception {
        HospitalServer server = server();
        InteractionConsultActivity consult = open(InteractionConsultActivity.class, "諮詢服務");
        // The screen opens with a notice dialog, which is closed by its positive button before the
        // form is used.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString().startsWith("您好，系統收到您的訊息後，個管師會"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("王小明", ((TextView) consult.findViewById(R.id.accountName)).getText().toString());

        // the patient's own questions, oldest on top; an answer only under answered ones
        waitFor(() -> rows(consult).size() == 4);
        assertEquals(Arrays.asList(
                "胰島素打完可以馬上洗澡嗎？|2024/03/01 09:20|可以，但請避免用力搓揉注射部位。|2024/03/01 10:05",
                "出院後傷口換藥要多久一次？|2024/03/05 14:10|每天換藥一次，若有紅腫或滲液請回診。|2024/03/05 15:30",
                "血糖機顯示HI是什麼意思？|2024/03/08 20:15|表示血糖高於機器可測範圍，請立即就醫。|2024/03/09 08:30",
                "復健可以在家做嗎？|2024/03/10 11:00"), rows(consult));
        // answered and unread ones (C02, C03) are marked read; unanswered and other patients' ones are not
        waitFor(() -> readState(server, "C03").equals("1"));
        assertEquals("1", readState(server, "C02"));
        assertEquals("0", readState(server, "C04"));
        assertEquals("0", readState(server, "C05"));
        List<JSONObject> logs = server.table("logs");
        assertEquals("進入 諮詢服務 應用服務", logs.get(logs.size() - 1).getString("logcontent"));

        EditText text = consult.findViewById(R.id.et_consult);
        // A whitespace-only text is sent first. The later count of seven rows, with the two real
        // questions at indices 5 and 6, shows that it stored nothing.
        text.setText("   ");
        consult.findViewById(R.id.sendBtn).performClick();
        text.setText("可以喝咖啡嗎？");
        consult.findViewById(R.id.sendBtn).performClick();
        // An empty field means the first send has been handled, so the second question is not
        // typed over it.
        waitFor(() -> text.getText().length() == 0);
        text.setText("運動前要先測血糖嗎？ ");
        consult.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> rows(consult).size() == 6);

        List<JSONObject> consults = server.table("consults");
        assertEquals(7, consults.size());
        JSONObject first = consults.get(5);
        JSONObject second = consults.get(6);
        assertEquals("12345678|0|0", first.getString("medical_record_sno") + "|" + first.getString("doctor_sno")
                + "|" + first.getString("Response_state"));
        // The trailing space is kept, so only text that is entirely blank is refused; a question
        // is not trimmed.
        assertEquals("運動前要先測血糖嗎？ ", second.getString("Consult_content"));
        // The new questions come after the four earlier rows and carry only the date the server
        // stored, because they have no answer yet.
        assertEquals("可以喝咖啡嗎？|" + first.getString("Consult_date"), rows(consult).get(4));
        assertEquals("運動前要先測血糖嗎？ |" + second.getString("Consult_date"), rows(consult).get(5));

        // back to the hub
        consult.findViewById(R.id.top_left_btn).performClick();
        assertTrue(consult.isFinishing());
        // Back only finishes the screen; no new activity request is left pending.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
