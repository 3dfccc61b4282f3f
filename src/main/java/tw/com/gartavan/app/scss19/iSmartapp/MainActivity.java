/*
 * Runs app startup. It checks the network, loads the URL bases from the initial.json asset into
 * the Globals singleton, and blocks on a version check. When an update is reported it shows an
 * update dialog; otherwise it requests permissions and forwards any crash report passed in the
 * intent. Once permissions are settled, iniData records device facts into Globals and ends in
 * checkLogin, which either opens the account screen or calls a login API. The login API answers
 * through success or fail: they update the stored account and open the home page, or delete it and
 * run checkLogin again. The accountdata field is set by checkLogin and read by the callbacks.
 */
package tw.com.gartavan.app.scss19.iSmartapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.account.AccountMainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.account.AccountUtil;
import tw.com.gartavan.app.scss19.iSmartapp.homepage.HomepageActivity;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.CheckVersionAsyncTask;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.CrashHandler;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_scss;

/**
 * Implements Callback_WebApi so that results of the Api_pub calls made here come back to success
 * or fail, told apart by the API name string.
 */
public class MainActivity extends Activity implements Callback_WebApi {

    private final static String TAG = "MainActivity";
    private String versionName;
    /**
     * One request code serves both the permission request and the return from Wi-Fi settings; only
     * onActivityResult reacts to it.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 100;
    private Globals globals;
    /**
     * Loaded by checkLogin and by webapi_insertAppExceptionLog; setUser and setGetUserFamily read
     * the account and password from it, so they rely on checkLogin having found a non-null
     * account.
     */
    private AccountData accountdata;
    private String latestVersion = "";

    @Override
    public void success(JSONArray para, String ApiName) throws JSONException {
        Log.i(TAG, "ApiName = " + ApiName + " para = " + para);
        switch (ApiName) {
            case "getUser":
                setUser(para);
                break;
            case "getUserFamily":
                setGetUserFamily(para);
                break;
        }
    }

    @Override
    public void fail(JSONObject response, String ApiName) {
        Log.e(TAG, "ApiName = " + ApiName + " para = " + response);
        switch (ApiName) {
            case "getUser":
            case "getUserFamily":
                reLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                restart();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        iniData();
    }

    // 啟動
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.register(this);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);

        globals = Globals.getInstance();
        globals.addActivity(this);

        // 檢查網路連線
        if (!globals.isOnline(this)) {
            new AlertDialog.Builder(this).setMessage(R.string.no_network).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }).show();
            return;
        } else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Pixels divided by density give dp, e.g. 2400 px at density 3.0 gives 800 dp; the
            // value is only printed.
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            System.out.println("dpHeight = " + dpHeight);
        }

        // From Lollipop on, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Must run before checkLogin, because the login calls read the URL base that this stores
        // in Globals.
        readInitailJson();

        // iniVersion waits for the version task. Cancelling the dialog or pressing cancel finishes
        // the activity; the update button opens the store and leaves the activity open.
        if (iniVersion()) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).setTitle("版本更新").setMessage("有新版本，請更新!").setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            }).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateApp();
                }
            }).create().show();
        } else {
            // getDataFromBundle runs right after the permission request is issued, without waiting
            // for its answer.
            getPermission();
            getDataFromBundle();
        }
    }
    
    /**
     * A crash report arrives as the "report" string extra; any exception while parsing or sending
     * it is only printed.
     */
    private void getDataFromBundle() {
        if (getIntent().hasExtra("report")) {
            String report = getIntent().getStringExtra("report");
            System.out.println(report);
            try {
                webapi_insertAppExceptionLog(report);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the report text on fixed markers, so the markers must appear in the order Error
     * Model, Error Program, Phone Model and Version before Package. If one is missing, indexOf
     * returns -1 and substring throws, and the caller catches the exception.
     */
    private void webapi_insertAppExceptionLog(String report) throws JSONException {
        accountdata = daoAccount.getInstance(this).getAccount();
        Api_scss api_scss = new Api_scss(this);
        JSONObject para = new JSONObject();
        para.put("domain", globals.getTargetURLBase());
        para.put("deviceid", globals.getDeviceID());
        para.put("ostype", "0");
        para.put("typeno", globals.getOSname());
        para.put("osver", globals.getOSversion());
        para.put("optype", "ALLE");
        para.put("errorappid", getPackageName());

        // Takes the text between the two markers and removes the label, newlines, spaces and the
        // package prefix; with package a.b and the text "Error Model: a.b.ui.Foo\n", the result is
        // "ui.Foo".
        String errorModel = report.substring(report.indexOf("Error Model: "), report.indexOf("Error Program: ")).replace("Error Model: ", "").replace("\n", "").replace(" ", "").replace(getPackageName() + ".", "");
        para.put("errormodel", errorModel);

        String errorProgram = report.substring(report.indexOf("Error Program: "), report.indexOf("Phone Model: ")).replace("Error Program: ", "").replace("\n", "").replace(" ", "");
        para.put("errorprogram", errorProgram);

        // Runs from the "Stack:\n" marker to the end, so the marker stays in the message; only the
        // end-of-report trailer is removed.
        String errorMessage = report.substring(report.indexOf("Stack:\n")).replace("****  End of current Report ***", "");
        para.put("errormessage", errorMessage);

        String appVersion = report.substring(report.indexOf("Version: "), report.indexOf("Package: ")).replace("Version: ", "").replace("\n", "").replace(" ", "");
        para.put("appversion", appVersion);

        api_scss.app_exception_log("https://app-log.example/", para);
    }

    /**
     * Reads the asset line by line and joins the lines without separators, which JSON parsing
     * tolerates. If reading fails partway, buf holds only what was read.
     */
    private void readInitailJson() {
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();

        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("initial.json")));

            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                }
            }
            // Any other Throwable is rethrown after the reader is closed.
            throw th;
        }
        System.out.println("buf = " + buf);
        try {
            // All five keys are read before any setter runs, so a parse error or one missing key
            // leaves every URL base in Globals unset.
            JSONObject jsonObject = new JSONObject(buf.toString());
            String targetURLBase = jsonObject.getString("targetURLBase");
            String fixedTargetURLBase = jsonObject.getString("fixedTargetURLBase");
            String IsmartPicTargetURLBase = jsonObject.getString("IsmartPicTargetURLBase");
            String vghTaichungURLBase = jsonObject.getString("VGHTaichungURLBase");
            String vghHospitalURLBase = jsonObject.getString("VGHHospitalURLBase");
            globals.setTargetURLBase(targetURLBase);
            globals.setFixedTargetURLBase(fixedTargetURLBase);
            globals.setIsmartPicTargetURLBase(IsmartPicTargetURLBase);
            globals.setVGHTaichungURLBase(vghTaichungURLBase);
            globals.setVGHHospitalURLBase(vghHospitalURLBase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 更新重啟
    private void restart() {
        // Starts the package's own launch intent with CLEAR_TOP, then calls globals.exit() so the
        // app comes up fresh.
        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        globals.exit();
    }

    /**
     * checkLogin comes last so the device and notification values are in Globals before the screen
     * is left.
     */
    private void iniData() {
        // Google Service
        checkGoogleService();
        //註冊RegId
        iniRegid();
        // 抓寬度
        iniWidth();
        // 檢查NFC
        iniNFC();
        // 檢查admob id
        iniAdmobId();
        // 檢查通知欄啟動程式
        iniNotification();
        // 檢查裝置id
        iniDevice();
        // 是否登入
        checkLogin();
    }

    /**
     * An empty array, or a status other than "1" (a missing status counts as "0"), leads to
     * reLogin.
     */
    private void setUser(JSONArray para) throws JSONException {
        if (para.length() < 1) {
            reLogin();
            return;
        }

        JSONObject jo = para.getJSONObject(0);
        String status = jo.has("status") ? jo.getString("status") : "0";
        if (status.equals("1")) {
            //1.更新帳號資料
            JSONObject userData = AccountUtil.mapUserData(jo, accountdata.getAccount(), accountdata.getPassword());
            // accountType 0 marks this as a user account; checkLogin reads it back to choose
            // webapi_getUser on the next start.
            userData.put("accountType", 0);
            daoAccount.getInstance(this).updateItem(userData);
            //2.設定用戶權限等級
            String platform_level_type = jo.has("platform_level_type") ? jo.getString("platform_level_type") : "";
            // The level is stored in upper case, e.g. "admin" becomes "ADMIN"; a missing field
            // gives "".
            globals.setPlatform_level_type(platform_level_type.toUpperCase());
            gotoHomepage();
        } else {
            reLogin();
        }
    }

    private void setGetUserFamily(JSONArray para) throws JSONException {
        if (para.length() < 1) {
            reLogin();
            return;
        }

        JSONObject jo = para.getJSONObject(0);
        String status = jo.has("status") ? jo.getString("status") : "0";
        if (status.equals("1")) {
            //1.更新帳號資料
            JSONObject userData = AccountUtil.mapUserData(jo, accountdata.getAccount(), accountdata.getPassword());
            // accountType 1 makes checkLogin choose webapi_getUserFamily on the next start.
            userData.put("accountType", 1);
            daoAccount.getInstance(this).updateItem(userData);
            //2.設定用戶權限等級
            String platform_level_type = jo.has("platform_level_type") ? jo.getString("platform_level_type") : "";
            globals.setPlatform_level_type(platform_level_type.toUpperCase());
            //3.設定userid
            if (jo.has("user3_sno")) {
                // The user id is set on the account object returned by a new getAccount call,
                // after updateItem has run.
                daoAccount.getInstance(this).getAccount().setUserid(jo.getString("user3_sno"));
            }
            gotoHomepage();
        } else {
            reLogin();
        }
    }

    // 重新登入
    private void reLogin() {
        // 刪除原資料表帳號
        daoAccount.getInstance(this).delete();
        // 重新登入
        checkLogin();
    }

    // 跳至HomepageActivity
    private void gotoHomepage() {
        Intent it = new Intent(this, HomepageActivity.class);
        // The home page class is HomepageActivity unless a package-name substring selects another
        // class by reflection; if that class is not found, the default stays.
        if (getPackageName().contains("miaoli")) {
            try {
                it.setClass(this, Class.forName("tw.com.gartavan.app.scss19.miaoliapp.homepage.HomepageActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (getPackageName().contains("KingMedTMCA")) {
            try {
                it.setClass(this, Class.forName("tw.com.gartavan.app.scss19.KingMedTMCA.homepage.HomePageActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (getPackageName().contains("VGHTaichung")) {
            try {
                it.setClass(this, Class.forName("tw.com.gartavan.app.scss19.advantech.VGHTaichung.homepage.HomePageActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // NEW_TASK with CLEAR_TASK leaves the home page as the only activity in its task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        globals.exit(getLocalClassName());
        finish();
    }

    // 是否登入
    private void checkLogin() {
        accountdata = daoAccount.getInstance(this).getAccount();
        System.out.println("accountdata = " + accountdata);
        if (accountdata == null) {
            System.out.println("===== 第一次登入 =====");
            // The account screen is AccountMainActivity unless a package-name check swaps in
            // another class by reflection; a class that is not found keeps the default.
            Intent it = new Intent(this, AccountMainActivity.class);
            if (getPackageName().contains("KingMedTMCA")) {
                // 醫院
                try {
                    it.setClass(this, Class.forName("tw.com.gartavan.app.scss19.KingMedTMCA.AccountMainActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (getPackageName().contains("VGHTaichung")) {
                // 醫院
                try {
                    it.setClass(this, Class.forName("tw.com.gartavan.app.scss19.advantech.VGHTaichung.account.AccountMainActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            startActivity(it);
            globals.exit(getLocalClassName());
            finish();
        } else {
            System.out.println("呼叫登入api");
            // An accountType of 0 calls getUser and any other value calls getUserFamily; the
            // answer comes back through success or fail.
            if (accountdata.getAccountType() == 0) {
                webapi_getUser();
            } else {
                webapi_getUserFamily();
            }
        }
    }

    // Google Service
    private void checkGoogleService() {
        // If Play services are missing, it asks GoogleApiAvailability to prompt for them.
        if (!isGooglePlayServicesAvailable(this)) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }
    }

    // 取得權限
    private void getPermission() {
        // Each permission that is not yet granted goes into permissionsNeeded. If any are listed
        // they are requested and onRequestPermissionsResult later runs iniData; otherwise iniData
        // runs at once.
        List<String> permissions = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();

        if (!addPermission(permissionsNeeded, "android.permission.READ_EXTERNAL_STORAGE"))
            permissions.add("READ_EXTERNAL_STORAGE");
        if (!addPermission(permissionsNeeded, "android.permission.WRITE_EXTERNAL_STORAGE"))
            permissions.add("WRITE_EXTERNAL_STORAGE");
        if (!addPermission(permissionsNeeded, "android.permission.ACCESS_FINE_LOCATION"))
            permissions.add("ACCESS_FINE_LOCATION");
        if (!addPermission(permissionsNeeded, "android.permission.CAMERA"))
            permissions.add("CAMERA");
        if (!addPermission(permissionsNeeded, "android.permission.READ_SMS"))
            permissions.add("READ_SMS");
        if (!addPermission(permissionsNeeded, "android.permission.WRITE_CALENDAR"))
            permissions.add("WRITE_CALENDAR");
        if (!addPermission(permissionsNeeded, "android.permission.CALL_PHONE"))
            permissions.add("CALL_PHONE");
        if (permissionsNeeded.size() > 0) {
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            iniData();
        }
    }

    /**
     * Adds an ungranted permission to the list. It returns false only when the permission is
     * ungranted and no rationale should be shown, and true otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    // 紀錄裝置id等資料
    private void iniDevice() {
        // ANDROID_ID, the device model and the OS release are stored in Globals for later API
        // parameters.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String osName = android.os.Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        globals.setDeviceID(deviceId);
        globals.setOSname(osName);
        globals.setOSversion(osVersion);
    }

    // Notification
    private void iniNotification() {
        // Without extras, the notification-login flag in Globals is left as it was.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("notification")) {
                System.out.println("通知欄開啟程式");
                globals.setNotificationLogin(true);
            } else {
                System.out.println("非通知欄開啟程式");
                globals.setNotificationLogin(false);
            }
        }
    }

    // NFC 感應啟用
    private void iniNFC() {
        // The NFC flag is false when there is no adapter or it is switched off; if an exception is
        // thrown, the flag is left unset.
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (null != nfcAdapter) {
                if (nfcAdapter.isEnabled()) {
                    globals.setNFCenable(true);
                    Log.e("info", "NFC is OK");
                } else {
                    globals.setNFCenable(false);
                    Log.e("info", "不支援NFC");
                }
            } else {
                globals.setNFCenable(false);
                Log.e("info", "不支援NFC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 抓螢幕寬度，寫入globals
    private void iniWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenheight = getResources().getDisplayMetrics().heightPixels;
        globals.setDeviceWidth(screenWidth);
        globals.setDeviceheight(screenheight);
    }

    // AdMob
    private void iniAdmobId() {

    }

    // WebApi_RegID
    private void iniRegid() {

    }

    // 檢查版本
    private boolean iniVersion() {
        try {
            // The version name is stored with a prefix, e.g. "1.0.34" becomes "ver 1.0.34".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            globals.setVersionName(String.format("%s %s", "ver", versionName));
            System.out.println("versionName = " + versionName);
            String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            // get() blocks until CheckVersionAsyncTask finishes; its true result means a newer
            // version exists.
            return new CheckVersionAsyncTask(this, versionName).execute(getPackageName()).get();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Any failure to read the package info or to wait for the task counts as no update, so
        // startup continues.
        return false;
    }

    private void updateApp() {
        String packageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store app's page for this package.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
    }

    /**
     * Sends the stored account and password as user_tel and user_pwd to the URL base loaded from
     * initial.json.
     */
    protected void webapi_getUser() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("user_tel", accountdata.getAccount());
        map.put("user_pwd", accountdata.getPassword());
        api_pub.getUser(globals.getVGHTaichungURLBase(), map);
    }

    /**
     * Same parameters as webapi_getUser, but for a family account; the result is reported under
     * "getUserFamily".
     */
    protected void webapi_getUserFamily() {
        Api_pub api_pub = new Api_pub(this);
        Map<String, String> map = new HashMap<>();
        map.put("user_tel", accountdata.getAccount());
        map.put("user_pwd", accountdata.getPassword());
        api_pub.getFamilyUser(globals.getVGHTaichungURLBase(), map);
    }

    // 是否有google service
    public boolean isGooglePlayServicesAvailable(Context context) {
        // True only for ConnectionResult.SUCCESS; any other status, such as an update being
        // required, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
