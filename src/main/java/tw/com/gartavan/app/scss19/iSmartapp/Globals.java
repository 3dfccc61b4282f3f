/*
 * Process-wide singleton holding server base URLs, device and version details, several strings
 * read and written only through getters and setters, and a list of open activities. Activities
 * register through addActivity, so that exit can later finish every screen of one class or all of
 * them. getModel and getModelMap build the menu entries, each a JSON object with modelName and
 * image, that the home page and side menu draw from. Every value lives only in memory, so it is
 * gone once the process ends.
 */
package tw.com.gartavan.app.scss19.iSmartapp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全域資料：伺服器位址、裝置資訊與開啟中的畫面
 */
public class Globals {

    // 禁止螢幕截圖並比對伺服器公鑰
    public static final boolean secure = false;

    /**
     * Created lazily on the first call to getInstance.
     */
    private static Globals instance;

    /**
     * Entries are removed only by the two exit methods. An activity that finishes by other means
     * stays in the list.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private String targetURLBase;
    private String fixedTargetURLBase;
    private String IsmartPicTargetURLBase;
    private String VGHTaichungURLBase;
    private String VGHHospitalURLBase;
    private String deviceID;
    private String OSname;
    private String OSversion;
    private String platform_level_type = "";
    private String versionName;
    private String orderNumberId = "";
    private String lineamount;
    private String linetransactionId;
    private boolean notificationLogin;
    private boolean NFCenable;
    private int deviceWidth;
    private int deviceheight;

    /**
     * synchronized ensures that only one instance is created even when two threads make the first
     * call at the same time.
     */
    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 關閉並移除指定類別名稱 (getLocalClassName) 的畫面
    public void exit(String localClassName) {
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            // Compares with getLocalClassName, so the caller must pass that same form.
            // AccountMainActivity, for example, passes its own getLocalClassName().
            if (activity.getLocalClassName().equals(localClassName)) {
                activityList.remove(i);
                activity.finish();
            }
        }
    }

    // 關閉全部畫面
    public void exit() {
        // Finishes the activities in the order they registered, then clears the list after the
        // loop, because removing entries during a for-each would throw
        // ConcurrentModificationException.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Reports online only when there is an active network and it is connected. A missing
     * ConnectivityManager counts as offline.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 功能選單：首頁的項目 (modelName, image)
    public List<JSONObject> getModel(String name) {
        List<JSONObject> list = new ArrayList<>();
        // Any other name returns an empty list. The order of the calls below is the order of the
        // home page grid, which fills two entries per row.
        if (name.equals("homepage_VGHTaichung_main")) {
            addModel(list, "返家計畫", R.drawable.homepage_homecoming_plan);
            addModel(list, "返家血糖", R.drawable.homepage_blood_glucose);
            addModel(list, "健康促進", R.drawable.homepage_health_promotion);
            addModel(list, "互動平台", R.drawable.homepage_interaction);
            addModel(list, "用藥資訊", R.drawable.homepage_medication);
            addModel(list, "每日檢測", R.drawable.homepage_daily_measure);
            addModel(list, "輔具租售", R.drawable.homepage_mall);
            addModel(list, "會員中心", R.drawable.homepage_member);
        }
        return list;
    }

    // 側選單：首頁的項目加上登出
    public List<JSONObject> getModelMap() {
        // Starts from the home list, so both menus list the entries in the same order, with logout
        // added last. Its image 0 is not a valid resource id.
        List<JSONObject> list = getModel("homepage_VGHTaichung_main");
        addModel(list, "登出本系統", 0);
        return list;
    }

    private static void addModel(List<JSONObject> list, String modelName, int image) {
        try {
            // put with a non-null name and a string or int value does not throw, so for the calls
            // in this class the catch is not reached.
            list.add(new JSONObject().put("modelName", modelName).put("image", image));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed at 4 for every device.
     */
    public int getTabItemCountPerView() {
        return 4;
    }

    /**
     * Null until setTargetURLBase runs. RehabFragment and MallListActivity pass this value
     * straight to their Api_pub calls.
     */
    public String getTargetURLBase() { return targetURLBase; }
    public void setTargetURLBase(String targetURLBase) { this.targetURLBase = targetURLBase; }
    public void setFixedTargetURLBase(String fixedTargetURLBase) { this.fixedTargetURLBase = fixedTargetURLBase; }
    public String getIsmartPicTargetURLBase() { return IsmartPicTargetURLBase; }
    public void setIsmartPicTargetURLBase(String url) { this.IsmartPicTargetURLBase = url; }
    /**
     * AccountMainActivity sends both login requests to this base.
     */
    public String getVGHTaichungURLBase() { return VGHTaichungURLBase; }
    public void setVGHTaichungURLBase(String url) { this.VGHTaichungURLBase = url; }
    public void setVGHHospitalURLBase(String url) { this.VGHHospitalURLBase = url; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getOSname() { return OSname; }
    public void setOSname(String OSname) { this.OSname = OSname; }
    public String getOSversion() { return OSversion; }
    public void setOSversion(String OSversion) { this.OSversion = OSversion; }
    public void setPlatform_level_type(String type) { this.platform_level_type = type; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setNotificationLogin(boolean notificationLogin) { this.notificationLogin = notificationLogin; }
    public void setNFCenable(boolean NFCenable) { this.NFCenable = NFCenable; }
    public int getDeviceWidth() { return deviceWidth; }
    public void setDeviceWidth(int deviceWidth) { this.deviceWidth = deviceWidth; }
    public int getDeviceheight() { return deviceheight; }
    public void setDeviceheight(int deviceheight) { this.deviceheight = deviceheight; }
    public String getOrderNumberId() { return orderNumberId; }
    public void setOrderNumberId(String orderNumberId) { this.orderNumberId = orderNumberId; }
    public String getLineamount() { return lineamount; }
    public void setLineamount(String lineamount) { this.lineamount = lineamount; }
    public String getLinetransactionId() { return linetransactionId; }
    public void setLinetransactionId(String linetransactionId) { this.linetransactionId = linetransactionId; }
}
