/*
 * Home screen that builds a two-column grid of image buttons from Globals.getModel, one button per
 * menu entry. Each tap is passed to ModelUtil.drawerGoToActivity with the entry's name and JSON
 * object. One timestamp, shared by all the buttons, throttles taps, so two taps less than a second
 * apart open only one screen. The Callback_WebApi methods only log, since this screen sends no
 * request itself.
 */
package tw.com.gartavan.app.scss19.iSmartapp.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.model.mall.ModelUtil;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;

/**
 * 首頁：每個功能一個圖示按鈕
 */
public class HomepageActivity extends Activity implements Callback_WebApi {

    private final static String TAG = "HomepageActivity";
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, shared by all the buttons.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_homepage);
        Globals.getInstance().addActivity(this);
        setLayout();
    }

    /**
     * 設定首頁選項，每列兩個
     */
    private void setLayout() {
        LinearLayout homepageLayout = findViewById(R.id.homepageLayout);
        LayoutInflater inflater = LayoutInflater.from(this);
        List<JSONObject> modelList = Globals.getInstance().getModel("homepage_VGHTaichung_main");
        LinearLayout row = null;
        for (int i = 0; i < modelList.size(); i++) {
            final JSONObject object = modelList.get(i);
            try {
                final String modelName = object.getString("modelName");
                // Inflating with a null parent drops any layout params set in the item's XML. The
                // row supplies its own params below.
                ImageView item = (ImageView) inflater.inflate(R.layout.activity_homepage_item, null);
                item.setImageResource(object.getInt("image"));
                item.setContentDescription(modelName);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: a tap at 1500 ms after one accepted at 1000 ms is ignored (500
                        // < 1000), while a tap at 2000 ms is accepted. elapsedRealtime is not
                        // affected by changes to the wall clock.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ModelUtil.drawerGoToActivity(HomepageActivity.this, modelName, object);
                    }
                });
                // Even indexes start a new horizontal row, so entries 0 and 1 share the first row
                // and 2 and 3 the second; the eight home entries fill four rows.
                if (i % 2 == 0) {
                    row = new LinearLayout(this);
                    homepageLayout.addView(row);
                }
                // Width 0 with weight 1 splits the row equally, so two items each take half the
                // width. A lone item in a row would take the whole width.
                row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            } catch (JSONException e) {
                // An entry missing modelName or image is skipped after its trace is printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void success(JSONArray para, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
    }
}
