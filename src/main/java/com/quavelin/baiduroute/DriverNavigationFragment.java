/*
 * Fragment that hosts Baidu driving guidance inside a BaseActivity. Creation marks the host as
 * showing the guide fragment and destruction clears that mark. onCreateView builds the guide view
 * into an inflated layout, turns on multi-route switching and registers a listener. Nearly every
 * guidance callback re-hides the map logo and app name; the end-of-guidance callback pops the back
 * stack. The lifecycle, configuration and activity-result hooks call the shared route-guide
 * manager directly through the factory.
 */
package com.quavelin.baiduroute;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;
import com.quavelin.R;
import com.quavelin.base.BaseActivity;
import com.quavelin.utils.MapUtils;

import java.util.List;

public class DriverNavigationFragment extends Fragment {

  /**
   * Guide view from the manager; null if creation failed, and then nothing is added to the layout.
   */
  View naviView;
  /**
   * Set again on each hideMapWatermarks call from a lookup inside naviView, so it may be null.
   */
  View baiduLogoView;
  View appNameView;
  private IBNaviListener.DayNightMode dayNightMode =
      IBNaviListener.DayNightMode.DAY;

  /**
   * Casts the host to BaseActivity, so hosting this fragment in any other activity throws
   * ClassCastException. The flag set here is cleared in onDestroy.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((BaseActivity) getActivity()).isGuideFragment = true;
  }

  @Override public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false because the framework attaches the returned view itself.
    RelativeLayout guideRoot = (RelativeLayout) inflater
        .inflate(R.layout.fragment_driver_navigation, container, false);
    Bundle bundle = new Bundle();
    // Passed in the guide config as the "add_map" parameter.
    bundle.putBoolean("add_map", true);
    // 诱导参数配置
    BNGuideConfig guideConfig = new BNGuideConfig.Builder().params(bundle).build();
    // 添加诱导页面
    naviView = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(getActivity(), guideConfig);
    // 开启多路线选择功能（多路线选择，引导中切换路线）
    BaiduNaviManagerFactory.getCommonSettingManager().setMultiRouteEnable(true);
    // When the guide view is missing the empty layout is still returned, and the listener is
    // registered anyway.
    if (naviView != null) {
      guideRoot.addView(naviView);
      hideMapWatermarks();
    }
    registerNaviListener();
    return guideRoot;
  }

  /**
   * Adjusts the SDK map view, then makes the logo and app-name views INVISIBLE. INVISIBLE keeps
   * their layout space, so panels do not shift. Every update callback calls this again, so the
   * views are hidden again whenever they reappear.
   */
  private void hideMapWatermarks() {
    MapUtils.adjustMapView(BaiduNaviManagerFactory.getMapManager().getMapView());

    if (naviView != null) {
      baiduLogoView = naviView.findViewById(R.id.bnav_rg_baidu_map_logo);
      appNameView = naviView.findViewById(R.id.app_name);
      if (baiduLogoView != null) {
        baiduLogoView.setVisibility(View.INVISIBLE);
      }
      if (appNameView != null) {
        appNameView.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void registerNaviListener() {
    // setNaviListener on the shared manager also serves the activity, so registering here replaces
    // any listener set elsewhere, if the manager keeps only one.
    BaiduNaviManagerFactory.getRouteGuideManager()
        .setNaviListener(new IBNaviListener() {
          @Override public void onRoadNameUpdate(String roadName) {
            hideMapWatermarks();
          }

          @Override public void onRemainInfoUpdate(int remainDistance,
                                                   int remainTime) {
            hideMapWatermarks();
          }

          @Override
          public void onViaListRemainInfoUpdate(int[] remainDistance,
                                                int[] remainTime) {
            hideMapWatermarks();
          }

          @Override
          public void onGuideInfoUpdate(BNaviInfo naviInfo,
                                        GuidePanelMessage message) {
            hideMapWatermarks();
          }

          @Override
          public void onHighWayInfoUpdate(Action action, BNHighwayInfo info) {
            hideMapWatermarks();
          }

          @Override public void onFastExitWayInfoUpdate(Action type,
                                                        String currentRoadName, int distKm, String nextRoadName) {
            hideMapWatermarks();
          }

          @Override
          public void onEnlargeMapUpdate(Action action, View carMarker, String routePlan,
                                         int remainDistance, String remainTime,
                                         Bitmap enlargeMapBitmap,
                                         SpannableStringBuilder expandTipsBuilder) {
            hideMapWatermarks();
          }

          @Override public void onDayNightChanged(DayNightMode mode) {
            hideMapWatermarks();
          }

          @Override public void onRoadConditionInfoUpdate(
              double currentSpeed, List<BNRoadCondition> roadConditions) {
            hideMapWatermarks();
          }

          @Override public void onMainSideBridgeUpdate(int state) {
            hideMapWatermarks();
          }

          @Override public void onSpeedUpdate(int currentSpeed,
                                              int currentLimitSpeed) {
            hideMapWatermarks();
          }

          @Override public void onOverSpeed(int currentSpeed,
                                            int currentLimitSpeed) {
            hideMapWatermarks();
          }

          @Override public void onArriveDestination() {
            hideMapWatermarks();
          }

          @Override public void onArrivedWayPoint(int passCount) {
            hideMapWatermarks();
          }

          @Override public void onLocationChange(BNaviLocation locationInfo) {
            hideMapWatermarks();
          }

          @Override public void onMapStateChange(MapStateMode mode) {
            hideMapWatermarks();
          }

          @Override public void onStartYawing(String kuid) {
            hideMapWatermarks();
          }

          @Override public void onYawingSuccess() {
            hideMapWatermarks();
          }

          @Override public void onYawingArriveViaPoint(int currentIndex) {
            hideMapWatermarks();
          }

          @Override public void onNotificationShow(String content) {
            hideMapWatermarks();
          }

          @Override public void onHeavyTraffic() {
            hideMapWatermarks();
          }

          @Override public void onNaviGuideEnd() {
            // Guidance has finished: pops the top entry of the host's back stack, which closes
            // this fragment when it was added with addToBackStack.
            getActivity().getSupportFragmentManager().popBackStack();
          }

          @Override public void onPreferChanged(int nCode) {
            hideMapWatermarks();
          }
        });
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    BaiduNaviManagerFactory.getRouteGuideManager()
        .onConfigurationChanged(newConfig);
    // The watermarks are hidden again after the manager has processed the new configuration.
    hideMapWatermarks();
  }

  @Override public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    BaiduNaviManagerFactory.getRouteGuideManager()
        .onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Each lifecycle hook calls the framework first, then the manager, keeping the guide view in
   * step with the fragment.
   */
  @Override public void onStart() {
    super.onStart();
    BaiduNaviManagerFactory.getRouteGuideManager().onStart();
  }

  @Override public void onResume() {
    super.onResume();
    // Sets the screen-on flag on the host's window, so it affects the whole activity until onPause
    // clears it.
    getActivity().getWindow()
        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    BaiduNaviManagerFactory.getRouteGuideManager().onResume();
  }

  @Override public void onPause() {
    super.onPause();
    getActivity().getWindow()
        .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    BaiduNaviManagerFactory.getRouteGuideManager().onPause();
  }

  @Override public void onStop() {
    super.onStop();
    BaiduNaviManagerFactory.getRouteGuideManager().onStop();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    ((BaseActivity) getActivity()).isGuideFragment = false;
    // The guide flag on the host is cleared before the guide page is destroyed; getActivity() must
    // still return the host here for the cast to work.
    BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false);
  }
}
