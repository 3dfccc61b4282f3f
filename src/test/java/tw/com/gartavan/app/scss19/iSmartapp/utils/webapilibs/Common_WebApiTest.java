package tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.server;
import static tw.com.gartavan.app.scss19.iSmartapp.AppTestSupport.waitFor;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.webapi.Api_pub;

@RunWith(RobolectricTestRunner.class)
public class Common_WebApiTest implements Callback_WebApi {

    private final Map<String, Object> replies = new HashMap<>();

    @Override
    public void success(JSONArray para, String apiName) {
        assertTrue(Looper.getMainLooper().isCurrentThread());
        replies.put(apiName, para);
    }

    @Override
    public void fail(JSONObject response, String apiName) {
        assertTrue(Looper.getMainLooper().isCurrentThread());
        replies.put(apiName, response);
    }

    @Test
    public void answersAndFailuresComeBackOnTheMainThreadUnderTheirApiName() throws Exception {
        server();
        Map<String, String> log = new HashMap<>();
        log.put("account", "0912345678");
        new Api_pub(this).writeLog("http://127.0.0.1:18080/", log);             // "/App.ashx": no doubled slash
        new Api_pub(this).getShopListArgi("http://127.0.0.1:18080/", new HashMap<>()); // the stand-in has no such request
        new Api_pub(this).getUser("http://127.0.0.1:1/", new HashMap<>());          // nothing listens there
        waitFor(() -> replies.size() == 3);

        assertEquals("1", ((JSONArray) replies.get("writeLog")).getJSONObject(0).getString("status"));
        assertTrue(((JSONObject) replies.get("getShopListArgi")).getString("error").contains("HTTP 404"));
        assertTrue(((JSONObject) replies.get("getUser")).getString("error").contains("ConnectException"));
    }
}
