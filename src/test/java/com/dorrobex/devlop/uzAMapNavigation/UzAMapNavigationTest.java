/*
 * Exercises the navigation module under Robolectric. Each test calls a jsmethod through Answers,
 * which collects the answers to that call, then checks the launched intent or drives listener
 * callbacks directly and reads the answers back in order. start and openNavigation launch the two
 * screens from one shared route list. The module keeps static state, such as NAVI_ACTIVITY and the
 * route page's callback, and later calls read it.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.uzmap.pkg.uzcore.Answers;
import com.uzmap.pkg.uzcore.UZWebView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UzAMapNavigationTest {
    /**
     * Five points: planPOIType 0 marks the start, 1 the end and 2 a waypoint, while X with type 7
     * is left out of the route. The closing brace is missing, and callers append it or further
     * keys.
     */
    private static final String ROUTES = "{routes:["
            + "{latitude:39.9,longitude:116.3,name:'S',planPOIType:0},"
            + "{latitude:39.8,longitude:116.2,name:'W1',planPOIType:2},"
            + "{latitude:0,longitude:0,name:'X',planPOIType:7},"
            + "{latitude:40.1,longitude:116.5,name:'E',mid:'e1',planPOIType:1},"
            + "{latitude:39.7,longitude:116.1,name:'W2',planPOIType:2}]";

    private Activity host;
    private UzAMapNavigation module;
    /**
     * Collects the answers to every call built with answers.call; rets holds the successes in
     * order, errs the errors, and last() gives the newest.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        host = Robolectric.setupActivity(Activity.class);
        module = new UzAMapNavigation(new UZWebView(host));
        // Empty privacy arguments leave the navigator usable, as the first getInstance of
        // updateNavigationPrivacyGatesTheNavigator shows, and the other tests rely on that.
        module.jsmethod_updateNavigationPrivacy(answers.call(host, "{}"));
    }

    private ActivityController<NaviActivity> start() throws Exception {
        // ROUTES gets its closing brace here; the start call is stored and later answers the
        // navigation events.
        module.jsmethod_start(answers.call(host, ROUTES + "}"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs onCreate, so route planning starts with the stored call's points.
        return Robolectric.buildActivity(NaviActivity.class, intent).setup();
    }

    private Intent openNavigation(int themeType) throws Exception {
        module.jsmethod_openNavigation(answers.call(host, ROUTES + ",themeType:" + themeType + "}"));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void updateNavigationPrivacyGatesTheNavigator() throws Exception {
        // This first getInstance succeeds under the privacy state from setUp; destroy then drops
        // the instance, so the next getInstance checks privacy again.
        AMapNavi.getInstance(host);
        AMapNavi.destroy();
        // With privacyAgree given as the string 'yes', getInstance throws below, and the privacy
        // call itself answers nothing.
        module.jsmethod_updateNavigationPrivacy(answers.call(host, "{privacyAgree:'yes'}"));
        try {
            AMapNavi.getInstance(host);
            fail("privacy not agreed");
        } catch (AMapException expected) {
        }
        assertTrue(answers.rets.isEmpty());
    }

    @Test
    public void startOpensNaviActivityWhoseEventsReachTheStartCall() throws Exception {
        ActivityController<NaviActivity> controller = start();
        NaviActivity activity = controller.get();
        assertSame(activity, UzAMapNavigation.NAVI_ACTIVITY);

        // The listener is driven directly; each callback answers the start call, in the order they
        // run.
        activity.naviListener.onCalculateRouteSuccess(new AMapCalcRouteResult());
        activity.naviListener.onStartNavi(1);
        activity.naviListener.onArrivedWayPoint(0);
        activity.naviListener.onArriveDestination();
        AMapCalcRouteResult failure = new AMapCalcRouteResult();
        failure.setErrorCode(6);
        activity.naviListener.onCalculateRouteFailure(failure);
        assertEquals("calculateRouteSuccess", answers.rets.get(0).getString("eventType"));
        assertEquals("didStartNavi", answers.rets.get(1).getString("eventType"));
        assertEquals("onArrivedWayPoint", answers.rets.get(2).getString("eventType"));
        assertEquals("didArrivedDestination", answers.rets.get(3).getString("eventType"));
        // The error code from the route result is passed through unchanged as errCode.
        assertEquals(6, answers.last().getInt("errCode"));

        // Destroying the screen clears the static reference.
        controller.pause().stop().destroy();
        assertNull(UzAMapNavigation.NAVI_ACTIVITY);
    }

    @Test
    public void startWithoutPrivacyAnswersCompositeError() throws Exception {
        // With privacyShow 'no', getInstance in onCreate throws, and onInitNaviFailure answers
        // compositeError with errCode -1.
        module.jsmethod_updateNavigationPrivacy(answers.call(host, "{privacyShow:'no'}"));
        start();
        assertEquals("compositeError", answers.last().getString("eventType"));
        assertEquals(-1, answers.last().getInt("errCode"));
    }

    @Test
    public void closeFinishesNaviActivity() throws Exception {
        NaviActivity activity = start().get();
        module.jsmethod_close(answers.call(host, "{}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationTextGoesToTheRegisteredListenerOnly() throws Exception {
        Answers listener = new Answers();
        module.jsmethod_navigationTextListener(listener.call(host, "{}"));
        NaviActivity activity = start().get();
        // The text goes to the listener's own call, never to the start call.
        activity.naviListener.onGetNavigationText("前方左转");
        assertEquals("前方左转", listener.last().getString("text"));

        // state:false unregisters the listener, so the second text is dropped; neither registering
        // nor unregistering adds an answer, which leaves exactly one.
        module.jsmethod_navigationTextListener(listener.call(host, "{state:false}"));
        activity.naviListener.onGetNavigationText("到达");
        assertEquals(1, listener.rets.size());
        // The start call got no answer at all, since no route callback was fired in this test.
        assertTrue(answers.rets.isEmpty());
    }

    @Test
    public void openNavigationShowsTheRoutePageWithStartEndAndWays() throws Exception {
        Intent intent = openNavigation(1);
        assertEquals(CustomAmapRouteActivity.class.getName(), intent.getComponent().getClassName());
        // The module is the route page's callback, so the page's events come back through the
        // module's listener methods.
        assertSame(module, AmapNaviPage.getInstance().getCallback());

        Bundle data = intent.getBundleExtra("data");
        // The bundle keys start_poi, end_poi and ways are the route page's; the end keeps its mid
        // as its poi id.
        assertEquals("S", ((NaviPoi) data.getParcelable("start_poi")).getName());
        NaviPoi end = data.getParcelable("end_poi");
        assertEquals("E", end.getName());
        assertEquals("e1", end.getPoiId());
        assertEquals(40.1, end.getCoordinate().latitude, 1e-9);
        List<?> ways = (List<?>) data.get("ways");
        // Only W1 and W2 become ways, in list order, although the end lies between them and X is
        // dropped.
        assertEquals(2, ways.size());
        assertEquals("W1", ((NaviPoi) ways.get(0)).getName());
        assertEquals("W2", ((NaviPoi) ways.get(1)).getName());
    }

    @Test
    public void themeTypePicksTheRoutePageTheme() throws Exception {
        // The SDK's theme ids of BLUE, WHITE and BLACK; without a theme the page stays BLUE.
        int[] themeIds = {2131099649, 2131099650, 2131099651, 2131099649};
        // themeType indexes themeIds, so 3 yields the same id as 0.
        for (int themeType = 0; themeType <= 3; themeType++) {
            Intent intent = openNavigation(themeType);
            assertEquals(themeIds[themeType], intent.getBundleExtra("theme").getInt("themeId"));
        }
    }

    @Test
    public void closeNavigationExitsTheRoutePage() throws Exception {
        ActivityController<CustomAmapRouteActivity> page =
                Robolectric.buildActivity(CustomAmapRouteActivity.class, openNavigation(0)).setup();
        // The module finishes the page; destroying the page then answers didBackwardAction to the
        // openNavigation call.
        module.jsmethod_closeNavigation(answers.call(host, "{}"));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals("didBackwardAction", answers.last().getString("eventType"));
    }

    @Test
    public void routePageEventsAnswerTheLatestCaller() throws Exception {
        openNavigation(0);
        AMapNaviLocation location = new AMapNaviLocation();
        location.setCoord(new NaviLatLng(39.9, 116.3));
        location.setTime(1700000000000L);
        location.setSpeed(12.5f);
        location.setCurStepIndex(3);
        location.setMatchStatus(1);
        // The module is called as the route page would call it, and every answer goes to the
        // latest openNavigation call.
        module.onLocationChange(location);
        // An empty location gives an empty coordinate object, not an error.
        module.onLocationChange(new AMapNaviLocation());
        // Exit code 2 arrives as backwardActionType 1, and broadcast mode 1 as broadcastType 0.
        module.onExitPage(2);
        module.onBroadcastModeChanged(1);
        // Day-night mode 2 is answered as night and 1 as day; onMapTypeChanged answers
        // didChangeDayNightType without the night flag.
        module.onDayAndNightModeChanged(2);
        module.onDayAndNightModeChanged(1);
        module.onMapTypeChanged(1);
        module.onInitNaviFailure();

        JSONObject moved = answers.rets.get(0);
        assertEquals("updateNaviLocation", moved.getString("eventType"));
        assertEquals(1700000000000L, moved.getLong("timestamp"));
        assertEquals(12.5, moved.getDouble("speed"), 1e-9);
        assertEquals(3, moved.getInt("currentSegmentIndex"));
        // matchStatus 1 is reported as isMatchNaviPath true.
        assertTrue(moved.getBoolean("isMatchNaviPath"));
        assertEquals(39.9, moved.getJSONObject("coordinate").getDouble("latitude"), 1e-9);
        assertEquals(0, answers.rets.get(1).getJSONObject("coordinate").length());
        assertEquals(1, answers.rets.get(2).getInt("backwardActionType"));
        assertEquals(0, answers.rets.get(3).getInt("broadcastType"));
        assertTrue(answers.rets.get(4).getBoolean("showStandardNightType"));
        assertFalse(answers.rets.get(5).getBoolean("showStandardNightType"));
        assertEquals("didChangeDayNightType", answers.rets.get(6).getString("eventType"));
        assertFalse(answers.rets.get(6).has("showStandardNightType"));
        assertEquals("compositeError", answers.last().getString("eventType"));
    }
}
