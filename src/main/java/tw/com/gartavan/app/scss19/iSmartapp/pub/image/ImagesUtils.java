/*
 * Static helpers that convert between bitmaps, image files and base64 text. The encoders use
 * NO_WRAP, so the output has no line breaks, while decoding uses the DEFAULT flags.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 圖片與 base64 字串互轉
 */
public class ImagesUtils {

    // base64 轉圖片；無法解成圖片時回傳 null
    public static Bitmap Base64ToBitmap(String base64) {
        // decodeByteArray returns null when the bytes are not an image, which MenuList turns into
        // its default photo.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // 圖片以 PNG 轉成 base64
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // 圖檔內容轉成 base64；讀不到檔案時回傳空字串
    public static String picPathToBase64(String path) {
        File file = new File(path);
        // The buffer is sized from the file length first; a missing file has length 0, then fails
        // to open and returns "".
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than asked, hence the loop; an early end of file
                // leaves the rest of the buffer as zeros.
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
