/*
 * Receives Common_WebApi outcomes on the main thread, each tagged with the call's apiName.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Callback_WebApi {

    void success(JSONArray para, String apiName) throws JSONException;

    void fail(JSONObject response, String apiName);
}
