package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's BikingRouteResult (the app never asks for one).
 */
public class BikingRouteResult extends SearchResult {
}
