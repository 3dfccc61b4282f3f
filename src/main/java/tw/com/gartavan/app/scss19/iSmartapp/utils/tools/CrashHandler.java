/*
 * The report names the first frame of the innermost cause whose class lies in the app's package.
 * It adds device and build details and the full stack of the exception that was thrown. The
 * activity is started before the earlier handler runs, so the report is sent out first.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import tw.com.gartavan.app.scss19.iSmartapp.BuildConfig;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;

/**
 * 未處理的例外：整理成當機報告，以 "report" 重新啟動 MainActivity 上傳，再交給系統原本的處理結束程式
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    /**
     * May be null when no handler was set before the first registration.
     */
    private final Thread.UncaughtExceptionHandler platform;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler platform) {
        this.context = context;
        this.platform = platform;
    }

    // App 啟動時註冊；MainActivity 再次啟動時取代先前的註冊，不重複串接
    public static void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Unwraps a CrashHandler that is already installed: registering twice over a handler S
        // gives CrashHandler(S), not CrashHandler(CrashHandler(S)).
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(),
                current instanceof CrashHandler ? ((CrashHandler) current).platform : current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        // 出錯的程式：最先出現的本 App 類別與方法
        StackTraceElement[] frames = cause.getStackTrace();
        // With no stack frames, the report shows "?" for both class and method.
        StackTraceElement at = frames.length > 0 ? frames[0] : new StackTraceElement("?", "?", null, -1);
        for (StackTraceElement frame : frames) {
            // The trailing dot stops a package that merely shares the prefix from matching; if no
            // frame matches, the top frame is kept.
            if (frame.getClassName().startsWith(context.getPackageName() + ".")) {
                at = frame;
                break;
            }
        }
        String report = "Error Model: " + at.getClassName() + "\n"
                + "Error Program: " + at.getMethodName() + "\n"
                + "Phone Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n"
                + "Package: " + context.getPackageName() + "\n"
                + "Stack:\n" + Log.getStackTraceString(e)
                + "****  End of current Report ***";
        // NEW_TASK is required to start an activity from the application context; CLEAR_TASK drops
        // the activities already in the task.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("report", report)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        if (platform != null) {
            platform.uncaughtException(thread, e);
        }
    }
}
