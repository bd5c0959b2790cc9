/*
 * Route page that openNavigation opens; it inherits all AmapRouteActivity behaviour unchanged.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import com.amap.api.navi.AmapRouteActivity;

public class CustomAmapRouteActivity extends AmapRouteActivity {
}
