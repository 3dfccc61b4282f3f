/*
 * Shows a week calendar that merges the user's own schedule entries with treatment, exam and
 * clinic-appointment records from three web requests. The user can page by day or pick a date,
 * open an editor for an event or an empty slot, and switch to the sibling tabs. Responses arrive
 * through success, which routes each API name to a handler that appends records to list.
 * onMonthChange turns list and the stored schedule, kept as JSON in preferences named by the user
 * id, into WeekView events for the month the view requests. Each handler, and a successful return
 * from the editor, clears the events field and asks the view to reload; after an edit, setAlarm
 * also replaces the daily reminders with one 07:30 alarm per future day in list.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.personalcase.PersonalCaseFlowActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.personalcase.PersonalCaseStepActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.service.ScheduleAlarmReceiver;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.DateTools;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.view.ViewPagerInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Acts as its own web-API callback, top-bar, tab, grid, pager and drawer callback, and as the
 * WeekView listener for clicks, long presses and month loading, so all of those events land on
 * this one instance.
 */
public class HomecomingPlanScheduleActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, GridviewCallback,
        ViewPagerInterface, DrawerCallback, WeekView.EventClickListener, MonthLoader.MonthChangeListener,
        WeekView.EventLongPressListener, WeekView.EmptyViewLongPressListener, WeekView.EmptyViewClickListener {

    private static final String TAG = HomecomingPlanScheduleActivity.class.getSimpleName();
    private Globals globals;
    private WeekView mWeekView;
    private AccountData accountData;// 個人資料
    private TextView accountName;// 個人暱稱
    private EditText dateText;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private DrawerLayout drawer;				//滑動式選單
    private MenuList menu;						//系統選單
    /**
     * Records from the three responses: the schedule and clinic handlers build objects with
     * Cure_date (yyyy/MM/dd HH:mm:ss), Cure_name and Cure_content, and setChartData adds the
     * server's List entries as they come. onMonthChange and setAlarm read every entry by those
     * three keys.
     */
    private List<JSONObject> list;
    private LinearLayout homecoming_plan_main_1, homecoming_plan_main_2;

    // Tabs
    private LinearLayout homecoming_plan_tab_1, homecoming_plan_tab_2,
            homecoming_plan_tab_3, homecoming_plan_tab_4;
    private TextView homecoming_plan_tab_text_1, homecoming_plan_tab_text_2,
            homecoming_plan_tab_text_3, homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1, homecoming_plan_tab_iv_2,
            homecoming_plan_tab_iv_3, homecoming_plan_tab_iv_4;

    // 帶過來的資料
    private String modelName;
    /**
     * Index of this screen among the four tabs; tab taps set it before setSelectTab runs, and
     * callHomeServiceLogApi reads it to choose the log type.
     */
    private int selectTab;

    /**
     * Day shown in the date field, in yyyyMMdd form: getChartData reads year, month and day from
     * characters 0-4, 4-6 and 6-8.
     */
    private String nowDay = DateTools.getNowDate(8);
    /**
     * Time of the last accepted navigation or menu tap, from SystemClock.elapsedRealtime.
     * getChartData and the menu items in setLayout ignore taps within 1000 ms of it, so they share
     * one debounce window.
     */
    private long mLastClickTime = 0;
    /**
     * Request code checked in onActivityResult; both the event editor and the empty-slot editor
     * use it.
     */
    private final int REQUESTCODE_SCHEDULE_SETTING = 0;
    /**
     * Record of the events onMonthChange has handed to the week view; it is cleared before each
     * reload, so it holds only the events of the current load.
     */
    private List<WeekViewEvent> events = new ArrayList<>();
    /**
     * The leading space is part of the value: it is appended straight to a yyyy/MM/dd date to form
     * the yyyy/MM/dd HH:mm text that setAlarm parses.
     */
    private String alertTime = " 07:30";  // 提醒時間

    /**
     * Starts on index 2, the schedule tab. setSelectTab leaves that index in place, and
     * callHomeServiceLogApi logs it as type C.
     */
    public HomecomingPlanScheduleActivity() {
        this.selectTab = 2;
    }

    /**
     * Routes a successful response by API name to its handler, and ignores names other than the
     * three listed. A JSONException from a handler propagates to the caller.
     */
    @Override
    public void success(JSONArray result, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName + " para = " + result);
        switch (ApiName) {
            case "queryCureList":
                setChartData(result);
                break;
            case "QueryScheduleItemCallBack":
                setQueryScheduleItemCallBack(result);
                break;
            case "QueryOPDReservationCallBack":
                setQueryOPDReservationCallBack(result);
                break;
        }
    }

    /**
     * Only a failure named signlife shows a toast; failures of the three requests this screen
     * sends are only logged.
     */
    @Override
    public void fail(JSONObject result, String ApiName) {

        Logs.e(TAG, "ApiName = " + ApiName + " para = " + result);
        switch (ApiName) {
            case "signlife":
                Toast.makeText(HomecomingPlanScheduleActivity.this, "查詢生命徵象失敗", Toast.LENGTH_LONG).show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While Globals.secure is set, FLAG_SECURE keeps the window out of screenshots and
        // non-secure displays; the flag is applied before the content view is set.
        if(Globals.secure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_homecoming_plan_schedule);

        initail();
    }

    /**
     * Order matters here. accountData must be loaded before setFindViewById, which shows the name
     * and writes the visit log. modelName must be read before setTop, and the views must be found
     * before setListener attaches to them.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();

        //拿modelname
        getDataFromIntent();

        setFindViewById();

        setListener();
        setTop(modelName);
        setMenu();

        // list must exist before the requests go out, because their success handlers append to it
        // and onMonthChange reads it.
        list = new ArrayList<>();
        webapi_queryCureList();
        webapi_QueryScheduleItemCallBack();
        webapi_QueryOPDReservationCallBack();

        // Runs the same path as the arrow buttons with an offset of 0, which fills the date field
        // and jumps the view to nowDay.
        getChartData(0);
    }

    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        // The arrow buttons pass offsets -1 and 1 to getChartData, which applies the one-second
        // debounce.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getChartData(-1);
            }
        });
        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getChartData(1);
            }
        });
        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(this);

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);

        // Set long press listener for events.
        mWeekView.setEventLongPressListener(this);

        // Set long press listener for empty view
        mWeekView.setEmptyViewLongPressListener(this);
        mWeekView.setEmptyViewClickListener(this);


        // true selects the short weekday label in interpretDate.
        setupDateTimeInterpreter(true);

        // 切換Tab
        homecoming_plan_tab_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectTab = 0;

                //切換Tab
                setSelectTab();
            }
        });
        homecoming_plan_tab_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectTab = 1;

                //切換Tab
                setSelectTab();
            }
        });



        // The third tab (index 2) gets no listener because it is this screen. The other tabs
        // replace this activity with their own through setSelectTab.
        homecoming_plan_tab_4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectTab = 3;

                //切換Tab
                setSelectTab();
            }
        });


        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        // Fills the field from nowDay when the screen opens. TYPE_NULL then keeps the soft
        // keyboard from appearing, so a tap only opens the date picker.
        String d = DateTools.getDateFormat(nowDay, false, "7") +
                DateTools.getWeek(nowDay, "(星期", ")");
        dateText.setText(d);
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取現在時間
                Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DATE);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                // The picker opens on the current date rather than on nowDay, and its listener
                // receives a zero-based month.
                DatePickerDialog dialog = new DatePickerDialog(HomecomingPlanScheduleActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // Pads to two digits by prefixing 0 and keeping the last two
                                // characters. Month index 8 becomes 9, giving "09"; day 12 gives
                                // "012", cut to "12"; so nowDay becomes the year followed by 0912.
                                String m = "0" + (month + 1);
                                String d = "0" + day;
                                nowDay = String.valueOf(year) +
                                        m.substring(m.length() - 2) +
                                        d.substring(d.length() - 2);
                                String d2 = DateTools.getDateFormat(nowDay, false, "7") +
                                        DateTools.getWeek(nowDay, "(星期", ")");
                                dateText.setText(d2);
                                getChartData(nowDay);
                            }
                        }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
    }

    private void setFindViewById() {
        mWeekView = (WeekView) findViewById(R.id.weekView);
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        rightBtn = (ImageView) findViewById(R.id.rightBtn);
        dateText = (EditText) findViewById(R.id.dateText);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);							//右邊的抽屜選單
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));		//顏色需要與topmenu一致

        // Seven visible days, 2dp column gaps and 10sp text, each converted to pixels for this
        // display, fit a whole week on screen.
        mWeekView.setNumberOfVisibleDays(7);
        // WeekView's first draw moves a seven-day view back to the week's first day; today's weekday keeps today first.
        mWeekView.setFirstDayOfWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

        //tab
        homecoming_plan_tab_1 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_1);
        homecoming_plan_tab_2 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_2);
        homecoming_plan_tab_3 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_3);
        homecoming_plan_tab_4 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_4);

        //tab name
        homecoming_plan_tab_text_1 = (TextView) findViewById(R.id.homecoming_plan_tab_text_1);
        homecoming_plan_tab_text_2 = (TextView) findViewById(R.id.homecoming_plan_tab_text_2);
        homecoming_plan_tab_text_3 = (TextView) findViewById(R.id.homecoming_plan_tab_text_3);
        homecoming_plan_tab_text_4 = (TextView) findViewById(R.id.homecoming_plan_tab_text_4);

        //tab icon
        homecoming_plan_tab_iv_1 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_1);
        homecoming_plan_tab_iv_2 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_2);
        homecoming_plan_tab_iv_3 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_3);
        homecoming_plan_tab_iv_4 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_4);


        //TAB的分隔線
        homecoming_plan_main_1 = (LinearLayout) findViewById(R.id.homecoming_plan_main_1);

        // 個人名子
        accountName = (TextView) findViewById(R.id.accountName);
        // accountData must already be loaded at this point; initail loads it before calling this
        // method.
        accountName.setText(accountData.getMedical_user_name());


        // 物件初始化
        homecoming_plan_tab_3.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_3.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

        //寫入進入行事曆的log
        callHomeServiceLogApi();
    }

    /**
     * Each other tab starts its activity with modelName and finishes this one, so the tabs replace
     * rather than stack on each other. Index 2 is this screen and does nothing.
     */
    private void setSelectTab() {
        if (selectTab == 0) {
            Intent intent = new Intent();
            intent.setClass(HomecomingPlanScheduleActivity.this, HomecomingPlanMainActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        } else if (selectTab == 1) {
            Intent intent = new Intent();
            intent.setClass(HomecomingPlanScheduleActivity.this, WoundCareActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        } else if (selectTab == 2) {

        } else if (selectTab == 3) {
            Intent intent = new Intent();
            intent.setClass(HomecomingPlanScheduleActivity.this, InsulinRecordActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the visit-log request from selectTab: each index maps to a display name and a log
     * type letter from A to D, and any other index returns before sending. Any exception,
     * including one from a missing account, is printed and swallowed, so a logging failure does
     * not stop the screen from opening.
     */
    private void callHomeServiceLogApi() {
        try {
            Api_pub api_pub = new Api_pub(HomecomingPlanScheduleActivity.this);
            Map<String, String> param = new HashMap<>();
            //Log需要account
            param.put("account", accountData.getAccount());
            String tabName = "";
            switch (selectTab) {
                case 0:
                    tabName = "健檢訊息";
                    // LOG Type
                    param.put("logtype", "A");
                    break;
                case 1:
                    tabName = "傷口照護";
                    // LOG Type
                    param.put("logtype", "B");
                    break;
                case 2:
                    tabName = "行事曆";
                    // LOG Type
                    param.put("logtype", "C");
                    break;
                case 3:
                    tabName = "胰島素紀錄表";
                    // LOG Type
                    param.put("logtype", "D");
                    break;
                default:
                    return;
            }
            //api要放log內容
            param.put("logcontent", String.format("進入 %s 應用服務", tabName));
            //我手機的IP
            param.put("clientip", WifiUtil.getIPAddress(true));
            // With selectTab at 2 the content reads 進入 行事曆 應用服務. It is sent with the device IP to
            // the general target URL base rather than the hospital base the other requests use.
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(),param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 設定選單
     */
    private void setMenu() {
        // Adds the menu fragment when the container is empty and replaces it when one is already
        // there, for example after a restore, so only one menu occupies R.id.menulist.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment menulist = fm.findFragmentById(R.id.menulist);

        // Package names containing KingMedTMCA get MenuListKing. That instance stays local, so the
        // menu field is assigned only in the other branch.
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menu = new MenuListKing(this);
            if(menulist == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            }else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        }else {
            menu = new MenuList(this);
            if(menulist == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            }else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        }
    }

    /**
     * 設定首頁選項
     */
    private void setLayout() {
        // Builds one equal-width image item for each model in the homepage_VGHTaichung_main list.
        // Tapping an item opens that model through ModelUtil.drawerGoToActivity.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        List<JSONObject> modelList = globals.getModel("homepage_VGHTaichung_main");
        for (int i = 0 ; i < modelList.size() ; i++) {
            final JSONObject object = modelList.get(i);
            try {
                final String modelName= object.getString("modelName");		//模組名稱
                int image= object.getInt("image");						//顯示圖片
                ImageView item = (ImageView) inflater.inflate(R.layout.activity_homepage_item, null);
                final int finali = i;
                item.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Drops taps that come within a second of the last accepted tap or date
                        // move. The time is recorded before the screen opens, so a double tap
                        // opens one screen.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }

                        if (finali == 0) {
                            // Preventing multiple clicks, using threshold of 1 second
                            mLastClickTime = SystemClock.elapsedRealtime();
                            ModelUtil.drawerGoToActivity(HomecomingPlanScheduleActivity.this,
                                    modelName, object);

                        } else {
                            mLastClickTime = SystemClock.elapsedRealtime();
                            ModelUtil.drawerGoToActivity(HomecomingPlanScheduleActivity.this,
                                    modelName, object);
                        }
                    }
                });
                item.setImageResource(image);
                item.setLayoutParams(LP);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移動日期並重新顯示行事曆
     */
    private void getChartData(int i) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // Only accepted moves update the time, so a burst of arrow taps moves at most one step per
        // second.
        mLastClickTime = SystemClock.elapsedRealtime();

        // nowDay must stay in yyyyMMdd form, because the substring parsing below reads it by
        // position.
        nowDay = DateTools.datePlus(nowDay, i);

        String d = DateTools.getDateFormat(nowDay, false, "7") +
                DateTools.getWeek(nowDay, "(星期", ")");
        dateText.setText(d);

        SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd");
        String strDate = nowDay;
        Calendar cDate = Calendar.getInstance();
        // Calendar.set replaces only the date and keeps the current time of day. The -1 makes the
        // month zero-based, so month 09 becomes MONTH 8.
        cDate.set(Integer.parseInt(strDate.substring(0, 4)),
                Integer.parseInt(strDate.substring(4, 6))-1,
                Integer.parseInt(strDate.substring(6, 8)));
        // Clears the returned-events record before goToDate reloads the months around the date.
        events.clear();
        mWeekView.goToDate(cDate);
    }

    /**
     * Works like the offset version, but takes an exact yyyyMMdd day from the date picker and
     * shares the same debounce window.
     */
    private void getChartData(String nowDay) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        this.nowDay = nowDay;

        String d = DateTools.getDateFormat(nowDay, false, "7") +
                DateTools.getWeek(nowDay, "(星期", ")");
        dateText.setText(d);

        SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd");
        String strDate = nowDay;
        Calendar cDate = Calendar.getInstance();
        cDate.set(Integer.parseInt(strDate.substring(0, 4)),
                Integer.parseInt(strDate.substring(4, 6))-1,
                Integer.parseInt(strDate.substring(6, 8)));
        events.clear();
        mWeekView.goToDate(cDate);
    }

    private void setChartData(JSONArray result) throws JSONException {
        // An empty response leaves the calendar unchanged. The status key may be lower- or
        // upper-case; if neither is present, getString throws a JSONException, which success
        // passes on.
        if (result.length() > 0) {
            String status = "";
            if (result.getJSONObject(0).has("status")) {
                status = result.getJSONObject(0).getString("status");
            }else {
                status = result.getJSONObject(0).getString("Status");
            }
            //確認是否成功
            if (status.equalsIgnoreCase("1")) {
                JSONArray records =result.getJSONObject(0).getJSONArray("List");
                for (int i = 0; i < records.length(); i++) {
                    list.add(records.getJSONObject(i));
                }
                // This calls the loader, clears the returned-events record, then asks the view to
                // reload. After that the view's own month requests return each month's events.
                onMonthChange(0, 0);
                events.clear();
                mWeekView.notifyDatasetChanged();
            }else {
                String err_msg = result.getJSONObject(0).getString("err_msg");
            }
        }
    }

    /**
     * Turns each RECORDS entry of a response whose SRESULT is TRUE into a list object. If SRESULT
     * is absent, status stays empty and the whole response is ignored.
     */
    private void setQueryScheduleItemCallBack(JSONArray result) throws JSONException {
        if (result.length() > 0) {
            String status = "";
            if (result.getJSONObject(0).has("SRESULT")) {
                status = result.getJSONObject(0).getString("SRESULT");
            }
            //確認是否成功
            if (status.equalsIgnoreCase("TRUE")) {
                JSONArray records =result.getJSONObject(0).getJSONArray("RECORDS");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    String cure_date = record.getString("ScheduleDate");
                    SimpleDateFormat format= new SimpleDateFormat("yyyyMMddHHmm");
                    // Dates shorter than 12 characters carry no time and are read as midnight;
                    // longer ones are read as yyyyMMddHHmm.
                    if (cure_date.length() < 12) {
                        format= new SimpleDateFormat("yyyyMMdd");
                    }
                    Date d = null;
                    try {
                        d = format.parse(cure_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Re-formats the date to yyyy/MM/dd HH:mm:ss, the form onMonthChange parses
                    // and setAlarm splits at the space.
                    cure_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
                    String cure_name = record.getString("ScheduleType");
                    // Maps the ScheduleType codes to display names; any unknown code becomes 其他.
                    if (cure_name.equalsIgnoreCase("EXAM")) {
                        cure_name = "檢查";
                    }else if (cure_name.equalsIgnoreCase("OR")) {
                        cure_name = "手術";
                    }else if (cure_name.equalsIgnoreCase("PREOR")) {
                        cure_name = "術前檢查";
                    }else if (cure_name.equalsIgnoreCase("DENTR")) {
                        cure_name = "牙科治療";
                    }else  {
                        cure_name = "其他";
                    }
                    // The content starts with the PFNM and RoomPlaceNM fields on two separate
                    // lines.
                    String cure_content = record.getString("PFNM") + "\r\n" + record.getString("RoomPlaceNM");
                    JSONArray Tags = record.getJSONArray("Tags");
                    for( int j = 0; j < Tags.length(); ++j) {
                        JSONObject Tag = Tags.getJSONObject(j);
                        String TagID = Tag.getString("TagID");
                        String content = Tag.getString("Content");
                        // Each tag whose Content is Y adds a note. The 注意事項 header is added only
                        // once, because after the first time indexOf finds it past position 0.
                        // With tags 1 and 3 set, the text ends in 注意事項：清腸、禁食 once the last 、 is
                        // trimmed. A Y tag with any other TagID adds only the header.
                        if (content.equalsIgnoreCase("Y")) {
                            if (cure_content.indexOf("注意事項") <= 0) {
                                cure_content += "\r\n注意事項：";
                            }
                            if (Integer.parseInt(TagID) == 1) {
                                cure_content += "清腸、";
                            }else if (Integer.parseInt(TagID) == 2) {
                                cure_content += "低渣飲食、";
                            }else if (Integer.parseInt(TagID) == 3) {
                                cure_content += "禁食、";
                            }
                        }
                    }
                    // Drops the trailing 、 left by the tag loop; content without tag notes ends in
                    // the room name and is kept as it is.
                    if (cure_content.substring(cure_content.length() - 1).equalsIgnoreCase("、")) {
                        cure_content = cure_content.substring(0, cure_content.length() - 1);
                    }
                    JSONObject j = new JSONObject();
                    j.put("Cure_date", cure_date);
                    j.put("Cure_name", cure_name);
                    j.put("Cure_content", cure_content);
                    list.add(j);
                }
                // Called with 0 and 0, no event's start year matches, so this call adds nothing.
                // The clear and notifyDatasetChanged then make the view request its months again,
                // now including the new records.
                onMonthChange(0, 0);
                events.clear();
                mWeekView.notifyDatasetChanged();
            }
        }
    }

    /**
     * Clinic appointments: OPDTIMEFLAG A gives an 08:00 start and the label 上午, P gives 13:00 and
     * 下午, and any other value gives 18:00 and 夜診.
     */
    private void setQueryOPDReservationCallBack(JSONArray result) throws JSONException {
        if (result.length() > 0) {
            String status = "";
            if (result.getJSONObject(0).has("SRESULT")) {
                status = result.getJSONObject(0).getString("SRESULT");
            }
            //確認是否成功
            if (status.equalsIgnoreCase("TRUE")) {
                JSONArray records =result.getJSONObject(0).getJSONArray("RECORDS");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    String cure_date = record.getString("OPDDATE");
                    String OPDTIMEFLAG = record.getString("OPDTIMEFLAG");
                    if (OPDTIMEFLAG.equalsIgnoreCase("A")) {
                        cure_date += "0800";
                    }else if (OPDTIMEFLAG.equalsIgnoreCase("P")) {
                        cure_date += "1300";
                    }else {
                        cure_date += "1800";
                    }
                    SimpleDateFormat format= new SimpleDateFormat("yyyyMMddHHmm");
                    Date d = null;
                    try {
                        d = format.parse(cure_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cure_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
                    // The name is 掛號 plus the section name. The content is the session plus the
                    // queue number, so OPDSEQ 12 in a morning session gives 上午 12號.
                    String cure_name = "掛號 " + record.getString("SECTIONNMC");
                    String number = record.getString("OPDSEQ") + "號";
                    String cure_content = OPDTIMEFLAG.equalsIgnoreCase("A") ? "上午 " + number : (OPDTIMEFLAG.equalsIgnoreCase("P") ? "下午 " + number : "夜診 " + number);
                    JSONObject j = new JSONObject();
                    j.put("Cure_date", cure_date);
                    j.put("Cure_name", cure_name);
                    j.put("Cure_content", cure_content);
                    list.add(j);
                }
                onMonthChange(0, 0);
                events.clear();
                mWeekView.notifyDatasetChanged();
            }
        }
    }


    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" d", Locale.getDefault());

                // 短格式只取星期名稱的第二個字元
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(1));
                // The label is the day number with a leading space, then the weekday in
                // parentheses; in the short form the abbreviated name 週三 becomes 三, giving "
                // 12(三)".
                return format.format(date.getTime()) + "(" + weekday.toUpperCase() + ")";
            }

            @Override
            public String interpretTime(int hour) {
                // Pads the hour to two digits and keeps the 24-hour number after the AM/PM prefix:
                // hour 9 gives AM 09:00, hour 12 gives PM 12:00 and hour 14 gives PM 14:00.
                String new_hour = "0" + hour;
                new_hour = new_hour.substring(new_hour.length() - 2, new_hour.length());
                return hour > 11 ? "PM " + new_hour + ":00" : "AM " + new_hour + ":00";
            }
        });
    }

    /**
     * Formats a time as a label. For 9:05 on day 7 of month index 2 it gives Event of 09:05 3/7;
     * Calendar.MONTH is zero-based, hence the +1.
     */
    protected String getEventTitle(Calendar time) {
        return String.format("Event of %02d:%02d %s/%d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.MONTH)+1, time.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Requests treatment records by medical record number; the response returns through success
     * under the name queryCureList.
     */
    protected void webapi_queryCureList() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> param = new HashMap<>();
        param.put("medical_record_sno", accountData.getMedical_record_sno());
        api_pub.queryCureList(globals.getVGHTaichungURLBase(), param);
    }

    /**
     * Both appointment queries send the ID card number and the birthday as yyyyMMdd, and their
     * responses return through success under their own API names.
     */
    protected void webapi_QueryScheduleItemCallBack() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> param = new HashMap<>();
        param.put("IDNO", accountData.getMedical_identity_card());
        param.put("BIRTHDT", getBirthdayStr(accountData.getMedical_user_age()));
        api_pub.QueryScheduleItemCallBack(globals.getVGHTaichungURLBase(), param);
    }

    protected void webapi_QueryOPDReservationCallBack() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> param = new HashMap<>();
        param.put("IDNO", accountData.getMedical_identity_card());
        param.put("BIRTHDT", getBirthdayStr(accountData.getMedical_user_age()));
        api_pub.QueryOPDReservationCallBack(globals.getVGHTaichungURLBase(), param);
    }

    /**
     * 將生日轉為 yyyyMMdd
     *
     * @param date	格式為 yyyy/M/d 或 yyyy/M/d HH:mm
     * @return yyyyMMdd
     */
    private String getBirthdayStr(String date){
        // Cuts off any time part at the first space, then zero-pads the month and day, so 1990/3/7
        // 08:00 becomes 19900307. Input with fewer than two slashes leaves splits too short and
        // throws ArrayIndexOutOfBoundsException.
        int startIndex = date.indexOf(" ");
        if(startIndex > 0){
            date = date.substring(0, startIndex);
        }
        String[] splits = date.split("/");
        splits[1] = "0" + splits[1];
        splits[2] = "0" + splits[2];
        return splits[0] + splits[1].substring(splits[1].length() - 2)
                + splits[2].substring(splits[2].length() - 2);
    }

    /**
     * 設定行事曆內容
     */
    private void setAlarm() {
        // schedule 刪除
        SharedPreferences myPrefs = this.getSharedPreferences("Schedule_Alarm", MODE_PRIVATE);
        // The Schedule_Alarm preferences hold the comma-separated yyyy/MM/dd days that got an
        // alarm last time. Each day is rebuilt at alertTime and cancelled, so reminders from the
        // old records do not fire after the records change.
        String schedule = myPrefs.getString("schedule", "");
        if (schedule.length() > 0) {
            String schedules[] = schedule.split(",");
            for (int i = 0; i < schedules.length; ++i) {
                String date = schedules[i];
                SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd HH:mm");
                Date d = null;
                try {
                    d = format.parse(date + alertTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar alertDate = Calendar.getInstance();
                alertDate.setTime(d);
                cancelTimeAlert(alertDate);
            }
            // The record is emptied before the new alarms are set, and is written again only after
            // the loop below completes.
            myPrefs.edit().putString("schedule", "").commit();
        }

        // schedule 回去判斷
        String _schedule = "";
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String cure_date = list.get(i).getString("Cure_date");
                    SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    // Only the date part of Cure_date is kept, so every reminder is set for 07:30
                    // on that day, whatever the time of the record itself.
                    String date = cure_date.substring(0, cure_date.indexOf(" ")) + alertTime;
                    Date d = null;
                    try {
                        d = format.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar now = Calendar.getInstance();
                    Calendar alertDate = Calendar.getInstance();
                    alertDate.setTime(d);
                    // Days whose 07:30 has already passed get no alarm and are not recorded. Two
                    // records on the same day add that date twice but share one alarm, because the
                    // intent built for that day is identical.
                    if (alertDate.after(now)) {
                        setTimeAlert(alertDate);
                        String _date = new SimpleDateFormat("yyyy/MM/dd").format(d);
                        if (_schedule.length() > 0) {
                            _schedule += "," + _date;
                        }else {
                            _schedule += _date;
                        }
                    }
                }
                // The record is saved only when list is not null. A JSONException on any entry
                // jumps past this save, so the record stays empty even though earlier alarms were
                // set.
                myPrefs.edit().putString("schedule", _schedule).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a broadcast intent for ScheduleAlarmReceiver whose category encodes the zero-based
     * month, the day and the time, for example ID.8.12-7.30.0. Categories take part in intent
     * matching, so each day gets its own PendingIntent even though the request code is always 1.
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
     */
    private void setTimeAlert(Calendar alertDate) {
        alertDate.set(Calendar.SECOND, 0);
        Intent i = new Intent(this, ScheduleAlarmReceiver.class);
        String s = "ID." +
                String.valueOf(alertDate.get(Calendar.MONTH)) + "." +
                String.valueOf(alertDate.get(Calendar.DATE)) + "-" +
                String.valueOf(alertDate.get(Calendar.HOUR_OF_DAY)) + "." +
                String.valueOf(alertDate.get(Calendar.MINUTE)) + "." +
                String.valueOf(alertDate.get(Calendar.SECOND));
        i.addCategory(s);
        s = "Alarmtime " + String.valueOf(alertDate.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.valueOf(alertDate.get(Calendar.MINUTE)) + ":" +
                String.valueOf(alertDate.get(Calendar.SECOND));
        i.putExtra("title", "set_schedule");
        i.putExtra("time", s);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time in milliseconds and wakes the device if it is
        // asleep.
        am.set(AlarmManager.RTC_WAKEUP, alertDate.getTimeInMillis(), pendingIntent);
    }

    /**
     * Must build the same intent as setTimeAlert, category included, or the PendingIntent will not
     * match and the alarm stays set. Extras do not affect matching.
     */
    private void cancelTimeAlert(Calendar alertDate) {
        alertDate.set(Calendar.SECOND, 0);
        Intent i = new Intent(this, ScheduleAlarmReceiver.class);
        String s = "ID." +
                String.valueOf(alertDate.get(Calendar.MONTH)) + "." +
                String.valueOf(alertDate.get(Calendar.DATE)) + "-" +
                String.valueOf(alertDate.get(Calendar.HOUR_OF_DAY)) + "." +
                String.valueOf(alertDate.get(Calendar.MINUTE)) + "." +
                String.valueOf(alertDate.get(Calendar.SECOND));
        i.addCategory(s);
        s = "Alarmtime " + String.valueOf(alertDate.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.valueOf(alertDate.get(Calendar.MINUTE)) + ":" +
                String.valueOf(alertDate.get(Calendar.SECOND));
        i.putExtra("title", "set_schedule");
        i.putExtra("time", s);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * 設定上方選單
     *
     * @param modelName
     */
    public  void setTop(String modelName) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        androidx.fragment.app.Fragment topFragment = fm.findFragmentById(R.id.modeltopLayout);
        TopFragment newtopFragment = TopFragment.newInstance(modelName,22);
        // Adds the top bar the first time; later calls replace it with a new instance for
        // modelName.
        if(topFragment == null){
            ft.add(R.id.modeltopLayout, newtopFragment, TopFragment.class.getName());
            ft.commit();
        }else {
            ft.replace(R.id.modeltopLayout, newtopFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(topFragment, modelName))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * 上方左擊事件
     */
    @Override
    public  void topLeftClick(){
        globals.exit(this.getLocalClassName());//將自己模組自 application除外
        finish();
    }

    @Override
    public void topRightClick2(){
        Intent intent;
        // FirstLogin defaults to true, so the flow screen opens instead of the step screen until
        // something stores false.
        SharedPreferences myPrefs= getSharedPreferences("PersonalCaseStatus", MODE_PRIVATE);
        boolean isFirstTime = myPrefs.getBoolean("FirstLogin", true);
        if (isFirstTime) {
            intent= new Intent(this, PersonalCaseFlowActivity.class);
        }else {
            intent= new Intent(this, PersonalCaseStepActivity.class);
        }
        intent.putExtra("modelName", modelName);
        startActivity(intent);
    }
    /**
     * 上方右擊事件
     */
    @Override
    public  void topRightClick(){
        // Opens the end-side drawer of drawer_layout.
        drawer.openDrawer(Gravity.END);
    }
    /**
     * Left empty; on this screen, tab switching is driven by the tab views' own click listeners.
     */
    @Override
    public void selectTab(int position) {

    }

    @Override
    public void gridviewCallback(int position) {

    }

    @Override
    public void picClick(int position) {

    }

    @Override
    public void drawerCallback(int position) {
        // position is a key into the global model map, and that entry's modelName picks the screen
        // to open.
        final JSONObject object= globals.getModelMap().get(position);
        try {
            final String modelName= object.getString("modelName");
            ModelUtil.drawerGoToActivity(HomecomingPlanScheduleActivity.this, modelName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The week view keeps the events of each month it has asked for apart, and drops a month that
     * leaves its window, so this method hands out only the events that start in the requested
     * month (newMonth counts from 1). The shared events field records what has been returned.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // This local list hides the events field of the same name. Duplicates are checked only
        // against what this call returns, while this.events collects events across calls until the
        // next clear.
        List<WeekViewEvent> events = new ArrayList<>();
        // User-made events come from preferences named by the user id, key schedule. The value is
        // a JSON array of objects with start_date and end_date (yyyy/MM/dd), start_time and
        // end_time (HH:mm), title and other.
        SharedPreferences myPrefs = this.getSharedPreferences(accountData.getUserid(), MODE_PRIVATE);
        String schedule = myPrefs.getString("schedule", "");
        if (schedule.length() > 0) {
            JSONArray scheduleArray = null;
            try {
                scheduleArray = new JSONArray(schedule);
                for (int i = 0 ; i < scheduleArray.length(); i++) {
                    JSONObject object = scheduleArray.getJSONObject(i);
                    String start_date = object.getString("start_date");
                    String end_date = object.getString("end_date");
                    String start_time = object.getString("start_time");
                    String end_time = object.getString("end_time");
                    String title = object.getString("title");
                    String other = object.getString("other");
                    SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date d = null;
                    try {
                        d = format.parse(start_date + " " + start_time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(d);
                    try {
                        d = format.parse(end_date + " " + end_time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(d);
                    // Ids are the array index, counting up from 0. Server records below use -10 -
                    // i, so the two never collide, and neither equals -1, which onEmptyViewClicked
                    // sends for a new event.
                    WeekViewEvent event = new WeekViewEvent(i, title + " " + other, startTime, endTime);
                    // The color follows the title's position in the setting screen's title list;
                    // any other title keeps the view's default color.
                    if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[0])) {
                        event.setColor(getResources().getColor(R.color.color_detail_title_blue));
                    }else if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[1])) {
                        event.setColor(getResources().getColor(R.color.md_amber_600));
                    }else if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[2])) {
                        event.setColor(getResources().getColor(R.color.md_brown_600));
                    }else if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[3])) {
                        event.setColor(getResources().getColor(R.color.md_cyan_600));
                    }else if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[4])) {
                        event.setColor(getResources().getColor(R.color.md_deep_orange_600));
                    }else if (title.equals(HomecomingPlanScheduleSettingActivity.scheduleTitle[5])) {
                        event.setColor(getResources().getColor(R.color.md_deep_purple_600));
                    }
                    // Calendar.MONTH is zero-based and newMonth is not, so an event with MONTH 2
                    // matches newMonth 3. An event outside the requested month is skipped, and so
                    // is one equal in name, start and end to one already returned.
                    boolean flag = startTime.get(Calendar.YEAR) != newYear || startTime.get(Calendar.MONTH) + 1 != newMonth;
                    for (WeekViewEvent weekViewEvent : events) {
                        if (weekViewEvent.getName().equals(event.getName()) &&
                                weekViewEvent.getStartTime().equals(event.getStartTime()) &&
                                weekViewEvent.getEndTime().equals(event.getEndTime())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        events.add(event);
                        this.events.add(event);
                    }
                }
            } catch (JSONException e) {
                // A bad schedule entry ends this loop and drops the entries after it, but the
                // server records below still load.
                e.printStackTrace();
            }

        }
        try {
            if (list != null) {
                for(int i = 0; i < list.size(); ++i){
                    JSONObject object = list.get(i);
                    String cure_date = object.getString("Cure_date");
                    String cure_name = object.getString("Cure_name");
                    String cure_content = object.getString("Cure_content");
                    SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date d = null;
                    try {
                        d = format.parse(cure_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Server records have no end time, so each one lasts one hour from its start.
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(d);
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(d);
                    endTime.add(Calendar.HOUR_OF_DAY, 1);
                    WeekViewEvent event = new WeekViewEvent(-10 - i, cure_name + " " + cure_content, startTime, endTime);
                    // All server records share one color, which sets them apart from the
                    // title-colored user events.
                    event.setColor(getResources().getColor(R.color.VGHTaichung_main_green));
                    boolean flag = startTime.get(Calendar.YEAR) != newYear || startTime.get(Calendar.MONTH) + 1 != newMonth;
                    for (WeekViewEvent weekViewEvent : events) {
                        if (weekViewEvent.getName().equals(event.getName()) &&
                                weekViewEvent.getStartTime().equals(event.getStartTime()) &&
                                weekViewEvent.getEndTime().equals(event.getEndTime())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        events.add(event);
                        this.events.add(event);
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return events;
    }


    @Override
    public void onEventLongPress(WeekViewEvent event, RectF rectF) {
    }

    @Override
    public void onEmptyViewLongPress(Calendar time) {
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Passes the event's date with a zero-based month, its start and end times, its id and its
        // name to the setting screen; the result comes back in onActivityResult.
        SharedPreferences myPrefs = this.getSharedPreferences(accountData.getUserid(), MODE_PRIVATE);
        Calendar startTime = event.getStartTime();
        Calendar endTime = event.getEndTime();
        long eventId = event.getId();
        Intent intent=new Intent();
        intent.setClass(HomecomingPlanScheduleActivity.this, HomecomingPlanScheduleSettingActivity.class);
        intent.putExtra("modelName",modelName);
        intent.putExtra("year", startTime.get(Calendar.YEAR));
        intent.putExtra("month", startTime.get(Calendar.MONTH));
        intent.putExtra("day", startTime.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("start_hour", startTime.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("start_min", startTime.get(Calendar.MINUTE));
        intent.putExtra("end_hour", endTime.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("end_min", endTime.get(Calendar.MINUTE));
        intent.putExtra("event_id", eventId);
        intent.putExtra("title", event.getName());
        startActivityForResult(intent, REQUESTCODE_SCHEDULE_SETTING);
    }

    @Override
    public void onEmptyViewClicked(Calendar time) {
        Intent intent=new Intent();
        intent.setClass(HomecomingPlanScheduleActivity.this, HomecomingPlanScheduleSettingActivity.class);
        intent.putExtra("modelName",modelName);
        intent.putExtra("year", time.get(Calendar.YEAR));
        intent.putExtra("month", time.get(Calendar.MONTH));
        intent.putExtra("day", time.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("start_hour", time.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("start_min", 0);
        // The end is one hour after the tapped hour, with minutes set to zero, so a tap at 23:40
        // sends start hour 23 and end hour 0.
        time.add(Calendar.HOUR_OF_DAY, 1);
        intent.putExtra("end_hour", time.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("end_min", 0);
        // An id of -1 and an empty title mark a new event.
        intent.putExtra("event_id", -1);
        intent.putExtra("title", "");
        startActivityForResult(intent, REQUESTCODE_SCHEDULE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On RESULT_OK the stored schedule may have changed, so the view reloads its months and
        // the reminders are rebuilt; a cancelled editor changes nothing.
        if (requestCode == REQUESTCODE_SCHEDULE_SETTING) {
            if (resultCode == RESULT_OK) {
                onMonthChange(0, 0);
                events.clear();
                mWeekView.notifyDatasetChanged();
                setAlarm();
            }
        }
    }

}
