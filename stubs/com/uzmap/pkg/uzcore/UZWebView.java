/*
 * Stand-in for the JS app engine's web view, which no registry serves: it only carries the
 * Activity that hosts the modules.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
