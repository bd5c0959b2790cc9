/*
 * Turns a map into a JSON success answer for a module call.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ModuleUtils {

    /**
     * Answers the map's entries as a copy, keeping the callback for the next event.
     */
    public static void successResult(UZModuleContext moduleContext, LinkedHashMap<String, Object> map) {
        // A null context, such as an unregistered text listener, drops the answer.
        if (moduleContext != null)
            moduleContext.success(new JSONObject(map), false);
    }
}
