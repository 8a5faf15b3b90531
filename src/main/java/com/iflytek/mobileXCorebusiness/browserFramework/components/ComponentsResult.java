/*
 * Holds a component's answer and turns it into a JSON object with the keys status and result.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component's answer to the page: a status ("OK" unless told) and a result.
 */
public class ComponentsResult {
    private String status = "OK";
    private String result = "";

    public ComponentsResult() {
    }

    public ComponentsResult(String status, String result) {
        this.status = status;
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        try {
            // The answer has the form {"status":"OK","result":""} for the default result.
            return new JSONObject().put("status", status).put("result", result).toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, an empty object is sent instead.
            return "{}";
        }
    }
}
