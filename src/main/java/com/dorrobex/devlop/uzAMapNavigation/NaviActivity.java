/*
 * Shows a turn-by-turn driving screen: onCreate takes the navigator and plans a drive route
 * through the start call's points, and the listener starts GPS guidance once planning succeeds.
 * Every navigator event is passed to the static UzAMapNavigation.mModule, while spoken text goes
 * only to mNVTextListener. The activity publishes itself in UzAMapNavigation.NAVI_ACTIVITY from
 * onCreate until onDestroy, so the module can reach the running screen.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;

import java.util.LinkedHashMap;

/**
 * 导航页面: navigates the routes of the start call and hands its events to the module.
 */
public class NaviActivity extends Activity {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;

    final AMapNaviListener naviListener = new SimpleNaviListener() {
        @Override
        public void onInitNaviFailure() {
            UzAMapNavigation.mModule.onInitNaviFailure();
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            // Guidance starts only after a route exists; on a failed plan the failure callback
            // fires instead and navigation never starts.
            UzAMapNavigation.mModule.onCalculateRouteSuccess(result.getRouteid());
            mAMapNavi.startNavi(NaviType.GPS);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            UzAMapNavigation.mModule.onCalculateRouteFailure(result.getErrorCode());
        }

        @Override
        public void onStartNavi(int naviType) {
            UzAMapNavigation.mModule.onStartNavi(naviType);
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            UzAMapNavigation.mModule.onLocationChange(location);
        }

        @Override
        public void onArrivedWayPoint(int wayID) {
            UzAMapNavigation.mModule.onArrivedWayPoint(wayID);
        }

        @Override
        public void onArriveDestination() {
            UzAMapNavigation.mModule.onArriveDestination(false);
        }

        @Override
        public void onGetNavigationText(String text) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("text", text);
            // With no registered listener the context is null, and ModuleUtils then drops the
            // text.
            ModuleUtils.successResult(UzAMapNavigation.mNVTextListener, map);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before anything can fail, so NAVI_ACTIVITY points at this screen even when the
        // navigator is unavailable.
        UzAMapNavigation.NAVI_ACTIVITY = this;
        mAMapNaviView = new AMapNaviView(this);
        setContentView(mAMapNaviView);
        // The map view needs the activity's lifecycle calls: this one and those in onResume,
        // onPause and onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        try {
            // getInstance throws AMapException under a privacy state that forbids it; the caller
            // then gets the failure, no route is planned and mAMapNavi stays null.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            UzAMapNavigation.mModule.onInitNaviFailure();
            return;
        }
        mAMapNavi.setUseInnerVoice(UzAMapNavigation.innerVoice);
        mAMapNavi.addAMapNaviListener(naviListener);

        // The route points come from the arguments of the stored start call, so that call must
        // come before this screen.
        AmapNaviParams params = UzAMapNavigation.routeParams(UzAMapNavigation.mNaviModuleContext);
        mAMapNavi.calculateDriveRoute(params.getStart(), params.getEnd(), params.getWays(),
                PathPlanningStrategy.DRIVING_DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Null when getInstance failed in onCreate, so only a navigator that was obtained is
        // detached and stopped.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(naviListener);
            mAMapNavi.stopNavi();
            // destroy releases the shared navigator, so the next getInstance builds a fresh one.
            AMapNavi.destroy();
        }
        UzAMapNavigation.NAVI_ACTIVITY = null;
    }
}
