/*
 * Screen for entering one exercise record. On creation it loads the account, reads a title from
 * the intent, binds the views, installs the top bar fragment and asks the web API for two lists:
 * exercise types and intensities. Each answer returns through success(), which routes by API name,
 * fills its spinner and keeps the rows so that spinner positions index them. The record button
 * checks the inputs, builds the fields from the selected rows, sets the saving flag and posts the
 * record. Its answer clears the flag and shows a dialog whose button closes the screen with
 * RESULT_OK, while cancel and the other tabs close it with RESULT_CANCELED.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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
 * The web callbacks success and fail carry every API answer this screen asks for; selectTab,
 * topRightClick, topRightClick2 and drawerCallback have empty bodies here.
 */
public class ExerciseRecordInsertActivity extends AppCompatActivity implements Callback_WebApi,
        TopInterface, TabInterface, DrawerCallback {

    private final static String TAG = "ExerciseRecordInsertActivity";
    private Globals globals;
    private DrawerLayout drawer;
    private MenuList menu;

    private TextView homecoming_plan_tab_text_1;
    private TextView homecoming_plan_tab_text_2;
    private TextView homecoming_plan_tab_text_3;
    private TextView homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1;
    private ImageView homecoming_plan_tab_iv_2;
    private ImageView homecoming_plan_tab_iv_3;
    private ImageView homecoming_plan_tab_iv_4;
    private LinearLayout homecoming_plan_tab_1;
    private LinearLayout homecoming_plan_tab_2;
    private LinearLayout homecoming_plan_tab_3;
    private LinearLayout homecoming_plan_tab_4;
    private LinearLayout homecoming_plan_main_1;
    private LinearLayout homecoming_plan_main_2;

    private Spinner sp_exercise_type;
    private Spinner sp_exercise_intensity;
    private Spinner sp_exercise_times;
    private EditText et_exercise_type, et_exercise_duration;
    private Button recordBtn, cancelBtn;

    private TextView accountName;

    private String modelName;
    private AccountData accountData;

    /**
     * callHomeServiceLogApi reads this value to pick a log subject and type; the tab listeners set
     * 0 to 2 but then close the screen at once.
     */
    private int selectTab = 3; //Tab3既視為第4項功能的首頁

    /**
     * Fixed choices for the count spinner; the selected string is sent unchanged as motion_num.
     */
    private String[] sp_exercise_times_title = new String[] { "1", "2","3","4","5","6","7","8","9","10" };

    /**
     * Null until the type list first arrives; the record handler and the spinner listener index it
     * by spinner position and treat its last row as the free-text entry.
     */
    private List<JSONObject> motionType;
    /**
     * Null until the intensity list arrives; indexed by the intensity spinner's selected position.
     */
    private List<JSONObject> motion_intensity;

    /**
     * Time of the last success dialog, in elapsedRealtime milliseconds, for the one-second guard
     * in showAddRecordOKDialog.
     */
    private long mLastClickTime = 0;
    private boolean saving = false;     // a record is on its way: taps wait for its answer

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Globals.secure is set, FLAG_SECURE keeps this window out of screenshots and shows
        // it blank in the recent-apps view.
        if (Globals.secure) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_health_promotion_exercise_record_insert);
        initail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: accountData must be loaded before setFindViewById reads the user name and
     * before the requests read the account numbers; modelName must be read before setTop; views
     * must be bound before setListener. Both list requests go out together, and their answers may
     * come back in either order.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();
        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop(modelName);
        webapi_queryMotionTypeList();
        webapi_queryMotionIntensityList();
    }

    /**
     * 取得從上個Activity回傳的值
     */
    private void getDataFromIntent() {
        // Null when the extra is missing; it becomes the top bar title in setTop.
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = "+modelName);
    }

    private void setListener() {
        // Tabs 1 to 3 record their index and close this screen; tab 4 gets no listener, because it
        // is painted as the current tab in setFindViewById.
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 0;
                setSelectTab();
            }
        });
        homecoming_plan_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 1;
                setSelectTab();
            }
        });
        homecoming_plan_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 2;
                setSelectTab();
            }
        });

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space duration is refused before any other check; nothing here
                // checks that the text is a number.
                if(et_exercise_duration.getText().toString().trim().length()==0){
                    MyAlertDialog.ShowConfirmDialog(ExerciseRecordInsertActivity.this, "", "請輸入運動時間", null);
                    return;
                }
                // Until both lists have arrived with rows, the spinners select nothing and the tap
                // does nothing, as it does while a record is being saved.
                if (saving || sp_exercise_type.getSelectedItemPosition() < 0 || sp_exercise_intensity.getSelectedItemPosition() < 0) {
                    return;
                }

                // The last row of the type list is the free-text entry; for example, with five
                // rows, position 4 needs a typed name.
                if(sp_exercise_type.getSelectedItemPosition() == motionType.size()-1 && et_exercise_type.getText().toString().trim().length() == 0){
                    MyAlertDialog.ShowConfirmDialog(ExerciseRecordInsertActivity.this, "", "請輸入運動項目", null);
                    return;
                }

                // Starts with the typed name, which is kept only for the free-text entry; a listed
                // type replaces it with the row's name below.
                String motion_type_name = et_exercise_type.getText().toString();
                int motion_type_pos = sp_exercise_type.getSelectedItemPosition();
                String motion_num = (String)sp_exercise_times.getSelectedItem(),
                        motion_type_sno = "",
                        motion_intensity_sno = "",
                        motion_time_num = "";
                int motion_intensity_position  = sp_exercise_intensity.getSelectedItemPosition();

                // For a listed type the name comes from the server row; a row without
                // Motion_type_name gives an empty name.
                if(sp_exercise_type.getSelectedItemPosition() != motionType.size() - 1 ) {
                    try {
                        JSONObject row = motionType.get(motion_type_pos);
                        motion_type_name = row.has("Motion_type_name")?row.getString("Motion_type_name"):"";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Both ids are read in one try block, so a JSONException on the intensity row
                // leaves the type id as the empty string too; a missing key gives "0".
                try {
                    JSONObject row = motion_intensity.get(motion_intensity_position);
                    motion_intensity_sno = row.has("Motion_intensity_sno")?row.getString("Motion_intensity_sno"):"0";
                    row = motionType.get(motion_type_pos);
                    motion_type_sno = row.has("Motion_type_sno")?row.getString("Motion_type_sno"):"0";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The free-text entry always sends type id "0" along with the typed name, whatever
                // its row holds.
                motion_type_sno = sp_exercise_type.getSelectedItemPosition() == motionType.size() - 1?"0":motion_type_sno;
                motion_time_num = et_exercise_duration.getText().toString().trim();
                // Set before the request so that further taps return early; setAddMotionRecord, or
                // fail() for addMotionRecord, clears it again.
                saving = true;
                webapi_addMotionRecord(motion_type_name, motion_type_sno,
                        motion_intensity_sno, motion_num,
                        motion_time_num);
            }
        });

        // Cancel saves nothing and closes the screen with RESULT_CANCELED through setSelectTab.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseRecordInsertActivity.this.setSelectTab();
            }
        });
    }

    private void setFindViewById() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));

        homecoming_plan_tab_1 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_1);
        homecoming_plan_tab_2 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_2);
        homecoming_plan_tab_3 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_3);
        homecoming_plan_tab_4 = (LinearLayout) findViewById(R.id.homecoming_plan_tab_4);

        homecoming_plan_tab_text_1 = (TextView) findViewById(R.id.homecoming_plan_tab_text_1);
        homecoming_plan_tab_text_2 = (TextView) findViewById(R.id.homecoming_plan_tab_text_2);
        homecoming_plan_tab_text_3 = (TextView) findViewById(R.id.homecoming_plan_tab_text_3);
        homecoming_plan_tab_text_4 = (TextView) findViewById(R.id.homecoming_plan_tab_text_4);

        homecoming_plan_tab_iv_1 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_1);
        homecoming_plan_tab_iv_2 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_2);
        homecoming_plan_tab_iv_3 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_3);
        homecoming_plan_tab_iv_4 = (ImageView) findViewById(R.id.homecoming_plan_tab_iv_4);

        homecoming_plan_main_1 = (LinearLayout) findViewById(R.id.homecoming_plan_main_1);

        sp_exercise_type = (Spinner)findViewById(R.id.sp_exercise_type);
        sp_exercise_intensity = (Spinner)findViewById(R.id.sp_exercise_intensity);
        sp_exercise_times = (Spinner)findViewById(R.id.sp_exercise_times);

        et_exercise_type = (EditText)findViewById(R.id.et_exercise_type);
        et_exercise_duration = (EditText)findViewById(R.id.et_exercise_duration);



        recordBtn = (Button)findViewById(R.id.recordBtn);
        cancelBtn = (Button)findViewById(R.id.cancelBtn);

        // Only the count spinner gets its adapter here; the type and intensity spinners get theirs
        // when their lists arrive.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,sp_exercise_times_title);
        sp_exercise_times.setAdapter(adapter);

        accountName = (TextView)findViewById(R.id.accountName);
        // Relies on initail having loaded accountData before this method runs.
        accountName.setText(accountData.getMedical_user_name());

        // Tab 4 is painted as the active tab, since this screen belongs to it.
        homecoming_plan_tab_4.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_4.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

    }

    /**
     * Ignores selectTab: every caller gets RESULT_CANCELED and the screen closes.
     */
    private void setSelectTab() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Maps selectTab 0 to 3 to a subject and log type A to D, and returns without sending for any
     * other value. For example, the default 3 sends logtype D with logcontent built from the
     * insulin record subject. Any exception is printed and swallowed.
     */
    private void callHomeServiceLogApi() {
        /*當進入功能頁面呼叫此API(為log)
         * ===================================== */
        try {
            Api_pub api_pub = new Api_pub(this);
            Map<String, String> map = new HashMap<>();
            map.put("account", accountData.getAccount());
            String subject = "";
            switch (selectTab) {
                case 0:
                    subject = "健檢訊息";
                    map.put("logtype", "A");
                    break;
                case 1:
                    subject = "傷口照護";
                    map.put("logtype", "B");
                    break;
                case 2:
                    subject = "行事曆";
                    map.put("logtype", "C");
                    break;
                case 3:
                    subject = "胰島素紀錄表";
                    map.put("logtype", "D");
                    break;
                default:
                    return;
            }
            map.put("logcontent", String.format("進入 %s 應用服務", subject));
            map.put("clientip", WifiUtil.getIPAddress(true));
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + response);

        switch (apiName) {
            case "queryMotionTypeList" :
                setQueryMotionTypeList(response);
                break;
            case "queryMotionIntensityList" :
                setQueryMotionIntensityList(response);
                break;
            case "addMotionRecord" :
                setAddMotionRecord(response);
                break;
        }
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
        // Only a failed save clears the flag so the user can tap again; a failed list request
        // leaves its spinner empty, so record taps keep doing nothing.
        if (apiName.equals("addMotionRecord")) saving = false;
    }

    /**
     * Expects an array whose first object has Status "1" and a List array. For example,
     * [{"Status":"1","List":[{…},{…}]}] yields two rows. An empty array or any other status leaves
     * the old list and spinner as they were.
     */
    private void setQueryMotionTypeList(JSONArray response) throws JSONException {
        if (response.length() > 0) {
            if (response.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray motionType = response.getJSONObject(0).getJSONArray("List");
                List<JSONObject> rows = new ArrayList<>();

                for (int i = 0; i < motionType.length(); i++) {
                    rows.add(motionType.getJSONObject(i));
                }

                // The field is replaced before the spinner is rebuilt, because the spinner's
                // listener reads motionType.size().
                this.motionType = rows;
                setExerciseTypeSpinner();
            }
        }
    }

    /**
     * Same shape and rules as the type list: the first object needs Status "1" and a List array.
     */
    private void setQueryMotionIntensityList(JSONArray response) throws JSONException {
        if (response.length() > 0) {
            if (response.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray motion_intensity = response.getJSONObject(0).getJSONArray("List");
                List<JSONObject> rows = new ArrayList<>();

                for (int i = 0; i < motion_intensity.length(); i++) {
                    rows.add(motion_intensity.getJSONObject(i));
                }

                this.motion_intensity = rows;
                setExerciseIntensitySpinner();
            }
        }
    }

    private void setAddMotionRecord(JSONArray response) throws JSONException {
        // Cleared first, so any answer, including an error or an empty array, lets the button work
        // again; an empty array shows nothing.
        saving = false;
        if (response.length() > 0) {
            // This answer's key is lowercase "status", unlike the uppercase "Status" of the two
            // list answers.
            if (response.getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
                showAddRecordOKDialog();
            } else {
                // Shows the server's err_msg text as it came back.
                MyAlertDialog.ShowConfirmDialog(this, "", response.getJSONObject(0).getString("err_msg"), null);
            }
        }
    }

    /**
     * Builds the visible names from the rows in order; a row lacking Motion_type_name adds no
     * name.
     */
    private void setExerciseTypeSpinner() {
        List<String> names = new Vector<>();
        for (int i = 0; i < motionType.size(); i++) {
            try {
                JSONObject object = motionType.get(i);

                if (object.has("Motion_type_name")) {
                    names.add(object.getString("Motion_type_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExerciseRecordInsertActivity.this, android.R.layout.simple_spinner_dropdown_item,names);
        sp_exercise_type.setAdapter(adapter);
        // Choosing the last position shows the free-text field; any other position hides it with
        // INVISIBLE, which keeps its space in the layout.
        sp_exercise_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if(position == motionType.size() - 1 ){
                    et_exercise_type.setVisibility(View.VISIBLE);
                    // The field is emptied each time the free-text entry is chosen, so an earlier
                    // typed name does not carry over.
                    et_exercise_type.setText("");
                    et_exercise_type.setHint("請輸入運動項目");
                } else {
                    et_exercise_type.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the intensity names the same way; rows without Motion_intensity_name add no name.
     */
    private void setExerciseIntensitySpinner() {
        List<String> names = new Vector<>();
        for (int i = 0; i < motion_intensity.size(); i++) {
            try {
                JSONObject object = motion_intensity.get(i);

                if (object.has("Motion_intensity_name")) {
                    names.add(object.getString("Motion_intensity_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExerciseRecordInsertActivity.this, android.R.layout.simple_spinner_dropdown_item,names);
        sp_exercise_intensity.setAdapter(adapter);
    }

    /**
     * Sixteen pictures; the success dialog shows one picked at random.
     */
    private int[] post_icons = {
            R.drawable.post_icon_01, R.drawable.post_icon_02,
            R.drawable.post_icon_03, R.drawable.post_icon_04, R.drawable.post_icon_05,
            R.drawable.post_icon_06, R.drawable.post_icon_07, R.drawable.post_icon_08, R.drawable.post_icon_09,
            R.drawable.post_icon_10, R.drawable.post_icon_11, R.drawable.post_icon_12, R.drawable.post_icon_13,
            R.drawable.post_icon_14, R.drawable.post_icon_15, R.drawable.post_icon_16
    };

    private void showAddRecordOKDialog() {
        // A second call within 1000 ms of the last shown dialog returns without showing another
        // one.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_add_record_ok, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(dialogView);

        TextView sendBtn = (TextView) dialogView.findViewById(R.id.sendBtn);
        TextView tv_record_msg = (TextView) dialogView.findViewById(R.id.tv_record_msg);
        ImageView pic = (ImageView) dialogView.findViewById(R.id.pic);

        // Math.random()*100 truncates to 0 to 99, and the modulo maps it to 0 to 15; for example,
        // 0.537 gives 53, and 53 % 16 = 5, which picks post_icon_06.
        int image_pos = (int) (Math.random() * 100) % post_icons.length;

        pic.setImageResource(post_icons[image_pos]);

        tv_record_msg.setText("運動紀錄成功!");

        final AlertDialog alertDialog = builder.create();

        // Confirming closes the screen with RESULT_OK so the caller can tell a record was saved.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                alertDialog.dismiss();
            }
        });

        // Places the dialog at the top centre, moved down by y = 100 (window offsets are in
        // pixels).
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wmlp.y = 100;
        alertDialog.show();

    }

    /**
     * Asks for the exercise types of the account's department; the answer comes back to success()
     * as queryMotionTypeList.
     */
    protected void webapi_queryMotionTypeList() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("department_sno", accountData.getDepartment_sno());
        api_pub.queryMotionTypeList(globals.getVGHTaichungURLBase(), map);
    }

    /**
     * Asks for the intensity levels by the account's medical_sno; the answer comes back as
     * queryMotionIntensityList.
     */
    protected void webapi_queryMotionIntensityList() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("medical_sno", accountData.getMedical_sno());
        api_pub.queryMotionIntensityList(globals.getVGHTaichungURLBase(), map);
    }

    /**
     * Sends every field as a string, with the account's medical_record_sno added; the answer comes
     * back as addMotionRecord through success() or fail().
     */
    protected void webapi_addMotionRecord(String motion_type_name, String motion_type_sno,
                                          String motion_intensity_sno, String motion_num,
                                          String motion_time_num) {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("medical_record_sno", accountData.getMedical_record_sno());
        map.put("motion_type_name", motion_type_name);
        map.put("motion_type_sno", motion_type_sno);
        map.put("motion_intensity_sno", motion_intensity_sno);
        map.put("motion_num", motion_num);
        map.put("motion_time_num", motion_time_num);
        api_pub.addMotionRecord(globals.getVGHTaichungURLBase(), map);
    }

    @Override
    public void selectTab(int index) {

    }

    /**
     * The first call adds the bar; a later call replaces it, and adds a back-stack entry only when
     * the old bar shows a different title. The 22 is passed to TopFragment as it stands.
     */
    public void setTop(String modelName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.modeltopLayout);

        TopFragment topFragment = TopFragment.newInstance(modelName, 22);
        if (fragment == null) {
            ft.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fragment, modelName))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Uses the platform fragment manager, not the support one, and puts a MenuListKing in the menu
     * slot when the package name contains the given text, otherwise a MenuList kept in menu; it
     * adds when the slot is empty and replaces otherwise.
     */
    private void setMenu() {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        android.app.Fragment fragment = fragmentManager.findFragmentById(R.id.menulist);
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menuListKing = new MenuListKing(this);
            if (fragment == null) {
                ft.add(R.id.menulist, menuListKing);
                ft.commit();

            } else {
                ft.replace(R.id.menulist, menuListKing);
                ft.commit();
            }
        } else {
            menu = new MenuList(this);
            if (fragment == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();

            } else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        }
    }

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
    public void onBackPressed() {
        // Back acts the same as the top-left button.
        topLeftClick();
    }

    @Override
    public void drawerCallback(int position) {

    }
}
