/*
 * Full-screen bike navigation screen built on the Baidu bike-navigation helper. onCreate gets the
 * shared helper, shows the view it returns, starts guidance and registers a guidance listener
 * whose callbacks do nothing. The resume, pause and destroy hooks pass the lifecycle on to the
 * same helper and keep the screen on only while the activity is resumed. Back needs two presses
 * within one second to leave.
 */
package com.quavelin.baiduroute;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.quavelin.utils.MapUtils;

public class BikeNavigationActivity extends Activity {

  /**
   * Shared helper instance taken in onCreate; every later lifecycle hook calls it, so it must be
   * set before those hooks run.
   */
  private BikeNavigateHelper naviHelper;
  /**
   * Starts at 0, so the first back press is always far more than 1000 ms after it and only shows
   * the toast.
   */
  long lastBackPressTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    naviHelper = BikeNavigateHelper.getInstance();
    // 引擎初始化
    View view = naviHelper.onCreate(BikeNavigationActivity.this);

    // If the helper returns no view, no content is set and the map is not adjusted, but guidance
    // is still started below.
    if (view != null) {
      setContentView(view);
      MapUtils.adjustMapView(naviHelper.getNaviMap());
    }
    // 开始算路
    naviHelper.startBikeNavi(BikeNavigationActivity.this);
    // 设置算路诱导回调监听
    naviHelper.setRouteGuidanceListener(BikeNavigationActivity.this,
        new IBRouteGuidanceListener() {
          // Every guidance callback in this listener is empty, so route, distance, arrival and GPS
          // updates reach the app but change nothing.
          @Override public void onRouteGuideIconUpdate(Drawable icon) {

          }

          @Override public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

          }

          @Override
          public void onRoadGuideTextUpdate(CharSequence roadName, CharSequence guideText) {

          }

          @Override public void onRemainDistanceUpdate(CharSequence distance) {

          }

          @Override public void onRemainTimeUpdate(CharSequence time) {

          }

          @Override
          public void onGpsStatusChange(CharSequence status, Drawable icon) {

          }

          @Override public void onRouteFarAway(CharSequence text, Drawable icon) {

          }

          @Override
          public void onRoutePlanYawing(CharSequence text, Drawable icon) {

          }

          @Override public void onReRouteComplete() {

          }

          @Override public void onArriveDest() {

          }

          @Override public void onVibrate() {

          }

          @Override public void onGetRouteDetailInfo(BikeRouteDetailInfo info) {

          }

          @Override public void onNaviLocationUpdate() {

          }

          @Override
          public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iconInfo) {

          }
        });
  }

  @Override
  public void onBackPressed() {
    // Double-press-to-exit check. For example, a press at t=5000 shows the toast and stores 5000;
    // a press at 5800 (gap 800) finishes the activity; a press at 6200 (gap 1200) shows the toast
    // again. A gap of exactly 1000 also exits, because the test is strictly greater-than.
    if (System.currentTimeMillis() - lastBackPressTime > 1000) {
      Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_SHORT).show();
      lastBackPressTime = System.currentTimeMillis();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Shuts down the helper's navigation when the activity is destroyed.
    naviHelper.quit();
  }

  @Override protected void onResume() {
    super.onResume();
    // The keep-screen-on flag is added here and cleared in onPause, so the display stays lit only
    // while navigation is in the foreground.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    naviHelper.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    naviHelper.pause();
  }
}
