/*
 * Records one home blood-glucose reading for the signed-in patient and manages that patient's meal
 * times, which decide how the reading is classified. On start it loads the account, binds the
 * views and listeners, and sends two queries: the period list and the patient's target ranges. The
 * period-list reply triggers the dining-time query. If that query returns a non-success status,
 * the five default periods are created and the query runs again. Every web reply comes back
 * through success or fail and is routed by API name. Tapping record runs getData to turn the
 * measurement time into a time frame and meal period, sends the reading, and then shows a warning
 * or a success dialog before the screen closes.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homebloodglucose;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Acts as the web API callback for every request it sends, because each Api_pub is built with this
 * activity. It also receives the top bar, tab and drawer callbacks from its fragments.
 */
public class HomeBloodGlucoseInsertActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {
    private static final String TAG = "HomeBloodGlucoseInsertActivity";
    private Globals globals;
    private MenuList menu;
    private String modelName;
    private DrawerLayout drawer;
    private TabFragment tabFragment;
    /**
     * Time of the last success dialog on the SystemClock.elapsedRealtime clock.
     * showAddRecordOKDialog compares against it to drop repeats that come within one second.
     */
    private long mLastClickTime = 0;
    private boolean saving = false;     // a record is on its way: taps wait for its answer
    /**
     * Stays 0 in the code here; setSelectTab passes it back as the "selectTab" extra.
     */
    private int selectTab = 0;

    /* own widget */
    private LinearLayout home_blood_glucose_tab_1,home_blood_glucose_tab_2,home_blood_glucose_tab_3;
    private TextView home_blood_glucose_tab_text_1,home_blood_glucose_tab_text_2,home_blood_glucose_tab_text_3;
    private View tab_select_1,tab_select_2,tab_select_3;
    private Button recordBtn,cancelBtn,btn_edit_1,btn_edit_2,btn_edit_3,btn_edit_4;
    private EditText et_glucose,et_glucose_date,et_glucose_time,et_breakfast_time,et_lunch_time,et_dinner_time,et_sleep_time;
    private TextView tv_sugar_before,tv_sugar_after,tv_sugar_sleep,accountName;

    /**
     * Loaded in initail before setFindViewById, because the account name and medical_record_sno
     * are read from it by the views and by every query.
     */
    private AccountData accountData;

    /**
     * Shared "HH:mm" parser for meal times. Dates parsed with it carry only a time of day, so
     * getData formats them back to HH:mm and joins them to today's date before comparing.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Meal times for breakfast, lunch, dinner, before sleep and other. setQueryDiningTimeList
     * fills them; getData falls back to the defaults for any of the first four that are still
     * null.
     */
    private Date breakfast,lunch,dinner,sleep,midnight;
    /**
     * Server ids of the patient's dining-time rows, in the slot order breakfast, lunch, dinner,
     * sleep, other. The edit buttons send slots 0 to 3; a slot stays null until a successful
     * dining-time query fills it.
     */
    private String[] diningTimeSno = new String[5];
    /**
     * Counts successful addDiningTime2 replies. When it reaches mealPeriod_sno.length, the dining
     * times are queried again.
     */
    private int diningTimesAdded = 0;
    /**
     * Default meal times, index-aligned with mealPeriod_sno and diningTimeSno. addDiningTimeAll
     * sends them when the dining-time query returns a non-success status.
     */
    private String[] diningTimeDefault = {"07:00","12:00","18:00","22:00","00:00"};
    /**
     * Meal-period serials, in the same slot order. The starting values are used until
     * setQuertPeriodList replaces the array with the serials the server returns.
     */
    private String[] mealPeriod_sno = {"1","2","3","4","5"};

    /**
     * Written by getData just before webapi_addPlasmaGlucose sends them, as "A", "B" or "C" and
     * the matching meal-period serial.
     */
    private String time_frame;
    private String meal_period;

    /**
     * Warning texts chosen in setAddPlasmaGlucose: index 1 for readings below 54, index 0 for 54
     * to 69, and index 2 for 300 and up. The patient's name is put in front of each one.
     */
    private String[] waring_str={"先生/女士您好，您剛剛記錄了一個偏低的血糖值。建議您立即用餐或補充一份點心，並找尋造成您低血糖的原因，如:飲食、運動、藥物等因素導致，請於下次回診時告知醫師。晴山診所關心您。",
            "先生/女士您好，您剛剛記錄了一個非常低的血糖值。建議您馬上攝取一份含糖飲料，如果汁，15分鐘後再測量一次血糖，如果您的低血糖症狀沒改善或血糖仍低於70mg/dL，請您再補充一份15克的糖，30分鐘後若您的症狀還沒改善，請您立即就醫，如有疑問建議您點選系統首頁的「健康諮詢中心」與我們聯繫。晴山診所關心您。",
            "先生/女士，您的身體還好嗎？有忘記服藥或是漏打胰島素嗎？如果高血糖狀況持續沒有改善，並且有不舒服的症狀出現，建議您點選系統首頁的「健康諮詢中心」與我們聯繫。晴山診所關心您。"};

    /**
     * Sixteen pictures; showAddRecordOKDialog picks one at random for the success dialog.
     */
    private int[] post_icons = {
            R.drawable.post_icon_01,
            R.drawable.post_icon_02,
            R.drawable.post_icon_03,
            R.drawable.post_icon_04,
            R.drawable.post_icon_05,
            R.drawable.post_icon_06,
            R.drawable.post_icon_07,
            R.drawable.post_icon_08,
            R.drawable.post_icon_09,
            R.drawable.post_icon_10,
            R.drawable.post_icon_11,
            R.drawable.post_icon_12,
            R.drawable.post_icon_13,
            R.drawable.post_icon_14,
            R.drawable.post_icon_15,
            R.drawable.post_icon_16
    };






    /**
     * Routes each reply by the API name the request was sent under. An empty array is ignored for
     * every API except addDiningTime2, whose replies are counted whatever they hold.
     */
    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        // Prints the full reply to standard output, including the patient data it carries.
        System.out.println("ApiName = " + apiName + " para = " + response);
        switch (apiName){
            case "quertPeriodList": // 查詢血糖時段列表
                if (response.length() > 0)
                    setQuertPeriodList(response);
                break;
            case "queryBloodSugar": // 查詢病患血糖範圍
                if (response.length() > 0)
                    setQueryBloodSugar(response);
                break;
            case "addPlasmaGlucose3":  // 新增血糖紀錄
                if (response.length() > 0)
                    setAddPlasmaGlucose(response);
                break;
            case "queryDiningTimeList2":  // 查詢病患用餐時間
                if (response.length() > 0)
                    setQueryDiningTimeList(response);
                break;
            case "editDiningTime2":  // 編輯病患用餐時間
                if (response.length() > 0)
                    setEditDiningTime(response);
                break;
            case "addDiningTime2":  // 預設用餐時間全部新增後，重新查詢用餐時間
                // Five adds go out together from addDiningTimeAll, so only after the fifth reply
                // do all the rows exist to be queried. For example, four replies leave the count
                // at 4 and send nothing.
                if (++diningTimesAdded == mealPeriod_sno.length)
                    webapi_queryDiningTimeList();
                break;
        }
    }

    /**
     * Logs the failed call. Only the glucose save needs cleanup here; the switch below does
     * nothing for any name.
     */
    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
        // Clears the in-flight flag so the record button works again after a failed save.
        if (apiName.equals("addPlasmaGlucose3")) saving = false;

        switch (apiName){
            case "login":
                break;
        }
    }


    /**
     * Android calls this; it sets the layout and runs initail once per activity instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays when
        // the global setting asks for it.
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_home_blood_glucose_insert);
        initail();
    }
    /**
     * Only delegates to the framework; this screen starts no activity for a result in the code
     * shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters. The account must be loaded before setFindViewById shows its name, and the
     * views must be bound before setListener touches them. The queries go last because their
     * replies write into the views.
     */
    private void initail() {
        globals = Globals.getInstance();
        // Registers this activity with the shared Globals so that its exit calls can refer to it
        // later.
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();
        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop("返家血糖");
        /* call web api */
        webapi_queryPeriodList();   // 查詢血糖時段列表
        // Sent independently of the period-list query, so the range labels may fill in before or
        // after the meal times.
        webapi_queryBloodSugar();   // 查詢病患血糖範圍

    }

    /**
     * modelName is only read and printed here; nothing else in this activity uses it.
     */
    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = "+modelName);

    }

    /**
     * Wires all buttons and picker fields. It also fills the measurement date and time with the
     * current moment, so a reading can be recorded without opening a picker.
     */
    private void setListener() {
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or all-blank value is refused with a prompt before the in-flight flag
                // is checked, so the prompt shows even while a save is pending.
                if (et_glucose.getText().toString().trim().length() == 0){
                    MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", "請輸入血糖值!", null);
                    return;
                }
                // Blocks a second save until setAddPlasmaGlucose or fail clears the flag, so rapid
                // taps send one record.
                if (saving) return;
                saving = true;
                webapi_addPlasmaGlucose(); //    新增血糖紀錄
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Each edit button sends the id in its slot with the text currently in its time field. The
        // server reply then re-queries the times so classification uses the new value.
        btn_edit_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 編輯病患用餐時間
                webapi_editDiningTime(diningTimeSno[0],et_breakfast_time.getText().toString());
            }
        });
        btn_edit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webapi_editDiningTime(diningTimeSno[1],et_lunch_time.getText().toString());
            }
        });
        btn_edit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webapi_editDiningTime(diningTimeSno[2],et_dinner_time.getText().toString());
            }
        });
        btn_edit_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webapi_editDiningTime(diningTimeSno[3],et_sleep_time.getText().toString());
            }
        });
        // TYPE_NULL stops the soft keyboard, so the only way to change the time field is the
        // picker opened on click.
        et_breakfast_time.setInputType(InputType.TYPE_NULL);
        et_breakfast_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
                int MINUTE = calendar.get(Calendar.MINUTE);

                // The picker opens at the current clock time, not at the time already in the
                // field, and uses a 24-hour display.
                new TimePickerDialog(HomeBloodGlucoseInsertActivity.this, new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Prefixing "0" and keeping the last two characters pads to two digits.
                        // For example, hour 7 gives "07" and keeps "07", while hour 14 gives "014"
                        // and keeps "14".
                        String hourStr = "0"+hour;
                        String MinuteStr = "0"+minute;
                        et_breakfast_time.setText(hourStr.substring(hourStr.length()-2, hourStr.length())+":"+MinuteStr.substring(MinuteStr.length()-2, MinuteStr.length()));
                    }

                },HOUR_OF_DAY, MINUTE, true).show();
            }
        });
        et_lunch_time.setInputType(InputType.TYPE_NULL);
        et_lunch_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
                int MINUTE = calendar.get(Calendar.MINUTE);

                new TimePickerDialog(HomeBloodGlucoseInsertActivity.this, new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourStr = "0"+hour;
                        String MinuteStr = "0"+minute;
                        et_lunch_time.setText(hourStr.substring(hourStr.length()-2, hourStr.length())+":"+MinuteStr.substring(MinuteStr.length()-2, MinuteStr.length()));
                    }

                },HOUR_OF_DAY, MINUTE, true).show();
            }
        });
        et_dinner_time.setInputType(InputType.TYPE_NULL);
        et_dinner_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
                int MINUTE = calendar.get(Calendar.MINUTE);

                new TimePickerDialog(HomeBloodGlucoseInsertActivity.this, new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourStr = "0"+hour;
                        String MinuteStr = "0"+minute;
                        et_dinner_time.setText(hourStr.substring(hourStr.length()-2, hourStr.length())+":"+MinuteStr.substring(MinuteStr.length()-2, MinuteStr.length()));
                    }

                },HOUR_OF_DAY, MINUTE, true).show();
            }
        });
        et_sleep_time.setInputType(InputType.TYPE_NULL);
        et_sleep_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
                int MINUTE = calendar.get(Calendar.MINUTE);

                new TimePickerDialog(HomeBloodGlucoseInsertActivity.this, new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourStr = "0"+hour;
                        String MinuteStr = "0"+minute;
                        et_sleep_time.setText(hourStr.substring(hourStr.length()-2, hourStr.length())+":"+MinuteStr.substring(MinuteStr.length()-2, MinuteStr.length()));
                    }

                },HOUR_OF_DAY, MINUTE, true).show();
            }
        });

        /* 血糖測量時間 */
        Calendar calendar = Calendar.getInstance();
        String hour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
        String minute = "0"+calendar.get(Calendar.MINUTE);

        // Starts the measurement time at the current HH:mm, padded the same way as the picker
        // results.
        et_glucose_time.setText(hour.substring(hour.length()-2, hour.length())+":"+minute.substring(minute.length()-2, minute.length()));
        et_glucose_time.setInputType(InputType.TYPE_NULL);
        et_glucose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
                int MINUTE = calendar.get(Calendar.MINUTE);

                // The picker result replaces the measurement time. getData reads this field to
                // classify the reading, and it is sent as part of measurement_date.
                new TimePickerDialog(HomeBloodGlucoseInsertActivity.this, new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourStr = "0"+hour;
                        String MinuteStr = "0"+minute;
                        et_glucose_time.setText(hourStr.substring(hourStr.length()-2, hourStr.length())+":"+MinuteStr.substring(MinuteStr.length()-2, MinuteStr.length()));
                    }

                },HOUR_OF_DAY, MINUTE, true).show();
            }
        });

        /* 血糖測量日期 */
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from zero, so 1 is added; month index 2 is shown as 3. Month and
        // day are written without leading zeros.
        et_glucose_date.setText(year+"-"+(month+1)+"-"+day);
        et_glucose_date.setInputType(InputType.TYPE_NULL);
        et_glucose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                        // Starts at today's date; the chosen date is written in the same
                        // year-month-day form and is sent with the time as measurement_date.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(HomeBloodGlucoseInsertActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                                et_glucose_date.setText(selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay);
                            }
                        }, year, month, day);
                        datePickerDialog.show();
            }
        });
    }

    /**
     * Binds every view the listeners and reply handlers use; setListener dereferences these fields
     * and must run after this.
     */
    private void setFindViewById() {
        drawer = findViewById(R.id.drawer_layout);
        // Tints the status bar area drawn by the drawer layout.
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        /* own widget */
        home_blood_glucose_tab_1 = findViewById(R.id.home_blood_glucose_tab_1);
        home_blood_glucose_tab_2 = findViewById(R.id.home_blood_glucose_tab_2);
        home_blood_glucose_tab_3 = findViewById(R.id.home_blood_glucose_tab_3);
        home_blood_glucose_tab_text_1 = findViewById(R.id.homecoming_plan_tab_text_1);
        home_blood_glucose_tab_text_2 = findViewById(R.id.homecoming_plan_tab_text_2);
        home_blood_glucose_tab_text_3 = findViewById(R.id.homecoming_plan_tab_text_3);
        tab_select_1 = findViewById(R.id.tab_select_1);
        tab_select_2 = findViewById(R.id.tab_select_2);
        tab_select_3 = findViewById(R.id.tab_select_3);
        recordBtn = findViewById(R.id.recordBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        et_glucose = findViewById(R.id.et_glucose);
        et_glucose_date = findViewById(R.id.et_glucose_date);
        et_glucose_time = findViewById(R.id.et_glucose_time);
        btn_edit_1 = findViewById(R.id.btn_edit_1);
        btn_edit_2 = findViewById(R.id.btn_edit_2);
        btn_edit_3 = findViewById(R.id.btn_edit_3);
        btn_edit_4 = findViewById(R.id.btn_edit_4);
        et_breakfast_time = findViewById(R.id.et_breakfast_time);
        et_lunch_time = findViewById(R.id.et_lunch_time);
        et_dinner_time = findViewById(R.id.et_dinner_time);
        et_sleep_time = findViewById(R.id.et_sleep_time);
        tv_sugar_before = findViewById(R.id.tv_sugar_before);
        tv_sugar_after = findViewById(R.id.tv_sugar_after);
        tv_sugar_sleep = findViewById(R.id.tv_sugar_sleep);
        accountName = findViewById(R.id.accountName);

        /* set data */
        accountName.setText(accountData.getMedical_user_name());

        /* set init default */
        tab_select_1.setVisibility(View.VISIBLE);
        // Only the first tab marker is shown at start.
        tab_select_2.setVisibility(View.INVISIBLE);
        tab_select_3.setVisibility(View.INVISIBLE);

    }

    /**
     * Closes the screen with RESULT_CANCELED and puts the current selectTab value in the result
     * extras.
     */
    private void setSelectTab(){
        Intent intent = new Intent();
        intent.putExtra("selectTab",selectTab);
        setResult(RESULT_CANCELED,intent);
        finish();
    }

    /**
     * Fills the five meal-period serials by the period's name, ignoring any name outside the five
     * cases. It always chains the dining-time query afterwards, so setQueryDiningTimeList and
     * addDiningTimeAll see the serials from this reply.
     */
    private void setQuertPeriodList(JSONArray response) throws JSONException {
        /* 查詢血糖時段列表 回傳 */
        if (response.length() > 0){
            String status = "";
            // The reply may spell the status key as "status" or "Status". If neither key is
            // present, getString throws JSONException and the exception leaves success().
            if (response.getJSONObject(0).has("status"))
                status = response.getJSONObject(0).getString("status");
            else
                status = response.getJSONObject(0).getString("Status");
            if (status.equalsIgnoreCase("1")){
                JSONArray jsonArray = response.getJSONObject(0).getJSONArray("List");
                // Slots are chosen by period name, not by position, so there are always five.
                // Slots for names missing from the list stay null.
                mealPeriod_sno = new String[diningTimeDefault.length];
                // A period name listed twice keeps the serial from its later entry.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mealPeriod = jsonObject.getString("Meal_period");
                    String mealPeriodSno = jsonObject.getString("Meal_period_sno");
                    switch (mealPeriod){
                        case "早餐":
                            mealPeriod_sno[0] = mealPeriodSno;
                            break;
                        case "中餐":
                            mealPeriod_sno[1] = mealPeriodSno;
                            break;
                        case "晚餐":
                            mealPeriod_sno[2] = mealPeriodSno;
                            break;
                        case "睡前":
                            mealPeriod_sno[3] = mealPeriodSno;
                            break;
                        case "其它":
                            mealPeriod_sno[4] = mealPeriodSno;
                            break;
                    }
                }
            }else {
                // On a non-success status the serials keep their previous values and no message is
                // shown; the dining-time query below still goes out.
                String errMsg = response.getJSONObject(0).getString("err_msg");
            }
        }
        webapi_queryDiningTimeList();   // 查詢病患用餐時間
    }
    /**
     * Writes each target range into the label for its time frame: A goes to before meals, B to
     * after meals and C to before sleep. Other frame codes are skipped, and on a non-success
     * status the labels stay as laid out.
     */
    private void setQueryBloodSugar(JSONArray response) throws JSONException {
        /* 查詢病患血糖範圍 回傳 */

        if (response.length() > 0){
            String status = "";
            if (response.getJSONObject(0).has("status"))
                status = response.getJSONObject(0).getString("status");
            else
                status = response.getJSONObject(0).getString("Status");
            if (status.equalsIgnoreCase("1")){
                JSONArray jsonArray = response.getJSONObject(0).getJSONArray("List");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String timeFrame = jsonObject.getString("Time_frame");
                    // Builds the label from the two bounds; for example, min 80 and max 130 give
                    // "80 ~ 130 mg/dL".
                    String bloodSugar = jsonObject.getString("Blood_sugar_min")+" ~ "+jsonObject.getString("Blood_sugar_max")+" mg/dL";
                    switch (timeFrame){
                        case "A":
                            tv_sugar_before.setText(bloodSugar);
                            break;
                        case "B":
                            tv_sugar_after.setText(bloodSugar);
                            break;
                        case "C":
                            tv_sugar_sleep.setText(bloodSugar);
                            break;
                    }
                }
            }else {
                String errMsg = response.getJSONObject(0).getString("err_msg");
            }
        }
    }
    /**
     * Handles the reply to a saved reading and picks the follow-up from the value the patient
     * entered.
     */
    private void setAddPlasmaGlucose(JSONArray response) throws JSONException {
        // The flag is cleared on every reply that reaches here, successful or not.
        saving = false;
        /* 新增血糖紀錄 回傳 */
        if (response.length() > 0){
            String status = "";
            if (response.getJSONObject(0).has("status"))
                status = response.getJSONObject(0).getString("status");
            else
                status = response.getJSONObject(0).getString("Status");
            if (status.equalsIgnoreCase("1")){

                String patient_name = accountData.getMedical_user_name();
                // The entered text is parsed again as a whole number. For example, 50 takes this
                // branch, 65 the next one, 320 the third, and 120 falls through to the success
                // dialog.
                if (Integer.parseInt(et_glucose.getText().toString())<54){
                    MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", patient_name+waring_str[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Closing a warning dialog reports RESULT_OK and hands this activity's
                            // local class name to Globals.exit, instead of finishing directly as
                            // the success dialog does.
                            setResult(RESULT_OK);
                            Globals.getInstance().exit(getLocalClassName());
                        }
                    });
                }else if (Integer.parseInt(et_glucose.getText().toString())<70){
                    MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", patient_name+waring_str[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(RESULT_OK);
                            Globals.getInstance().exit(getLocalClassName());
                        }
                    });
                }else if (Integer.parseInt(et_glucose.getText().toString())>=300){
                    MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", patient_name+waring_str[2], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(RESULT_OK);
                            Globals.getInstance().exit(getLocalClassName());
                        }
                    });
                }else {

                    showAddRecordOKDialog();
                }
            }else {
                // On a non-success status the server's err_msg is shown, and the activity stays
                // open so the reading can be sent again.
                String errMsg = response.getJSONObject(0).getString("err_msg");
                MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", errMsg, null);
            }
        }
    }
    /**
     * Loads the patient's five meal times into the date fields, the four editable time fields and
     * the id slots. diningTimeSno is rebuilt on each successful reply, so slots for periods
     * missing from the reply become null.
     */
    private void setQueryDiningTimeList(JSONArray response) throws JSONException {
        /* 查詢病患用餐時間 回傳 */
        if (response.length() > 0){
            String status = "";
            if (response.getJSONObject(0).has("status"))
                status = response.getJSONObject(0).getString("status");
            else
                status = response.getJSONObject(0).getString("Status");
            if (status.equalsIgnoreCase("1")){
                JSONArray jsonArray = response.getJSONObject(0).getJSONArray("List");
                diningTimeSno = new String[diningTimeDefault.length];
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String diningTiming = jsonObject.getString("Dining_timing");
                    String mealPeriod = jsonObject.getString("Meal_period");
                    try {
                        // A ParseException on one entry skips the rest of that entry, so its id
                        // slot stays null; the loop carries on with the next entry.
                        switch (mealPeriod){
                            case "早餐":
                                breakfast = sdf.parse(diningTiming);
                                et_breakfast_time.setText(sdf.format(breakfast));
                                diningTimeSno[0] = jsonObject.getString("Dining_time_sno");
                                break;
                            case "中餐":
                                lunch = sdf.parse(diningTiming);
                                et_lunch_time.setText(sdf.format(lunch));
                                diningTimeSno[1] = jsonObject.getString("Dining_time_sno");
                                break;
                            case "晚餐":
                                dinner = sdf.parse(diningTiming);
                                et_dinner_time.setText(sdf.format(dinner));
                                diningTimeSno[2] = jsonObject.getString("Dining_time_sno");
                                break;
                            case "睡前":
                                sleep = sdf.parse(diningTiming);
                                et_sleep_time.setText(sdf.format(sleep));
                                diningTimeSno[3] = jsonObject.getString("Dining_time_sno");
                                break;
                            case "其它":
                                // The "other" period has no field or edit button; only its time
                                // and id are kept.
                                midnight = sdf.parse(diningTiming);
                                diningTimeSno[4] = jsonObject.getString("Dining_time_sno");
                                break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }else {
                // On a non-success status, every period is created with the default times. The
                // time fields and diningTimeSno are filled by the query sent after the last add.
                try {
                    // The defaults are stored right away, so getData uses them even before the
                    // follow-up query returns.
                    breakfast = sdf.parse(diningTimeDefault[0]);
                    lunch = sdf.parse(diningTimeDefault[1]);
                    dinner = sdf.parse(diningTimeDefault[2]);
                    sleep = sdf.parse(diningTimeDefault[3]);
                    midnight = sdf.parse(diningTimeDefault[4]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                /* 查詢失敗時，以預設時間新增所有時段 */
                addDiningTimeAll();
            }
        }
    }

    /**
     * Handles the reply to a meal-time edit. In both cases the message shown is the server's
     * err_msg text.
     */
    private void setEditDiningTime(JSONArray response) throws JSONException {

        /* 編輯病患用餐時間 回傳 */
        if (response.length() > 0){
            String status = "";
            if (response.getJSONObject(0).has("status"))
                status = response.getJSONObject(0).getString("status");
            else
                status = response.getJSONObject(0).getString("Status");
            if (status.equalsIgnoreCase("1")){
                // Only on success are the times re-queried, so the fields and the classification
                // pick up the edited value.
                String errMsg = response.getJSONObject(0).getString("err_msg");
                MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", errMsg, null);
                webapi_queryDiningTimeList();   // 以修改後的用餐時間判斷餐別
            }else {
                String errMsg = response.getJSONObject(0).getString("err_msg");
                MyAlertDialog.ShowConfirmDialog(HomeBloodGlucoseInsertActivity.this, "", errMsg, null);
            }
        }
    }

    /**
     * Sends five add requests together without waiting between them. Their replies arrive in any
     * order and are counted in success().
     */
    private void addDiningTimeAll(){
        // mealPeriod_sno and diningTimeDefault both have five entries, and index i pairs the two
        // arrays in the order breakfast, lunch, dinner, sleep, other.
        for (int i=0;i<mealPeriod_sno.length;i++){
            webapi_addDiningTime(mealPeriod_sno[i],diningTimeDefault[i]);
        }

    }

    /**
     * Derives time_frame and meal_period from the gap between the measurement time and each meal
     * time. Meals are tried in the order breakfast, lunch, dinner, sleep, and the first match
     * wins, so a measurement that fits both breakfast "B" and lunch "A" is filed under breakfast.
     * Meals that setQueryDiningTimeList has not set yet take their default times.
     */
    private void getData() {
        // Slots in mealPeriod_sno that the period list did not fill are null, and null is then
        // sent as meal_period_sno. A ParseException leaves time_frame and meal_period at their
        // previous values, which are null before the first save.
        try {
            /*
            依測量時間與各用餐時間的差距，決定測量時段(time_frame)與時段流水號(meal_period)：
            A: 早餐、中餐、晚餐前一小時內
            B: 早餐、中餐、晚餐之後(差距以整數小時計不超過兩小時)
            C: 睡前前後一小時內歸入睡前時段，其餘歸入「其它」時段
            */

            // Until the dining times arrive, the default times stand in for them.
            if (breakfast == null) breakfast = sdf.parse(diningTimeDefault[0]);
            if (lunch == null) lunch = sdf.parse(diningTimeDefault[1]);
            if (dinner == null) dinner = sdf.parse(diningTimeDefault[2]);
            if (sleep == null) sleep = sdf.parse(diningTimeDefault[3]);
            // Today's date is used for every meal time and for the measurement time, so only times
            // of day are compared, whatever date the patient picked.
            Date now = new Date();
            String now_date = new SimpleDateFormat("yyyy/MM/dd").format(now);

            /* 早餐與測量時間差 */
            String meal_time = new SimpleDateFormat("HH:mm").format(breakfast);
            // Rebuilds the breakfast time on today's date from its HH:mm text, because the stored
            // Date carries only a time of day.
            Date breakfastDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(now_date+" "+meal_time);
            // The measurement time comes from the time field as shown; the date field plays no
            // part in classification.
            Long glucoseDate_millisecond = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(now_date+" "+et_glucose_time.getText().toString()).getTime();

            // A positive difference means the meal is still ahead of the measurement, and a
            // negative one means the meal has passed.
            Long diffInMillies = breakfastDate.getTime()-glucoseDate_millisecond;
            Long diff_second = diffInMillies/1000;
            Long diff_Minute = diffInMillies/60000;
            // Integer division truncates toward zero. For example, 90 minutes after the meal is
            // -5,400,000 ms, which gives -1, and 179 minutes after gives -2.
            Long diff_Hour = diffInMillies/3600000;
            boolean isset_time_frame = false;
            // The "A" window is the hour before the meal, with its end excluded. With breakfast at
            // 07:00, 06:30 gives +30 min and hour 0, so "A"; 06:00 gives exactly 1 hour, which
            // fails and moves on. For "B", because of the truncation, 09:59 gives -2 and still
            // counts, while 10:00 gives -3 and does not.
            if (diff_Hour<1&&diffInMillies>0){
                time_frame = "A";
                meal_period = mealPeriod_sno[0];
                /* 早餐 減 測量時間 小於 3600秒 */
                isset_time_frame = true;
            }else if (diffInMillies<0&&diff_Hour>=-2){
                time_frame = "B";
                meal_period = mealPeriod_sno[0];
                /* 測量時間晚於早餐 */
                isset_time_frame = true;
            }
            if (isset_time_frame)
                return;

            /* 中餐與測量時間差 */
            meal_time = new SimpleDateFormat("HH:mm").format(lunch);
            Date lunchDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(now_date+" "+meal_time);
            diffInMillies = lunchDate.getTime()-glucoseDate_millisecond;
            diff_second = diffInMillies/1000;
            diff_Minute = diffInMillies/60000;
            diff_Hour = diffInMillies/3600000;
            // Same test against lunch. With the defaults, 11:30 misses breakfast (about -4 hours)
            // and lands here as "A" with serial slot 1.
            if (diff_Hour<1&&diffInMillies>0){
                time_frame = "A";
                meal_period = mealPeriod_sno[1];
                /* 中餐 減 測量時間 小於 3600秒 */
                isset_time_frame = true;
            }else if (diffInMillies<0&&diff_Hour>=-2){
                time_frame = "B";
                meal_period = mealPeriod_sno[1];
                /* 測量時間晚於中餐 */
                isset_time_frame = true;
            }
            if (isset_time_frame)
                return;

            /* 晚餐與測量時間差 */
            meal_time = new SimpleDateFormat("HH:mm").format(dinner);
            Date dinnerDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(now_date+" "+meal_time);
            diffInMillies = dinnerDate.getTime()-glucoseDate_millisecond;
            diff_second = diffInMillies/1000;
            diff_Minute = diffInMillies/60000;
            diff_Hour = diffInMillies/3600000;
            // Same test against dinner. Since dinner is tried before sleep, 20:01 with the
            // defaults gives -2 hours against 18:00 and is filed as "B" for dinner, not "C".
            if (diff_Hour<1&&diffInMillies>0){
                time_frame = "A";
                meal_period = mealPeriod_sno[2];
                /* 晚餐 減 測量時間 小於 3600秒 */
                isset_time_frame = true;
            }else if (diffInMillies<0&&diff_Hour>=-2){
                time_frame = "B";
                meal_period = mealPeriod_sno[2];
                /* 測量時間晚於晚餐 */
                isset_time_frame = true;
            }
            if (isset_time_frame)
                return;

            /* 睡前與測量時間差 */
            meal_time = new SimpleDateFormat("HH:mm").format(sleep);
            Date sleepDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(now_date+" "+meal_time);
            diffInMillies = sleepDate.getTime()-glucoseDate_millisecond;
            diff_second = diffInMillies/1000;
            diff_Minute = diffInMillies/60000;
            diff_Hour = diffInMillies/3600000;
            // The sleep window takes truncated hours from -1 to 1, which covers anything under two
            // hours on either side. With sleep at 22:00, 23:30 gives -1 and is filed as "C" for
            // sleep.
            if (diff_Hour<=1&&diff_Hour>=-1){
                time_frame = "C";
                meal_period = mealPeriod_sno[3];
                /* 睡前前後一小時內 */
                isset_time_frame = true;
            }
            if (isset_time_frame)
                return;

            // Anything left over is filed as "C" under the fifth serial. With the defaults, 00:30
            // lies 21.5 hours before 22:00 on the same date and lands here.
            time_frame = "C";
            meal_period = mealPeriod_sno[4];

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the success dialog with a random picture. Its button reports RESULT_OK and closes the
     * screen.
     */
    private void showAddRecordOKDialog(){
        // A second call within 1000 ms of the last one returns without showing a dialog.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){ //防止連續點擊
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        View view =  LayoutInflater.from(this).inflate(R.layout.dialog_add_record_ok,null);  //加载自定义的布局文件
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(view);

        TextView sendBtn = view.findViewById(R.id.sendBtn);
        TextView tv_record_msg = view.findViewById(R.id.tv_record_msg);
        ImageView pic = view.findViewById(R.id.pic);

        // Picks a number from 0 to 99 and wraps it onto the 16 pictures; for example, 37 % 16 = 5
        // selects the sixth picture.
        int randomNum = (int) (Math.random() * 100);
        int index = randomNum%post_icons.length;
        pic.setImageResource(post_icons[index]);
        tv_record_msg.setText("血糖紀錄成功!");

        AlertDialog alertDialog = builder.create();

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish runs before dismiss, so the dialog is still dismissed explicitly while
                // the activity is finishing.
                setResult(RESULT_OK);
                finish();
                alertDialog.dismiss();

            }
        });

        // Moves the dialog to the top center, 100 pixels down, by changing the window attributes
        // before show.
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = 100;

        alertDialog.show();

    }

    /* call web api */
    protected void webapi_queryPeriodList() {  // 查詢血糖時段列表
        // Takes no parameters; the reply arrives in success() as "quertPeriodList".
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        pub.quertPeriodList(globals.getVGHTaichungURLBase(), para);
    }
    protected void webapi_queryBloodSugar() {  // 查詢病患血糖範圍
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        // Every patient-scoped request carries the account's medical_record_sno.
        para.put("medical_record_sno",accountData.getMedical_record_sno());
        pub.queryBloodSugar(globals.getVGHTaichungURLBase(), para);
    }
    protected void webapi_addPlasmaGlucose() {  // 新增血糖紀錄
        // getData must run first; it fills time_frame and meal_period, which are read into the
        // request just below.
        getData();
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        para.put("medical_record_sno",accountData.getMedical_record_sno());
        para.put("glucose_num",et_glucose.getText().toString());
        para.put("time_frame",time_frame);
        para.put("meal_period_sno",meal_period);
        // The date and time fields are joined with one space into the measurement timestamp the
        // server receives.
        para.put("measurement_date",et_glucose_date.getText().toString()+" "+et_glucose_time.getText().toString());
        pub.addPlasmaGlucose3(globals.getVGHTaichungURLBase(), para);
    }
    /**
     * Called after the period list, after a successful edit, and after the fifth default add; each
     * reply rebuilds the meal times.
     */
    protected void webapi_queryDiningTimeList() {  // 查詢病患用餐時間
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        para.put("medical_record_sno",accountData.getMedical_record_sno());
        pub.queryDiningTimeList2(globals.getVGHTaichungURLBase(), para);
    }
    /**
     * Creates one dining-time row for the given period serial with the given HH:mm time.
     */
    protected void webapi_addDiningTime(String mealPeriodSno, String diningTiming) {   // 新增病患用餐時間
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        para.put("medical_record_sno",accountData.getMedical_record_sno());
        para.put("dining_timing",diningTiming);
        para.put("meal_period_sno",mealPeriodSno);
        pub.addDiningTime2(globals.getVGHTaichungURLBase(), para);
    }
    /**
     * Identifies the row by its dining_time_sno, so a slot that was never filled sends null.
     */
    protected void webapi_editDiningTime(String dining_time_sno,String dining_timing) {   // 編輯病患用餐時間
        Api_pub pub = new Api_pub(this);
        Map<String, String> para = new HashMap<>();
        para.put("dining_time_sno",dining_time_sno);
        para.put("dining_timing",dining_timing);
        pub.editDiningTime2(globals.getVGHTaichungURLBase(), para);
    }


    /* fragment layout*/
    public void setTop(String topMessage){
        // Puts a new top bar with the given title in place. Only a replacement can add a
        // back-stack entry; the first add never does.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();    // 記錄事務
        Fragment fragment = fm.findFragmentById(R.id.modeltopLayout); // 當前fragment
        TopFragment topFragment = TopFragment.newInstance(topMessage,22);
        // No bar exists yet, for example on the first creation, so it is added without a
        // back-stack entry.
        if (fragment == null) {           // 第一次建立
            transaction.add(R.id.modeltopLayout, topFragment,TopFragment.class.getName());
            transaction.commit();    // 建立提交
        }else {
            transaction.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName()); // 替換 Fragment
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, topMessage))
                transaction.addToBackStack(TopFragment.class.getSimpleName());  //呼叫此方法可以把剛加進來的 fragment 記錄起來
            transaction.commit();    // 建立提交
        }
    }
    /**
     * Uses the framework fragment manager, not the support one used for the top bar and tabs. The
     * menu class depends on whether the package name contains the checked text.
     */
    private void setMenu(){
        android.app.FragmentManager fManager = getFragmentManager();
        android.app.FragmentTransaction transaction = fManager.beginTransaction();    // 記錄事務
        android.app.Fragment fragment = fManager.findFragmentById(R.id.menulist); // 當前fragment
        if (getPackageName().contains("KingMedTMCA")){
            MenuListKing menuListKing = new MenuListKing(this);
            if (fragment == null) {           // 第一次建立
                transaction.add(R.id.menulist, menuListKing);
                transaction.commit();    // 建立提交
            }else {
                transaction.replace(R.id.menulist, menuListKing); // 替換 Fragment
                transaction.commit();    // 建立提交

            }
        }else {
            menu = new MenuList(this);
            if (fragment == null) {           // 第一次建立
                transaction.add(R.id.menulist, menu);
                transaction.commit();    // 建立提交
            }else {
                transaction.replace(R.id.menulist, menu); // 替換 Fragment
                transaction.commit();    // 建立提交
            }
        }
    }

    /**
     * Builds tab titles from each entry's "Physical_type_name" and installs a new tab bar.
     */
    public void setTab(List<JSONObject> list){
        FragmentManager fManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();    // 記錄事務
        Fragment fragment = fManager.findFragmentById(R.id.modeltabLayout); // 當前fragment
        String[] tabs ;
        // An empty list yields one default title, so the tab bar always has at least one tab. An
        // entry missing the key leaves a null title in its place.
        if (list.size() > 0) {
            tabs = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = list.get(i);
                try {
                    tabs[i] = jsonObject.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            tabs = new String[1];
            tabs[0] = "全部";
        }
        // Shows at most the global per-view count. For example, 3 titles with a count of 5 show 3,
        // and 8 titles show 5.
        int showItemCnt = globals.getTabItemCountPerView();
        tabFragment = TabFragment.newInstance(tabs, 0, tabs.length < showItemCnt ? tabs.length:showItemCnt);
        if (fragment == null) {           // 第一次建立
            transaction.add(R.id.modeltabLayout, tabFragment,TabFragment.class.getName());
            transaction.commit();    // 建立提交
        }else {
            transaction.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName()); // 替換 Fragment
            transaction.addToBackStack(TopFragment.class.getSimpleName());  //呼叫此方法可以把剛加進來的 fragment 記錄起來
            transaction.commit();    // 建立提交
        }
    }



    /* interface */
    @Override
    public void selectTab(int index) {

    }
    /**
     * The back key also arrives here through onBackPressed. It hands this activity's local class
     * name to Globals.exit and then finishes.
     */
    @Override
    public void topLeftClick() {
        /* click left button on top bar */
        globals.exit(this.getLocalClassName());
        finish();
    }
    @Override
    public void topRightClick() {
        /* click right button on top bar */
    }

    @Override
    public void topRightClick2() {
        /* click second right button on top bar */
    }

    /**
     * Looks up the model stored at that drawer index in the global map and opens it by its
     * "modelName". A missing key is printed and the screen stays put.
     */
    @Override
    public void drawerCallback(int modelIndex) {
        JSONObject jsonObject = globals.getModelMap().get(modelIndex);
        try {
            ModelUtil.drawerGoToActivity(this, jsonObject.getString("modelName"),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void goToActivity(String modelName){

    }
    /**
     * Routes the back key through the same exit path as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        /* 按下返回鍵 */
        topLeftClick();
    }
}
