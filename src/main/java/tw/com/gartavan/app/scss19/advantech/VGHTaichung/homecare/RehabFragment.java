/*
 * Lists the shops of one category. onCreateView inflates the layout, sends the category taken from
 * the modelName argument to Api_pub.getShopList, and returns the view without waiting. The reply
 * arrives through the Callback_WebApi methods: success inflates one row per shop into storeLayout,
 * and fail only logs. storeLayout is the state the two steps share, so success depends on
 * onCreateView having run first.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.homecare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;
import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 門市列表：參數 modelName 類別的門市 (名稱、電話、地址、營業時間)
 */
public class RehabFragment extends Fragment implements Callback_WebApi {
    private static final String TAG = "RehabFragment";

    /**
     * Container that each shop row is appended to. It is set in onCreateView and read in success.
     */
    private LinearLayout storeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rehab, container, false);
        storeLayout = view.findViewById(R.id.storeLayout);
        Map<String, String> map = new HashMap<>();
        // getArguments() returns null when no arguments bundle was set, so a fragment created
        // without one throws here. The bundle must also carry modelName.
        map.put("category", getArguments().getString("modelName"));
        new Api_pub(this).getShopList(Globals.getInstance().getTargetURLBase(), map);
        return view;
    }

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        // The inflater comes from storeLayout's own context, so this callback does not depend on
        // the fragment's getContext().
        LayoutInflater inflater = LayoutInflater.from(storeLayout.getContext());
        // An empty array adds no rows and leaves the list blank. Rows are appended, so a second
        // successful reply would add the shops again.
        for (int i = 0; i < para.length(); i++) {
            JSONObject shop = para.getJSONObject(i);
            // Passing storeLayout with attachToRoot false gives the row layout params from the
            // parent without attaching it. optString yields an empty string for a missing key, so
            // a shop without shop_tel shows only the 電話： label.
            View row = inflater.inflate(R.layout.activity_mall_list_item_physical, storeLayout, false);
            ((TextView) row.findViewById(R.id.revText)).setText(shop.optString("shop_name"));
            ((TextView) row.findViewById(R.id.phoneText)).setText(String.format("電話：%s", shop.optString("shop_tel")));
            ((TextView) row.findViewById(R.id.addrText)).setText(shop.optString("shop_address"));
            ((TextView) row.findViewById(R.id.hourText)).setText(String.format("營業時間：%s", shop.optString("business_time")));
            storeLayout.addView(row);
        }
    }

    @Override
    public void fail(JSONObject para, String apiName) {
        // A failure is only logged. The list stays empty and the user sees no message.
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
    }
}
