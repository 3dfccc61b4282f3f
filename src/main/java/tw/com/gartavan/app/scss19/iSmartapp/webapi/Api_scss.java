/*
 * Flattens a JSON object into string parameters and posts them to baseUrl under the apiName
 * "app_exception_log".
 */
package tw.com.gartavan.app.scss19.iSmartapp.webapi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Callback_WebApi;
import tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs.Common_WebApi;

public class Api_scss extends Common_WebApi {
    public Api_scss(Callback_WebApi iCallback_WebApi) {
        super(iCallback_WebApi);
    }

    // 上傳程式錯誤紀錄
    public void app_exception_log(String baseUrl, JSONObject para) {
        Map<String, String> keyMap = new HashMap<>();
        Iterator<String> keys = para.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and booleans into text, and nested objects or arrays into
            // their JSON text.
            keyMap.put(key, para.optString(key));
        }
        // The empty path posts to baseUrl itself.
        CallWebApiISmart("app_exception_log", baseUrl, "", keyMap);
    }
}
