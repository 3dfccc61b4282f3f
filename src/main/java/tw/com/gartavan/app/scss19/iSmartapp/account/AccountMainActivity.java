/*
 * Login screen. The phone number and password go to Api_pub as user_tel and user_pwd, either as a
 * family-account request or a normal user request depending on a checkbox. The reply comes back
 * through success or fail. When the status is 1, the user record is mapped by AccountUtil and
 * stored with daoAccount, and the main screen opens. The activity registers with Globals so that
 * every login screen instance can be closed by class name after a successful login.
 */
package tw.com.gartavan.app.scss19.iSmartapp.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;
import tw.com.gartavan.app.scss19.iSmartapp.MainActivity;
import tw.com.gartavan.app.scss19.iSmartapp.R;
import tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs.daoAccount;
import tw.com.gartavan.app.scss19.iSmartapp.utils.tools.Logs;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

/**
 * 登入畫面：手機號碼與密碼，可選家屬帳號
 */
public class AccountMainActivity extends Activity implements Callback_WebApi {

    private final static String TAG = "AccountMainActivity";
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox familyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window. It is applied only
        // when Globals.secure is true.
        if (Globals.secure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_account_main);
        // Registering here is what lets the exit call in success find and close this screen.
        Globals.getInstance().addActivity(this);

        accountEdit = findViewById(R.id.accountEdit);
        passwordEdit = findViewById(R.id.passwordEdit);
        familyCheck = findViewById(R.id.familyCheck);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed but the password is used exactly as typed, so spaces inside it
        // count.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty input is rejected with a toast, and no request is sent.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_tel", account);
        map.put("user_pwd", password);
        Api_pub api_pub = new Api_pub(this);
        // success tells the two calls apart only by apiName, treating getUserFamily as the family
        // call.
        if (familyCheck.isChecked()) {
            api_pub.getFamilyUser(Globals.getInstance().getVGHTaichungURLBase(), map);
        } else {
            api_pub.getUser(Globals.getInstance().getVGHTaichungURLBase(), map);
        }
    }

    @Override
    public void success(JSONArray para, String apiName) throws JSONException {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + para);
        // An empty reply array becomes an object with no status, so it goes down the failure
        // branch.
        JSONObject jo = para.length() > 0 ? para.getJSONObject(0) : new JSONObject();
        // Only a status that reads as 1 counts as success; optString turns a numeric 1 into the
        // string 1 as well, so both forms pass.
        if (!"1".equals(jo.optString("status"))) {
            // Shows the server's message when one is present, and otherwise the local login_fail
            // text.
            Toast.makeText(this, jo.optString("message", getString(R.string.login_fail)), Toast.LENGTH_LONG).show();
            return;
        }
        // The fields are read again when the reply arrives, so any edit made while the request was
        // pending is what gets stored.
        JSONObject data = AccountUtil.mapUserData(jo, accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
        // accountType is 1 for a family login and 0 otherwise.
        data.put("accountType", "getUserFamily".equals(apiName) ? 1 : 0);
        daoAccount.getInstance(this).updateItem(data);
        startActivity(new Intent(this, MainActivity.class));
        // exit closes every registered instance of this screen, not just this one. The finish that
        // follows applies to this instance again.
        Globals.getInstance().exit(getLocalClassName());
        finish();
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        Logs.e(TAG, "ApiName = " + apiName + " para = " + response);
        // Network and server errors arrive here, and the user sees only the generic failure
        // message.
        Toast.makeText(this, R.string.login_fail, Toast.LENGTH_LONG).show();
    }
}
