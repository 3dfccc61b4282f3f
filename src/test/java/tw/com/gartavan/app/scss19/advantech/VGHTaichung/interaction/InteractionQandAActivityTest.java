/*
 * Tests the Q&A screen, which answers a typed question in a dialog. The reply is a stored answer
 * from the department's list, a no-data reply, or, for a number, before-meal and after-meal
 * blood-sugar bands. openQandA reads the activity's private list field by reflection and waits
 * until it is non-empty, since text answers depend on it. ask moves the clock on before each send
 * and waits for a dialog object different from the previous one. After each question, the dialog's
 * send button keeps the answer in the conversation and cancel discards it.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction.InteractionConsultActivityTest.open;
import static tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction.InteractionConsultActivityTest.rows;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

@RunWith(RobolectricTestRunner.class)
public class InteractionQandAActivityTest {

    /** Opens Q&A and waits until its hidden Q&A list has arrived, as a user reading the screen would. */
    private static InteractionQandAActivity openQandA() throws Exception {
        InteractionQandAActivity qa = open(InteractionQandAActivity.class, "Q&A");
        // Renaming the activity's private field list makes this throw NoSuchFieldException.
        Field lookup = InteractionQandAActivity.class.getDeclaredField("list");
        lookup.setAccessible(true);
        waitFor(() -> {
            try {
                return !((List<?>) lookup.get(qa)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return qa;
    }

    /** Types and sends a question a second after the last one; returns the answer dialog's "Q:...|A:..." text. */
    private static String ask(InteractionQandAActivity qa, String question) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Moves the Robolectric clock on by 1.1 s, so each send comes more than a second after the
        // previous one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        ((EditText) qa.findViewById(R.id.et_consult)).setText(question);
        qa.findViewById(R.id.sendBtn).performClick();
        // Compares by identity: getLatestAlertDialog keeps returning the old dialog until a new
        // one is shown, so this cannot pick up the previous answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(R.id.tv_question_content)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.tv_answer_content)).getText();
    }

    @Test
    public void askedQuestionGetsItsAnswerIntoTheConversation() throws Exception {
        server();
        InteractionQandAActivity qa = openQandA();
        assertEquals("Q:低血糖時該怎麼處理？|A:立即吃含糖食物，例如半杯果汁，\n15分鐘後再測一次血糖。", ask(qa, "低血糖時該怎麼處理？"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sendBtn).performClick();
        assertEquals("Q:可以喝酒嗎|A:暫時查無資料", ask(qa, "可以喝酒嗎"));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // newest on top; the cancelled answer is not kept
        assertEquals(Arrays.asList("可以喝酒嗎",
                "Q:低血糖時該怎麼處理？|A:立即吃含糖食物，例如半杯果汁，\n15分鐘後再測一次血糖。",
                "低血糖時該怎麼處理？"), rows(qa));

        qa.onBackPressed();
        assertTrue(qa.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void questionMatchesTheFirstOfItsDepartmentsQuestionsContainingTheText() throws Exception {
        server();
        InteractionQandAActivity qa = openQandA();
        // Surrounding spaces are ignored. The first stored question containing the input wins,
        // even though the later one about rotation sites also contains the same word.
        assertEquals("Q:胰島素要怎麼保存？|A:未開封放冰箱冷藏，開封後室溫保存28天內用完。", ask(qa, " 胰島素 "));
        assertEquals("Q:胰島素注射部位要輪替嗎？|A:要，每次注射距離上次至少2公分。", ask(qa, "輪替"));
        // Matching is stored question contains input, not the reverse, so a longer text that
        // merely contains a stored question gets no answer.
        assertEquals("Q:胰島素要怎麼保存？請說明|A:暫時查無資料", ask(qa, "胰島素要怎麼保存？請說明"));
        assertEquals("Q:傷口可以碰水嗎？|A:暫時查無資料", ask(qa, "傷口可以碰水嗎？"));   // another department's
    }

    @Test
    public void numberGetsTheBloodSugarBandsBeforeAndAfterMeals() throws Exception {
        server();
        // Uses open rather than openQandA, because a number is answered without the loaded list.
        InteractionQandAActivity qa = open(InteractionQandAActivity.class, "Q&A");
        // Each case is the input, then the before-meal band, then the after-meal band. Traced from
        // the cases, before meals 70 to 110 is normal and 111 is high; after meals 140 is normal
        // and 141 is high; 60 is low in both.
        String[][] cases = {{"60", "偏低", "偏低"}, {"70", "正常", "正常"}, {"110", "正常", "正常"},
                {"111", "偏高", "正常"}, {"120", "偏高", "正常"}, {"140", "偏高", "正常"}, {"141", "偏高", "偏高"},
                {"400", "偏高", "偏高"}};
        for (String[] c : cases) {
            assertEquals("Q:血糖值" + c[0] + "|A:飯前血糖值" + c[1] + "\n飯後血糖值" + c[2], ask(qa, c[0]));
        }
        // longer than the screen: the newest question, shown on top, is the one in view
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) qa.findViewById(R.id.recyclerView)).getLayoutManager();
        assertEquals(0, rows.findFirstVisibleItemPosition());
        // Eight questions were asked, and the last visible position is below 7, so the list really
        // overflows the screen.
        assertTrue(rows.findLastVisibleItemPosition() < cases.length - 1);
    }
}
