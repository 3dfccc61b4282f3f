/*
 * Checks homepage and drawer navigation. Each homepage entry starts its screen and passes a
 * modelName; the drawer skips the screen already open and refuses unknown names; and logging out
 * clears the stored account. The member centre entry also writes a usage log to the local server,
 * which the test reads back from its logs table.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapDrawerEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion.HealthPromotionMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose.HomeBloodGlucoseMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.HomecomingPlanMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.interaction.InteractionMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.account.AccountMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.wisehealth.dailymeasure.DailyMeasureHomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

@RunWith(RobolectricTestRunner.class)
public class ModelUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity takes the intent off the queue, so each tap is checked on its own and
     * a leftover start can't satisfy a later tap.
     */
    private Intent tapped(HomepageActivity home, String modelName, Class<?> screen) {
        tapHomepageEntry(home, modelName);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachHomepageEntryOpensItsScreenAndLogsTheMemberCentre() throws Exception {
        HospitalServer server = server();
        HomepageActivity home = signIn();
        // Each label here is passed on unchanged as modelName; 輔具租售 is checked apart because its
        // screen gets the category name 輔具器材 instead.
        String[][] entries = {{"返家計畫", HomecomingPlanMainActivity.class.getName()},
                {"返家血糖", HomeBloodGlucoseMainActivity.class.getName()},
                {"健康促進", HealthPromotionMainActivity.class.getName()},
                {"互動平台", InteractionMainActivity.class.getName()},
                {"用藥資訊", MedicationInfoMainActivity.class.getName()},
                {"每日檢測", DailyMeasureHomepageActivity.class.getName()}};
        for (String[] entry : entries) {
            Intent intent = tapped(home, entry[0], Class.forName(entry[1]));
            assertEquals(entry[0], intent.getStringExtra("modelName"));
        }
        assertEquals("輔具器材", tapped(home, "輔具租售", MallListActivity.class).getStringExtra("modelName"));
        assertEquals("會員中心", tapped(home, "會員中心", MemberActivity.class).getStringExtra("modelName"));

        // The waitFor below relies on the server adding rows to this same list as the app's
        // requests arrive.
        List<JSONObject> logs = server.table("logs");
        waitFor(() -> logs.size() == 1);   // only 會員中心 has a log type among these
        // The log row names the signed-in account and the entry that was opened.
        assertEquals("G001", logs.get(0).getString("logtype"));
        assertEquals("0912345678", logs.get(0).getString("account"));
        assertEquals("進入 會員中心 應用服務", logs.get(0).getString("logcontent"));
        assertEquals("1", logs.get(0).getString("appid"));
    }

    @Test
    public void drawerOpensOtherScreensButNotItsOwnAndLogsOut() throws Exception {
        server();
        HomepageActivity home = signIn();
        tapHomepageEntry(home, "會員中心");
        MemberActivity member = startNext(MemberActivity.class);

        tapDrawerEntry(member, "會員中心");          // already there
        assertNull(shadowOf(app).getNextStartedActivity());
        // An unknown name returns false and starts nothing.
        assertFalse(ModelUtil.drawerGoToActivity(member, "不存在的功能", new JSONObject()));
        assertNull(shadowOf(app).getNextStartedActivity());

        tapDrawerEntry(member, "用藥資訊");
        MedicationInfoMainActivity medication = startNext(MedicationInfoMainActivity.class);
        // Logging out deletes the stored account, so the restarted MainActivity falls through to
        // the login screen.
        tapDrawerEntry(medication, "登出本系統");
        assertNull(daoAccount.getInstance(app).getAccount());
        startNext(MainActivity.class);
        startNext(AccountMainActivity.class);
    }
}
