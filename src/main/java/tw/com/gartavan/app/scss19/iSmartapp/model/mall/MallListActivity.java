package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.mall.AuxiliaryStoreListFragmentActivity;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.pub.DrawerCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.MenuList;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopFragment;
import tw.com.gartavan.app.scss19.iSmartapp.pub.TopInterface;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 商品列表：modelName 類別的商品 (會員價)，點選商品開啟門市列表
 */
public class MallListActivity extends AppCompatActivity implements Callback_WebApi, GridviewCallback, TopInterface, DrawerCallback {
    private static final String TAG = "MallListActivity";

    private DrawerLayout drawer;
    private MallRecyclerViewAdapter adapter;
    private Globals globals;
    private String modelName;

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        if (apiName.equals("GetProductList")) {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < para.length(); i++) {
                items.add(para.getJSONObject(i));
            }
            adapter.updateData(items);
        }
    }

    @Override
    public void fail(JSONObject para, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_mall_list);
        globals = Globals.getInstance();
        globals.addActivity(this);
        modelName = getIntent().getStringExtra("modelName");
        drawer = findViewById(R.id.drawer_layout);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.modeltopLayout, TopFragment.newInstance(modelName, 16), TopFragment.class.getName()).commit();
        getFragmentManager().beginTransaction().add(R.id.menulist, new MenuList(this)).commit();

        // 兩欄商品，圖片寬度為螢幕一半
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MallRecyclerViewAdapter(this, new ArrayList<JSONObject>(), modelName, false);
        recyclerView.setAdapter(adapter);

        // 查詢此類別的商品
        Map<String, String> map = new HashMap<>();
        map.put("category", modelName);
        new Api_pub(this).getProductList(globals.getTargetURLBase(), map);
    }

    @Override
    public void gridviewCallback(int position) {
        Intent intent = new Intent(this, AuxiliaryStoreListFragmentActivity.class);
        intent.putExtra("modelName", modelName);
        startActivity(intent);
    }

    @Override
    public void topLeftClick() {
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
        try {
            JSONObject json = globals.getModelMap().get(i);
            ModelUtil.drawerGoToActivity(this, json.getString("modelName"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
