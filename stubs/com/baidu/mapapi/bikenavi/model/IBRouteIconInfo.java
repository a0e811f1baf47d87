// Stand-in for the map SDK's bike route icon info: only named as a listener parameter.
package com.baidu.mapapi.bikenavi.model;

public interface IBRouteIconInfo {
}
