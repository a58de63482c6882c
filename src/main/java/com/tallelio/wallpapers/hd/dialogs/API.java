/*
 * Sends support feedback and fetches version information over HTTP, funnelling both through
 * sendRequest. sendMessage builds an ordered parameter map, posts it to the feedback endpoint and
 * reduces the outcome to a boolean. getVersion issues a parameterless GET to an address read from
 * resources. sendRequest form-encodes the parameters, executes the request on the calling thread
 * after lifting that thread's StrictMode policy, and returns the whole response body as a single
 * string.
 */
package com.tallelio.wallpapers.hd.dialogs;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts feedback messages over plain HTTP with form-encoded parameters, and asks the wallpapers
 * server for the app's version.
 */
public class API {
    private static final int SOUNDS_COUNT = 50;

    private final Context context;
    private String deviceID = "";
    private static final String SERVER_ADDRESS_PROD = "feedback.example:2000/fwar/api/feedbacks/send";

    public API(Context context) {
        this.context = context;
    }

    public boolean sendMessage(String email, String name, String message){
        String result = "";
        boolean isSent = false;
        // A LinkedHashMap keeps insertion order, so the encoded body always lists name, email,
        // subject and body in that order.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String method = "post";
        params.put("name",name);
        params.put("email",email);
        params.put("subject","Error");
        params.put("body", message);
        try{
           result = sendRequest("http://"+SERVER_ADDRESS_PROD, params,method);
           // Any non-empty response body, whatever the HTTP status, counts as sent. Any exception,
           // including a failed connection, leaves isSent false, so this method never throws.
           if(!TextUtils.isEmpty(result)){
               isSent = true;
           }
        }
        catch(Exception e){

        }
        return isSent;
    }

    /**
     * Returns the version JSON of the app ({version, link}), or "" when it can't be had.
     */
    public String getVersion() {
        try {
            // With null params no query string is built, and the resource address is requested as
            // it stands.
            return sendRequest(context.getString(R.string.url_version), null, "get");
        } catch (Exception e) {
            return "";
        }
    }

    private String sendRequest(String address, Map<String, Object> params, String method) throws Exception {

        String data = "";

        if(params != null){
            if(method.toLowerCase().equals("post")) {
                for (Map.Entry<String, Object> item : params.entrySet()) {
                    if (data.length() != 0)
                        data += '&';
                    data += URLEncoder.encode(item.getKey(), "UTF-8");
                    data += '=';
                    data += URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8");
                }
            }
            if(method.toLowerCase().equals("get")) {
                if (!params.isEmpty()) {
                    for (Map.Entry<String, Object> item : params.entrySet()) {
                        if (data.length() != 0){
                            data += '&';
                        }

                            data += URLEncoder.encode(item.getKey(), "UTF-8");
                            data += '=';
                            data += URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8");
                    }
                }
                // An empty map adds no '?', so the address is left unchanged.
                if (data.length() != 0) {
                    address += '?';
                    address += data;
                }
            }
        }
        // permitAll lets network calls run on whatever thread calls this method. The policy stays
        // on that thread after this call returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;

        StringBuilder result = new StringBuilder();

        // The method name is compared case-insensitively. The callers in this class pass only
        // "post" or "get".
        if(method.toLowerCase().equals("post")) {
            HttpPost httppost = new HttpPost(address);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httppost.setHeader("Accept","application/json");
            StringEntity entity = new StringEntity(data, "UTF-8");
            entity.setContentType("application/json");
            httppost.setEntity(entity);
            response = httpclient.execute(httppost);
        }

        if(method.toLowerCase().equals("get")) {
            HttpGet httpget = new HttpGet(address);
            response = httpclient.execute(httpget);
        }

        // readLine strips line terminators, so a multi-line JSON response is joined into a single
        // line before it is returned.
        BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()),65728);
        String line;
        while ((line = in.readLine()) != null) {
            result.append(line);
        }

        return result.toString();
    }

}
