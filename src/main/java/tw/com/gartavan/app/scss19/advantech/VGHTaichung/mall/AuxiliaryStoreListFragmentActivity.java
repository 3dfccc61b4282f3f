/*
 * Shows a store list screen inside a drawer layout. onCreate registers the activity with the
 * shared Globals and reads the modelName extra, then builds the top bar, the side menu and a
 * RehabFragment that receives modelName as an argument. The top bar reports clicks through
 * TopInterface: the left button exits and the right one opens the drawer at its end edge. The menu
 * reports picks through DrawerCallback, which hands the chosen model entry to ModelUtil for
 * navigation. Web API callbacks only print or log what arrives.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare.CareFragment;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare.CleanFragment;
import tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare.RehabFragment;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuListKing;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;

public class AuxiliaryStoreListFragmentActivity extends AppCompatActivity implements Callback_WebApi, TopInterface, DrawerCallback {
    private static final String TAG = "AuxiliaryStoreListFragmentActivity";

    //View
    private DrawerLayout drawer;
    private LinearLayout home_care_tab_1, home_care_tab_2, home_care_tab_3;
    private View tab_select_1, tab_select_2, tab_select_3;

    //Fragment
    private CleanFragment cleanFragment;
    private CareFragment careFragment;

    private MenuList menu;       //選單

    private List<JSONObject> list;

    private Globals globals;
    private AccountData accountData;

    private long mLastClickTime = 0;
    /**
     * Chooses which tab fragment gets Back first in onBackPressed. At 1 or 2 the matching fragment
     * is asked; any other value sends Back straight to the activity.
     */
    private int selectTab = 0;

    private String modelName;
    private String nour_member_sno;
    private String userdata;

    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        System.out.println("ApiName = " + ApiName + " para = " + para);
    }

    @Override
    public void fail(JSONObject para, String ApiName) {
        Logs.e(TAG, "ApiName = " + ApiName + " para = " + para);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is applied before the layout is inflated, so the window is hidden from
        // screenshots and non-secure displays from the first frame.
        if(Globals.secure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_mall_auxiliary_store_list);
        initail();
    }

    private void initail() {
        globals = Globals.getInstance();
        globals.addActivity(this);
        accountData = daoAccount.getInstance(this).getAccount();    //取得 account DB Data
        // modelName must be read before setMainFragment, which copies it into the fragment's
        // arguments, and the drawer must be found before topRightClick can open it.
        getDataFromIntent();    //取得上一頁資料
        setFindViewById();              //取得元件
        setTop("門市列表");            //Top Bar 設置
        setMenu();                      //設定左邊menu
        setMainFragment();
    }

    private void getDataFromIntent() {
        modelName = getIntent().getStringExtra("modelName");
        System.out.println("modelName = " + modelName);
    }

    private void setFindViewById() {
        //Layout
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        //drawer
        drawer.setStatusBarBackgroundColor(Color.parseColor("#46A4E1"));
    }

    /**
     * The first call adds the top bar. Later calls replace it and push the old one onto the back
     * stack, so Back restores the previous title before leaving the screen. A bar with the same
     * title, such as the one restored when the screen is recreated, is replaced without an entry.
     */
    public void setTop(String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.modeltopLayout);
        TopFragment topfragment = TopFragment.newInstance(title, 16);
        if (fragment == null) {
            ft.add(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            ft.commit();
        } else {
            ft.replace(R.id.modeltopLayout, topfragment, TopFragment.class.getName());
            if (!TopFragment.showsTitle(fragment, title))
                ft.addToBackStack(TopFragment.class.getSimpleName());
            ft.commit();
        }
    }

    private void setMenu() {
        // Uses the framework FragmentManager, not the support one used for the top bar and main
        // fragment, so the menu is tracked by a separate manager.
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft = fm.beginTransaction();
        android.app.Fragment fragment = fm.findFragmentById(R.id.menulist);
        // Package names containing KingMedTMCA get a MenuListKing held only in a local, so the
        // menu field stays unset in that branch. In both branches, an existing menu in
        // R.id.menulist, such as one restored with the screen, is replaced rather than added a
        // second time.
        if (getPackageName().contains("KingMedTMCA")) {
            MenuListKing menu = new MenuListKing(this);
            if (fragment == null) {
                ft.add(R.id.menulist, menu);
                ft.commit();
            } else {
                ft.replace(R.id.menulist, menu);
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

    public void setMainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.auxiliary_store_list_fragment);

        // A new RehabFragment is made on each call and replaces whatever the container holds, so a
        // recreated screen gets a fresh instance instead of the restored one.
        RehabFragment rehabFragment = new RehabFragment();
        if (fragment == null) {
            ft.add(R.id.auxiliary_store_list_fragment, rehabFragment);
        } else {
            ft.replace(R.id.auxiliary_store_list_fragment, rehabFragment);
        }
        // Arguments are attached before commit runs, so the fragment can read modelName once
        // attached; a null modelName is stored as null.
        Bundle b = new Bundle();
        b.putString("modelName", modelName);
        rehabFragment.setArguments(b);

        ft.commit();
    }

    @Override
    public void topLeftClick() {
        // Unlike Back, the left button goes through globals.exit with this activity's local class
        // name before finishing.
        globals.exit(getLocalClassName());
        finish();
    }

    @Override
    public void topRightClick() {
        drawer.openDrawer(GravityCompat.END);
    }

    @Override
    public void topRightClick2() {

    }

    @Override
    public void drawerCallback(int i) {
        // i indexes the model map kept in Globals. If the chosen entry has no modelName string,
        // the JSONException is printed and no screen opens.
        JSONObject json = globals.getModelMap().get(i);
        try {
            ModelUtil.drawerGoToActivity(this, json.getString("modelName"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The active tab fragment is asked first. super.onBackPressed runs only when that fragment
        // returns false, so the fragment can consume Back for its own navigation.
        if (selectTab == 1) {
            if (!cleanFragment.onBackPressed()) super.onBackPressed();
        } else if (selectTab == 2) {
            if (!careFragment.onBackPressed()) super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    private void setListener() {

    }
}
