/*
 * Full-screen turn-by-turn driving navigation screen built on the Baidu navigation SDK's
 * route-guide manager. onCreate styles the window, creates the guide view from a config bundle,
 * picks the route index passed in the intent and installs the listeners. Almost every guidance
 * callback re-hides the map logo and app name; the end-of-guidance callback sets result 1010 and
 * finishes. The lifecycle, key, back, configuration, permission and activity-result hooks all pass
 * the event on to the same manager, and onDestroy also releases the shared navigation session.
 */
package com.quavelin.baiduroute;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;
import com.quavelin.R;
import com.quavelin.utils.session.NaviSession;
import com.quavelin.utils.MapUtils;

import java.util.List;

public class DriverNavigationActivity extends FragmentActivity {
  /**
   * Tag for this class's log output, taken from the fully qualified class name.
   */
  private static final String logTag =
      DriverNavigationActivity.class.getName();
  /**
   * Set in onCreate and used by every later lifecycle hook, so it must exist before onStart runs.
   */
  private IBNRouteGuideManager routeGuideManager;
  /**
   * The guide view from the manager. It may be null, in which case no content view is set and the
   * logo views cannot be found.
   */
  private View naviView;
  /**
   * Only the initializer sets this, so applyFullScreenStyle always takes the DAY branch and asks
   * for dark status-bar icons on API 23 and above.
   */
  private IBNaviListener.DayNightMode dayNightMode =
      IBNaviListener.DayNightMode.DAY;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window flags and status-bar style are applied before any content is set; the boolean result
    // is ignored.
    applyFullScreenStyle();
    Bundle bundle = new Bundle();
    // Passed in the guide config as the "add_map" parameter.
    bundle.putBoolean("add_map", true);

    // 获取导航启动页的诱导管理接口
    routeGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();

    // 诱导参数配置
    BNGuideConfig guideConfig = new BNGuideConfig.Builder().params(bundle).build();

    // 获取诱导页面
    naviView = routeGuideManager.onCreate(this, guideConfig);

    // Reads the route index from the "selectRoute" extra, falling back to 0 when the extra is
    // absent.
    if (getIntent() != null) {
      int selectRouteId = getIntent().getIntExtra("selectRoute", 0);
      routeGuideManager.selectRoute(selectRouteId);
    }

    // Content and logo hiding depend on the view being created, but the listeners below are
    // installed either way.
    if (naviView != null) {
      setContentView(naviView);
      hideBaiduLogo();
    }

    // 添加诱导监听
    setNaviListeners();
  }

  /**
   * Adjusts the SDK map view, then makes the logo and app-name views INVISIBLE. INVISIBLE keeps
   * their layout space, so the guide panels do not shift. This runs again on nearly every guidance
   * update and on configuration change, so the views are hidden again whenever they reappear.
   */
  private void hideBaiduLogo() {
    MapUtils.adjustMapView(BaiduNaviManagerFactory.getMapManager().getMapView());

    if (naviView != null) {
      View baidumapLogo = naviView.findViewById(R.id.bnav_rg_baidu_map_logo);
      View appName = naviView.findViewById(R.id.app_name);
      if (baidumapLogo != null) {
        baidumapLogo.setVisibility(View.INVISIBLE);
      }
      if (appName != null) {
        appName.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void setNaviListeners() {
    // Gets the manager again from the factory instead of using the field. Both come from the same
    // factory getter.
    BaiduNaviManagerFactory.getRouteGuideManager()
        .setNaviListener(new IBNaviListener() {
          @Override public void onRoadNameUpdate(String roadName) {
            hideBaiduLogo();
          }

          @Override public void onRemainInfoUpdate(int remainDistance,
                                                   int remainTime) {
            hideBaiduLogo();
          }

          @Override
          public void onViaListRemainInfoUpdate(int[] remainDistance,
                                                int[] remainTime) {
            hideBaiduLogo();
          }

          @Override
          public void onGuideInfoUpdate(BNaviInfo naviInfo,
                                        GuidePanelMessage message) {
            hideBaiduLogo();
          }

          @Override
          public void onHighWayInfoUpdate(Action action, BNHighwayInfo info) {
            hideBaiduLogo();
          }

          @Override public void onFastExitWayInfoUpdate(Action type,
                                                        String currentRoadName, int distKm, String nextRoadName) {
            hideBaiduLogo();
          }

          @Override
          public void onEnlargeMapUpdate(Action action, View carMarker, String routePlan,
                                         int remainDistance, String remainTime,
                                         Bitmap enlargeMapBitmap,
                                         SpannableStringBuilder expandTipsBuilder) {
            hideBaiduLogo();
          }

          @Override public void onDayNightChanged(DayNightMode mode) {
            hideBaiduLogo();
          }

          @Override public void onRoadConditionInfoUpdate(
              double currentSpeed, List<BNRoadCondition> roadConditions) {
            hideBaiduLogo();
          }

          @Override public void onMainSideBridgeUpdate(int state) {
            hideBaiduLogo();
          }

          @Override public void onSpeedUpdate(int currentSpeed,
                                              int currentLimitSpeed) {
            hideBaiduLogo();
          }

          @Override public void onOverSpeed(int currentSpeed,
                                            int currentLimitSpeed) {
            hideBaiduLogo();
          }

          @Override public void onArriveDestination() {
            hideBaiduLogo();
          }

          @Override public void onArrivedWayPoint(int passCount) {
            hideBaiduLogo();
          }

          @Override public void onLocationChange(BNaviLocation locationInfo) {
            hideBaiduLogo();
          }

          @Override public void onMapStateChange(MapStateMode mode) {
            hideBaiduLogo();
          }

          @Override public void onStartYawing(String kuid) {
            hideBaiduLogo();
          }

          @Override public void onYawingSuccess() {
            hideBaiduLogo();
          }

          @Override public void onYawingArriveViaPoint(int currentIndex) {
            hideBaiduLogo();
          }

          @Override public void onNotificationShow(String content) {
            hideBaiduLogo();
          }

          @Override public void onHeavyTraffic() {
            hideBaiduLogo();
          }

          // Guidance has finished: result code 1010 is set before finish() so the starting
          // activity can recognise this ending.
          @Override public void onNaviGuideEnd() {
            setResult(1010);
            finish();
          }

          @Override public void onPreferChanged(int nCode) {
            hideBaiduLogo();
          }
        });

    BaiduNaviManagerFactory.getRouteGuideManager()
        .setNaviViewListener(new IBNaviViewListener() {
          @Override public void onNaviTurnClick() {
          }

          @Override public void onNaviBackClick() {
          }

          @Override public void onMapClicked(double x, double y) {
          }

          @Override public void onMainInfoPanCLick() {
          }

          @Override public void onFullViewWindowClick(boolean isFullViewNow) {
          }

          @Override public void onFullViewButtonClick(boolean isFullViewNow) {
          }

          @Override public void onNaviSettingClick() {
          }

          @Override public void onZoomLevelChange(int zoomLevel) {
          }

          @Override public void onMapMoved() {
            // Logged at error level, although it only reports a map move.
            Log.e(logTag, "onMapMoved");
          }

          @Override public void onRefreshBtnClick() {
          }

          // Brings this activity back to the front from the floating window. The intent names this
          // same class and uses NEW_TASK together with RESET_TASK_IF_NEEDED. A lookup failure only
          // prints a stack trace.
          @Override public void onFloatViewClicked() {
            try {
              Intent intent = new Intent();
              intent.setPackage(getPackageName());
              intent.setClass(DriverNavigationActivity.this,
                  Class.forName(DriverNavigationActivity.class.getName()));
              intent.setFlags(
                  Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            } catch (ClassNotFoundException e) {
              e.printStackTrace();
            }
          }

          @Override public void onBottomBarClick(Action type) {
          }
        });
  }

  /**
   * The onStart, onResume, onPause and onStop hooks each call the matching manager method after
   * the framework call, so the guide view follows the activity lifecycle.
   */
  @Override protected void onStart() {
    super.onStart();
    routeGuideManager.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    routeGuideManager.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    routeGuideManager.onPause();
    // The screen is allowed to sleep again once the manager has paused.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override protected void onStop() {
    super.onStop();
    routeGuideManager.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Tears down the guide page, then releases the shared navigation session so later navigation
    // begins from a fresh session.
    routeGuideManager.onDestroy(false);
    NaviSession.getInstance(getApplicationContext()).release();
  }

  @Override public void onBackPressed() {
    // Back handling is left entirely to the manager. super is not called, so back never closes the
    // activity directly from here.
    routeGuideManager.onBackPressed(false, true);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    routeGuideManager.onConfigurationChanged(newConfig);
    // The logo and app name are hidden again after the manager has processed the new
    // configuration.
    hideBaiduLogo();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The manager gets the key first. Only keys it does not consume (false) fall through to the
    // default activity handling; consumed keys return true.
    if (!routeGuideManager.onKeyDown(keyCode, event)) {
      return super.onKeyDown(keyCode, event);
    }

    return true;
  }

  /**
   * Returns false and changes nothing below API 21. From API 21 the layout extends under the
   * status bar. The bar colour is 0x2D000000 on API 21–22 and transparent from API 23, and the
   * method returns true.
   */
  private boolean applyFullScreenStyle() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
          ? 0x2D000000
          : Color.TRANSPARENT);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Reads back the flags just set so that the light-status-bar bit is added to them rather
        // than replacing them.
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        if (dayNightMode == IBNaviListener.DayNightMode.DAY) {
          flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
      } else {
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Any orientation request, including ones from the SDK, is swallowed, so the activity keeps its
   * current orientation.
   */
  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // 忽略所有方向请求
  }

  @Override public void onRequestPermissionsResult(int requestCode,
                                                   String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go to the manager after the default handling, so the SDK can act on
    // permissions it asked for.
    routeGuideManager.onRequestPermissionsResult(requestCode, permissions,
        grantResults);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
                                            Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results are forwarded the same way, for screens the SDK started.
    routeGuideManager.onActivityResult(requestCode, resultCode, data);
  }
}
