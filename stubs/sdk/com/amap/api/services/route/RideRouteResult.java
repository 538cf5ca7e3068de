// Stand-in for the AMap SDK class com.amap.api.services.route.RideRouteResult: only a parameter type
// of OnRouteSearchListener; the stand-in computes no riding routes.
package com.amap.api.services.route;

/**
 * Riding route answer (never produced by the stand-in).
 */
public class RideRouteResult extends RouteResult {
}
