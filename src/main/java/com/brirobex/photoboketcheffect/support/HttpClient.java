/*
 * Posts a URL-encoded form built from a map and parses the reply body as a single JSON object,
 * folding every failure into a null return.
 */
package com.brirobex.photoboketcheffect.support;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form-encoded parameters and reads the answer as JSON.
 */
public class HttpClient {

    /**
     * Returns the answer's body as a JSONObject, or null when the request fails or the body is not
     * a JSON object; the caller treats null as no answer.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // Pairs are joined as key=value with '&' between them, both sides UTF-8 encoded; e.g.
            // a value "a b" becomes "a+b". The HashMap's iteration order decides the order of the
            // pairs.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an error status, so a 4xx or 5xx reply also ends in the
            // null return.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined again with newlines, which JSON parsing treats as whitespace.
                body.append(line).append('\n');
            }
            reader.close();
            // An empty body, an array or text that is not JSON makes JSONObject throw, and the
            // catch turns that into null.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, the null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
