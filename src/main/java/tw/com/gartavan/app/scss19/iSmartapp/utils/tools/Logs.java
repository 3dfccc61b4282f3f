/*
 * Logs at error level; a null message becomes the text "null".
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import android.util.Log;

public class Logs {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
