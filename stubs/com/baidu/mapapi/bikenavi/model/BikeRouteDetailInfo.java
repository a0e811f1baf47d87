// Stand-in for the map SDK's bike route details: only named as a listener parameter.
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
}
