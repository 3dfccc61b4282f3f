/*
 * Shows one wound-care record for the signed-in account and passes tab choices back to the screen
 * that started it. onCreate sets the secure flag when configured, inflates the layout and calls
 * initail. initail reads "modelName" and "wound_sno" from the intent, binds views, installs the
 * tab listeners and the top bar, then starts queryWoundInfo. The web API answers through success,
 * which routes the reply to setQueryWoundInfo. A status of "1" stores the first element in data,
 * and setData fills the views from it. Tapping another tab ends the screen with RESULT_OK and the
 * chosen index under "selectTab".
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecomingplan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.ImagesUtils;
import tw.com.gartavan.app.scss19.iSmartapp.pub.image.MyImageLoader;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.HtmlImageGetter;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.MyAlertDialog;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

public class WoundCareDetailActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, TabInterface, DrawerCallback {

    private static final String TAG = WoundCareDetailActivity.class.getSimpleName();
    /**
     * The first element of the last successful queryWoundInfo reply. It stays null until that
     * reply arrives, and setData does nothing while it is null.
     */
    private JSONObject data;
    private Globals globals;
    private AccountData accountData;
    private DrawerLayout drawer;
    private MyImageLoader imageLoader;
    private String modelName;
    private TabFragment tabFragment;
    private MenuList menu;
    /**
     * The record key taken from the intent and sent as the only query parameter. It is null if the
     * caller did not supply the extra.
     */
    private String wound_sno;

    /**
     * Tabs 1, 3 and 4 send back indices 0, 2 and 3. Tab 2 is this screen: it is only highlighted
     * and gets no listener.
     */
    private LinearLayout homecoming_plan_tab_1,homecoming_plan_tab_2,homecoming_plan_tab_3,homecoming_plan_tab_4;
    private TextView homecoming_plan_tab_text_1,homecoming_plan_tab_text_2,homecoming_plan_tab_text_3,homecoming_plan_tab_text_4;
    private ImageView homecoming_plan_tab_iv_1,homecoming_plan_tab_iv_2,homecoming_plan_tab_iv_3,homecoming_plan_tab_iv_4;
    private LinearLayout homecoming_plan_main_1,homecoming_plan_main_2;
    private TextView accountName;
    private long mLastClickTime = 0;

    /**
     * The zero-based tab index returned to the caller. Each listener overwrites it before calling
     * setSelectTab, so the initial 1, which is this screen's own tab, is never sent back.
     */
    private int selectTab = 1;
    private TextView wound_remind_text;
    private TextView wound_desc_text;
    private TextView tv_cdate;
    private TextView tv_date;
    private ImageView pic;

    public WoundCareDetailActivity() {
    }

    @Override
    public void success(JSONArray para, String API) throws JSONException {
        System.out.println("ApiName = " + API + " para = " + para);
        // Only "queryWoundInfo" is handled; replies from any other API name are printed and then
        // dropped.
        switch (API) {
            case "queryWoundInfo":
                setQueryWoundInfo(para);
                break;
        }
    }

    @Override
    public void fail(JSONObject response, String API) {
        // Failures are only logged. No dialog appears, and the views keep their layout defaults.
        Logs.e(TAG, "ApiName = " + API + " para = " + response);
        switch (API) {
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //不讓螢幕截圖
        if (Globals.secure){
            // FLAG_SECURE is set before any content is attached, so no frame of this screen is
            // ever capturable.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_homecoming_plan_wound_care_detail);
        // initail depends on the layout already being set, because it looks up views right away.
        initail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters. getDataFromIntent must run before setTop and the query, which read
     * modelName and wound_sno. accountData must be loaded before setFindViewById shows the account
     * name. setFindViewById must run before setListener, which uses the tab views.
     */
    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);

        accountData = daoAccount.getInstance(this).getAccount();
        getDataFromIntent();
        setFindViewById();
        setListener();
        setTop(modelName);

        webapi_queryWoundInfo();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Either extra may be absent and come back null. A null modelName goes to the top bar as
        // its title, and a null wound_sno is put into the query map as is.
        modelName = intent.getStringExtra("modelName");
        wound_sno = intent.getStringExtra("wound_sno");
        System.out.println("modelName = " + modelName);
    }

    private void setListener() {
        homecoming_plan_tab_1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Each listener records the target tab and closes this screen at once. The caller
                // is expected to switch tabs based on the result.
                selectTab = 0;
                setSelectTab();
            }
        });
        homecoming_plan_tab_3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                selectTab = 2;
                setSelectTab();
            }
        });
        homecoming_plan_tab_4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                selectTab = 3;
                setSelectTab();
            }
        });
    }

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

        pic = findViewById(R.id.pic);
        wound_remind_text = findViewById(R.id.wound_remind_text);
        wound_desc_text = findViewById(R.id.wound_desc_text);
        tv_date = findViewById(R.id.tv_date);
        tv_cdate = findViewById(R.id.tv_cdate);
        accountName = findViewById(R.id.accountName);
        // This line relies on an account already being stored, because accountData is dereferenced
        // here.
        accountName.setText(accountData.getMedical_user_name());

        //highlight the current tab
        homecoming_plan_tab_2.setBackgroundColor(ContextCompat.getColor(this, R.color.md_pink_400));
        homecoming_plan_tab_text_2.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    private String picturePath = "";

    private void setData(){
        if (data!=null){
            try {
                String wound_img = "";
                // The default of "False" makes a reply with no Response_state key read as not yet
                // answered.
                String responseState = "False";
                String responseContent = "";
                String wound_remark = "";
                String wound_date = "";
                String wound_time = "";


                // Every field is optional; a missing key leaves that value as an empty string.
                if (data.has("Wound_img")) {
                    wound_img = data.getString("Wound_img");
                }
                if (data.has("Response_state")) {
                    responseState = data.getString("Response_state");
                }
                if (data.has("Response_content")) {
                    responseContent = data.getString("Response_content");
                }
                if (data.has("Wound_remark")) {
                    wound_remark = data.getString("Wound_remark");
                }
                if (data.has("Wound_date")) {
                    wound_date = data.getString("Wound_date");
                }
                if (data.has("Wound_time")) {
                    wound_time = data.getString("Wound_time");
                }

                // tv_date shows Wound_time. Wound_date goes to tv_cdate, and only when a reply
                // exists.
                tv_date.setText(wound_time);

                // An empty image string skips Base64 decoding, so the layout's own image stays in
                // place.
                if(wound_img.length() > 0){
                    pic.setImageBitmap(ImagesUtils.Base64ToBitmap(wound_img));
                }

                // The comparison ignores case, so "false" and "FALSE" also mean no reply. Any
                // other value, such as "True", counts as answered. With no reply, the content is
                // replaced by a fixed not-yet-replied message and the reply date is hidden.
                if(responseState.equalsIgnoreCase("False")){
                    responseContent = "護理人員尚未回覆~";

                    tv_cdate.setVisibility(View.GONE);
                }else{
                    tv_cdate.setVisibility(View.VISIBLE);
                    tv_cdate.setText(wound_date);
                }

                wound_desc_text.setText(wound_remark);


                wound_remind_text.setMovementMethod(ScrollingMovementMethod.getInstance());
                // This call replaces the scrolling method set just above. LinkMovementMethod
                // extends ScrollingMovementMethod, so the text still scrolls and its links also
                // respond to taps.
                wound_remind_text.setMovementMethod(LinkMovementMethod.getInstance());
                // The image getter is passed to Html.fromHtml so that <img> tags in the reply
                // resolve through it and draw into wound_remind_text.
                HtmlImageGetter imageGetter = new HtmlImageGetter(getBaseContext(), wound_remind_text);

                Spannable html = null;

                // From API 24 the overload with flags is used. LEGACY mode keeps the spacing the
                // same as the older two-argument call below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
                    html = (Spannable) Html.fromHtml(responseContent, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                } else {
                    html = (Spannable) Html.fromHtml(responseContent, imageGetter, null);
                }

                wound_remind_text.setText(html);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result reaches the starting activity's onActivityResult as RESULT_OK with the tab index
     * under "selectTab", and finish closes this screen.
     */
    private void setSelectTab() {
        Intent in = new Intent();
        in.putExtra("selectTab", selectTab);
        setResult(RESULT_OK, in);
        finish();
    }

    private void setQueryWoundInfo(JSONArray para) throws JSONException {
        // Only the first element is used, and an empty array is ignored with no message. The
        // status key is checked as "status" first, then "Status". If neither exists, getString
        // throws, and the JSONException propagates out of success.
        if (para.length() > 0) {
            String key = "";
            if (para.getJSONObject(0).has("status")) {
                key = "status";
            } else {
                key = "Status";
            }
            // getString turns a number into text, so both "1" and 1 count as success. For example,
            // {"Status":2,"err_msg":"x"} shows a dialog with "x".
            if (para.getJSONObject(0).getString(key).equalsIgnoreCase("1")) {
                data = para.getJSONObject(0);
                setData();
            } else {
                // A failure reply must carry "err_msg"; without it the lookup throws instead of
                // showing a dialog.
                String err_msg = para.getJSONObject(0).getString("err_msg");
                MyAlertDialog.ShowConfirmDialog(this, "", err_msg, null);
            }
        }
    }

    protected void webapi_queryWoundInfo(){
        // The activity passes itself as the callback, so the reply comes back through success or
        // fail.
        Api_pub api = new Api_pub(this);
        Map<String, String> params = new HashMap<>();
        params.put("wound_sno", wound_sno);
        api.queryWoundInfo(globals.getVGHTaichungURLBase(), params);
    }

    /**
     * On first use the bar is added. Later calls replace it, and add a back-stack entry only when
     * the existing bar shows a different title.
     */
    public void setTop(String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment topFragmentFragment = fragmentManager.findFragmentById(R.id.modeltopLayout);
        TopFragment topFragment = TopFragment.newInstance(name, 22);
        if (topFragmentFragment == null) {
            fragmentTransaction.add(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.modeltopLayout, topFragment, TopFragment.class.getName());
            // a bar with the same title, such as one restored with the screen, gets no entry
            if (!TopFragment.showsTitle(topFragmentFragment, name))
                fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    private void setMenu() {
        //側邊選單內容
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        android.app.Fragment menulistFragment = fragmentManager.findFragmentById(R.id.menulist);
        if (this.getPackageName().contains("KingMedTMCA")) {
            MenuListKing kingMenu = new MenuListKing(this);
            if (menulistFragment == null) {
                fragmentTransaction.add(R.id.menulist, kingMenu);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, kingMenu);
                fragmentTransaction.commit();
            }
        } else {
            menu = new MenuList(this);
            if (menulistFragment == null) {
                fragmentTransaction.add(R.id.menulist, menu);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.menulist, menu);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Tab labels come from "Physical_type_name". An entry without that key leaves its slot null,
     * and an empty list yields a single fixed label. The visible count is the smaller of the label
     * count and the per-view setting: 5 labels with 4 per view gives 4, and 1 label gives 1.
     */
    public void setTab(List<JSONObject> physicalTypeList) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment tabFragmentFragment = fragmentManager.findFragmentById(R.id.modeltabLayout);
        String[] typeNames;
        if (physicalTypeList.size() > 0) {
            typeNames = new String[physicalTypeList.size()];
            for (int i = 0; i < physicalTypeList.size(); i++) {
                JSONObject jsonObject = physicalTypeList.get(i);
                try {
                    typeNames[i] = jsonObject.getString("Physical_type_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            typeNames = new String[]{"全部"};
        }
        int countPerView = globals.getTabItemCountPerView();

        int visibleTabCount = typeNames.length < countPerView ? typeNames.length : countPerView;
        tabFragment = TabFragment.newInstance(typeNames, 0, visibleTabCount);
        // The first call adds the tab fragment, and later calls replace it with a back-stack
        // entry.
        if (tabFragmentFragment == null) {
            fragmentTransaction.add(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.modeltabLayout, tabFragment, TabFragment.class.getName());
            fragmentTransaction.addToBackStack(TopFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    /**
     * The top-left button and the back key both run this path: globals.exit receives this
     * activity's local class name, and then the screen finishes.
     */
    @Override
    public void topLeftClick() {
        globals.exit(this.getLocalClassName());
        finish();
    }

    /**
     * This screen has no right-hand top actions, so both right-click hooks are empty.
     */
    @Override
    public void topRightClick() {

    }

    @Override
    public void topRightClick2() {

    }

    /**
     * Tab changes here go through the LinearLayout listeners, so the TabInterface hook does
     * nothing.
     */
    @Override
    public void selectTab(int tabPosition) {

    }

    /**
     * The index is looked up in the global model map. Its "modelName" value
     * picks the screen to open.
     */
    @Override
    public void drawerCallback(int index) {
        JSONObject model = globals.getModelMap().get(index);
        try {
            // If the chosen model lacks "modelName", getString throws, the error is only printed
            // and no screen opens.
            ModelUtil.drawerGoToActivity(this, model.getString("modelName"), model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this activity. It goes through topLeftClick so that the
        // globals.exit call also runs.
        topLeftClick();
    }
}
