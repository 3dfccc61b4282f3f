/*
 * Shows the logged-in patient's exercise consumption records as a numbered single-column list, and
 * lets the user add a record. onCreate runs initail, which reads the stored account and the intent
 * extras, binds the views and the adapter, wires the tab and record buttons, sets the top bar and
 * then requests the record list from the web API. The reply arrives in success, is parsed by
 * setQueryMotionRecordList and copied into the adapter. The record button opens the insert screen
 * for a result, and a RESULT_OK return queries the list again. The other tabs start their own
 * activities and finish this one.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.healthpromotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.HomecomingPlanMainActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.HomecomingPlanScheduleActivity;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan.InsulinRecordActivity;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TabInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.MyImageLoader;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.WifiUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 前台.運動消耗紀錄
 */
public class ExerciseRecordActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {
    /**
     * Log tag used by Logs.e in fail.
     */
    private final static String TAG = "ExerciseRecordActivity";
    // Create RecyclerView variables
    private RecyclerView recyclerView;
    /**
     * Starts as the same ArrayList object the adapter holds. After each successful reply it points
     * at the freshly parsed records, so from then on the two are separate objects.
     */
    private List<JSONObject> list;
    private ExerciseRecordRecyclerViewAdapter exerciseRecordRecyclerViewAdapter;

    /**
     * Request code for the insert screen. onActivityResult never checks it, so any OK result
     * triggers a reload.
     */
    private final int ADD_RECORD = 0;

    private DrawerLayout drawer;
    private Globals globals;
    private MenuList menu;
    private TabFragment tabFragment;

    private long mLastClickTime = 0;

    private AccountData accountData;
    private String modelName;

    private int selectTab = 1; // 切換 Tab 頁
    private LinearLayout homecoming_plan_main_1, homecoming_plan_main_2, homecoming_plan_tab_1, homecoming_plan_tab_2, homecoming_plan_tab_3, homecoming_plan_tab_4;
    private Button photoBtn;
    private TextView accountName;

    private TextView homecoming_plan_tab_text_1, homecoming_plan_tab_text_2, homecoming_plan_tab_text_3, homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1, homecoming_plan_tab_iv_2, homecoming_plan_tab_iv_3, homecoming_plan_tab_iv_4;

    // 圖片上傳相關變數
    private EditText et_photo_date, et_photo_time, et_photo_desc;
    private String picturePath = "";
    /**
     * Assigned by the adapter's constructor, not by the activity's own setup.
     */
    private MyImageLoader imageLoader;
    /**
     * Overwritten by the "type" extra in getDataFromIntent, so it becomes null when the launching
     * intent carries no such extra.
     */
    private String type = "A";

    /**
     * Dispatches on apiName. A JSONException thrown while parsing the reply propagates out of this
     * callback to its caller.
     */
    @Override
    public void success(JSONArray response, String apiName) throws JSONException {
        System.out.println("ApiName = " + apiName + " para = " + response);

        // Only "queryMotionRecordList" is handled, and other names are ignored.
        switch (apiName) {
            case "queryMotionRecordList": // 查詢運動消耗紀錄清單資料
                setQueryMotionRecordList(response);
                break;
        }
    }

    /**
     * Failures are only logged: no dialog is shown, and the list keeps whatever rows it already
     * had.
     */
    @Override
    public void fail(JSONObject error, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + error);

        switch (apiName) {
            default: // 其他

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Globals.secure is set, FLAG_SECURE stops screenshots and screen capture of this
        // window.
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The drawer, tab bar, photoBtn, accountName and recyclerView ids bound in setFindViewById
        // must all exist in this layout.
        setContentView(R.layout.activity_homecoming_plan_wound_care);

        initail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the insert screen reloads the list; a cancelled one leaves
        // it unchanged.
        if (resultCode == RESULT_OK) {
            webapi_queryMotionRecordList();
        }
    }

    // 初始化
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);

        accountData = daoAccount.getInstance(this).getAccount();

        // Order matters: modelName must be read before setTop uses it as the title, and views must
        // be bound before setListener attaches to them. The query goes last so the adapter exists
        // before any reply arrives.
        getDataFromIntent(); // 取得前一頁資料
        setFindViewById(); // 綁定物件
        setListener(); // 設定監聽事件
        setTop(modelName); // 設定標題
        webapi_queryMotionRecordList(); // 查詢運動消耗紀錄清單資料
    }

    /**
     * 取得前一頁資料
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent; modelName is then used as the title
        // and forwarded as null to the other screens.
        modelName = intent.getStringExtra("modelName");
        type = intent.getStringExtra("type");
        System.out.println("modelName = " + modelName);
    }

    /**
     * 設定監聽事件
     */
    private void setListener() {
        // Tab 2 gets no listener because it is this screen, which matches selectTab's starting
        // value of 1.
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 0; // 切換 Tab 頁
                setSelectTab();
            }
        });
        homecoming_plan_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 2; // 切換 Tab 頁
                setSelectTab();
            }
        });
        homecoming_plan_tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab = 3; // 切換 Tab 頁
                setSelectTab();
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity();
            }
        });
    }

    /**
     * 綁定物件
     */
    private void setFindViewById() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1")); //修改狀態列顏色

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView); // 取得RecyclerView
        list = new ArrayList<>();
        // The adapter receives the same list object as the field. getBaseContext supplies both the
        // row inflater and the image loader.
        exerciseRecordRecyclerViewAdapter = new ExerciseRecordRecyclerViewAdapter(getBaseContext(), list); // 初始化exerciseRecordRecyclerViewAdapter

        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 1)); //建立單欄版面配置
        recyclerView.setAdapter(exerciseRecordRecyclerViewAdapter); //綁定adapter
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL)); // configure Divider

        /* tab */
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
        photoBtn = findViewById(R.id.photoBtn);
        // The label is set in code, so it replaces whatever text the layout gives the button.
        photoBtn.setText("我要紀錄");

        accountName = findViewById(R.id.accountName);
        // Needs a stored account: if getAccount returned null, this line would throw a
        // NullPointerException during onCreate.
        accountName.setText(accountData.getMedical_user_name());
        // Highlights the second tab in pink with white text to mark it as the current page.
        homecoming_plan_tab_2.setBackgroundColor(ContextCompat.getColor(ExerciseRecordActivity.this, R.color.md_pink_400));
        homecoming_plan_tab_text_2.setTextColor(ContextCompat.getColor(ExerciseRecordActivity.this, R.color.colorWhite));

    }

    /**
     * Maps the tab index to a destination: 0 opens the main plan, 2 the schedule and 3 the insulin
     * record, while 1 is this page and does nothing. Each branch forwards modelName and calls
     * finish, so Back from the new screen does not return here.
     */
    private void setSelectTab() {
        if (selectTab == 0) {
            Intent intent = new Intent();
            intent.setClass(ExerciseRecordActivity.this, HomecomingPlanMainActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        } else if (selectTab == 1) {
            // 目前頁面，不切換
        } else if (selectTab == 2) {
            Intent intent = new Intent();
            intent.setClass(ExerciseRecordActivity.this, HomecomingPlanScheduleActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        } else if (selectTab == 3) {
            Intent intent = new Intent();
            intent.setClass(ExerciseRecordActivity.this, InsulinRecordActivity.class);
            intent.putExtra("modelName", modelName);
            startActivity(intent);
            finish();
        }
    }

    // 寫入 HomeService 使用紀錄
    private void callHomeServiceLogApi() {
        // Builds a usage log entry from selectTab. For example, selectTab 1 gives logtype "B" and
        // logcontent "進入 傷口照護 應用服務". An index outside 0..3 returns without sending anything, and
        // any exception is printed and swallowed.
        try {
            Api_pub api_pub = new Api_pub(this);
            Map<String, String> param = new HashMap<>();
            param.put("account", accountData.getAccount());
            String logType, pageName;
            switch (selectTab) {
                case 0:
                    logType = "A";
                    pageName = "健檢訊息";
                    param.put("logtype", logType);
                    break;
                case 1:
                    logType = "B";
                    pageName = "傷口照護";
                    param.put("logtype", logType);
                    break;
                case 2:
                    logType = "C";
                    pageName = "行事曆";
                    param.put("logtype", logType);
                    break;
                case 3:
                    logType = "D";
                    pageName = "胰島素紀錄表";
                    param.put("logtype", logType);
                    break;
                default:
                    return;
            }
            String log_content = String.format("進入 %s 應用服務", pageName);
            param.put("logcontent", log_content);
            param.put("clientip", WifiUtil.getIPAddress(true));
            api_pub.writeHomeServiceLog(Globals.getInstance().getTargetURLBase(), param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launched with ADD_RECORD, so the insert screen's result comes back through onActivityResult.
     */
    private void goToActivity() {
        Intent intent = new Intent();
        intent.setClass(ExerciseRecordActivity.this, ExerciseRecordInsertActivity.class);
        intent.putExtra("modelName", modelName);
        startActivityForResult(intent, ADD_RECORD);
    }

    /**
     * Hands the adapter the field list rather than showData. This works only because
     * setQueryMotionRecordList has just pointed the field at the new records. If the field were
     * still the adapter's own list, updateData would clear it before copying from it and would
     * show nothing.
     */
    private void setGridView(List<JSONObject> showData) {
        exerciseRecordRecyclerViewAdapter.updateData(list);
    }

    /**
     * 設定顯示的清單內容
     * Status：狀態 1：成功，0：失敗
     *
     * @param response 資料來源
     */
    private void setQueryMotionRecordList(JSONArray response) throws JSONException {
        // An empty reply array is ignored entirely, leaving the current rows on screen.
        if (response.length() > 0) {
            String Status;
            // Accepts the status key in either case. If neither key is present, getString throws a
            // JSONException that leaves through success.
            if (response.getJSONObject(0).has("status")) {
                Status = response.getJSONObject(0).getString("status");
            } else {
                Status = response.getJSONObject(0).getString("Status");
            }
            // Any status other than "1" counts as failure, and the err_msg field must then exist
            // or getString throws instead of showing the dialog.
            if (Status.equalsIgnoreCase("1")) {
                JSONArray giveList = response.getJSONObject(0).getJSONArray("List"); // 取得回傳的資料內容
                List<JSONObject> giveListToJSONObject = new ArrayList<>(); // 建立暫存清單
                for (int i = 0; i < giveList.length(); i++) { // 將回傳 JSONArray 的資料逐筆取出
                    giveListToJSONObject.add(giveList.getJSONObject(i)); // 塞入暫時陣列
                }
                // Must come before setGridView; see the note there.
                list = giveListToJSONObject;
                setGridView(giveListToJSONObject);

            } else {
                MyAlertDialog.ShowConfirmDialog(ExerciseRecordActivity.this, "", response.getJSONObject(0).getString("err_msg"), null);
            }
        }
    }

    /**
     * Keeps its own reference to the row list and reads each row's fields from its JSONObject at
     * bind time.
     */
    public class ExerciseRecordRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<JSONObject> list;
        private LayoutInflater mInflater;

        // data is passed into the constructor
        public ExerciseRecordRecyclerViewAdapter(Context context, List<JSONObject> data) {
            this.mInflater = LayoutInflater.from(context); // 取得版面填充器
            this.list = data; // 清單資料
            // A side effect on the enclosing activity: building the adapter also creates the
            // activity's image loader.
            imageLoader = new MyImageLoader(context); // 用來顯示圖片
        }

        /**
         * Clears the held list, copies the new rows in and then redraws every row. data must be a
         * different object from this.list, or clear empties it before the copy.
         */
        public void updateData(List<JSONObject> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        // 建立每一列的版面
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = mInflater.inflate(R.layout.activity_health_promotion_exercise_record_list_item, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The cast holds because onCreateViewHolder only ever returns this adapter's
            // ViewHolder.
            ViewHolder realHolder = (ViewHolder) holder;
            try {
                JSONObject jsonObject = list.get(position); // 取得json
                // Missing keys default to "" for text fields and "0" for counts, so a bare record
                // renders as "0次" and "0分鐘".
                String Cdate = jsonObject.has("Cdate") ? jsonObject.getString("Cdate") : "";
                String Motion_type_name = jsonObject.has("Motion_type_name") ? jsonObject.getString("Motion_type_name") : "";
                String Motion_num = jsonObject.has("Motion_num") ? jsonObject.getString("Motion_num") : "0";
                String Motion_time_num = jsonObject.has("Motion_time_num") ? jsonObject.getString("Motion_time_num") : "0";
                String Motion_intensity_name = jsonObject.has("Motion_intensity_name") ? jsonObject.getString("Motion_intensity_name") : "";

                // Row numbers are 1-based, so position 0 shows "1".
                realHolder.tv_position.setText(((position + 1) + ""));
                realHolder.tv_date.setText(Cdate);
                realHolder.tv_exercise_name.setText(Motion_type_name);
                // Units are appended in code; for example, Motion_num "3" shows as "3次" and
                // Motion_time_num "30" as "30分鐘".
                realHolder.tv_times.setText(Motion_num + "次");
                realHolder.tv_duration.setText(Motion_time_num + "分鐘");
                realHolder.tv_intensity.setText(Motion_intensity_name);

            } catch (JSONException e) {
                // All reads happen before any setText, so on a JSONException every view in a
                // recycled holder keeps the text of the row it showed last.
                e.printStackTrace();
            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the six row TextViews once per inflated row, so binding does no view searches.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_position;
            TextView tv_date;
            TextView tv_exercise_name;
            TextView tv_times;
            TextView tv_duration;
            TextView tv_intensity;

            ViewHolder(View itemView) {
                super(itemView);
                tv_position = itemView.findViewById(R.id.tv_position);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_exercise_name = itemView.findViewById(R.id.tv_exercise_name);
                tv_times = itemView.findViewById(R.id.tv_times);
                tv_duration = itemView.findViewById(R.id.tv_duration);
                tv_intensity = itemView.findViewById(R.id.tv_intensity);
            }
        }

    }

    // 查詢運動消耗紀錄清單資料
    protected void webapi_queryMotionRecordList() {
        // The query is keyed by the account's medical_record_sno and sent to the VGHTaichung base
        // URL. The activity itself is handed to Api_pub, and the reply is handled in success under
        // the name queryMotionRecordList.
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> param = new HashMap<>();
        param.put("medical_record_sno", accountData.getMedical_record_sno());
        api_pub.queryMotionRecordList(globals.getVGHTaichungURLBase(), param);
    }

    /**
     * Adds the top bar fragment when the container is empty; otherwise it replaces the existing
     * bar.
     */
    public void setTop(String title) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fg = manager.findFragmentById(R.id.modeltopLayout);

        TopFragment topFragment = TopFragment.newInstance(title, 22);
        //fg ==null代表沒有fragment
        if (fg == null) {
            ft.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(fg, title))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();

        }
    }


    /**
     * Uses the framework fragment manager, not the support one used by setTop and setTab. A
     * package name containing "KingMedTMCA" selects MenuListKing, which is not stored in the menu
     * field; otherwise a MenuList is created and kept in this.menu.
     */
    private void setMenu() {
        android.app.FragmentManager manager = getFragmentManager();
        android.app.FragmentTransaction ft = manager.beginTransaction();
        android.app.Fragment fg = manager.findFragmentById(R.id.menulist);
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menu = new MenuListKing(this);
            if (fg == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, menu);
                ft.commit();
            }
        } else {
            this.menu = new MenuList(this);
            if (fg == null) {
                ft.add(R.id.menulist, this.menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, this.menu);
                ft.commit();
            }

        }
    }

    /**
     * Takes the tab names from each entry's Physical_type_name. An empty list yields a single "全部"
     * tab.
     */
    public void setTab(List<JSONObject> TabList) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fg = manager.findFragmentById(R.id.modeltabLayout);

        /*TabList*/
        String[] tabNames;
        if (TabList.size() > 0) {
            tabNames = new String[TabList.size()];
            for (int i = 0; i < TabList.size(); i++) {
                JSONObject tab = TabList.get(i);
                try {
                    tabNames[i] = tab.getString("Physical_type_name");
                } catch (JSONException e) {
                    // A failed read leaves tabNames[i] null, and the remaining tabs are still
                    // filled in.
                    e.printStackTrace();
                }
            }
        } else {
            tabNames = new String[]{"全部"};
        }

        //default tabitem count per view
        int tabItemCountPerView = globals.getTabItemCountPerView();
        // The number of visible tabs is the smaller of the tab count and the globals cap. For
        // example, with a cap of 4, two names show 2 tabs and six names show 4.
        tabFragment = TabFragment.newInstance(
                tabNames, 0, tabNames.length < tabItemCountPerView ? tabNames.length : tabItemCountPerView);
        if (fg == null) {
            ft.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    //topFragment Click
    @Override
    public void topLeftClick() {
        // Shared by the top bar's left arrow and onBackPressed. globals.exit receives this
        // activity's local class name before the activity finishes.
        globals.exit(getLocalClassName());
        finish();
    }

    /**
     * The top bar's right-hand buttons and tab selection have no action on this screen.
     */
    @Override
    public void topRightClick() {
    }

    @Override
    public void topRightClick2() {
    }

    //tabFragment Callback
    @Override
    public void selectTab(int position) {
    }

    //menulist Callback
    @Override
    public void drawerCallback(int model_id) {
        // model_id must be a key in globals.getModelMap(). Otherwise tmp is null and the next line
        // throws a NullPointerException, which the JSONException catch does not handle. The target
        // screen is chosen from the entry's "modelName".
        JSONObject tmp = globals.getModelMap().get(model_id);
        try {
            ModelUtil.drawerGoToActivity(this, tmp.getString("modelName"), tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override //Android 回到上一頁 按鈕
    public void onBackPressed() {
        /* 跟左邊箭頭的返回鍵一樣*/
        topLeftClick();
    }
}
