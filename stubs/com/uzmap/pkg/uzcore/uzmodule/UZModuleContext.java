/*
 * Stand-in for the JS app engine's context of one JavaScript call: its arguments, its host
 * Activity, and the callback that its answers go to.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The JavaScript callback; err is null for a success. */
    public interface Callback {
        void answer(JSONObject ret, JSONObject err);
    }

    private final JSONObject args;
    private final Activity context;
    private Callback callback;

    public UZModuleContext(JSONObject args, Activity context, Callback callback) {
        this.args = args;
        this.context = context;
        this.callback = callback;
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public int optInt(String name) {
        return args.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    public Activity getContext() {
        return context;
    }

    public void success(JSONObject ret, boolean delete) {
        answer(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answer(ret, err, delete);
    }

    /** With delete true the callback is dropped after this answer. */
    private void answer(JSONObject ret, JSONObject err, boolean delete) {
        Callback target = callback;
        if (delete) {
            callback = null;
        }
        if (target != null) {
            target.answer(ret, err);
        }
    }
}
