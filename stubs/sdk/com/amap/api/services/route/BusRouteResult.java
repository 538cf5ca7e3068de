// Stand-in for the AMap SDK class com.amap.api.services.route.BusRouteResult: only a parameter type
// of OnRouteSearchListener; the stand-in computes no bus routes.
package com.amap.api.services.route;

/**
 * Bus route answer (never produced by the stand-in).
 */
public class BusRouteResult extends RouteResult {
}
