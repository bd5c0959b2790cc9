/*
 * Bridges JavaScript calls to AMap navigation. The jsmethod_ methods set privacy consent, open
 * either NaviActivity or the AMap route page, close them, and register a text listener.
 * routeParams turns the "routes" array into start, end and waypoint POIs. The route page reports
 * back through the INaviInfoCallback methods below. Each of those puts an eventType and its fields
 * into the shared linkedHashMap, sends it to mNaviModuleContext via ModuleUtils.successResult,
 * then clears it, so events reach whichever context start or openNavigation stored last.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance methods serve JS calls; callback methods run when AMap reports route-page events,
 * because openNavigation passes this object as the callback.
 */
public class UzAMapNavigation extends UZModule implements INaviInfoCallback {

    /* 当前模块类 */
    public static UzAMapNavigation mModule;
    /* 当前JS回调上下文 */
    public static UZModuleContext mNaviModuleContext;
    /**
     * Holds the context registered by jsmethod_navigationTextListener, or null after it is called
     * with state false.
     */
    public static  UZModuleContext mNVTextListener;
    /* 处理过的map */
    private LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap<>();

    /**
     * jsmethod_close finishes this activity only when the field is non-null.
     */
    public static NaviActivity NAVI_ACTIVITY;
    public static boolean innerVoice = true;

    public UzAMapNavigation(UZWebView webView) {
        super(webView);
    }

    /**
     * 点触隐私
     * @param moduleContext
     */
    public void jsmethod_updateNavigationPrivacy(UZModuleContext moduleContext) {
        // Each default equals the value tested below, so an absent option counts as agreed, shown
        // or contained; any other string, such as "no", gives false.
        String privacyAgree = moduleContext.optString("privacyAgree", "didAgree");
        String privacyShow = moduleContext.optString("privacyShow", "didShow");
        String containStatus = moduleContext.optString("containStatus", "didContain");
        boolean isAgree = false;
        boolean isShow = false;
        boolean isContain = false;

        if (privacyAgree.equals("didAgree")) {
            isAgree = true;
        } else {
            isAgree = false;
        }

        if (privacyShow.equals("didShow")) {
            isShow = true;
        } else {
            isShow = false;
        }

        if (containStatus.equals("didContain")) {
            isContain = true;
        } else {
            isContain = false;
        }
        //高德地图隐私告知
        MapsInitializer.updatePrivacyShow(context(),isContain ,isShow);

        // Agreement is passed after the show and contain flags have been sent.
        MapsInitializer.updatePrivacyAgree(context(),isAgree);
    }


    /**
     * 开始导航
     * @param moduleContext
     */
    public void jsmethod_start(UZModuleContext moduleContext) {
        // Both statics are set before startActivity, so they are already in place when
        // NaviActivity starts.
        mModule = this;

        mNaviModuleContext = moduleContext;

        Intent intent = new Intent(context(),NaviActivity.class);

        context().startActivity(intent);
    }

    /**
     * 关闭当前Activity
     * @param moduleContext
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        if(NAVI_ACTIVITY != null) {
            NAVI_ACTIVITY.finish();
        }
    }


    /**
     * 获取导航信息监听
     * @param moduleContext
     */
    public void jsmethod_navigationTextListener(UZModuleContext moduleContext) {
        // A missing state counts as true and registers this context, replacing any earlier one;
        // false clears it.
        boolean registerListener = moduleContext.optBoolean("state",true);

        if (registerListener){
            mNVTextListener = moduleContext;
        }else {
            mNVTextListener = null ;
        }
    }

    /**
     * 打开一个导航器导航
     * @param moduleContext
     */
    public void jsmethod_openNavigation(UZModuleContext moduleContext) {

        // Replaces the context that receives callback events, so events from a route page opened
        // earlier are also sent here.
        mNaviModuleContext = moduleContext;

        /* 判断导航类型 */
        int themeType =  moduleContext.optInt("themeType");

        //传入poi参数发起导航
        AmapNaviParams params = routeParams(moduleContext);

        switch (themeType) {
            case 0:
                //导航页面为蓝色模式
                params.setTheme(AmapNaviTheme.BLUE);
                break;
            case 1:
                //导航页面为白天模式
                params.setTheme(AmapNaviTheme.WHITE);
                break;
            case 2:
                //导航页面为黑夜模式
                params.setTheme(AmapNaviTheme.BLACK);
                break;
        }

        // Passing this registers the callback methods below for the page, which is shown using
        // CustomAmapRouteActivity.
        AmapNaviPage.getInstance().showRouteActivity(context(),params, this, CustomAmapRouteActivity.class);
    }

    /**
     * 读取路线点 (also read by NaviActivity)
     */
    static AmapNaviParams routeParams(UZModuleContext moduleContext) {
        /* 途径经过点集合 */
        List<Poi> wayList = new ArrayList<>();
        // Both stay null when no entry of that type appears.
        Poi start = null;
        Poi end = null;

        // A missing or empty array leaves start and end null and the waypoint list empty.
        JSONArray routesArray = moduleContext.optJSONArray("routes");
        if (routesArray != null && routesArray.length() > 0) {
            for (int i = 0; i < routesArray.length(); i++) {
                JSONObject routeObj = routesArray.optJSONObject(i);
                // optDouble yields NaN for a missing coordinate.
                double latitude = routeObj.optDouble("latitude");
                double longitude = routeObj.optDouble("longitude");
                String name = routeObj.optString("name");
                String mid = routeObj.optString("mid");
                // A missing planPOIType reads as 0, so that entry becomes the start.
                int planPOIType = routeObj.optInt("planPOIType");
                // Types 0, 1 and 2 mean start, end and waypoint; other types are ignored. A later
                // start or end overwrites an earlier one, and waypoints keep array order. For
                // example, [2:A, 0:S, 2:B, 1:E] gives start S, waypoints [A, B], end E.
                switch (planPOIType) {
                    case 0:
                        LatLng startLatLng = new LatLng(latitude,longitude);
                        start = new Poi(name,startLatLng,mid);
                        break;
                    case 1:
                        LatLng endLatLng = new LatLng(latitude,longitude);
                        end = new Poi(name,endLatLng,mid);
                        break;
                    case 2:
                        LatLng wayLatLng = new LatLng(latitude,longitude);
                        Poi way = new Poi(name,wayLatLng,mid);
                        wayList.add(way);
                        break;
                }
            }
        }

        // Always requests driving navigation on the route page.
        return new AmapNaviParams(start, wayList, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
    }

    public void jsmethod_closeNavigation(UZModuleContext moduleContext) {
        // Closes the route page opened by jsmethod_openNavigation.
        AmapNaviPage.getInstance().exitRouteActivity();
    }

    /************************************高德地图监听回调***************************************/

    @Override
    public void onInitNaviFailure() {
        LogUtils.logd("[onInitNaviFailure] ------------");
        // Initialisation failure sends the fixed errCode -1.
        linkedHashMap.put("eventType","compositeError");
        linkedHashMap.put("errCode",-1);
        // Error events go through successResult too; JS tells them apart by eventType.
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        // Clearing keeps keys from this event out of the next one, since every callback shares one
        // map.
        linkedHashMap.clear();
    }

    /**
     * Navigation text is not forwarded from here.
     */
    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        LogUtils.logd("[onLocationChange] ------------");
        linkedHashMap.put("eventType","updateNaviLocation");
        linkedHashMap.put("timestamp",aMapNaviLocation.getTime());
        linkedHashMap.put("accuracy",aMapNaviLocation.getAccuracy());
        linkedHashMap.put("altitude",aMapNaviLocation.getAltitude());
        linkedHashMap.put("speed",aMapNaviLocation.getSpeed());
        linkedHashMap.put("currentSegmentIndex",aMapNaviLocation.getCurStepIndex());
        linkedHashMap.put("currentLinkIndex",aMapNaviLocation.getCurLinkIndex());
        linkedHashMap.put("currentPointIndex",aMapNaviLocation.getCurPointIndex());
        linkedHashMap.put("isMatchNaviPath",aMapNaviLocation.isMatchNaviPath());

        // Coordinates go in as a nested JSON object. Any exception here, such as a null coord, is
        // swallowed and leaves the object partial or empty.
        JSONObject coordJson = new JSONObject();
        try{
            coordJson.put("latitude",aMapNaviLocation.getCoord().getLatitude());
            coordJson.put("longitude",aMapNaviLocation.getCoord().getLongitude());
        } catch (Exception e){

        }
        linkedHashMap.put("coordinate",coordJson);

        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onArriveDestination(boolean b) {
        LogUtils.logd("[onArriveDestination] ------------");
        linkedHashMap.put("eventType","didArrivedDestination");
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onStartNavi(int i) {
        LogUtils.logd("[onStartNavi] i===" +i);
        linkedHashMap.put("eventType","didStartNavi");
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Concatenating the int[] logs the array reference, not its route ids.
        LogUtils.logd("[onCalculateRouteSuccess] ------------" + "ints====" + ints);
        linkedHashMap.put("eventType","calculateRouteSuccess");
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onCalculateRouteFailure(int errCode) {
        LogUtils.logd("[onCalculateRouteFailure] ------------");
        linkedHashMap.put("eventType","calculateRouteFailure");
        linkedHashMap.put("errCode",errCode);
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onReCalculateRoute(int i) {
        // Recalculation is only logged; no event reaches JS.
        LogUtils.logd("[onReCalculateRoute] ------------");
    }

    @Override
    public void onExitPage(int pageType) {
        LogUtils.logd("[onExitPage] ------------" + "pageType===" + pageType);
        linkedHashMap.put("eventType","didBackwardAction");
        // Shifted down by one, so pageType 1 is reported as 0.
        linkedHashMap.put("backwardActionType",pageType-1);
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    /**
     * Strategy changes are not forwarded.
     */
    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomMiddleView() {
        // Returning null from all three view hooks leaves the route page without custom views.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
        linkedHashMap.put("eventType","onArrivedWayPoint");
        linkedHashMap.put("wayPointIndex",wayID);
        // The waypoint id is passed on unchanged.
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onMapTypeChanged(int i) {
        // Uses the same eventType as day/night changes but carries no showStandardNightType key.
        linkedHashMap.put("eventType","didChangeDayNightType");
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int dayNightMode) {
        linkedHashMap.put("eventType","didChangeDayNightType");
        // True only when the mode is 2; any other mode gives false.
        linkedHashMap.put("showStandardNightType",dayNightMode == 2);
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onBroadcastModeChanged(int broadCastMode) {
        linkedHashMap.put("eventType","didChangeBroadcastType");
        // Shifted down by one, so mode 2 is reported as 1.
        linkedHashMap.put("broadcastType",broadCastMode-1);
        ModuleUtils.successResult(mNaviModuleContext, linkedHashMap);
        linkedHashMap.clear();
    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStopSpeaking() {

    }
}
