/*
 * Stand-in for AMap's native navigation engine, which is built for Android devices and does not
 * load on the JVM: a Robolectric shadow of the native call that stops AmapNaviPage before it
 * starts the route page.
 */
package com.autonavi.amap.navicore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.autonavi.amap.navicore.AMapNaviCoreManager", isInAndroidSdk = false)
public class ShadowAMapNaviCoreManager {

    @Implementation
    public static void setOpenNextRoadInfo(boolean open) {
    }
}
