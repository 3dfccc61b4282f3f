/*
 * Shows an edit form for one existing insulin injection record and sends the edited record to the
 * server. The record arrives as a JSON string in the launching Intent; getDataFromIntent splits it
 * into fields, and setFindViewById and setListener copy those into the drug label, dose box and
 * date and time boxes. Once the type list from queryInsulinTypeList arrives through success, the
 * two spinners are filled and set to the record's injection site. Saving maps the spinner pair
 * back to an InsulinType_sno and calls editInsulin2. A status of "1" in that reply finishes with
 * RESULT_OK. Cancel and the tabs finish with RESULT_CANCELED.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * Receives web API replies through Callback_WebApi and top-bar clicks through TopInterface. The
 * tab and drawer callbacks are empty here; the tabs get their own click listeners in setListener.
 */
public class InsulinRecordEditActivity
        extends AppCompatActivity
        implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {
    /**-------------------------------------------------------------------*/
    final private static String TAG = "InsulinRecordEdit";
    /**
     * Request code checked in onActivityResult.
     */
    final private int ADDINSULINRECORD = 0;
    private String modelName;

    /**-------------------------------------------------------------------*/
    private DrawerLayout drawer;

    private LinearLayout homecoming_plan_tab_1;
    private LinearLayout homecoming_plan_tab_2;
    private LinearLayout homecoming_plan_tab_3;
    private LinearLayout homecoming_plan_tab_4;
    private TextView homecoming_plan_tab_text_1;
    private TextView homecoming_plan_tab_text_2;
    private TextView homecoming_plan_tab_text_3;
    private TextView homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1;
    private ImageView homecoming_plan_tab_iv_2;
    private ImageView homecoming_plan_tab_iv_3;
    private ImageView homecoming_plan_tab_iv_4;

    private LinearLayout homecoming_plan_main_1;
    private LinearLayout body_part_1;
    private LinearLayout body_part_2;
    private LinearLayout body_part_3;
    private LinearLayout body_part_4;
    private LinearLayout body_part_5;
    private LinearLayout body_part_6;

    private EditText et_date;
    private EditText et_time;

    private Spinner insulinType1;
    private Spinner insulinType2;
    private TextView tv_drugName;

    private EditText insulinNum;

    private Button recordBtn;
    private Button cancelBtn;

    private TextView accountName;

    /***************************************************************
     * app variable
     ***************************************************************/
    private int selectTab = 3;
    private Globals globals;
    private MenuList menu;
    private AccountData accountData;
    /**
     * Parsed form of the "InsulinRecord" Intent extra; it stays null if that extra is not valid
     * JSON.
     */
    private JSONObject insulinRecord;
    /**
     * Stays null until a queryInsulinTypeList reply is handled, and the save button checks that
     * before it runs.
     */
    private List<JSONObject> listInsulinType;

    /**
     * Key of the record being edited, sent back unchanged as "insulin_sno" so the server knows
     * which record to update.
     */
    private String insulin_sno;
    private String drugName;
    private String drugCode;
    private String insulin_num;
    private String insulinType_name;

    /**
     * Filled from Insulin_day in getDataFromIntent and shown in the date and time boxes until the
     * user picks new values.
     */
    private String recordDate;
    private String recordTime;

    /**
     * Same labels in the same order as the side spinner in setInsulinTypeSpinner, so index no
     * serves as both the dialog title index and the spinner position. The fallback type list also
     * builds its names from this array.
     */
    private String[] insulinTypeTitle = new String[]{"右手", "左手", "右腹", "左腹", "右腿", "左腿"};

    /**
     * Back press lands here as well. The class name is passed to Globals.exit before the activity
     * finishes.
     */
    @Override
    public void topLeftClick() {
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    public void topRightClick() {

    }

    @Override
    public void topRightClick2() {

    }

    @Override
    public void selectTab(int paramInt) {

    }

    @Override
    public void drawerCallback(int paramInt) {

    }

    /**
     * Routes each reply by API name; a reply with any other name is only printed.
     */
    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + para);
        switch (apiName) {
            case "queryInsulinTypeList":
                setQueryInsulinTypeList(para);
                break;

            case "editInsulin2":
                setEditInsulin(para);
                break;
        }
    }

    /**
     * Failures are only logged; no API name has its own branch yet, so the user sees nothing.
     */
    @Override
    public void fail(JSONObject err, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + err);
        switch (apiName) {

        }
    }

    /**
     * The layout must be set before initail, because initail looks up views with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_homecoming_plan_insulin_record_edit);

        initail();
    }

    /**
     * Back takes the same exit path as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        topLeftClick();
    }

    /**
     * Runs only for RESULT_OK. The selectTab extra defaults to 1, and any other value closes this
     * screen with RESULT_CANCELED through setSelectTab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.e(TAG, requestCode + "\n" + resultCode + "\n" + data.toString());
            switch (requestCode) {
                case ADDINSULINRECORD:
                    selectTab = data.getIntExtra("selectTab", 1);
                    if (selectTab != 1)
                        setSelectTab();
                    break;
            }
        }
    }

    /***************************************************************
     * initail
     ***************************************************************/
    private void initail() {
        // The order matters: the account must load before setFindViewById shows its name, and the
        // Intent must be read before views and listeners use drugName, insulin_num, recordDate and
        // recordTime.
        globals = Globals.getInstance();
        globals.addActivity(this);

        accountData = daoAccount.getInstance(this).getAccount();

        getDataFromIntent();

        setFindViewById();

        setListener();

        setTop(modelName);

        // Sent last. The spinners are filled only when the reply reaches setQueryInsulinTypeList,
        // and that step needs insulinType_name, which getDataFromIntent has already set.
        webapi_queryInsulinTypeList();
    }

    /**
     * Only JSONException is caught. If a key is missing, the fields after it stay null and parsing
     * stops there.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        modelName = intent.getStringExtra("modelName");

        String InsulinRecord = intent.getStringExtra("InsulinRecord");
        try {
            insulinRecord = new JSONObject(InsulinRecord);

            insulin_sno = insulinRecord.getString("Insulin_sno");
            drugName = insulinRecord.getString("DrugName");
            drugCode = insulinRecord.getString("DrugCode");
            insulin_num = insulinRecord.getString("Insulin_num");
            insulinType_name = insulinRecord.getString("InsulinType_name");

            // Insulin_day must be a date and a time separated by one space. The date needs three
            // "/" parts and the time three ":" parts; for example "a/b/c d:e:f" gives recordDate
            // "a-b-c" and recordTime "d:e:f".
            String day_time = insulinRecord.getString("Insulin_day");
            String[] date_Time = day_time.split(" ");

            String[] date_ = date_Time[0].split("/");
            String[] time_ = date_Time[1].split(":");


            recordDate = date_[0] + "-" + date_[1] + "-" + date_[2];
            recordTime = time_[0] + ":" + time_[1] + ":" + time_[2];

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("modelName = " + modelName);
    }

    /**
     * Tabs 1 to 3 set selectTab and then leave. setSelectTab does not read selectTab, so every tab
     * tap just finishes with RESULT_CANCELED. Tab 4 has no listener.
     */
    private void setListener() {
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab = 0;
                setSelectTab();
            }
        });

        homecoming_plan_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab = 1;
                setSelectTab();
            }
        });

        homecoming_plan_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab = 2;
                setSelectTab();
            }
        });

        // Save handler: checks the dose, then turns the two spinner choices into an
        // InsulinType_sno and sends the edited record.
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or all-space dose shows a prompt and sends nothing.
                if (insulinNum.getText().toString().trim().length() == 0) {
                    MyAlertDialog.ShowConfirmDialog(InsulinRecordEditActivity.this,
                            "", "請輸入劑量", null);
                } else {
                    // Joins the side label and the slot number as spinner text, e.g. the third
                    // side label plus "5". That matches type names built as label plus digit,
                    // which is also how the fallback list names its entries.
                    String insulinTypeSelect = insulinType1.getSelectedItem() + "" + insulinType2.getSelectedItem();
                    String insulinTypeSno = "";
                    // listInsulinType is only assigned in setQueryInsulinTypeList. Until that response
                    // has arrived, the tap does nothing.
                    if (listInsulinType == null) return;
                    for (int i = 0; i < listInsulinType.size(); i++) {
                        try {
                            JSONObject jsonObject = listInsulinType.get(i);
                            if (jsonObject.has("InsulinType_name")) {
                                // The first entry whose name matches, ignoring case, wins. If none
                                // matches, insulinTypeSno stays "" and is sent empty.
                                if (jsonObject.getString("InsulinType_name").equalsIgnoreCase(insulinTypeSelect)) {
                                    insulinTypeSno = listInsulinType.get(i).getString("InsulinType_sno");
                                    break;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String insulinNumStr = insulinNum.getText().toString().trim();

                    // Sends the two boxes as "date time". Untouched, that is recordDate plus
                    // recordTime; after the pickers it takes their formats, such as an unpadded
                    // month and zero-padded hours.
                    String insulinDay = et_date.getText().toString() + " "+ et_time.getText().toString();


                    // drugName and drugCode come from the Intent unchanged, since this screen
                    // shows the drug but cannot edit it.
                    webapi_editInsulin2(drugName, drugCode, insulinTypeSno, insulinDay, insulinNumStr);
                }

            }
        });

        // Cancel leaves without saving, with RESULT_CANCELED.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectTab();
            }
        });

        // Each body-part view i (0 to 5) opens the slot dialog for side index i, the same index
        // used by insulinTypeTitle and the side spinner.
        body_part_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(0);
            }
        });

        body_part_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(1);
            }
        });

        body_part_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(2);
            }
        });

        body_part_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(3);
            }
        });

        body_part_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(4);
            }
        });

        body_part_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectInsulinTypeDialog(5);
            }
        });

        final Calendar myCalendar = Calendar.getInstance();
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mYear = myCalendar.get(Calendar.YEAR);

        // TYPE_NULL keeps the keyboard closed, so the box changes only through the date picker.
        et_date.setText(recordDate);
        et_date.setInputType(InputType.TYPE_NULL);
        et_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Calendar myCalendar = Calendar.getInstance();

                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DATE);

                // The picker opens on today's date, not on the record's stored date.
                DatePickerDialog datePicker = new DatePickerDialog(InsulinRecordEditActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months run from 0, hence the +1. The parts are not
                                // zero-padded; month index 0 and day 5 give "year-1-5".
                                et_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);

                datePicker.show();

            }
        });

        // Like the date box, the time box changes only through the picker. The picker opens at the
        // current time in 24-hour mode.
        et_time.setText(recordTime);
        et_time.setInputType(InputType.TYPE_NULL);
        et_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar myCalendar = Calendar.getInstance();
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(InsulinRecordEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Puts a "0" in front and keeps the last two characters, so 7 becomes "07"
                        // and 13 becomes "013" and then "13". Minutes are handled the same way.
                        String hh = "0" + hourOfDay;
                        hh = hh.substring(hh.length() - 2, hh.length());

                        String mm = "0" + minute;
                        mm = mm.substring(mm.length() - 2, mm.length());
                        // The picker has no seconds, so ":00" is added to keep the three-part time
                        // format that recordTime uses.
                        et_time.setText(hh + ":" + mm + ":00");
                    }
                }, hour, minute, true);
                mTimePicker.show();
            }
        });
    }

    /**
     * Needs accountData and the Intent fields already set, since it fills the account name, drug
     * name and dose here.
     */
    private void setFindViewById() {
        drawer = findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        homecoming_plan_tab_1 = findViewById(R.id.homecoming_plan_tab_1);
        homecoming_plan_tab_2 = findViewById(R.id.homecoming_plan_tab_2);
        homecoming_plan_tab_3 = findViewById(R.id.homecoming_plan_tab_3);
        homecoming_plan_tab_4 = findViewById(R.id.homecoming_plan_tab_4);

        homecoming_plan_tab_text_1 = findViewById(R.id.homecoming_plan_tab_text_1);
        homecoming_plan_tab_text_2 = findViewById(R.id.homecoming_plan_tab_text_2);
        homecoming_plan_tab_text_3 = findViewById(R.id.homecoming_plan_tab_text_3);
        homecoming_plan_tab_text_4 = findViewById(R.id.homecoming_plan_tab_text_4);

        homecoming_plan_tab_iv_1 = findViewById(R.id.homecoming_plan_tab_iv_1);
        homecoming_plan_tab_iv_2 = findViewById(R.id.homecoming_plan_tab_iv_2);
        homecoming_plan_tab_iv_3 = findViewById(R.id.homecoming_plan_tab_iv_3);
        homecoming_plan_tab_iv_4 = findViewById(R.id.homecoming_plan_tab_iv_4);

        homecoming_plan_main_1 = findViewById(R.id.homecoming_plan_main_1);
        body_part_1 = findViewById(R.id.body_part_1);
        body_part_2 = findViewById(R.id.body_part_2);
        body_part_3 = findViewById(R.id.body_part_3);
        body_part_4 = findViewById(R.id.body_part_4);
        body_part_5 = findViewById(R.id.body_part_5);
        body_part_6 = findViewById(R.id.body_part_6);

        insulinType1 = findViewById(R.id.insulinType1);
        insulinType2 = findViewById(R.id.insulinType2);
        tv_drugName = findViewById(R.id.brandType);

        et_date = findViewById(R.id.et_insulin_date);
        et_time = findViewById(R.id.et_insulin_time);

        insulinNum = findViewById(R.id.insulinNum);

        recordBtn = findViewById(R.id.recordBtn);
        cancelBtn = findViewById(R.id.cancelBtn);

        accountName = findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());

        // Tab 4 is the one shown as selected on this screen, in pink with white text.
        homecoming_plan_tab_4.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_4.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

        // Called during setup while selectTab still holds its initial 3, so this visit is logged
        // under logtype "D".
        callHomeServiceLogApi();

        tv_drugName.setText(drugName);
        insulinNum.setText(insulin_num);
    }

    /**
     * Ignores selectTab. It only finishes with RESULT_CANCELED so the caller knows nothing was
     * saved.
     */
    private void setSelectTab() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Writes a visit log. The logtype letter and text depend on selectTab: 0 to 3 map to "A" to
     * "D", and any other value returns without logging. Any exception, such as one from reading
     * the IP address, is printed and ignored.
     */
    private void callHomeServiceLogApi() {
        try {
            Api_pub api = new Api_pub(this);
            Map<String, String> params = new HashMap<>();
            params.put("account", accountData.getAccount());
            String tabText = "";
            switch (selectTab) {
                case 0:
                    params.put("logtype", "A");
                    tabText = "健檢訊息";
                    break;

                case 1:
                    params.put("logtype", "B");
                    tabText = "傷口照護";
                    break;

                case 2:
                    params.put("logtype", "C");
                    tabText = "行事曆";
                    break;

                case 3:
                    params.put("logtype", "D");
                    tabText = "胰島素紀錄表";
                    break;

                default:
                    return;
            }
            // The log text holds the tab title chosen in the switch above.
            params.put("logcontent", String.format("進入 %s 應用服務", tabText));
            params.put("clientip", WifiUtil.getIPAddress(true));

            api.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty reply array changes nothing, so listInsulinType stays null and the save button
     * keeps returning early.
     */
    private void setQueryInsulinTypeList(JSONArray para) throws JSONException {
        if (para.length() > 0) {
            // This reply uses the key "Status" with a capital S; the editInsulin2 reply uses
            // lowercase "status".
            if (para.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray jArray = para.getJSONObject(0).getJSONArray("List");
                List<JSONObject> insulinTypeList = new ArrayList<JSONObject>();
                for (int i = 0; i < jArray.length(); i++) {
                    insulinTypeList.add(jArray.getJSONObject(i));
                }
                listInsulinType = insulinTypeList;
                setInsulinTypeSpinner();

            } else {
                // A status other than "1" builds a local list of 48 types: 6 side labels times 8
                // slots. For i = 13 that gives side index 13/8 = 1, slot 13%8+1 = 6, sno "1013"
                // and number "202013".
                List<JSONObject> insulinTypeList = new ArrayList<JSONObject>();
                for (int i = 0; i < 48; i++) {
                    JSONObject jObject = new JSONObject();
                    jObject.put("InsulinType_sno", "10" + i);
                    jObject.put("InsulinType_no", "2020" + i);
                    jObject.put("InsulinType_name", insulinTypeTitle[i / 8] + (i % 8 + 1));
                    insulinTypeList.add(jObject);
                }
                listInsulinType = insulinTypeList;
                setInsulinTypeSpinner();
            }
        }
    }

    /**
     * Status "1" hands RESULT_OK to the caller and closes. Any other status shows the server's
     * err_msg and keeps the form open for another try.
     */
    private void setEditInsulin(JSONArray para) throws JSONException {
        if (para.length() > 0) {
            if (para.getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
                setResult(RESULT_OK);
                finish();
            } else {
                MyAlertDialog.ShowConfirmDialog(this,
                        "", para.getJSONObject(0).getString("err_msg"),
                        null);
            }
        }
    }

    /**
     * The spinner contents are fixed here, not taken from the reply. The reply is used only by the
     * save lookup, so spinner text and type names must keep the same label-plus-digit format.
     */
    private void setInsulinTypeSpinner() {
        String[] side = new String[]{
                "右手", "左手", "右腹", "左腹", "右腿", "左腿",
        };
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, side);
        insulinType1.setAdapter(adapter1);

        String[] slotNumbers = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8"
        };
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, slotNumbers);
        insulinType2.setAdapter(adapter2);

        // The record's type name must be a two-character side label followed by a number. A label
        // with no match leaves the side spinner at its first entry; a slot that is not numeric
        // makes parseInt throw.
        String sideName = insulinType_name.substring(0, 2);
        String slotNumber = insulinType_name.substring(2);
        int slotIndex = 0;

        for (int i = 0; i < side.length; i++) {
            if (sideName.equalsIgnoreCase(side[i])) {
                insulinType1.setSelection(i);
                break;
            }
        }

        // Slots are numbered from 1 but spinner positions from 0, so a name ending in "3" selects
        // position 2.
        slotIndex = Integer.parseInt(slotNumber) - 1;
        insulinType2.setSelection(slotIndex);

    }

    /**
     * Sets both spinners at once from the slot dialog. sideIndex 0 to 5 and slotIndex 0 to 7 match
     * the spinner arrays.
     */
    private void setInsulinTypeSelect(int sideIndex, int slotIndex) {
        insulinType1.setSelection(sideIndex);
        insulinType2.setSelection(slotIndex);
    }

    /**
     * Time of the last accepted body-part tap, on the elapsedRealtime clock, used to limit
     * showSelectInsulinTypeDialog to one dialog per second.
     */
    private long mLastClickTime = 0;

    /**
     * A tap within 1000 ms of the last accepted one is ignored, so a double tap cannot open two
     * dialogs.
     */
    private void showSelectInsulinTypeDialog(final int no) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        View dialogView;
        // Four dialog layouts serve six sides: no % 4 makes sides 4 and 5 reuse the layouts of
        // sides 0 and 1.
        int rem = no % 4;
        if (rem == 0) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_insulin_type_select1, null);
        } else if (rem == 1) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_insulin_type_select2, null);
        } else if (rem == 2) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_insulin_type_select3, null);
        } else {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_insulin_type_select4, null);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(dialogView);

        TextView sendBtn = dialogView.findViewById(R.id.sendBtn);
        TextView resetBtn = dialogView.findViewById(R.id.resetBtn);
        TextView titleText = dialogView.findViewById(R.id.titleText);

        TextView select_1 = dialogView.findViewById(R.id.select_1);
        TextView select_2 = dialogView.findViewById(R.id.select_2);
        TextView select_3 = dialogView.findViewById(R.id.select_3);
        TextView select_4 = dialogView.findViewById(R.id.select_4);
        TextView select_5 = dialogView.findViewById(R.id.select_5);
        TextView select_6 = dialogView.findViewById(R.id.select_6);
        TextView select_7 = dialogView.findViewById(R.id.select_7);
        TextView select_8 = dialogView.findViewById(R.id.select_8);

        // Each layout must contain titleText, sendBtn, resetBtn and select_1 to select_8, or the
        // lookups return null and the calls on them fail.
        titleText.setText(insulinTypeTitle[no]);

        final AlertDialog alertDialog = builder.create();

        select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select_k picks slot k-1 for this side and closes the dialog, so the spinners
                // change without a separate confirm.
                setInsulinTypeSelect(no, 0);
                alertDialog.dismiss();
            }
        });

        select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 1);
                alertDialog.dismiss();
            }
        });

        select_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 2);
                alertDialog.dismiss();
            }
        });

        select_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 3);
                alertDialog.dismiss();
            }
        });

        select_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 4);
                alertDialog.dismiss();
            }
        });

        select_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 5);
                alertDialog.dismiss();
            }
        });

        select_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 6);
                alertDialog.dismiss();
            }
        });

        select_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInsulinTypeSelect(no, 7);
                alertDialog.dismiss();
            }
        });

        // Both buttons only close the dialog; the spinners keep whatever was picked before.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The dialog's window attributes are read and changed before show(), asking for the top of
        // the screen, centred, 100 pixels down.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.y = 100;
        alertDialog.show();
    }

    /***************************************************************
     * Api
     ***************************************************************/

    protected void webapi_queryInsulinTypeList() {
        // The request has no parameters; the reply comes back through success as
        // "queryInsulinTypeList".
        Api_pub api = new Api_pub(this);
        final HashMap<String, String> params = new HashMap<>();
        api.queryInsulinTypeList(globals.getVGHTaichungURLBase(), params);
    }

    /**
     * The parameters shadow the fields of the same name, so the arguments given here are what get
     * sent. insulin_sno is the only value taken from a field.
     */
    protected void webapi_editInsulin2(String drugName, String drugCode, String insulinTypeSno, String insulinDay, String insulinNum) {
        Api_pub api = new Api_pub(this);
        final Map<String, String> params = new HashMap<>();
        params.put("insulin_sno", insulin_sno);
        params.put("drugName", drugName);
        params.put("drugCode", drugCode);
        params.put("insulinType_sno", insulinTypeSno);
        params.put("insulin_day", insulinDay);
        params.put("insulin_num", insulinNum);
        api.editInsulin2(globals.getVGHTaichungURLBase(), params);
    }
    /***************************************************************
     * top
     ***************************************************************/
    public void setTop(String topTitle) {
        // The first call adds the top bar with no back-stack entry. Later calls replace it, and
        // add an entry only when the title changes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.modeltopLayout);
        TopFragment newFragment = TopFragment.newInstance(topTitle, 22);
        if (fragment == null) {
            fragmentTransaction.add(R.id.modeltopLayout, newFragment, TopFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.modeltopLayout, newFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, topTitle))
                fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }
    /***************************************************************
     * menu
     ***************************************************************/
    private void setMenu() {
        // Uses the framework fragment manager, not the support one that setTop uses. The menu
        // class is picked by whether the package name contains the string checked below; either
        // one is added to R.id.menulist the first time and replaced after that.
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        android.app.Fragment fragment = fragmentManager.findFragmentById(R.id.menulist);
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing newFragment = new MenuListKing(this);
            if (fragment == null) {
                fragmentTransaction.add(R.id.menulist, newFragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, newFragment);
                fragmentTransaction.commit();
            }
        } else {
            menu = new MenuList(this);
            if (fragment == null) {
                fragmentTransaction.add(R.id.menulist, menu);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, menu);
                fragmentTransaction.commit();
            }
        }
    }

    private void gotoCameraActivity() {
    }

    private void goToActivity(String TAG) {

    }

}
