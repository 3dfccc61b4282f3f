/*
 * Each helper parses its input through parse, which rejects impossible dates. Input that does not
 * parse is returned unchanged, or as an empty string in getWeek. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期字串工具；日期一律為 yyyyMMdd
 */
public class DateTools {

    /**
     * Indexed by DAY_OF_WEEK - 1: Sunday is 1, so it maps to the first character.
     */
    private static final String WEEK = "日一二三四五六";

    // 現在時間 yyyyMMddHHmmss 的前 length 位，8 即 yyyyMMdd
    public static String getNowDate(int length) {
        // A length above 14 or below 0 throws StringIndexOutOfBoundsException; a length of 12
        // gives yyyyMMddHHmm.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).substring(0, length);
    }

    // yyyyMMdd 加減天數
    public static String datePlus(String date, int days) {
        Date d = parse(date);
        if (d == null) return date;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar carries over month and year ends, so adding 1 to the last day of a month gives
        // the first day of the next month.
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /**
     * yyyyMMdd 轉成 type 的格式："7" 為 yyyy-MM-dd (送伺服器的查詢日期)，"9" 為 yyyy/MM/dd；
     * 不是 yyyyMMdd 的字串原樣回傳。呼叫端的第二個參數都是 false，不影響結果
     */
    public static String getDateFormat(String date, boolean b, String type) {
        Date d = parse(date);
        if (d == null) return date;
        // Every type other than "9", not only "7", gives yyyy-MM-dd.
        String pattern = type.equals("9") ? "yyyy/MM/dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(d);
    }

    // 星期幾，例如 getWeek("20231206", "(星期", ")") 為 "(星期三)"；不是 yyyyMMdd 時回傳空字串
    public static String getWeek(String date, String prefix, String suffix) {
        Date d = parse(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return prefix + WEEK.charAt(c.get(Calendar.DAY_OF_WEEK) - 1) + suffix;
    }

    private static Date parse(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing: month 13 or day 32 fails instead of rolling over, and a failure returns
        // null rather than throwing. The whole string is not checked for being consumed.
        format.setLenient(false);
        return format.parse(date, new ParsePosition(0));
    }
}
