/*
 * Sends a form-encoded POST or a query-string GET with the Apache HTTP client and returns the body
 * as a JSONObject. The flow has three stages: run the request, read the whole body into a string,
 * then wrap that string under response.items and parse it. Each stage logs or prints its failure
 * and rethrows it as a plain Exception that carries only the message.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * method must be exactly "POST" or "GET". Any other value sends nothing, and the read below
     * then fails on the null stream. The stream, body and result belong to each call.
     */
    public JSONObject executeRequest(String url, String method, List<NameValuePair> params) throws Exception {
        InputStream inputStream = null;
        JSONObject json = null;
        String response = "";
        try {
            if("POST".equals(method)){

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // Parameters are URL-encoded into the POST body as form fields.
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();

            }else if("GET".equals(method)){

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // For GET, the parameters become a UTF-8 query string after "?". The "?" is
                // appended even when the list is empty.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers receive only the message; the original exception type is printed here but
            // not passed on.
            throw new Exception(e.getMessage());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        try {
            // readLine strips line breaks, and each line gets "\n" added back, so the string keeps
            // the body's line structure.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            response = sb.toString();

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
            throw new Exception(e.getMessage());
        } finally {
            // Closing the body releases the connection, also when the read fails midway.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        try {

            // Wrap the raw body so that a top-level array can be read as an object
            if(response!=null && !response.equals("")){
                // For example, the body [{"a":1}] becomes {response: { items:[{"a":1}]}}, which
                // callers read via getJSONObject("response") and then "items". The unquoted keys
                // are accepted by org.json's lenient parser. An empty body is left as is, and
                // parsing it fails below.
                response = "{response: { items:" + response + "}}";
            }
            json = new JSONObject(response);

        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data22 " + e.toString());
            throw new Exception(e.getMessage());
        }

        return json;
    }
}
