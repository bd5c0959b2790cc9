/*
 * Stand-in for AMap's native navigation engine: a Robolectric shadow of the native logger's
 * thread id, which AmapNaviPage asks for before it starts the route page.
 */
package com.autonavi.amap.navicore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.autonavi.amap.navicore.AMapNaviLogger", isInAndroidSdk = false)
public class ShadowAMapNaviLogger {

    @Implementation
    public static String getTreadId() {
        return String.valueOf(Thread.currentThread().getId());
    }
}
