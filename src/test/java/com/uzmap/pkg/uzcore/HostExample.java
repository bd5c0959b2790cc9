/*
 * Drives one module through a file of calls. It builds the module on a Robolectric Activity, then
 * for each line invokes the matching jsmethod_ method, runs queued main-looper work, launches the
 * activities the call started, and hands the results of finished ones to onActivityResult. open
 * and requestCodes are parallel lists, so each index pairs a running activity with its request
 * code.
 */
package com.uzmap.pkg.uzcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: does the JS engine's part for one module. Run with -Dtest=HostExample
 * -Dmodule=&lt;module class&gt; -Dcalls=&lt;file of "method {JSON arguments}" lines&gt;.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Class<?> moduleClass = Class.forName(System.getProperty("module"));
        UZModule module = (UZModule) moduleClass.getConstructor(UZWebView.class).newInstance(new UZWebView(host));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits only at the first run of whitespace, so a line such as pick {"a": 1} gives
            // the name pick and the whole JSON text, inner spaces included.
            String[] call = line.trim().split("\\s+", 2);
            // A blank line trims to an empty string, which split returns as a single empty
            // element, so it is skipped. A line with only a name gets an empty JSON object as its
            // arguments.
            if (call[0].isEmpty()) continue;
            System.out.println("> " + line);
            UZModuleContext context = new UZModuleContext(new JSONObject(call.length > 1 ? call[1] : "{}"), host,
                    (ret, err) -> System.out.println(err == null ? "success " + ret : "error " + ret + " " + err));
            moduleClass.getMethod("jsmethod_" + call[0], UZModuleContext.class).invoke(module, context);
            // Idling first runs the main-thread work the call posted, so the activities it starts
            // that way are queued before they are gathered.
            shadowOf(Looper.getMainLooper()).idle();
            launchStarted(shadowOf(host));
            finishFinished(module);
        }
    }

    /** Starts each activity that a call started, as Android would. */
    private void launchStarted(ShadowActivity host) throws Exception {
        ShadowActivity.IntentForResult started;
        while ((started = host.getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // An intent with no component names no class to build, so it is only reported.
            if (intent.getComponent() == null) {
                System.out.println("asked " + intent.getAction());
                continue;
            }
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            open.add(Robolectric.buildActivity(activityClass, intent).setup());
            requestCodes.add(started.requestCode);
            System.out.println("started " + activityClass.getName());
        }
    }

    /** Destroys each activity that has finished, handing its result to the module. */
    private void finishFinished(UZModule module) {
        // Walks backward so that remove(i) does not shift the indexes still to be visited.
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i).get();
            if (!activity.isFinishing()) continue;
            open.remove(i).pause().stop().destroy();
            int requestCode = requestCodes.remove(i);
            System.out.println("finished " + activity.getClass().getName());
            // A negative request code, as a plain startActivity leaves, asks for no result, so the
            // module is not told.
            if (requestCode >= 0) {
                module.onActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
    }
}
