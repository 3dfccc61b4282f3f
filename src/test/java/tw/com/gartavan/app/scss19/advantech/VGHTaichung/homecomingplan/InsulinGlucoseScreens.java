package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapHomepageEntry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

/** The insulin and blood-glucose screens as a user reaches and uses them. */
public class InsulinGlucoseScreens {

    /** 返家計畫 from the homepage, then its 胰島素紀錄表 tab. */
    public static InsulinRecordActivity openInsulinList() throws Exception {
        tapHomepageEntry(signIn(), "返家計畫");
        startNext(HomecomingPlanMainActivity.class).findViewById(R.id.homecoming_plan_tab_4).performClick();
        return startNext(InsulinRecordActivity.class);
    }

    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the parent the result the finished child set, as Android does. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The message of the framework alert on top, or null. */
    public static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
    }

    /** The rows under the header as the list shows them: the texts of each row's columns. */
    public static List<String> rows(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        // 全部列都排版出來 (畫面高度不限)，讀完後再依畫面重新排版
        int width = Math.max(list.getWidth(), 1080);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount() - 1; j++) {
                text.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString());
        }
        list.requestLayout();
        return rows;
    }

    /** The edit or delete cell of row i (0 = first row under the header). */
    public static View rowButton(RecyclerView list, int i) {
        rows(list);
        return list.getChildAt(i + 1).findViewById(R.id.dataEditText);
    }
}
