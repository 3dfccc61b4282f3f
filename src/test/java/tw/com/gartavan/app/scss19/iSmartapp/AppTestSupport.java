package tw.com.gartavan.app.scss19.iSmartapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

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
}
