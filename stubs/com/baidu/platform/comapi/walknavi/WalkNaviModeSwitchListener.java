// Stand-in for the map SDK's walk-mode switch listener: only passed along, never called here.
package com.baidu.platform.comapi.walknavi;

public interface WalkNaviModeSwitchListener {
}
