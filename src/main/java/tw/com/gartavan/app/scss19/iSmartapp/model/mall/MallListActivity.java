/*
 * Product grid for one category. onCreate sets up a two-column RecyclerView with an empty adapter
 * and asks Api_pub for the products of the inherited modelName. When the GetProductList reply
 * arrives, success replaces the adapter's data with the reply's objects. Tapping a product reaches
 * gridviewCallback, which opens the store list for the same category without using the tapped
 * position.
 */
package tw.com.gartavan.app.scss19.iSmartapp.model.mall;

import android.content.Intent;
import android.os.Bundle;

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
import tw.com.gartavan.app.scss19.iSmartapp.pub.GridviewCallback;
import tw.com.gartavan.app.scss19.iSmartapp.pub.HubActivity;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 商品列表：modelName 類別的商品 (會員價)，點選商品開啟門市列表
 */
public class MallListActivity extends HubActivity implements GridviewCallback {

    private MallRecyclerViewAdapter adapter;

    /**
     * Layout handed to the inherited HubActivity. recyclerView is looked up in it after
     * super.onCreate.
     */
    @Override
    protected int contentLayout() {
        return R.layout.activity_mall_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 兩欄商品，圖片寬度為螢幕一半
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts with an empty list, so the grid can be attached before the reply
        // arrives.
        adapter = new MallRecyclerViewAdapter(this, new ArrayList<JSONObject>(), modelName, false);
        recyclerView.setAdapter(adapter);

        // 查詢此類別的商品
        Map<String, String> map = new HashMap<>();
        map.put("category", modelName);
        new Api_pub(this).getProductList(Globals.getInstance().getTargetURLBase(), map);
    }

    @Override
    public void success(JSONArray para, String apiName) {
        // super.success runs first for every reply. After that, only GetProductList replies fill
        // the grid.
        super.success(para, apiName);
        if (apiName.equals("GetProductList")) {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < para.length(); i++) {
                // optJSONObject gives null for an element that is not an object, so the list
                // passed to the adapter can contain nulls.
                items.add(para.optJSONObject(i));
            }
            adapter.updateData(items);
        }
    }

    @Override
    public void gridviewCallback(int position) {
        // Always opens the store list for this screen's category; which product was tapped does
        // not change the Intent.
        Intent intent = new Intent(this, AuxiliaryStoreListFragmentActivity.class);
        intent.putExtra("modelName", modelName);
        startActivity(intent);
    }
}
