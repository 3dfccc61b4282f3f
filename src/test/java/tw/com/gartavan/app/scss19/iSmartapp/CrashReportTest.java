package tw.com.gartavan.app.scss19.iSmartapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.util.reflector.Reflector.reflector;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.medication.MedicationInfoDetailActivity;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_scss;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Api_scss as the app has it (the upload still goes out); the crash log's fields are kept for the test.
     *  robolectric.properties names it, so that every test runs in the one sandbox. */
    @Implements(value = Api_scss.class, isInAndroidSdk = false)
    public static class SentLog {
        static JSONObject para;
        @RealObject
        private Api_scss real;

        @Implementation
        protected void app_exception_log(String baseUrl, JSONObject para) {
            SentLog.para = para;
            reflector(Upload.class, real).app_exception_log(baseUrl, para);
        }
    }

    @ForType(Api_scss.class)
    interface Upload {
        @Direct
        void app_exception_log(String baseUrl, JSONObject para);
    }

    @Test
    public void aScreenThatThrowsRestartsTheAppWhichSendsTheReportAndSignsInAgain() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);   // no platform handler to end the test's process
        SentLog.para = null;
        try {
            server();
            signIn();
            try {   // the medication detail opened without its record throws in onCreate
                Robolectric.buildActivity(MedicationInfoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        MedicationInfoDetailActivity.class).putExtra("modelName", "用藥資訊")).setup();
                fail("no exception");
            } catch (RuntimeException e) {   // as the main looper hands it on on a device
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
            }

            MainActivity main = startNext(MainActivity.class);
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            waitFor(() -> SentLog.para != null);
            assertEquals("medication.MedicationInfoDetailActivity", SentLog.para.getString("errormodel"));
            assertEquals("getDataFromIntent", SentLog.para.getString("errorprogram"));
            assertEquals("1.0.34(35)", SentLog.para.getString("appversion"));
            assertTrue(SentLog.para.getString("errormessage").startsWith("Stack:\njava.lang.NullPointerException"));
            // the log server is an outside service: the upload fails and the app signs in as before
            waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                    .anyMatch(log -> log.msg.startsWith("ApiName = app_exception_log ")));
            startNext(HomepageActivity.class);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
