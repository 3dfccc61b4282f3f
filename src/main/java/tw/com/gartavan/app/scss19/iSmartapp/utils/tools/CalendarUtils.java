package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 時間工具
 */
public class CalendarUtils {

    // 現在時間，依 pattern 格式 (例如 yyyy-MM-dd HH:mm:ss)
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
