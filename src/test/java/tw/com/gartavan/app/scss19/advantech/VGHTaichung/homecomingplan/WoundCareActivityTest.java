/*
 * Robolectric tests for the wound-care photo screen. The setup signs in, starts WoundCareActivity
 * with only the modelName extra, as the 返家計畫 tab does, and waits for the one wound record the
 * server starts with. pickPicture drives the photo button through PictureChooseActivity and a
 * faked gallery answer; upload fills the upload dialog and waits for both the new server row and
 * the success alert. The tests cover uploading and listing, deleting, and the detail screen for an
 * answered and an unanswered record. wounds is the server's own table list, so it is polled as the
 * app writes to it.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.utils.activity.PictureChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class WoundCareActivityTest {

    /**
     * Picture bytes the content resolver serves for a registered uri; the stored Wound_img is
     * compared with their NO_WRAP Base64.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAMCAIAAADkharWAAAAFUlEQVR4nGN4WlxMEmIY1TCqATsCAMhxWFC+WUJcAAAAAElFTkSuQmCC", Base64.DEFAULT);
    private final Application app = RuntimeEnvironment.getApplication();
    private HospitalServer server;
    /**
     * The live list behind the server's wounds table, so its size changes as uploads and deletes
     * land.
     */
    private List<JSONObject> wounds;
    private WoundCareActivity wound;

    @Before
    public void open() throws Exception {
        server = server();
        wounds = server.table("wounds");
        signIn();
        // as 返家計畫's tab starts it: only modelName
        Intent intent = new Intent(app, WoundCareActivity.class).putExtra("modelName", "返家計畫");
        wound = Robolectric.buildActivity(WoundCareActivity.class, intent).setup().get();
        // The starting record, later listed as 2024-5-2 09:30 with a reply, must be loaded before
        // any test taps a row.
        waitFor(() -> rows().size() == 1);
    }

    /** Each row's texts joined by "|". */
    private List<String> rows() {
        // Lays the list out at 1080 by 4000 so every row exists as a child; unlike the insulin
        // helper, no header row is skipped.
        RecyclerView list = wound.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as position, record time and reply status, joined by "|".
            rows.add(text(row, R.id.tv_position) + "|" + text(row, R.id.titleText) + "|" + text(row, R.id.tv_response));
        }
        return rows;
    }

    private View row(int i) {
        // Lays the list out first so getChildAt finds the row.
        rows();
        return ((RecyclerView) wound.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into "null", so the equals checks inside waitFor
        // keep polling instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the photo button and picks the gallery picture at uri (registered with bytes, or not at all). */
    private void pickPicture(String uri, byte[] bytes) {
        // Moves the fake clock 1100 ms forward so each call's tap on the photo button comes more
        // than a second after the last.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        wound.findViewById(R.id.photoBtn).performClick();
        // The photo button starts the picker for a result; the picker is built from that intent so
        // its result can be routed back.
        ShadowActivity.IntentForResult pick = shadowOf(wound).getNextStartedActivityForResult();
        assertEquals(PictureChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        PictureChooseActivity picker = Robolectric.buildActivity(PictureChooseActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.picture_gallery_btn).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        // Without registered bytes the uri can't be read, which the test expects to show the 找不到照片
        // alert.
        if (bytes != null) {
            shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        }
        // The gallery answer goes to the picker first, then the picker's own result is handed to
        // the wound screen.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        shadowOf(wound).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void upload(String description) throws Exception {
        int before = wounds.size();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // select_layout hidden for type "A" means the upload dialog offers no rating choices.
        assertEquals(View.GONE, dialog.findViewById(R.id.select_layout).getVisibility());   // type "A": no ratings
        assertNotNull(((ImageView) dialog.findViewById(R.id.pic)).getDrawable());
        ((EditText) dialog.findViewById(R.id.et_photo_desc)).setText(description);
        dialog.findViewById(R.id.sendBtn).performClick();
        // Both the new server row and the success alert are awaited, since the alert can come
        // after the write.
        waitFor(() -> wounds.size() == before + 1);
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("上傳照片成功!"));
    }

    @Test
    public void picturesAreUploadedAndListedAnUnreadableOneIsRefused() throws Exception {
        pickPicture("content://media/missing.png", null);
        assertEquals("找不到照片，請重新選擇", message(ShadowAlertDialog.getLatestAlertDialog()));

        pickPicture("content://media/wound1.png", PNG);
        upload("傷口有點癢");
        pickPicture("content://media/wound2.png", PNG);
        // An empty description is expected to be stored as 狀況描述.
        upload("");

        Calendar now = Calendar.getInstance();
        // Record times use an unpadded date; Calendar.MONTH starts at 0, hence the +1, so 4 March
        // 2024 gives "2024-3-4 ".
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + " ";
        // Index 0 is the starting record, so the two uploads are at 1 and 2.
        JSONObject first = wounds.get(1), second = wounds.get(2);
        assertEquals("傷口有點癢", first.getString("Wound_remark"));
        assertEquals("狀況描述", second.getString("Wound_remark"));
        assertEquals("A", second.getString("Wound_type"));
        assertEquals("12345678", second.getString("medical_record_sno"));
        assertTrue(second.getString("Wound_time"), second.getString("Wound_time").matches(today + "\\d\\d:\\d\\d"));
        assertEquals(Base64.encodeToString(PNG, Base64.NO_WRAP), second.getString("Wound_img"));

        waitFor(() -> rows().size() == 3);
        List<String> rows = rows();
        // The list is newest first: the second upload, then the first, then the replied starting
        // record.
        assertEquals("1|" + second.getString("Wound_time") + "|等待回覆", rows.get(0));
        assertEquals("2|" + first.getString("Wound_time") + "|等待回覆", rows.get(1));
        assertEquals("3|2024-5-2 09:30|2024/05/02 14:10 已回覆", rows.get(2));
    }

    @Test
    public void deletingARecordRemovesIt() throws Exception {
        // Row 0 is the only record here, so confirming should empty the table.
        row(0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否刪除此紀錄?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> wounds.isEmpty());
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("紀錄刪除成功"));
        waitFor(() -> rows().isEmpty());
    }

    @Test
    public void aRecordShowsItsPictureDescriptionAndTheReplyOrThatNoneCameYet() throws Exception {
        // Opens the starting record, which has a reply, a description and a picture.
        row(0).findViewById(R.id.layout).performClick();
        WoundCareDetailActivity detail = startNext(WoundCareDetailActivity.class);
        TextView reply = detail.findViewById(R.id.wound_remind_text);
        waitFor(() -> reply.getText().toString().contains("癒合良好"));
        assertTrue(((Spanned) reply.getText()).getSpans(0, reply.length(), StyleSpan.class).length > 0);   // <b> kept
        assertEquals("右膝術後傷口，邊緣有點紅", text(detail.getWindow().getDecorView(), R.id.wound_desc_text));
        assertEquals("2024-5-2 09:30", text(detail.getWindow().getDecorView(), R.id.tv_date));
        TextView replyDate = detail.findViewById(R.id.tv_cdate);
        // A reply date shows only for an answered record.
        assertEquals(View.VISIBLE, replyDate.getVisibility());
        assertEquals("2024/05/02 14:10", replyDate.getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.pic)).getDrawable());

        // a record the nurse has not answered yet
        pickPicture("content://media/wound3.png", PNG);
        // The new unanswered record is listed first, so row 0 opens it.
        upload("");
        waitFor(() -> rows().size() == 2);
        row(0).findViewById(R.id.layout).performClick();
        WoundCareDetailActivity unanswered = startNext(WoundCareDetailActivity.class);
        TextView noReply = unanswered.findViewById(R.id.wound_remind_text);
        waitFor(() -> noReply.getText().toString().equals("護理人員尚未回覆~"));
        // With no reply, the reply-date field is hidden and a waiting message shows instead.
        assertEquals(View.GONE, unanswered.findViewById(R.id.tv_cdate).getVisibility());
        assertEquals("狀況描述", text(unanswered.getWindow().getDecorView(), R.id.wound_desc_text));
    }
}
