/*
 * Records each answer a module sends through its callback. Index i of rets and errs belongs to the
 * same answer, and call builds a context that reports to this recorder.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Plays the JS side of the calls: keeps each answer, with its err (null for a success). */
public class Answers implements UZModuleContext.Callback {
    public final List<JSONObject> rets = new ArrayList<>();
    public final List<JSONObject> errs = new ArrayList<>();

    @Override
    public void answer(JSONObject ret, JSONObject err) {
        rets.add(ret);
        errs.add(err);
    }

    public JSONObject last() {
        // Needs at least one answer recorded, because with none the index is -1 and get throws.
        return rets.get(rets.size() - 1);
    }

    public UZModuleContext call(Activity host, String arguments) throws JSONException {
        return new UZModuleContext(new JSONObject(arguments), host, this);
    }
}
