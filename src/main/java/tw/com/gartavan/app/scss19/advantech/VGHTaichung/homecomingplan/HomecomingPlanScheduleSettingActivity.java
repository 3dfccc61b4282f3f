/*
 * Edits one custom schedule entry. The entries are kept as a JSON array string under the key
 * schedule, in SharedPreferences named after the logged-in user's id. onCreate fills the start and
 * end Calendars from the tapped time slot in the Intent. When event_id points at an existing
 * entry, onCreate replaces them, and the title and note, with that entry's values. The four date
 * and time fields open pickers that change those Calendars and redraw through showTime. Save
 * writes or replaces the entry and delete removes it. Both go through finishSaved, which commits
 * the array, returns RESULT_OK and closes.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;

/**
 * 行事曆自訂行程：新增、修改或刪除一筆，存於以 userid 命名的 SharedPreferences 的 "schedule" (JSON 陣列)
 */
public class HomecomingPlanScheduleSettingActivity extends AppCompatActivity implements TopInterface {

    // 行程項目，行事曆依此順序給顏色
    static String[] scheduleTitle = {"回診", "用藥", "換藥", "運動", "飲食", "其他"};

    private SharedPreferences myPrefs;
    /**
     * Holds the whole schedule loaded in onCreate. Save and delete change it in memory, and
     * finishSaved writes all of it back.
     */
    private JSONArray scheduleArray;
    private int index = -1;         // 修改的行程在陣列中的位置，新增時為 -1
    /**
     * These patterns are the same ones used to parse stored entries in onCreate, so saved and
     * loaded strings stay in one format.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The pickers change these Calendars in place. They are separate instances, so changing the
     * start never moves the end.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private Spinner titleSpinner;
    private EditText otherText;
    private TextView startDateText, startTimeText, endDateText, endTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homecoming_plan_schedule_setting);
        // Adds the shared top bar, passing on the modelName extra. topLeftClick below closes the
        // screen.
        getSupportFragmentManager().beginTransaction().add(R.id.modeltopLayout,
                TopFragment.newInstance(getIntent().getStringExtra("modelName"), 6), TopFragment.class.getName()).commit();

        titleSpinner = (Spinner) findViewById(R.id.schedule_title);
        // Spinner positions equal scheduleTitle indexes, which save relies on to turn the selected
        // position back into a title.
        titleSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, scheduleTitle));
        otherText = (EditText) findViewById(R.id.schedule_other);
        startDateText = (TextView) findViewById(R.id.schedule_start_date);
        startTimeText = (TextView) findViewById(R.id.schedule_start_time);
        endDateText = (TextView) findViewById(R.id.schedule_end_date);
        endTimeText = (TextView) findViewById(R.id.schedule_end_time);
        Button deleteBtn = (Button) findViewById(R.id.schedule_delete);

        // 點選的時段；結束早於開始時 (23 點的時段) 為隔天
        Intent intent = getIntent();
        // Calendar months are zero-based, so the month extra must already be 0 to 11. Missing
        // extras default to year 0, month 0, day 1 and 00:00.
        startTime.set(intent.getIntExtra("year", 0), intent.getIntExtra("month", 0), intent.getIntExtra("day", 1),
                intent.getIntExtra("start_hour", 0), intent.getIntExtra("start_min", 0), 0);
        // The end starts as a copy of the start so that it has the same date. Only its hour and
        // minute are then replaced.
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.set(Calendar.HOUR_OF_DAY, intent.getIntExtra("end_hour", 0));
        endTime.set(Calendar.MINUTE, intent.getIntExtra("end_min", 0));
        // Example: start 23:00 and end 00:00 gives an end that is not after the start, so one day
        // is added and the end becomes 00:00 on the next day. Equal times take the same path, so a
        // zero-length slot becomes 24 hours long.
        if (!endTime.after(startTime)) {
            endTime.add(Calendar.DATE, 1);
        }

        // 自訂行程的 id 是它在陣列中的位置；新增 (-1) 或醫院的行程 (-10 以下) 則新增一筆
        myPrefs = getSharedPreferences(daoAccount.getInstance(this).getAccount().getUserid(), MODE_PRIVATE);
        // A missing event_id reads as -1. Any id outside 0 to length-1 leaves index at -1, so the
        // form opens in add mode with the slot's times.
        long eventId = intent.getLongExtra("event_id", -1);
        try {
            // When the key is absent, an empty array is used, so the first save creates the list.
            scheduleArray = new JSONArray(myPrefs.getString("schedule", "[]"));
            if (eventId >= 0 && eventId < scheduleArray.length()) {
                index = (int) eventId;
                JSONObject object = scheduleArray.getJSONObject(index);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // The stored date and time strings are joined with a space to fit the combined
                // pattern, then replace the slot's start and end.
                startTime.setTime(format.parse(object.getString("start_date") + " " + object.getString("start_time")));
                endTime.setTime(format.parse(object.getString("end_date") + " " + object.getString("end_time")));
                // A title that is not in scheduleTitle gives indexOf -1, and Math.max turns that
                // into position 0.
                titleSpinner.setSelection(Math.max(0, Arrays.asList(scheduleTitle).indexOf(object.getString("title"))));
                otherText.setText(object.getString("other"));
            }
        } catch (JSONException | ParseException e) {
            // On bad JSON or an unparsable date, the trace is printed and the form keeps whatever
            // was filled before the failure.
            e.printStackTrace();
        }
        // Delete is shown only when an existing entry is being edited.
        deleteBtn.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
        showTime();

        // The date and time fields for the start share startTime, so a change in either one
        // redraws both through showTime.
        setPicker(startDateText, startTime, true);
        setPicker(startTimeText, startTime, false);
        setPicker(endDateText, endTime, true);
        setPicker(endTimeText, endTime, false);
        findViewById(R.id.schedule_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JSONArray.remove shifts the later entries down, so their ids, which are their
                // array positions, each drop by one after a delete.
                scheduleArray.remove(index);
                finishSaved();
            }
        });
    }

    /**
     * Redraws all four fields from the two Calendars. It runs once after loading and again after
     * each picker change.
     */
    private void showTime() {
        startDateText.setText(dateFormat.format(startTime.getTime()));
        startTimeText.setText(timeFormat.format(startTime.getTime()));
        endDateText.setText(dateFormat.format(endTime.getTime()));
        endTimeText.setText(timeFormat.format(endTime.getTime()));
    }

    /**
     * 點選日期或時間時以對話框選擇
     */
    private void setPicker(TextView view, final Calendar cal, final boolean isDate) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDate) {
                    new DatePickerDialog(HomecomingPlanScheduleSettingActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Calendar.set(year, month, day) keeps the hour and minute already in
                            // cal. DatePicker's month is zero-based like Calendar's, so it passes
                            // straight through.
                            cal.set(year, month, day);
                            showTime();
                        }
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    // The dialog runs in 24-hour mode, matching the HH:mm display.
                    new TimePickerDialog(HomecomingPlanScheduleSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            // Only the hour and minute change; the date and the seconds stay as
                            // they were.
                            cal.set(Calendar.HOUR_OF_DAY, hour);
                            cal.set(Calendar.MINUTE, minute);
                            showTime();
                        }
                    }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
                }
            }
        });
    }

    /**
     * 以行事曆讀取的格式存入：start_date、end_date (yyyy/MM/dd)，start_time、end_time (HH:mm)，title、other
     */
    private void save() {
        try {
            // A new object replaces the whole entry, so on an edit any stored field not written
            // here is dropped.
            JSONObject object = new JSONObject();
            object.put("start_date", dateFormat.format(startTime.getTime()));
            object.put("end_date", dateFormat.format(endTime.getTime()));
            object.put("start_time", timeFormat.format(startTime.getTime()));
            object.put("end_time", timeFormat.format(endTime.getTime()));
            object.put("title", scheduleTitle[titleSpinner.getSelectedItemPosition()]);
            object.put("other", otherText.getText().toString());
            // JSONArray.put(int, value) replaces the element at index when editing. At length() it
            // appends, so a new entry's id becomes its position at the end of the array.
            scheduleArray.put(index >= 0 ? index : scheduleArray.length(), object);
        } catch (JSONException e) {
            // If building the object fails, the array is still saved unchanged and the screen
            // closes with RESULT_OK.
            e.printStackTrace();
        }
        finishSaved();
    }

    private void finishSaved() {
        // commit() writes synchronously before the result is set, so a caller that reloads on
        // RESULT_OK reads the new data.
        myPrefs.edit().putString("schedule", scheduleArray.toString()).commit();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void topLeftClick() {
        // Closing from the top bar sets no result, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * The right-hand top bar buttons do nothing on this screen.
     */
    @Override
    public void topRightClick() {
    }

    @Override
    public void topRightClick2() {
    }
}
