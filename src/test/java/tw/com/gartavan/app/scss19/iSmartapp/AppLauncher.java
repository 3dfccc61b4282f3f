/*
 * Walks through the app one screen at a time instead of asserting anything. Each start request the
 * app makes is built into the next top activity. Before it is left, each screen has its visible
 * texts printed and its pixels written to a PNG. The walk stops when no request comes within five
 * seconds, or when a request names no component.
 */
package tw.com.gartavan.app.scss19.iSmartapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import hospitalapi.HospitalServer;

/**
 * Starts the program under Robolectric, doing the host's part only: starts the stand-in server (unless one already
 * listens on 18080), grants the permissions the app asks for, starts MainActivity and then each activity the app
 * starts, and prints the class and visible text of the screen on top, with a PNG of it in target/screens/.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        try {
            // Only a BindException is treated as the port already being in use; any other failure
            // to start ends the run.
            new HospitalServer(18080).start();
        } catch (BindException e) {
            System.out.println("using the server that already listens on 18080");
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AppTestSupport.PERMISSIONS);
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int n = 1; ; n++) {
            Intent next = null;
            // Polls for up to 5 s. Idling the main looper runs queued callbacks and web replies,
            // and the 20 ms sleep gives background threads time to answer.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            // An intent with no component, such as an implicit one, cannot be built here, so the
            // walk ends.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException when the named class is not an Activity.
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Screens are numbered from 1, so MainActivity itself is never printed or drawn.
            show(top, n);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        // Idling first lets pending layout and posted updates run before text and pixels are
        // captured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== screen " + n + ": " + activity.getClass().getName() + "\n" + text);
        // The class's NATIVE graphics mode makes draw produce real pixels. createBitmap throws if
        // the root has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // The path is relative to the working directory, and mkdirs' result is not checked; a
        // missing directory fails at the FileOutputStream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint, so empty inputs are listed by their
            // placeholder.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("   ").append(shown).append('\n');
            }
        } else if (view.getContentDescription() != null) {
            text.append("   [").append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
