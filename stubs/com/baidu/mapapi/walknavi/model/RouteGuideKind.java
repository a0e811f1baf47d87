// Stand-in for the map SDK's kind of route guide manoeuvre: only named as a listener parameter.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
}
