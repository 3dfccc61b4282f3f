/*
 * Both helpers build and show a dialog at once, with button labels taken from string resources.
 * The context must be able to host a window, such as an Activity.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import tw.com.gartavan.app.scss19.iSmartapp.R;

/**
 * 提示對話框
 */
public class MyAlertDialog {

    // 只有「確定」鍵，須按下才關閉；listener 可為 null
    public static void ShowConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener listener) {
        // Because the dialog cannot be cancelled, the back key and outside taps do nothing while
        // it is shown.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, listener)
                .show();
    }

    // 「確定」執行 listener，「取消」只關閉
    public static void ShowConfirmCancelDialog(Context context, String title, String message,
                                               DialogInterface.OnClickListener listener) {
        // Cancelable by default, so the back key closes it without calling listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.shared_cancel, null)
                .show();
    }
}
