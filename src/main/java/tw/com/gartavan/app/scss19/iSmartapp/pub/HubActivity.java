/*
 * Base for entry screens. onCreate inflates contentLayout(), adds a TopFragment titled with the
 * modelName extra and a MenuList in the drawer; subclasses then call addButton after
 * super.onCreate to fill hubLayout. The activity is the callback target for both fragments: back
 * closes it, the menu button opens the drawer from the end side, and drawer taps lead to
 * navigation through Globals.getModelMap() and ModelUtil.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;

/**
 * 功能入口畫面：標題列 (modelName)、側選單，以及開啟各功能畫面的按鈕
 */
public abstract class HubActivity extends AppCompatActivity implements TopInterface, DrawerCallback, Callback_WebApi {

    protected String modelName;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Subclasses may override contentLayout; addButton also needs a hubLayout in the chosen
        // layout.
        setContentView(contentLayout());
        Globals.getInstance().addActivity(this);
        modelName = getIntent().getStringExtra("modelName");
        drawer = findViewById(R.id.drawer_layout);
        // Style 16 shows the menu button that topRightClick uses to open the drawer.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.modeltopLayout, TopFragment.newInstance(modelName, 16), TopFragment.class.getName()).commit();
        // MenuList is a framework Fragment, so it goes through getFragmentManager rather than the
        // support manager used for the title bar.
        getFragmentManager().beginTransaction().add(R.id.menulist, new MenuList(this)).commit();
    }

    // 畫面配置：需有 drawer_layout、modeltopLayout、menulist
    protected int contentLayout() {
        return R.layout.activity_hub;
    }

    // 加入一個按鈕，點選時開啟 intent 的畫面；intent 未指定 modelName 時帶入本畫面的 modelName
    protected void addButton(String title, final Intent intent) {
        // The listener keeps this same intent object and starts it again on each tap.
        if (!intent.hasExtra("modelName")) {
            intent.putExtra("modelName", modelName);
        }
        LinearLayout hubLayout = findViewById(R.id.hubLayout);
        Button button = (Button) getLayoutInflater().inflate(R.layout.activity_hub_button, hubLayout, false);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        hubLayout.addView(button);
    }

    @Override
    public void topLeftClick() {
        Globals.getInstance().exit(getLocalClassName());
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
        try {
            // i is the tapped MenuList row, and MenuList lists getModelMap() in order, so the same
            // index selects the model's JSON; a JSON without modelName is only printed as a stack
            // trace.
            JSONObject json = Globals.getInstance().getModelMap().get(i);
            ModelUtil.drawerGoToActivity(this, json.getString("modelName"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both replies are only logged here; subclasses that need the response must override them.
     */
    @Override
    public void success(JSONArray para, String apiName) {
        Logs.e(getLocalClassName(), "ApiName = " + apiName + " para = " + para);
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(getLocalClassName(), "ApiName = " + apiName + " para = " + response);
    }
}
