/*
 * Exercises the homecoming-plan calendar screen built on WeekView. It covers loading the patient's
 * hospital events, moving between days, and adding, editing and deleting the user's own events. It
 * also covers hospital-day reminders and the screen's navigation buttons. open() signs in and
 * starts the screen with the extra its tab passes, and shown() reads back what the view actually
 * drew. Own events are made by tapping the calendar and filling in the setting screen, whose
 * result back() hands to the calendar by hand. Times are compared as text built by day() and
 * MINUTE, so every expectation follows the current date.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.signIn;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.startNext;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.tapDrawerEntry;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import hospitalapi.HospitalServer;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.personalcase.PersonalCaseFlowActivity;
import tw.com.gartavan.app.scss19.iSmartapp.model.member.MemberActivity;

@RunWith(RobolectricTestRunner.class)
public class HomecomingPlanScheduleActivityTest {

    /**
     * The application context that supplies colours, system services, preferences and the record
     * of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Minute precision in the same "yyyy/MM/dd HH:mm" form day() builds, so drawn times compare as
     * text.
     */
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /** Signed in, the calendar opened as its tab opens it, with the demo patient's 10 hospital events loaded. */
    private HomecomingPlanScheduleActivity open() throws Exception {
        signIn();
        // setup() runs the screen through create, start and resume in one call. The modelName
        // extra is the one its tab passes.
        HomecomingPlanScheduleActivity screen = Robolectric.buildActivity(HomecomingPlanScheduleActivity.class,
                new Intent(app, HomecomingPlanScheduleActivity.class).putExtra("modelName", "返家計畫")).setup().get();
        WeekView view = screen.findViewById(R.id.weekView);
        // Ten is the number of hospital events the demo patient has, so seeing all of them drawn
        // means loading is done.
        waitFor(() -> shown(view).size() == 10);
        return screen;
    }

    /** What the calendar holds after drawing: event name -> "start|end|colour", in drawing order. */
    private static Map<String, String> shown(WeekView view) {
        // Drawing onto a bitmap the size of the view makes WeekView build its event rectangles
        // before they are read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Map<String, String> out = new LinkedHashMap<>();
        try {
            // The rectangles are private to WeekView, so they are read by reflection. A missing
            // field fails the test as an AssertionError.
            Field rects = WeekView.class.getDeclaredField("mEventRects");
            rects.setAccessible(true);
            for (Object rect : (List<?>) rects.get(view)) {
                Field original = rect.getClass().getField("originalEvent");
                original.setAccessible(true);
                WeekViewEvent e = (WeekViewEvent) original.get(rect);
                String value = MINUTE.format(e.getStartTime().getTime()) + "|" + MINUTE.format(e.getEndTime().getTime())
                        + "|" + e.getColor();
                // A second rectangle for the same name is kept under a "twice: " key. Duplicates
                // therefore grow the map and break the size and key-set checks.
                if (out.put(e.getName(), value) != null) {
                    out.put("twice: " + e.getName(), value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /**
     * For example, day(-2, "10:00") is two days before today at 10:00, in the same form MINUTE
     * produces.
     */
    private static String day(int offset, String time) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime()) + " " + time;
    }

    private int colour(int id) {
        return ContextCompat.getColor(app, id);
    }

    /** A finger tap on the calendar, confirmed as a single tap. */
    private static void tap(View view, float x, float y) {
        // The up event comes 50 ms after the down, at the same spot, so the pair reads as a tap
        // rather than a drag or long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets delayed gesture callbacks run, such as a single tap that is only
        // confirmed once no second tap follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The setting screen's result handed back to the calendar, as Android does when it closes. */
    private static void back(HomecomingPlanScheduleActivity screen, HomecomingPlanScheduleSettingActivity setting) {
        // The setting screen must have finished itself. Its result code and intent are then
        // delivered to the calendar as the answer to the intent that started it.
        assertTrue(setting.isFinishing());
        shadowOf(screen).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    private static void addEvent(HomecomingPlanScheduleActivity screen, float x, float y, int title, String other)
            throws Exception {
        // The tap on the calendar is what starts the setting screen.
        tap(screen.findViewById(R.id.weekView), x, y);
        HomecomingPlanScheduleSettingActivity setting = startNext(HomecomingPlanScheduleSettingActivity.class);
        ((Spinner) setting.findViewById(R.id.schedule_title)).setSelection(title);
        ((EditText) setting.findViewById(R.id.schedule_other)).setText(other);
        setting.findViewById(R.id.schedule_save).performClick();
        back(screen, setting);
    }

    @Test
    public void showsThePatientsHospitalEventsOnceEachInGreen() throws Exception {
        HospitalServer server = server();
        HomecomingPlanScheduleActivity screen = open();
        // Every hospital event is expected in the main green.
        int green = colour(R.color.VGHTaichung_main_green);
        Map<String, String> expected = new LinkedHashMap<>();
        // Names join the event type and its details; some add "\r\n"-separated places and notes.
        // Each value is the start and end, one hour apart.
        expected.put("復健 下肢肌力訓練", day(-2, "10:00") + "|" + day(-2, "11:00"));
        expected.put("換藥 傷口換藥及評估", day(2, "09:00") + "|" + day(2, "10:00"));
        expected.put("檢查 大腸鏡檢查\r\n第一醫療大樓 2樓 內視鏡室\r\n注意事項：清腸、禁食", day(1, "08:30") + "|" + day(1, "09:30"));
        expected.put("手術 膝關節置換術\r\n第二醫療大樓 3樓 手術室\r\n注意事項：禁食", day(2, "14:00") + "|" + day(2, "15:00"));
        expected.put("術前檢查 術前心電圖\r\n門診大樓 1樓 心電圖室\r\n注意事項：", day(4, "10:00") + "|" + day(4, "11:00"));
        expected.put("牙科治療 牙周治療\r\n牙科部 診間 3", day(5, "15:00") + "|" + day(5, "16:00"));
        expected.put("其他 放射線治療\r\n放射腫瘤部\r\n注意事項：低渣飲食", day(8, "00:00") + "|" + day(8, "01:00"));
        expected.put("掛號 新陳代謝科 上午 12號", day(1, "08:00") + "|" + day(1, "09:00"));
        expected.put("掛號 骨科 下午 5號", day(3, "13:00") + "|" + day(3, "14:00"));
        expected.put("掛號 心臟內科 夜診 21號", day(6, "18:00") + "|" + day(6, "19:00"));
        // each once, though the calendar asks for three months; other patients' events are not there
        Map<String, String> shown = shown(screen.findViewById(R.id.weekView));
        // Equal key sets rule out both a duplicate ("twice: ") and any event beyond the expected
        // ten.
        assertEquals(expected.keySet(), shown.keySet());
        for (String name : expected.keySet()) {
            assertEquals(name, expected.get(name) + "|" + green, shown.get(name));
        }
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.accountName)).getText().toString());
        // The first log entry must record entering the calendar, with logtype C.
        JSONObject log = server.table("logs").get(0);
        assertEquals("C", log.getString("logtype"));
        assertEquals("進入 行事曆 應用服務", log.getString("logcontent"));
    }

    @Test
    public void movesByDayAndToAPickedDate() throws Exception {
        server();
        HomecomingPlanScheduleActivity screen = open();
        WeekView view = screen.findViewById(R.id.weekView);
        EditText date = screen.findViewById(R.id.dateText);
        // The date field and the first visible day are both compared as yyyy-MM-dd.
        SimpleDateFormat shownDay = new SimpleDateFormat("yyyy-MM-dd");
        Calendar expected = Calendar.getInstance();
        // The date field starts with today followed by its weekday label.
        assertTrue(date.getText().toString().startsWith(shownDay.format(expected.getTime()) + "(星期"));
        assertEquals(shownDay.format(expected.getTime()), shownDay.format(view.getFirstVisibleDay().getTime()));

        // Clicks less than a second apart are ignored, so the clock is moved past that window
        // before each click that should count.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        screen.findViewById(R.id.rightBtn).performClick();
        screen.findViewById(R.id.rightBtn).performClick();   // within a second: ignored
        expected.add(Calendar.DATE, 1);
        shown(view);
        assertTrue(date.getText().toString().startsWith(shownDay.format(expected.getTime())));
        assertEquals(shownDay.format(expected.getTime()), shownDay.format(view.getFirstVisibleDay().getTime()));
        // Three left moves, each more than a second apart, take the view from today+1 to today−2.
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            screen.findViewById(R.id.leftBtn).performClick();
        }
        expected.add(Calendar.DATE, -3);
        // All ten events must still be drawn at today−2.
        assertEquals(10, shown(view).size());
        assertEquals(shownDay.format(expected.getTime()), shownDay.format(view.getFirstVisibleDay().getTime()));

        // The date field opens a date picker, and the clock is moved first for the same one-second
        // rule.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Forty days on from today−2 is today+38, in another month. updateDate takes the
        // zero-based month straight from Calendar.
        expected.add(Calendar.DATE, 40);
        picker.updateDate(expected.get(Calendar.YEAR), expected.get(Calendar.MONTH), expected.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(date.getText().toString().startsWith(shownDay.format(expected.getTime())));
        assertEquals(10, shown(view).size());   // a month away, every event is loaded again
        assertEquals(shownDay.format(expected.getTime()), shownDay.format(view.getFirstVisibleDay().getTime()));
    }

    @Test
    public void addsEditsAndDeletesOwnEventsInTheirTitlesColours() throws Exception {
        server();
        HomecomingPlanScheduleActivity screen = open();
        WeekView view = screen.findViewById(R.id.weekView);
        // Both taps use mid-height. x1 at half width and x2 near the right edge place the two new
        // events at different spots.
        float y = view.getHeight() * 0.5f;
        float x1 = view.getWidth() * 0.5f;
        float x2 = view.getWidth() * 0.9f;

        // Spinner index 0 with text 骨科複診 gives the name "回診 骨科複診". Index 3 gives the 運動 prefix.
        addEvent(screen, x1, y, 0, "骨科複診");
        addEvent(screen, x2, y, 3, "散步");
        Map<String, String> shown = shown(view);
        // Ten hospital events plus the two new ones.
        assertEquals(12, shown.size());
        String first = shown.get("回診 骨科複診");
        assertTrue(first, first.endsWith("|" + colour(R.color.color_detail_title_blue)));
        assertTrue(shown.get("運動 散步").endsWith("|" + colour(R.color.md_cyan_600)));

        // the own event at the tapped spot opens for editing, with its stored values
        tap(view, x1, y);
        HomecomingPlanScheduleSettingActivity setting = startNext(HomecomingPlanScheduleSettingActivity.class);
        // The first own event carries id 0.
        assertEquals(0L, setting.getIntent().getLongExtra("event_id", -1));
        Spinner title = setting.findViewById(R.id.schedule_title);
        assertEquals(0, title.getSelectedItemPosition());
        assertEquals("骨科複診", ((EditText) setting.findViewById(R.id.schedule_other)).getText().toString());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.schedule_delete).getVisibility());
        // Index 1 changes the title to 用藥.
        title.setSelection(1);
        ((EditText) setting.findViewById(R.id.schedule_other)).setText("降血壓藥");
        setting.findViewById(R.id.schedule_end_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The first 16 characters are the start as "yyyy/MM/dd HH:mm", and characters 11 to 13 are
        // its hour. A 14:00 start, for example, gets an end of 15:45.
        String start = first.substring(0, 16);
        timePicker.updateTime(Integer.parseInt(start.substring(11, 13)) + 1, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setting.findViewById(R.id.schedule_save).performClick();
        back(screen, setting);
        shown = shown(view);
        assertEquals(12, shown.size());
        assertFalse(shown.containsKey("回診 骨科複診"));
        // The expected end keeps the start's date and uses the hour plus one at :45.
        String end = start.substring(0, 11) + String.format("%02d:45", Integer.parseInt(start.substring(11, 13)) + 1);
        // The edit replaces the event in place: there are still 12, the old name is gone, and the
        // new title brings amber.
        assertEquals(start + "|" + end + "|" + colour(R.color.md_amber_600), shown.get("用藥 降血壓藥"));

        // Tapping the second own event and deleting it must leave 11.
        tap(view, x2, y);
        setting = startNext(HomecomingPlanScheduleSettingActivity.class);
        setting.findViewById(R.id.schedule_delete).performClick();
        back(screen, setting);
        shown = shown(view);
        assertEquals(11, shown.size());
        assertFalse(shown.containsKey("運動 散步"));
        // Own events persist as a JSON array under "schedule" in the U0001 preferences. Only the
        // edited event remains, with its end time stored as HH:mm.
        JSONArray stored = new JSONArray(app.getSharedPreferences("U0001", 0).getString("schedule", ""));
        assertEquals(1, stored.length());
        assertEquals("用藥", stored.getJSONObject(0).getString("title"));
        assertEquals(end.substring(11), stored.getJSONObject(0).getString("end_time"));
    }

    @Test
    public void remindsAtHalfPastSevenOnTheComingHospitalDays() throws Exception {
        server();
        HomecomingPlanScheduleActivity screen = open();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        WeekView view = screen.findViewById(R.id.weekView);
        tap(view, view.getWidth() * 0.5f, view.getHeight() * 0.5f);
        HomecomingPlanScheduleSettingActivity setting = startNext(HomecomingPlanScheduleSettingActivity.class);
        // Cancelling the setting screen this way must set no alarm.
        setting.findViewById(R.id.top_left_btn).performClick();   // cancelled: no reminders
        back(screen, setting);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        for (int round = 0; round < 2; round++) {   // the second round cancels and sets them again
            // Title index 5 with empty text. Reminders appear after a save, unlike after the
            // cancel above.
            addEvent(screen, view.getWidth() * 0.5f, view.getHeight() * 0.5f, 5, "");
        }
        Set<String> expected = new HashSet<>();
        // The hospital events fall on days −2, 1, 1, 2, 2, 3, 4, 5, 6 and 8. The seven distinct
        // coming days each get one 07:30 alarm.
        for (int offset : new int[] {1, 2, 3, 4, 5, 6, 8}) {   // not the past day -2
            expected.add(day(offset, "07:30"));
        }
        Set<String> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            times.add(MINUTE.format(alarm.getTriggerAtMs()));
        }
        assertEquals(expected, times);
        // Seven after two rounds means the second round replaced the alarms instead of adding to
        // them.
        assertEquals(7, alarms.getScheduledAlarms().size());

        // Firing the first alarm's PendingIntent and idling the looper must post exactly one
        // notification, carrying the calendar message.
        alarms.getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("今天有醫院安排的行程，請查看行事曆",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void menuTabsAndCaseButtonOpenTheirScreens() throws Exception {
        server();
        HomecomingPlanScheduleActivity screen = open();
        screen.findViewById(R.id.top_right_btn).performClick();   // the drawer now holds the menu
        tapDrawerEntry(screen, "會員中心");
        // getNextStartedActivity hands back started intents one at a time in order, so each check
        // reads the next screen started.
        assertEquals(MemberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.top_right2_btn).performClick();
        Intent flow = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCaseFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("返家計畫", flow.getStringExtra("modelName"));
        // The tab starts the wound care screen with the same modelName and finishes the calendar.
        screen.findViewById(R.id.homecoming_plan_tab_2).performClick();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(WoundCareActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("返家計畫", tab.getStringExtra("modelName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachMonthTheCalendarAsksForGetsItsOwnEventsEveryTime() throws Exception {
        server();
        HomecomingPlanScheduleActivity screen = open();
        // The listener the view calls for each month's events is called directly here.
        MonthLoader.MonthChangeListener months = ((WeekView) screen.findViewById(R.id.weekView)).getMonthChangeListener();
        Calendar orthopaedics = Calendar.getInstance();
        orthopaedics.add(Calendar.DATE, 3);
        // Calendar months are zero-based while onMonthChange takes one-based months, hence the +1.
        // The month chosen is the one holding the appointment three days ahead.
        int year = orthopaedics.get(Calendar.YEAR), month = orthopaedics.get(Calendar.MONTH) + 1;
        for (int time = 0; time < 2; time++) {     // again, as after the view let the month go on a swipe
            Set<String> names = new HashSet<>();
            for (WeekViewEvent event : months.onMonthChange(year, month)) {
                names.add(event.getName());
            }
            assertTrue(names.toString(), names.contains("掛號 骨科 下午 5號"));
            // The same month a year later must be empty, so events are matched by year as well as
            // by month.
            assertTrue(months.onMonthChange(year + 1, month).isEmpty());
        }
    }
}
