/*
 * Tests four route-guide UI components and the scale and logo view, all built on one BucketContext
 * over a plain activity. Each test creates a component into a FrameLayout container and drives it
 * through state entries, ApiCall executions or view-model LiveData writes. It then checks the view
 * tree, view-model values or singleton controller state. Those singletons (the mock-guide setting,
 * the module UI option and the FSM states) are reset in tearDown so tests do not affect each
 * other.
 */
package com.baidu.navisdk.pronavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.interfaces.ModuleRegistry;
import com.baidu.navisdk.logo.BNScaleLevelLogoView;
import com.baidu.navisdk.model.datastruct.destrec.DestRecGroup;
import com.baidu.navisdk.pronavi.data.ParkingTipData;
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel.MultiMapState;
import com.baidu.navisdk.pronavi.data.vm.GuideViewModel;
import com.baidu.navisdk.pronavi.data.vm.MapModeSettingViewModel;
import com.baidu.navisdk.pronavi.data.vm.MultiMapViewModel;
import com.baidu.navisdk.pronavi.data.vm.ParkingTipViewModel;
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapDataSource;
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState;
import com.baidu.navisdk.pronavi.ui.base.BucketContext;
import com.baidu.navisdk.pronavi.ui.logo.RGScaleLogoComponent;
import com.baidu.navisdk.pronavi.ui.mapmode.RGMapModeComponent;
import com.baidu.navisdk.pronavi.ui.mock.RGMockGuideComponent;
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingTipComponent;
import com.baidu.navisdk.pronavi.vm.view.ScaleLogoViewModel;
import com.baidu.navisdk.ui.routeguide.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.asr.AsrStateManager;
import com.baidu.navisdk.ui.routeguide.fsm.RGStateCar3D;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin;
import com.baidu.navisdk.util.common.CommonSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The scale and logo, mock guide, parking tip and map mode components in an activity. */
@RunWith(RobolectricTestRunner.class)
public class RGUiComponentsTest {
    /**
     * These three are created for each test instance, so components from one test never share a
     * container or view models with another.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BucketContext context = new BucketContext(activity);
    private final FrameLayout container = new FrameLayout(activity);

    @After
    public void tearDown() {
        // Only test-wide singletons are reset here; components are destroyed inside each test.
        CommonSettings.INSTANCE.setMockGuideEnabled(false);
        ModuleRegistry.getInstance().setUiOption(null);
        RouteGuideFSM.getInstance().setCurrentState(null);
        RouteGuideFSM.getInstance().setCurrentGlassState(null);
    }

    /**
     * Assumes the scale and logo component added its view as the container's first and only child.
     */
    private BNScaleLevelLogoView logoView() {
        return (BNScaleLevelLogoView) container.getChildAt(0);
    }

    @Test
    public void scaleLogoComponentFollowsStatesAndApis() {
        RGScaleLogoComponent component = new RGScaleLogoComponent(context);
        component.create(container);
        ScaleLogoViewModel vm = context.getViewModel(ScaleLogoViewModel.class);

        component.dispatchEnterState(null, "NaviReady", null);
        // Entering NaviReady inflates the view once and sets both scale mode and the update count
        // to 1.
        assertEquals(1, container.getChildCount());
        assertEquals(Integer.valueOf(1), vm.getScaleMode().getValue());
        assertEquals(Integer.valueOf(1), vm.getScaleUpdates().getValue());
        component.dispatchEnterState(null, "Highway", null);
        // Highway only bumps the update count; NearbySearch switches the mode to 2 without a
        // further update, and EnlargeRoadmap returns the mode to 1.
        assertEquals(Integer.valueOf(2), vm.getScaleUpdates().getValue());
        component.dispatchEnterState(null, "NearbySearch", null);
        assertEquals(Integer.valueOf(2), vm.getScaleMode().getValue());
        assertEquals(Integer.valueOf(2), vm.getScaleUpdates().getValue());
        component.dispatchEnterState(null, "EnlargeRoadmap", null);
        assertEquals(Integer.valueOf(1), vm.getScaleMode().getValue());
        component.dispatchEnterState("BrowseMap", "BrowseMap", null);
        // A BrowseMap-to-BrowseMap entry without extras leaves the mode at 1.
        assertEquals(Integer.valueOf(1), vm.getScaleMode().getValue());
        Bundle turn = new Bundle();
        turn.putBoolean("orientation_change", true);
        // The ASR flag is on only around this entry and is cleared right after so it cannot leak;
        // with orientation_change set, the mode becomes 2 and the count reaches 4.
        AsrStateManager.getInstance().setWorking(true);
        component.dispatchEnterState("BrowseMap", "BrowseMap", turn);
        AsrStateManager.getInstance().setWorking(false);
        assertEquals(Integer.valueOf(2), vm.getScaleMode().getValue());
        assertEquals(Integer.valueOf(4), vm.getScaleUpdates().getValue());

        component.execute(new ApiCall(10003).put("paramA", 1));
        // Call 10003 with paramA 1 makes the logo visible, 10002 stores its paramA as the
        // nearby-search mode, and 10004 stores its paramA as the scale mode.
        assertEquals(View.VISIBLE, logoView().findViewById(R.id.bnav_rg_baidu_map_logo).getVisibility());
        component.execute(new ApiCall(10002).put("paramA", 3));
        assertEquals(Integer.valueOf(3), vm.getNearbySearchMode().getValue());
        component.execute(new ApiCall(10004).put("paramA", 2));
        assertEquals(Integer.valueOf(2), vm.getScaleMode().getValue());
        component.dispatchEnterState(null, "ArriveDest", null);
        // ArriveDest hides the whole view instead of removing it; an unknown call id returns null.
        assertEquals(View.GONE, logoView().getVisibility());
        assertNull(component.execute(new ApiCall(99)));

        component.destroy();
        // destroy() removes the view the component added.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void scaleLevelLogoViewShowsLogoOrScale() {
        BNScaleLevelLogoView view = new BNScaleLevelLogoView(activity);
        container.addView(view);
        // The level is dispatched statically, so the view is already attached to receive it; at
        // level 1 the logo shows and both the scale layout and app name are hidden.
        BNScaleLevelViewPlugin.dispatchScaleLevel(1);
        View root = view.getChildAt(0);
        assertEquals(1, view.getChildCount());
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bnav_rg_baidu_map_logo).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bnav_rg_map_scale_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.app_name).getVisibility());

        // At level 12 the view swaps to the scale layout without inflating a second child.
        BNScaleLevelViewPlugin.dispatchScaleLevel(12);
        assertEquals(1, view.getChildCount());
        assertEquals(View.GONE, view.findViewById(R.id.bnav_rg_baidu_map_logo).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bnav_rg_map_scale_layout).getVisibility());
        view.setMarginLeft(30);
        // setMarginLeft writes to the inflated root's layout params, not to the view's own.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).leftMargin);

        // With a UI option that returns true, an iCar view in landscape keeps its scale layout
        // hidden even at level 12.
        ModuleRegistry.getInstance().setUiOption(() -> true);
        BNScaleLevelLogoView hidden = new BNScaleLevelLogoView(activity);
        hidden.setICar(true);
        hidden.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        BNScaleLevelViewPlugin.dispatchScaleLevel(1);
        BNScaleLevelViewPlugin.dispatchScaleLevel(12);
        assertEquals(View.GONE, hidden.findViewById(R.id.bnav_rg_map_scale_layout).getVisibility());
        // The expected size in pixels is 16 sp times the scaled density.
        assertEquals(16f * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) hidden.findViewById(R.id.bnav_rg_scale_title)).getTextSize(), 0.01f);
    }

    @Test
    public void mockGuideShowsWhileEnabledAndEndsGuidance() {
        // The setting is enabled before the component is created; show and hide add and remove its
        // single view.
        CommonSettings.INSTANCE.setMockGuideEnabled(true);
        RGMockGuideComponent component = new RGMockGuideComponent(context);
        component.create(container);
        component.show();
        assertEquals(1, container.getChildCount());
        component.hide();
        assertEquals(0, container.getChildCount());
        component.show();
        assertEquals(1, container.getChildCount());

        component.dispatchEnterState(null, "IndoorPark", null);
        // Entering IndoorPark sets guideEnd on the shared GuideViewModel.
        assertTrue(context.getViewModel(GuideViewModel.class).getGuideEnd().getValue());
        component.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void parkingTipComponentShowsAndHidesTheSampleTip() {
        RGParkingTipComponent component = new RGParkingTipComponent(context);
        ParkingTipViewModel vm = context.getViewModel(ParkingTipViewModel.class);
        // The component is never created here: execute alone posts a sample tip and returns null.
        assertNull(component.execute(new ApiCall(10001)));
        ParkingTipData tip = vm.getParkingTip().getValue();
        assertTrue(tip.isTerminal());
        // The sample tip is terminal and has three items in its first group; call 10002 clears it
        // back to null.
        assertEquals(3, tip.getDestRecGroups().get(0).getItems().size());
        component.execute(new ApiCall(10002));
        assertNull(vm.getParkingTip().getValue());

        // The jump list is built statically and holds a single group tagged with the jump source.
        List<DestRecGroup> jump = RGParkingTipComponent.Companion.createJumpDestList();
        assertEquals(1, jump.size());
        assertEquals("jump_dest_rec_list", jump.get(0).getBiInfo().getSource());
    }

    @Test
    public void mapModeComponentCachesBackStateOrMovesTheCarLogo() {
        RGMapModeComponent component = new RGMapModeComponent(context);
        // No parent view is given, since only view-model observers are exercised.
        component.create(null);
        component.show();
        MapModeSettingViewModel setting = context.getViewModel(MapModeSettingViewModel.class);
        MultiMapViewModel multiMap = context.getViewModel(MultiMapViewModel.class);

        setting.getMapMode().setValue(2);
        // Setting mode 2 records North2D as the back state and updates the controller's current
        // mode.
        assertEquals("North2D", RouteGuideFSM.getInstance().getBackMapState());
        assertEquals(2, RouteGuideController.getInstance().getCurrentMapMode());

        RouteGuideController.getInstance().setCurrentMapMode(1);
        // The offset is zeroed first, so the value checked below can only have been written by the
        // component.
        BNMapController.getInstance().setCarLogoOffsetXY(0, 0, false);
        multiMap.getMultiMapState().setValue(
                new MultiMapState(MapViewState.SPLIT, MapViewState.D3, MapDataSource.LANE, false));
        PointF offset = BNMapController.getInstance().getCarLogoOffsetXY();
        // With the controller in mode 1 and a split multi-map view, the car logo's y offset
        // matches the one RGStateCar3D computes for this context.
        assertEquals(RGStateCar3D.getXYOffset(context).getSecond().floatValue(), offset.y, 0f);

        setting.getMapMode().setValue(1);
        // Switching to mode 1 leaves the back state at North2D.
        assertEquals("North2D", RouteGuideFSM.getInstance().getBackMapState());

        multiMap.getMultiMapState().setValue(
                new MultiMapState(MapViewState.D3, MapViewState.D2, MapDataSource.LANE, false));
        // A multi-map state whose main view is D3 sets the back state to Car3D.
        assertEquals("Car3D", RouteGuideFSM.getInstance().getBackMapState());

        RouteGuideFSM.getInstance().setCurrentState("NearbySearch");
        RouteGuideController.getInstance().setCurrentMapMode(2);
        multiMap.getMultiMapState().setValue(
                new MultiMapState(MapViewState.D2, MapViewState.D3, MapDataSource.LANE, false));
        // In NearbySearch with mode 2, a D2 main view leaves the earlier Car3D back state in
        // place.
        assertEquals("Car3D", RouteGuideFSM.getInstance().getBackMapState());
        component.destroy();
    }
}
