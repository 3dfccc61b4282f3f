/*
 * Records one insulin injection for the signed-in account. The user picks an injection site (one
 * of six body areas, each with eight numbered points), a drug from the patient's drug list and a
 * dose, and the screen posts them to a web service. onCreate runs initail, which loads the stored
 * account, binds views and listeners, adds the header bar and fires the insulin-type and drug-info
 * requests. Each answer comes back through success or fail and is routed by its API name to a
 * setter that fills a list and a spinner. The loading flag ties these steps together: taps do
 * nothing until the drug-info answer arrives, and nothing happens while a save is pending. A save
 * looks up the site and drug ids in the two lists, and a positive answer closes the screen with
 * RESULT_OK.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.CalendarUtils;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * As Callback_WebApi it receives the answers to the requests started here, since each request
 * builds its Api_pub with this activity. The top-bar, tab and drawer callbacks are empty except
 * topLeftClick.
 */
public class InsulinRecordInsertActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {

    private static final String TAG = "InsulinRecordInsert";
    /**
     * Request code matched in onActivityResult. A RESULT_OK result with this code closes the
     * screen when its selectTab extra is anything but 1.
     */
    private final int ADDINSULINRECORD = 0;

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
    private LinearLayout homecoming_plan_main_2;
    private LinearLayout body_part_1;
    private LinearLayout body_part_2;
    private LinearLayout body_part_3;
    private LinearLayout body_part_4;
    private LinearLayout body_part_5;
    private LinearLayout body_part_6;
    private Spinner insulinType1;
    private Spinner insulinType2;
    private Spinner brandType;
    private EditText insulinNum;
    private Button recordBtn;
    private Button cancelBtn;
    private TextView accountName;
    private MenuList menu;

    /**
     * Time of the last accepted dialog opening, on the elapsedRealtime clock. Both dialog methods
     * share it, so each one's one-second guard also counts the other's last opening.
     */
    private long mLastClickTime = 0;
    /**
     * Starts at 3, which callHomeServiceLogApi maps to log type D. The tab listeners set 0 to 2,
     * but those paths then run setSelectTab, which finishes the screen.
     */
    private int selectTab = 3;
    /**
     * Six site titles, indexed by body-part number 0 to 5. The order matches the first site
     * spinner's items, so a body-part index is also that spinner's position.
     */
    private String[] insulinTypeTitle = {"右手", "左手", "右腹", "左腹", "右腿", "左腿"};

    private Globals globals;
    private AccountData accountData;

    /**
     * Injection-site entries carrying InsulinType_name and InsulinType_sno. It stays null until
     * the insulin-type answer arrives, and the record button does nothing while it is null.
     */
    private List<JSONObject> listInsulinType;
    /**
     * Drug entries shown in the brand spinner, by position. Filled by the drug-info answer or the
     * brand-type answer, and read by the record button and by the spinner's selection listener.
     */
    private List<JSONObject> listBrandType;
    /**
     * Title for the header bar, read from the launching intent's modelName extra; it is null when
     * the extra is absent.
     */
    private String modelName;
    /**
     * While true, the record, cancel and body-part taps are ignored. Only a non-empty drug-info
     * response clears it. A failed or empty one leaves the screen inert. It is set again while a
     * save waits for its answer.
     */
    private boolean loading = true;

    /**
     * Dispatches each successful answer by its API name to the matching setter; an unknown name is
     * ignored. A setter's JSONException propagates to the caller.
     */
    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName);
        switch (ApiName) {
            case "queryInsulinTypeList" :
                setQueryInsulinTypeList(para);
                break;
            case "queryBrandTypeList" :
                setQueryBrandTypeList(para);
                break;
            case "QueryDrugInfoCallBack" :
                setQueryDrugInfoCallBack(para);
                break;
            case "addInsulin2" :
                setAddInsulin(para);
                break;
        }
    }

    /**
     * Only a failed save clears loading so the user can try again. A failed drug-info request
     * leaves loading true, so the screen stays inert.
     */
    @Override
    public void fail(JSONObject para, String ApiName) {
        Logs.e(TAG, "ApiName = " + ApiName + " para = " + para);
        if (ApiName.equals("addInsulin2")) loading = false;
    }

    /**
     * setContentView must run before initail, because initail looks views up by id. When
     * Globals.secure is set, FLAG_SECURE keeps the window content out of screenshots and off
     * non-secure displays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_homecoming_plan_insulin_insert);

        initail();
    }

    /**
     * Only RESULT_OK results are handled, and data is dereferenced without a check, so such a
     * result must carry an Intent. A missing selectTab extra reads as 1, which keeps the screen
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.e(TAG, requestCode + "\n" + resultCode + "\n" + data.toString());
            switch (requestCode) {
                case ADDINSULINRECORD:
                    selectTab = data.getIntExtra("selectTab", 1);
                    if (selectTab != 1) {
                        setSelectTab();
                    }
                    break;
            }
        }
    }

    /**
     * Order matters here. The account must be loaded before setFindViewById, which shows the user
     * name and logs the visit with the account, and the views must exist before setListener. Both
     * web requests go out last, after loading is set, so no tap gets through before the answers
     * arrive.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();
        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop(modelName);
        loading = true;
        webapi_queryInsulinTypeList();
        // Of the two requests, only the drug-info answer clears loading; the insulin-type answer
        // only fills the site list and spinners.
        webapi_QueryDrugInfoCallBack();
    }

    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        // The first three tabs each store their index and then close the screen through
        // setSelectTab. The fourth tab gets no listener and is highlighted as the current one in
        // setFindViewById.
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
                // Taps are ignored until the drug-info answer has cleared loading and the
                // insulin-type answer has filled listInsulinType. An empty or whitespace-only dose
                // shows a prompt instead of saving.
                if (loading || listInsulinType == null) return;
                if (insulinNum.getText().toString().trim().length() == 0) {
                    MyAlertDialog.ShowConfirmDialog(InsulinRecordInsertActivity.this, "", "請輸入劑量", null);
                } else {
                    // Builds the site name by joining the two spinner labels. For example, site
                    // position 2 with point label "5" gives insulinTypeTitle[2] + "5", which is
                    // then compared, ignoring case, with each InsulinType_name.
                    String insulinType = insulinType1.getSelectedItem() + "" + insulinType2.getSelectedItem();
                    String BrandType = (String) brandType.getSelectedItem();
                    String InsulinType_sno = "";
                    String DrugCode = "";
                    String DrugName = "";
                    // The first matching entry wins. With no match, InsulinType_sno stays the
                    // empty string and is still sent. An entry that throws while being read is
                    // logged and skipped.
                    for (int i = 0; i < listInsulinType.size(); i++) {
                        try {
                            JSONObject jsonObject = listInsulinType.get(i);
                            if (jsonObject.has("InsulinType_name")) {
                                if (jsonObject.getString("InsulinType_name").equalsIgnoreCase(insulinType)) {
                                    InsulinType_sno = jsonObject.getString("InsulinType_sno");
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Finds the drug by the DrugName shown in the spinner and takes both the code
                    // and the name from the first match; with no match both stay empty strings.
                    for (int i = 0; i < listBrandType.size(); i++) {
                        try {
                            JSONObject jsonObject = listBrandType.get(i);
                            if (jsonObject.has("DrugName")) {
                                if (jsonObject.getString("DrugName").equalsIgnoreCase(BrandType)) {
                                    DrugCode = jsonObject.getString("DrugCode");
                                    DrugName = jsonObject.getString("DrugName");
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String insulin_num = insulinNum.getText().toString().trim();
                    // The dose is sent as typed, trimmed. The record time is the device's current
                    // time in this pattern, not a time the user picks.
                    String insulin_day = CalendarUtils.getNowTime("yyyy-MM-dd HH:mm:ss");
                    loading = true;     // one save at a time: taps wait for its answer
                    webapi_addInsulin2(DrugName, DrugCode, InsulinType_sno, insulin_day, insulin_num);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen with RESULT_CANCELED, but not while loading.
                if (loading) return;
                setSelectTab();
            }
        });
        body_part_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each body part opens the point picker for its index 0 to 5, the same index used
                // for insulinTypeTitle and the site spinner.
                if (loading) return;
                showSelectInsulinTypeDialog(0);
            }
        });
        body_part_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                showSelectInsulinTypeDialog(1);
            }
        });
        body_part_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                showSelectInsulinTypeDialog(2);
            }
        });
        body_part_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                showSelectInsulinTypeDialog(3);
            }
        });
        body_part_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                showSelectInsulinTypeDialog(4);
            }
        });
        body_part_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                showSelectInsulinTypeDialog(5);
            }
        });
    }

    /**
     * Besides binding views, it paints the status bar, highlights the fourth tab as the current
     * one and then sends the visit log. accountData must already be set, since both the name label
     * and the log read it.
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
        brandType = findViewById(R.id.brandType);
        insulinNum = findViewById(R.id.insulinNum);
        recordBtn = findViewById(R.id.recordBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        accountName = findViewById(R.id.accountName);
        accountName.setText(accountData.getMedical_user_name());
        homecoming_plan_tab_4.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_4.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        // Runs while selectTab still holds its initial 3, so the log entry is of type D.
        callHomeServiceLogApi();
    }

    /**
     * The tab, cancel and result paths all end here: the screen reports RESULT_CANCELED and
     * finishes; selectTab is not passed back.
     */
    private void setSelectTab() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void drawerCallback(int index) {
    }

    @Override
    public void topRightClick() {

    }

    @Override
    public void topRightClick2() {

    }

    private void goToActivity(String className) {

    }

    private void gotoCameraActivity() {

    }

    @Override
    public void selectTab(int index) {
    }

    /**
     * Posts a visit log to the target URL base with the account, a log type and a text built from
     * the tab name chosen by selectTab; an index outside 0 to 3 sends nothing. Any exception,
     * including one from the IP lookup, is printed and the screen carries on.
     */
    private void callHomeServiceLogApi() {
        try {
            String logType = "";
            String tabName = "";
            Api_pub apipub = new Api_pub(this);
            Map<String, String> temp = new HashMap<>();
            temp.put("account", accountData.getAccount());
            switch (selectTab) {
                case 0:
                    logType = "A";
                    tabName = "健檢訊息";
                    break;
                case 1:
                    logType = "B";
                    tabName = "傷口照護";
                    break;
                case 2:
                    logType = "C";
                    tabName = "行事曆";
                    break;
                case 3:
                    logType = "D";
                    tabName = "胰島素紀錄表";
                    break;
                default:
                    return;
            }
            temp.put("logtype", logType);
            temp.put("logcontent", String.format("進入 %s 應用服務", tabName));
            temp.put("clientip", WifiUtil.getIPAddress(true));
            apipub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Status "1" the List array becomes listInsulinType as it is. On any other Status, 48
     * entries are built locally so the site lookup still has names to match. An empty array
     * changes nothing and leaves listInsulinType null.
     */
    private void setQueryInsulinTypeList(JSONArray _json) throws JSONException {
        if (_json.length() > 0) {
            if (_json.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = _json.getJSONObject(0).getJSONArray("List");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
                listInsulinType = list;
                setInsulinTypeSpinner();
            } else {
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("InsulinType_sno", "10" + i);
                    jsonObject.put("InsulinType_no", "2020" + i);
                    // Entry i gets site i / 8 and point i % 8 + 1. For example, i = 13 gives
                    // insulinTypeTitle[1] with point 6, sno "1013" and no "202013", so the names
                    // line up with the spinner pair the record button joins.
                    jsonObject.put("InsulinType_name", insulinTypeTitle[i / 8] + (i % 8 + 1));
                    list.add(jsonObject);
                }
                listInsulinType = list;
                setInsulinTypeSpinner();
            }
        }
    }

    /**
     * Same shape as setQueryInsulinTypeList, for drug entries. On a non-"1" Status it builds six
     * local entries and shows the answer's err_msg, which must then be present or getString
     * throws.
     */
    private void setQueryBrandTypeList(JSONArray _json) throws JSONException {
        if (_json.length() > 0) {
            if (_json.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = _json.getJSONObject(0).getJSONArray("List");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
                listBrandType = list;
                setBrandTypeSpinner();
            } else {
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("BrandType_sno", "10" + i);
                    jsonObject.put("BrandType_name", "測試品牌" + i);
                    jsonObject.put("BrandType_no", "2020" + i);
                    list.add(jsonObject);
                }
                listBrandType = list;
                setBrandTypeSpinner();
                MyAlertDialog.ShowConfirmDialog(this, "", _json.getJSONObject(0).getString("err_msg"), null);
            }


        }
    }

    /**
     * Any non-empty answer clears loading, whatever it contains. A missing SRESULT counts as not
     * TRUE and shows the no-drug dialog.
     */
    private void setQueryDrugInfoCallBack(JSONArray _json) throws JSONException {
        if (_json.length() > 0) {
            loading = false;
            String SRESULT = "";
            if (_json.getJSONObject(0).has("SRESULT")) {
                SRESULT = _json.getJSONObject(0).getString("SRESULT");
            }

            if (SRESULT.equalsIgnoreCase("TRUE")) {
                // Keeps only records whose GivUnitit is U and whose Route is SC, both compared
                // ignoring case. A record lacking either key throws and ends handling of the whole
                // answer after loading has already been cleared.
                JSONArray jsonArray = _json.getJSONObject(0).getJSONArray("RECORDS");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String unit = jsonObject.getString("GivUnitit");
                    String route = jsonObject.getString("Route");
                    if (unit.equalsIgnoreCase("U")) {
                        if (route.equalsIgnoreCase("SC")) {
                            list.add(jsonObject);
                        }
                    }
                }
                // A list that the filter emptied is treated like no records: the previous
                // listBrandType stays and the no-drug dialog appears.
                if (list.size() > 0) {
                    listBrandType = list;
                    setBrandTypeSpinner();
                } else {
                    showNoDrugListDialog();
                }

            } else {
                showNoDrugListDialog();
            }
        }
    }

    /**
     * Clears loading before checking anything, so an empty answer or a refused save lets the user
     * tap record again. Only status "1" closes the screen with RESULT_OK.
     */
    private void setAddInsulin(JSONArray _json) throws JSONException {
        loading = false;
        if (_json.length() > 0) {
            if (_json.getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
                setResult(RESULT_OK);
                finish();
            } else {
                MyAlertDialog.ShowConfirmDialog(this, "", _json.getJSONObject(0).getString("err_msg"), null);
            }
        }

    }

    /**
     * The adapters are fixed and do not come from listInsulinType: six site labels and points 1 to
     * 8, in the order that setInsulinTypeSelect and the record button rely on.
     */
    private void setInsulinTypeSpinner() {
        String items[] = {"右手", "左手", "右腹", "左腹", "右腿", "左腿"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        insulinType1.setAdapter(adapter);
        String items2[] = {"1", "2", "3", "4", "5", "6", "7", "8"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items2);
        insulinType2.setAdapter(adapter2);
    }

    /**
     * Lists the DrugName of each entry in order, skipping entries without one. Setting a new
     * adapter replaces the previous choices, and the listener is attached again each time.
     */
    private void setBrandTypeSpinner() {
        Vector<String> list = new Vector<>();
        for (int i = 0; i < listBrandType.size(); i++) {
            try {
                JSONObject jsonObject = listBrandType.get(i);
                if (jsonObject.has("DrugName")) {
                    list.add(jsonObject.getString("DrugName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        brandType.setAdapter(adapter);
        brandType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes listBrandType directly. A Dose on the chosen entry
                    // overwrites whatever the user typed; an entry without Dose leaves the field
                    // as it is.
                    JSONObject jsonObject = listBrandType.get(position);
                    if (jsonObject.has("Dose")) {
                        insulinNum.setText(jsonObject.getString("Dose"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Site and point are spinner positions; for example (3, 7) selects the fourth site label and
     * point "8".
     */
    private void setInsulinTypeSelect(int site, int point) {
        insulinType1.setSelection(site);
        insulinType2.setSelection(point);
    }

    /**
     * Shows the point picker for body part no. A second call within one second of the last
     * accepted dialog is dropped.
     */
    private void showSelectInsulinTypeDialog(int no) {
// 一秒內重複點擊時忽略後續操作
        long SPLIT_TIME = 1000;
        if (SystemClock.elapsedRealtime() - mLastClickTime < SPLIT_TIME)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();


        // Four picker layouts serve six body parts, chosen by no % 4: parts 0 and 4 share the
        // first, 1 and 5 the second, 2 uses the third and 3 the fourth. The title comes from
        // insulinTypeTitle[no].
        int tmp = no % 4;
        LayoutInflater factory;
        View textEntryView;
        if (tmp == 0) {
            factory = LayoutInflater.from(this);
            textEntryView = factory.inflate(R.layout.dialog_insulin_type_select1, null);
        } else if (tmp == 1) {
            factory = LayoutInflater.from(this);
            textEntryView = factory.inflate(R.layout.dialog_insulin_type_select2, null);
        } else if (tmp == 2) {
            factory = LayoutInflater.from(this);
            textEntryView = factory.inflate(R.layout.dialog_insulin_type_select3, null);
        } else {
            factory = LayoutInflater.from(this);
            textEntryView = factory.inflate(R.layout.dialog_insulin_type_select4, null);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(textEntryView);
        final TextView sendBtn = textEntryView.findViewById(R.id.sendBtn);
        final TextView resetBtn = textEntryView.findViewById(R.id.resetBtn);
        final TextView titleText = textEntryView.findViewById(R.id.titleText);
        final TextView select_1 = textEntryView.findViewById(R.id.select_1);
        final TextView select_2 = textEntryView.findViewById(R.id.select_2);
        final TextView select_3 = textEntryView.findViewById(R.id.select_3);
        final TextView select_4 = textEntryView.findViewById(R.id.select_4);
        final TextView select_5 = textEntryView.findViewById(R.id.select_5);
        final TextView select_6 = textEntryView.findViewById(R.id.select_6);
        final TextView select_7 = textEntryView.findViewById(R.id.select_7);
        final TextView select_8 = textEntryView.findViewById(R.id.select_8);
        titleText.setText(insulinTypeTitle[no]);
        final AlertDialog alertDialog = builder.create();
        // Each select_k sets the spinners to site no and point k - 1, then closes the picker. For
        // example, select_8 on body part 2 selects site position 2 and point "8".
        select_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 0);
                alertDialog.dismiss();
            }
        });
        select_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 1);
                alertDialog.dismiss();
            }
        });
        select_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 2);
                alertDialog.dismiss();
            }
        });
        select_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 3);
                alertDialog.dismiss();
            }
        });
        select_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 4);
                alertDialog.dismiss();
            }
        });
        select_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 5);
                alertDialog.dismiss();
            }
        });
        select_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 6);
                alertDialog.dismiss();
            }
        });
        select_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInsulinTypeSelect(no, 7);
                alertDialog.dismiss();
            }
        });
        // The send and reset buttons only close the picker, so the spinners keep whatever was last
        // picked.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Anchors the dialog at the top centre, offset 100 down from the top edge.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attributes.y = 100;
        alertDialog.show();
    }

    /**
     * Tells the user no drug list was found and offers one button that leaves the screen. The
     * dialog is not cancelable, so that button is the only way out. It shares the one-second guard
     * with the point picker.
     */
    private void showNoDrugListDialog() {
// 一秒內重複觸發時忽略後續操作
        long SPLIT_TIME = 1000;
        if (SystemClock.elapsedRealtime() - mLastClickTime < SPLIT_TIME)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        final LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_homepage_remind, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(textEntryView);
        final TextView sendBtn = textEntryView.findViewById(R.id.sendBtn);
        final TextView textView11 = textEntryView.findViewById(R.id.textView11);
        final TextView tv_content = textEntryView.findViewById(R.id.tv_content);
        textView11.setText("");
        tv_content.setText("查無藥品清單");
        final AlertDialog alertDialog = builder.create();
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calls Globals.exit with this activity's class name and then finishes, the same
                // steps topLeftClick takes.
                Globals.getInstance().exit(getLocalClassName());
                finish();
                alertDialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attributes.y = 100;
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Each request method sends its parameters through a fresh Api_pub, with this activity as
     * callback, to the VGHTaichung URL base. The answer arrives later in success or fail under the
     * request's API name. This request sends no parameters.
     */
    protected void webapi_queryInsulinTypeList() {
        final Api_pub apipub = new Api_pub(this);
        final Map<String, String> temp = new HashMap();
        apipub.queryInsulinTypeList(globals.getVGHTaichungURLBase(), temp);
    }

    protected void webapi_queryBrandTypeList() {
        final Api_pub apipub = new Api_pub(this);
        final Map<String, String> temp = new HashMap();
        apipub.queryBrandTypeList(globals.getVGHTaichungURLBase(), temp);
    }

    /**
     * Asks for the patient's drug records by the account's identity card number. Its answer is the
     * one that clears loading.
     */
    protected void webapi_QueryDrugInfoCallBack() {
        final Api_pub apipub = new Api_pub(this);
        final Map<String, String> temp = new HashMap();
        temp.put("IDNO", accountData.getMedical_identity_card());
        apipub.QueryDrugInfoCallBack(globals.getVGHTaichungURLBase(), temp);
    }

    /*
    medical_record_sno	病歷號
    insulin_day	投藥日期
    drugName	藥品名稱
    drugCode	藥品代碼
    insulinType_sno	注射部位編號
    insulin_num	劑量
    */
    protected void webapi_addInsulin2(String drugName, String drugCode, String insulinType_sno, String insulin_day, String insulin_num) {
        // Posts the save with the account's medical record number. The answer arrives as
        // addInsulin2 and is handled by setAddInsulin or by fail, and both clear loading.
        final Api_pub apipub = new Api_pub(this);
        final Map<String, String> temp = new HashMap();
        temp.put("medical_record_sno", accountData.getMedical_record_sno());
        temp.put("drugName", drugName);
        temp.put("drugCode", drugCode);
        temp.put("insulinType_sno", insulinType_sno);
        temp.put("insulin_day", insulin_day);
        temp.put("insulin_num", insulin_num);
        apipub.addInsulin2(globals.getVGHTaichungURLBase(), temp);
    }

    /**
     * Puts a new TopFragment with the given title into the header container: it is added when the
     * container is empty and replaces the one there otherwise.
     */
    public void setTop(String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        final Fragment cf = fm.findFragmentById(R.id.modeltopLayout);
        final TopFragment topfragment = TopFragment.newInstance(title, 22);
        if (cf == null) {
            ft.add(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(cf, title))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Installs a menu fragment in the menulist container through the framework fragment manager.
     * It picks MenuListKing when the package name contains the checked marker and MenuList
     * otherwise; only the MenuList is kept in menu.
     */
    private void setMenu() {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft = fm.beginTransaction();
        android.app.Fragment cf = fm.findFragmentById(R.id.menulist);
        final String pkName = this.getPackageName();
        if (pkName.contains("KingMedTMCA")) {
            final MenuListKing king = new MenuListKing(this);
            if (cf == null) {
                ft.add(R.id.menulist, king);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, king);
                ft.commit();
            }
        } else {
            menu = new MenuList(this);
            if (cf == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        }
    }

    /**
     * The back arrow and the system back key both call Globals.exit with this activity's class
     * name and then finish.
     */
    @Override
    public void topLeftClick() {
        globals.exit(getLocalClassName());
        finish();
    }

    /**
     * Routes the system back key to topLeftClick, so both ways out of the screen take the same
     * steps.
     */
    @Override
    public void onBackPressed() {
        topLeftClick();
    }
}
