/*
 * Drives the member centre against the local HospitalServer: the profile card, the edit dialogs,
 * the avatar from a camera photo, top-ups through three payment choices, the payment return links,
 * the reminder switch and the shortcut icons. Each test signs in through openMemberCentre, and
 * opening it again stands for a restart, showing what the server kept. tap() moves the clock past
 * the screen's one-second guard before each click. Results are read from the screen's views, the
 * server's users and orders tables, toasts, dialogs, and ShadowLog lines that begin "ApiName =
 * name ".
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.AccountForgetPwdActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.FamilyAccountActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.QuestionnaireActivity;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.utils.activity.PictureChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app signed in (again, as after a restart) and opens 會員中心 from the homepage. */
    private MemberActivity openMemberCentre() throws Exception {
        tapHomepageEntry(signIn(), "會員中心");
        return startNext(MemberActivity.class);
    }

    /** Taps a view a second after the last tap (the screen ignores faster taps). */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject demoPatient(HospitalServer server) {
        // The first users row is the demo patient the tests sign in as; assertions on it read what
        // the server stored.
        return server.table("users").get(0);
    }

    private static boolean logged(String apiName) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The trailing space keeps API names apart: logged("linePay") does not match a
            // linePayConfirm line.
            if (item.msg.startsWith("ApiName = " + apiName + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void profileCardShowsTheDemoPatient() throws Exception {
        server();
        MemberActivity member = openMemberCentre();
        assertEquals("王小明", text(member, R.id.idText));
        assertEquals("普通會員", text(member, R.id.levelText));
        assertEquals("120", text(member, R.id.pointText));
        assertEquals("30", text(member, R.id.bonusText));
        assertEquals("0", text(member, R.id.bonusPointText));
        assertEquals("王小明", text(member, R.id.nameText));
        assertEquals("0912345678", text(member, R.id.phoneText));
        assertEquals("台中市西屯區臺灣大道四段1650號", text(member, R.id.addrText));
    }

    /**
     * Every edit button's dialog is filled through the same fields; sex is a spinner position, 0
     * or 1 in these tests.
     */
    private void edit(MemberActivity member, int button, String name, String phone, int sex, String address) {
        tap(member.findViewById(button));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.valueEdit)).setText(name);
        ((EditText) dialog.findViewById(R.id.phoneEdit)).setText(phone);
        ((Spinner) dialog.findViewById(R.id.sexSpinner)).setSelection(sex);
        ((EditText) dialog.findViewById(R.id.addressEdit)).setText(address);
        // btnOk goes through tap() so it is not dropped as too soon after the button that opened
        // the dialog.
        tap(dialog.findViewById(R.id.btnOk));
    }

    @Test
    public void editedNamePhoneAndAddressAreKeptByTheServerAcrossARestart() throws Exception {
        HospitalServer server = server();
        MemberActivity member = openMemberCentre();
        edit(member, R.id.editBtn1, "陳[大]明!", "0912345678", 0, "台中市南屯區");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("陳大明", text(member, R.id.nameText));            // [ ] and ! filtered out

        ShadowToast.reset();
        String longAddress = "台中市西屯區臺灣大道四段1650號第二醫療大樓十樓之一一二三四五六七八九十一二三四五六七八九十一二三四五";
        // The address is longer than 50 characters, so the reopened screen shows only its first
        // 50.
        edit(member, R.id.editBtn3, "王小華", "0933000111", 1, longAddress);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0933000111", text(member, R.id.phoneText));
        assertEquals("王小華", demoPatient(server).getString("user_name"));

        // The server now holds the new name, phone and sex; a fresh sign-in must show them rather
        // than values held by the old screen.
        member = openMemberCentre();
        assertEquals("王小華", text(member, R.id.nameText));
        assertEquals(longAddress.substring(0, 50), text(member, R.id.addrText));   // cut at 50 characters
        tap(member.findViewById(R.id.editBtn2));
        Dialog dialog = latestDialog();
        assertEquals("0933000111", ((EditText) dialog.findViewById(R.id.phoneEdit)).getText().toString());
        // Spinner position 1 was saved, so the dialog opens with it selected.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.sexSpinner)).getSelectedItemPosition());
        assertEquals("0933000111", text(member, R.id.phoneText));   // signed in again by the account 0912345678
    }

    @Test
    public void aPhotoTakenWithTheCameraBecomesTheAvatarInTheDrawerToo() throws Exception {
        HospitalServer server = server();
        MemberActivity member = openMemberCentre();
        String before = drawerPhoto(member);

        tap(member.findViewById(R.id.pic));
        // peek leaves the intent in the queue, so startNext can still build the chooser from it;
        // the intent is kept to route the chooser's result back to the member screen.
        Intent chooserIntent = shadowOf(app).peekNextStartedActivity();
        assertEquals("/Picture", chooserIntent.getStringExtra("path"));
        PictureChooseActivity chooser = startNext(PictureChooseActivity.class);
        chooser.findViewById(R.id.picture_camera_btn).performClick();
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small 7 by 5 PNG is written as the camera's output.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);     // the camera app saves there
        // The output Uri's path starts with /files/; the rest is taken relative to the app's files
        // dir, where the test writes the PNG as a camera app would.
        Files.write(new File(app.getFilesDir(), output.getPath().substring("/files/".length())).toPath(), png.toByteArray());
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        Intent picked = shadowOf(chooser).getResultIntent();
        // The chooser's result code and intent go back to the member screen under the chooser's
        // request, which starts the upload.
        shadowOf(member).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), picked);

        waitFor(() -> "上傳成功".equals(ShadowToast.getTextOfLatestToast()));
        String file = picked.getStringArrayListExtra("file_list").get(0);
        byte[] bytes = Files.readAllBytes(Paths.get(file));
        // The server keeps the picked file's bytes as Base64 without line breaks.
        assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), demoPatient(server).getString("user_pic"));
        // The shadow description identifies a Robolectric bitmap, so the avatar is compared
        // through it.
        String photo = shadowOf(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)).getDescription();
        assertNotEquals(before, photo);
        assertEquals(photo, drawerPhoto(member));

        member = openMemberCentre();                 // after a restart the server's copy is shown
        assertEquals(photo, drawerPhoto(member));

        // no picture came back: the user is told so
        tap(member.findViewById(R.id.pic));
        // RESULT_OK with an empty intent carries no file_list, and the screen answers with the
        // cant_find_pic alert.
        shadowOf(member).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(member.getString(R.string.cant_find_pic), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static String drawerPhoto(Activity screen) {
        Drawable photo = ((ImageView) screen.findViewById(R.id.menu_photo)).getDrawable();
        // An empty string means no bitmap avatar, so the first comparison still works before any
        // upload.
        return photo instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) photo).getBitmap()).getDescription() : "";
    }

    /** Top-up through the pay dialog: the chosen payment's dialog, the amount rules, and generateOrder. */
    private Dialog chooseTopUp(MemberActivity member, int payButton, String title) {
        tap(member.findViewById(R.id.topupBtn));
        Dialog payDialog = latestDialog();
        // imageView3 is hidden in the payment dialog, so only the other choices are tapped.
        assertEquals(View.GONE, payDialog.findViewById(R.id.imageView3).getVisibility());
        tap(payDialog.findViewById(payButton));
        Dialog amountDialog = latestDialog();
        // The amount dialog's title names the payment, which confirms that the right button was
        // hit.
        assertEquals(title, ((TextView) amountDialog.findViewById(R.id.tv_title)).getText().toString());
        return amountDialog;
    }

    private void send(Dialog amountDialog, String amount) {
        ((EditText) amountDialog.findViewById(R.id.et_stored_value)).setText(amount);
        tap(amountDialog.findViewById(R.id.sendBtn));
    }

    @Test
    public void topUpGetsAnOrderNumberAndEndsUnpaidWithoutAPayGateway() throws Exception {
        HospitalServer server = server();
        List<JSONObject> orders = server.table("orders");
        MemberActivity member = openMemberCentre();

        Dialog amountDialog = chooseTopUp(member, R.id.imageView1, "Line Pay儲值");
        send(amountDialog, "");
        assertEquals("請輸入儲值金額!", ShadowToast.getTextOfLatestToast());
        // 50001 is one over the 50,000 limit; 99999999999 is also past what an int can hold, and
        // both must get the limit message.
        send(amountDialog, "50001");
        assertEquals("儲值金額不得超過5萬元!", ShadowToast.getTextOfLatestToast());
        send(amountDialog, "99999999999");
        assertEquals("儲值金額不得超過5萬元!", ShadowToast.getTextOfLatestToast());
        // None of the three rejected amounts created an order.
        assertTrue(orders.isEmpty());
        send(amountDialog, "500");
        waitFor(() -> logged("linePay"));               // the LINE Pay gateway cannot be reached
        // The order is already stored when the gateway call is logged, with amount 500 and an
        // empty pay_status, although the call itself fails.
        assertEquals(500, orders.get(0).getInt("amount"));
        assertEquals("", orders.get(0).getString("pay_status"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // 街口支付 is imageView2; its order becomes the second row.
        send(chooseTopUp(member, R.id.imageView2, "街口支付儲值"), "300");
        waitFor(() -> logged("streetPay"));
        assertEquals(2, orders.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Credit card, imageView5, loads the payment page in the screen's own WebView with the new
        // order's number and the amount, here 200.
        send(chooseTopUp(member, R.id.imageView5, "信用卡儲值"), "200");
        View webview = member.findViewById(R.id.webview);
        waitFor(() -> webview.getVisibility() == View.VISIBLE);
        String orderNumber = orders.get(2).getString("order_number");
        assertEquals("https://pay.example/Payment.aspx?strOrderNumber=" + orderNumber + "&strAmount=200",
                shadowOf((android.webkit.WebView) webview).getLastLoadedUrl());
        assertEquals("信用卡支付", text(member, R.id.top_title));
        // No gateway answered, so all three orders stay unpaid and the points remain 120.
        for (JSONObject order : orders) {
            assertEquals("", order.getString("pay_status"));
        }
        assertEquals("120", demoPatient(server).getString("user_point"));
    }

    private MemberActivity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(MemberActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
    }

    @Test
    public void payAppReturnLinksDoWhatTheScreenSays() throws Exception {
        HospitalServer server = server();
        // With no order number kept, the 街口支付 return link with SV1 below finds nothing and the app
        // starts over.
        Globals.getInstance().setOrderNumberId("");     // as in a newly started app
        MemberActivity member = openMemberCentre();
        send(chooseTopUp(member, R.id.imageView1, "Line Pay儲值"), "800");
        waitFor(() -> logged("linePay"));
        // the answer LINE Pay's reserve request would give: its amount is the top-up's
        member.success(new JSONArray("[{\"returnCode\":\"0000\",\"info\":{\"transactionId\":\"T77\","
                + "\"paymentUrl\":{\"web\":\"https://pay.line.example/web\",\"app\":\"line://pay/T77\"}}}]"), "linePay");
        assertEquals("line://pay/T77", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("800", Globals.getInstance().getLineamount());
        assertEquals("T77", Globals.getInstance().getLinetransactionId());

        // The success link makes the new screen send linePayConfirm, which fails, so no further
        // screen starts.
        openLink("vghtaichungm://pay_linepay_success:1024/main");
        waitFor(() -> logged("linePayConfirm"));        // the confirm goes to the unreachable gateway
        assertNull(shadowOf(app).getNextStartedActivity());

        openLink("vghtaichungm://pay_linepay_cancel:1024/main");
        assertEquals("付款取消", ShadowToast.getTextOfLatestToast());

        openLink("vghtaichungm://pay_jkopay_success?payFor=pay&platform_order_id=SV1");
        startNext(MainActivity.class);                  // no order number kept: the app starts over

        // a 街口支付 order is kept for the return link, which opens a new member screen
        send(chooseTopUp(member, R.id.imageView2, "街口支付儲值"), "300");
        waitFor(() -> logged("streetPay"));
        JSONObject order = server.table("orders").get(1);
        // This link carries the real order number: the server then marks the order paid with
        // status B and adds the 300 to the points, so 120 + 300 = 420.
        openLink("vghtaichungm://pay_jkopay_success?payFor=pay&platform_order_id=" + order.getString("order_number"));
        // order is the server's own row object, so waitFor sees its status change.
        waitFor(() -> "B".equals(order.optString("pay_status")));
        assertEquals("420", demoPatient(server).getString("user_point"));
    }

    @Test
    public void returnHomeReminderSwitchSurvivesARestart() throws Exception {
        server();
        MemberActivity member = openMemberCentre();
        TextView switchBtn = member.findViewById(R.id.tv_switchBtn);
        // getCreatedFromResId tells which drawable the background came from, showing whether the
        // switch is on or off.
        assertEquals(R.drawable.switch_on, shadowOf(switchBtn.getBackground()).getCreatedFromResId());
        switchBtn.performClick();
        assertEquals(R.drawable.switch_off, shadowOf(switchBtn.getBackground()).getCreatedFromResId());

        // The off state must be read back after the restart.
        member = openMemberCentre();
        switchBtn = member.findViewById(R.id.tv_switchBtn);
        assertEquals(R.drawable.switch_off, shadowOf(switchBtn.getBackground()).getCreatedFromResId());
        // Tapping the label toggles the switch too, and the value is saved in the VGHTaichung
        // preferences under showReturnHomeRemind.
        member.findViewById(R.id.tv_member_return_home_remind).performClick();
        assertEquals(R.drawable.switch_on, shadowOf(switchBtn.getBackground()).getCreatedFromResId());
        assertTrue(app.getSharedPreferences("VGHTaichung", 0).getBoolean("showReturnHomeRemind", false));
    }

    @Test
    public void shortcutIconsOpenTheirScreens() throws Exception {
        server();
        MemberActivity member = openMemberCentre();
        LinearLayout row1 = member.findViewById(R.id.actionLayout1);
        LinearLayout row2 = member.findViewById(R.id.actionLayout2);
        assertEquals(3, row1.getChildCount());
        Class<?>[] screens = {MemberTutorialActivity.class, MemberTrainingActivity.class, MemberContactActivity.class,
                FamilyAccountActivity.class, QuestionnaireActivity.class};
        // Icons are taken left to right, three from the first row and the rest from the second: i
        // = 3 is row2's child 0, FamilyAccountActivity, and i = 4 its child 1,
        // QuestionnaireActivity.
        for (int i = 0; i < screens.length; i++) {
            tap(i < 3 ? row1.getChildAt(i) : row2.getChildAt(i - 3));
            startNext(screens[i].asSubclass(Activity.class));
        }
        row1.getChildAt(0).performClick();               // a second tap within a second is ignored
        // Null here shows that the untimed tap was dropped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changePasswordOpensItsScreen() throws Exception {
        server();
        MemberActivity member = openMemberCentre();
        // The text and the icon both lead to AccountForgetPwdActivity.
        member.findViewById(R.id.tv_member_change_pwd).performClick();
        startNext(AccountForgetPwdActivity.class);
        member.findViewById(R.id.iv_member_change_pwd).performClick();
        startNext(AccountForgetPwdActivity.class);
    }
}
