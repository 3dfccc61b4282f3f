/*
 * Exercises start-up and sign-in through MainActivity and AccountMainActivity against the local
 * HospitalServer that server() starts before each test. Helpers open the login screen, fill it in
 * and submit it, and read the account that daoAccount stores. The tests then check which screen
 * the app starts next, what the stored account holds, and that a failed or outdated start keeps no
 * account or ends the start screen. Sign-in by a stored account is tested by writing the account
 * through daoAccount and building MainActivity again, as a restart would.
 */
package tw.com.gartavan.app.scss19.iSmartapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.com.gartavan.app.scss19.iSmartapp.account.AccountMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * MainActivity is built with no stored account, so the test expects it to hand over to
     * AccountMainActivity.
     */
    private AccountMainActivity loginScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        return startNext(AccountMainActivity.class);
    }

    /**
     * The family box picks the kind of account: checked gives accountType 1 in the stored account
     * and unchecked gives 0, as the two sign-in tests assert.
     */
    private void login(AccountMainActivity login, String phone, String password, boolean family) {
        ((EditText) login.findViewById(R.id.accountEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        ((CheckBox) login.findViewById(R.id.familyCheck)).setChecked(family);
        login.findViewById(R.id.loginBtn).performClick();
    }

    private AccountData account() {
        // Null when nothing is stored, which the failure tests use to show that no account was
        // kept.
        return daoAccount.getInstance(RuntimeEnvironment.getApplication()).getAccount();
    }

    @Test
    public void signInReachesTheHomepageAndARestartSignsInByItself() throws Exception {
        login(loginScreen(), "0912345678", "demo1234", false);
        startNext(MainActivity.class);
        startNext(tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity.class);
        assertEquals("王小明", account().getMedical_user_name());
        assertEquals("12345678", account().getMedical_record_sno());

        // signIn() starts the app again with the account now stored, so the type 0 check covers a
        // sign-in made without the login screen.
        signIn();
        assertEquals(0, account().getAccountType());
    }

    @Test
    public void familyAccountSignsInAsThePatientsFamily() throws Exception {
        login(loginScreen(), "0922333444", "family1234", true);
        startNext(MainActivity.class);
        startNext(tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity.class);
        assertEquals(1, account().getAccountType());
        assertEquals("U0001", account().getUserid());
        assertEquals("12345678", account().getMedical_record_sno());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnTheLogin() throws Exception {
        AccountMainActivity login = loginScreen();
        login(login, "0912345678", "", false);
        // An empty password is turned down on the screen itself, so the toast is there at once;
        // the wrong password below needs the server's answer and is waited for.
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

        login(login, "0912345678", "wrong", false);
        waitFor(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(account());
        assertTrue(!login.isFinishing());
        // Null here means the failed login started no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStoredAccountThatNoLongerSignsInGoesBackToTheLogin() throws Exception {
        // Each account type, "0" and "1", is stored with a password the server no longer accepts,
        // and each restart must end on the login screen with the stored account removed.
        for (String type : new String[]{"0", "1"}) {
            storeAndRestart("changed", type);
        }
        AppTestSupport.stopServer();   // the sign-in request itself fails
        // With the server down, even the right password, demo1234, must end on the login screen
        // for both types.
        for (String type : new String[]{"0", "1"}) {
            storeAndRestart("demo1234", type);
        }
    }

    @Test
    public void aNewerVersionInTheStoreAsksForTheUpdateInsteadOfStarting() throws Exception {
        // The first store row's versionName is set to 1.0.40, above the app's own, so MainActivity
        // shows the update dialog instead of signing in.
        server().table("store").get(0).put("versionName", "1.0.40");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，請更新!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work is posted to the main looper; idling runs it before finishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void storeAndRestart(String password, String accountType) throws Exception {
        // accountType is stored as a string here, "0" or "1".
        daoAccount.getInstance(RuntimeEnvironment.getApplication()).updateItem(new org.json.JSONObject()
                .put("account", "0912345678").put("password", password).put("accountType", accountType));
        Robolectric.buildActivity(MainActivity.class).setup();
        startNext(AccountMainActivity.class);
        // Each restart clears the account the server refused.
        assertNull(account());
    }
}
