package tw.com.gartavan.app.scss19.iSmartapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

/** The stand-in server on the port that initial.json names, and the host's part of starting screens. */
public class AppTestSupport {

    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA", "android.permission.READ_SMS", "android.permission.WRITE_CALENDAR",
            "android.permission.CALL_PHONE"};
    private static HospitalServer server;

    /** The server with its start data only; the permissions granted as a user would. */
    public static synchronized HospitalServer server() throws Exception {
        if (server == null) {
            server = new HospitalServer(18080);
            server.start();
        }
        server.reset();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return server;
    }

    /** Stops the server, so that requests fail; the next server() starts it again. */
    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (web API answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the next activity that the app asked for, as Android would, waiting for the request first. */
    public static <T extends Activity> T startNext(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Starts the app with the demo patient's account stored, as after a sign-in; returns the homepage it reaches. */
    public static HomepageActivity signIn() throws Exception {
        daoAccount.getInstance(RuntimeEnvironment.getApplication()).updateItem(new JSONObject()
                .put("account", "0912345678").put("password", "demo1234").put("accountType", 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        return startNext(HomepageActivity.class);
    }

    /** Taps a homepage entry by its modelName, a second after any earlier tap (the homepage ignores faster ones). */
    public static void tapHomepageEntry(HomepageActivity home, String modelName) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, modelName, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /** Picks a drawer menu entry (MenuList) on a screen that has one. */
    public static void tapDrawerEntry(Activity screen, String modelName) {
        ListView list = screen.findViewById(R.id.menu_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (modelName.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + modelName);
    }

    /** Opens a screen's end drawer by the top bar's menu button; the slide runs as frames would run it. */
    public static void openDrawer(Activity screen) {
        screen.findViewById(R.id.top_right_btn).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!drawer.isDrawerOpen(GravityCompat.END)) {
            throw new AssertionError("drawer did not open");
        }
    }
}
