/*
 * Sends one GET and one form POST through ApiClient's service to the local server, then reads what
 * it received through getLastParams() and checks the common params and the signature. The expected
 * signature is recomputed here with JNIUtils.stringFromJNI over a JSONObject built in the same key
 * order, so it follows whatever that function returns.
 */
package com.galbevel.high.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.rewards.AppInfo;

import com.galbevel.high.App;
import com.galbevel.high.JNIUtils;
import com.galbevel.high.StubApi;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every GET and form POST of ApiClient's service reaches the stub server with the common params and
 * the JNIUtils signature over the request's params (query params, the common ones, then form fields).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonParamInterceptorTest {

    /**
     * The signed JSON text depends on the order keys are put, so this order has to match the one
     * the interceptor uses; the values themselves are copied from what the server received.
     */
    private static final String[] COMMON = {"timestamp", "appversion", "apptype", "channel", "brand", "lang", "model", "app_code"};

    @Rule
    public StubApi api = new StubApi();

    /** The accent is kept in a preference that outlives the test: back to the default, British. */
    @After
    public void britishAccent() {
        App.Companion.setAccentType(0);
    }

    @Test
    public void getCarriesCommonParamsAndSignature() throws Exception {
        // Accent 0 gives lang "en"; the POST test sets 1 and expects "am".
        App.Companion.setAccentType(0);
        // Taken before the call, so the received timestamp must fall between this and the moment
        // it is checked.
        long before = System.currentTimeMillis();
        ApiClient.Companion.getInstance().getService().getBooksData(1).execute();

        Map<String, String> params = api.server.getLastParams();
        assertEquals("1", params.get("publishing"));
        assertCommon(params, "en", before);
        JSONObject signed = new JSONObject().put("publishing", "1");
        assertEquals(sign(signed, params), params.get("signature"));
    }

    @Test
    public void formPostCarriesCommonParamsAndSignsItsFields() throws Exception {
        App.Companion.setAccentType(1);
        long before = System.currentTimeMillis();
        ApiClient.Companion.getInstance().getService().feedback("too quiet", "me@example.com").execute();

        Map<String, String> params = api.server.getLastParams();
        assertEquals("too quiet", params.get("content"));
        assertCommon(params, "am", before);
        JSONObject signed = new JSONObject();
        for (String key : COMMON) {
            signed.put(key, params.get(key));
        }
        // Form fields go into the signature URL-encoded, as sent, while the server reports them
        // decoded: "too quiet" is signed as "too+quiet" but read back as "too quiet".
        signed.put("content", URLEncoder.encode("too quiet")).put("contact", URLEncoder.encode("me@example.com"));
        // The second argument is the length of the JSON text in chars.
        assertEquals(new JNIUtils().stringFromJNI(signed.toString(), signed.toString().length()), params.get("signature"));
    }

    private static void assertCommon(Map<String, String> params, String lang, long before) {
        long timestamp = Long.parseLong(params.get("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
        assertEquals(AppInfo.Companion.getVersionName(), params.get("appversion"));
        assertEquals("0", params.get("apptype"));
        assertEquals(App.settings.getChannel(), params.get("channel"));
        assertEquals(Build.BRAND, params.get("brand"));
        assertEquals(lang, params.get("lang"));
        assertEquals(Build.MODEL, params.get("model"));
        assertEquals("com.galbevel.high", params.get("app_code"));
    }

    /** The signature over the given leading params followed by the common ones as received. */
    private static String sign(JSONObject signed, Map<String, String> params) throws Exception {
        for (String key : COMMON) {
            signed.put(key, params.get(key));
        }
        return new JNIUtils().stringFromJNI(signed.toString(), signed.toString().length());
    }
}
