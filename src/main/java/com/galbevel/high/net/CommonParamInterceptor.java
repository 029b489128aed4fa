/*
 * OkHttp interceptor that adds shared client parameters and a signature to outgoing GET and
 * form-encoded POST requests. For each such request it copies the URL's query pairs into a
 * JSONObject, appends timestamp, appversion, apptype, channel, brand, lang, model and app_code
 * both to the URL and to that object, adds form fields for POSTs, then appends a signature
 * computed natively over the object's JSON text. Other methods and non-form POST bodies pass
 * through untouched, and the response is returned as received.
 */
package com.galbevel.high.net;

import app.rewards.AppInfo;

import android.os.Build;

import com.galbevel.high.App;
import com.galbevel.high.JNIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CommonParamInterceptor implements Interceptor {

    private static final String APPTYPE = "apptype";
    private static final String APPCODE = "app_code";
    private static final String APPVERSION = "appversion";
    private static final String CHANNEL = "channel";
    private static final String TIMESTAMP = "timestamp";
    private static final String SIGNATURE = "signature";
    private static final String BRAND = "brand";
    private static final String MODEL = "model";
    private static final String AUDIO_TYPE = "lang";
    private String apptype = "0";
    /**
     * versionName, appChannel and brand are read once when the interceptor is constructed, so
     * App.settings must be usable by then and a later channel change is not seen; the accent
     * language is read on every request.
     */
    private String versionName = AppInfo.Companion.getVersionName();//版本
    private String appChannel = App.settings.getChannel();//渠道
    private String brand = android.os.Build.BRAND;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = rebuilRequest(request);
        Response response = chain.proceed(request);
        try {
            Charset charset = Charset.forName("UTF-8");
            // peekBody buffers a copy of the body, so reading it here leaves the original body
            // unconsumed for Retrofit's converter.
            ResponseBody buffer = response.peekBody(Long.MAX_VALUE);
            InputStreamReader inputStreamReader = new InputStreamReader(buffer.byteStream(), charset);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();
            while (line != null) {
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    private Request rebuilRequest(Request request) {
        // Method names are matched exactly, so HEAD, PUT, DELETE and others are returned
        // unmodified.
        if ("POST".equals(request.method())) {
            request = rebuildPostRequest(request);
        } else if ("GET".equals(request.method())) {
            request = rebuildGetRequest(request);
        }
        return request;
    }

    private Request rebuildGetRequest(Request request) {
        Request.Builder builder = null;
        String urlString = request.url().toString();
        // -1 means the URL has no query, so "?" is added and the first appended parameter needs no
        // leading "&".
        int cursor = urlString.lastIndexOf("?");
        StringBuilder builder1 = new StringBuilder(urlString);

        try {
            JSONObject object = new JSONObject();
            if (cursor == -1) {
                builder1.append("?");
            } else {

                String paramString = urlString.substring(cursor + 1);
                // Only the first two pieces of each pair are used: "a=1" stores a as "1", "a=" and
                // "a" are skipped, and "a=b=c" stores only "b". Values stay URL-encoded except %5B
                // and %5D, which become brackets in the signed copy while the URL keeps the
                // encoded form.
                String[] paramList = paramString.split("&");
                if (paramList != null && paramList.length > 0) {
                    for (int i = 0; i < paramList.length; i++) {
                        String item = paramList[i];
                        String[] itemObj = item.split("=");
                        if (itemObj != null && itemObj.length > 1) {
                            object.put(itemObj[0], itemObj[1].replace("%5B", "[").replace("%5D", "]"));
                        }
                    }
                }
            }

            /**
             * 添加公共Param与签名，时间戳
             * */
            long timeStamp = System.currentTimeMillis();

            // Example: ".../hs/app/config?platform=1" becomes
            // ".../hs/app/config?platform=1&timestamp=...&app_code=...", while
            // ".../hs/app/newversion" becomes ".../hs/app/newversion?timestamp=...".
            if (cursor >= 0) {
                builder1.append("&");
            }
            builder1.append(TIMESTAMP);
            builder1.append("=");
            builder1.append(timeStamp);
            builder1.append("&");
            builder1.append(APPVERSION);
            builder1.append("=");
            builder1.append(versionName);
            builder1.append("&");
            builder1.append(APPTYPE);
            builder1.append("=");
            builder1.append(apptype);
            builder1.append("&");
            builder1.append(CHANNEL);
            builder1.append("=");
            builder1.append(appChannel);
            builder1.append("&");
            builder1.append(BRAND);
            builder1.append("=");
            builder1.append(brand);
            builder1.append("&");
            builder1.append(AUDIO_TYPE);
            builder1.append("=");
            builder1.append(App.Companion.getAccentType() == 0 ? "en" : "am");
            builder1.append("&");
            builder1.append(MODEL);
            builder1.append("=");
            builder1.append(android.os.Build.MODEL);
            builder1.append("&");
            builder1.append(APPCODE);
            builder1.append("=");
            builder1.append("com.galbevel.high");

            // JSONObject.put overwrites, so a query parameter sharing one of these names is
            // replaced in the signed object by the common value, while the URL carries both.
            object.put(TIMESTAMP, "" + timeStamp);
            object.put(APPVERSION, versionName);
            object.put(APPTYPE, apptype);
            object.put(CHANNEL, appChannel);
            object.put(BRAND, brand);
            object.put(AUDIO_TYPE, App.Companion.getAccentType() == 0 ? "en" : "am");
            object.put(MODEL, android.os.Build.MODEL);
            object.put(APPCODE, "com.galbevel.high");

            builder1.append("&");
            builder1.append(SIGNATURE);
            builder1.append("=");
            // The signature has to come last: it covers the JSON text of everything collected
            // above, and that text and its length are passed to the native method.
            builder1.append(new JNIUtils().stringFromJNI(object.toString(),object.toString().length()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder = request.newBuilder()
                .url(builder1.toString());
        return builder.build();
    }

    private Request rebuildPostRequest(Request request) {

        // Only FormBody bodies are signed; JSON or multipart POSTs and POSTs without a body skip
        // all of this.
        if (request.body() instanceof FormBody) {

            String urlString = request.url().toString();
            int cursor = urlString.lastIndexOf("?");
            StringBuilder builder1 = new StringBuilder(urlString);

            try {

                JSONObject object = new JSONObject();
                if (cursor == -1) {
                    builder1.append("?");
                } else {

                    String paramString = urlString.substring(cursor + 1);
                    String[] paramList = paramString.split("&");
                    if (paramList != null && paramList.length > 0) {
                        for (int i = 0; i < paramList.length; i++) {
                            String item = paramList[i];
                            String[] itemObj = item.split("=");
                            if (itemObj != null && itemObj.length > 1) {
                                // Unlike the GET path, query values go into the object exactly as
                                // they appear in the URL, with no bracket replacement.
                                object.put(itemObj[0], itemObj[1]);
                            }
                        }
                    }
                }

                /**
                 * 添加公共Param与签名，时间戳
                 * */
                long timeStamp = System.currentTimeMillis();

                if (cursor >= 0) {
                    builder1.append("&");
                }
                builder1.append(TIMESTAMP);
                builder1.append("=");
                builder1.append(timeStamp);
                builder1.append("&");
                builder1.append(APPVERSION);
                builder1.append("=");
                builder1.append(versionName);
                builder1.append("&");
                builder1.append(APPTYPE);
                builder1.append("=");
                builder1.append(apptype);
                builder1.append("&");
                builder1.append(CHANNEL);
                builder1.append("=");
                builder1.append(appChannel);
                builder1.append("&");
                builder1.append(BRAND);
                builder1.append("=");
                builder1.append(brand);
                builder1.append("&");
                builder1.append(AUDIO_TYPE);
                builder1.append("=");
                builder1.append(App.Companion.getAccentType() == 0 ? "en" : "am");
                builder1.append("&");
                builder1.append(MODEL);
                builder1.append("=");
                builder1.append(android.os.Build.MODEL);
                builder1.append("&");
                builder1.append(APPCODE);
                builder1.append("=");
                builder1.append("com.galbevel.high");

                object.put(TIMESTAMP, "" + timeStamp);
                object.put(APPVERSION, versionName);
                object.put(APPTYPE, apptype);
                object.put(CHANNEL, appChannel);
                object.put(BRAND, brand);
                object.put(AUDIO_TYPE, App.Companion.getAccentType() == 0 ? "en" : "am");
                object.put(MODEL, android.os.Build.MODEL);
                object.put(APPCODE, "com.galbevel.high");

                FormBody formBody = (FormBody) request.body();
                int size = formBody == null ? 0 : formBody.size();
                for (int i = 0; i < size; i++) {
                    // Form fields enter the signed object URL-encoded but are not added to the
                    // URL, and the body is sent as it was.
                    object.put(formBody.name(i), URLEncoder.encode(formBody.value(i)));
                }

                builder1.append("&");
                builder1.append(SIGNATURE);
                builder1.append("=");
                builder1.append(new JNIUtils().stringFromJNI(object.toString(),object.toString().length()));

                return request.newBuilder()
                        .url(builder1.toString())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the original request goes out without common parameters or
                // signature.
                return request;
            }
        }

        return request;
    }

    public static String unicodeEncode(String str) {
        String string = "";
        char[] utfBytes = str.toCharArray();
        for (int i = 0; i < utfBytes.length; i++) {
            String hexB = Integer.toHexString(utfBytes[i]);
            while (hexB.length() < 4) {
                hexB = "0" + hexB;
            }
            string += "\\u" + hexB;
        }
        return string;
    }
}
