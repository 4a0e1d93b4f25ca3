package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's TransitRouteResult (the app never asks for one).
 */
public class TransitRouteResult extends SearchResult {
}
