package com.brirobex.photoboketcheffect.support;

import org.json.JSONObject;

import java.util.HashMap;

public class HttpClient {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        return null;
    }
}
