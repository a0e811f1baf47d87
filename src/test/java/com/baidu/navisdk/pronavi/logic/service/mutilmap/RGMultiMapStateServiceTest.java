/*
 * Drives RGMultiMapStateService and RGMultiMapStateFunc on an RGNewEnergyLogicFrame. HD lane data
 * is delivered by setting a Bundle as BNRouteGuider's HD map data and then sending 4483; switches
 * and temporary exits go through ApiCall ids with paramA/paramB. The displayed state is read from
 * MultiMapDataModel and the func's show state and lane data. The user's chosen state is persisted
 * in BNCommSettingManager, and MultiMapStateHelper derives the default from its boolean argument,
 * cloud config, the A/B value and the car-link flag. tearDown resets those shared values.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestDataCenter;
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestEnum;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame;
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc;
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapShowState;
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.util.statistic.userop.UserOpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The multi-map state service with its func on the new-energy frame, fed through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RGMultiMapStateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only in startFrame; every test must call it, because tearDown destroys the frame
     * unconditionally.
     */
    private RGBaseLogicFrame frame;
    private RGMultiMapStateService<RGFrameContext> service;
    private RGMultiMapStateFunc<RGFrameContext> func;
    private MultiMapDataModel model;

    @Before
    public void setUp() {
        // The user-set multi-map state is stored through this manager, so it must be initialised
        // before any frame reads or writes it.
        BNCommSettingManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        frame.destroy();
        BNRouteGuider.getInstance().setHdMapData(null);
        RouteGuideManager.getInstance().setFromCarLink(false);
        CloudConfigManager.getInstance().proNaviConfig.defaultMultiMapState = -1;
        MpAbTestDataCenter.INSTANCE.putAbValue(MpAbTestEnum.MapDefaultState, null);
    }

    private void startFrame() {
        RGFrameContext context = new RGFrameContext(app);
        frame = new RGNewEnergyLogicFrame(context);
        // Service and func are looked up by name before create() and start(); the model is fetched
        // after start.
        service = frame.findLogicService("RGMultiMapStateService");
        func = frame.findLogicFunc("RGMultiMapStateFunc");
        frame.create();
        frame.start();
        model = context.getModel(MultiMapDataModel.class);
    }

    private static void engineLane(int screenState) {
        // The engine data carries the screen state and the lane "L1"; message 4483 then makes the
        // service read it.
        Bundle data = new Bundle();
        data.putInt("screenState", screenState);
        data.putString("lane", "L1");
        BNRouteGuider.getInstance().setHdMapData(data);
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, 4483, 0, 0));
    }

    private MapViewState shown() {
        return model.getMultiMapStateLiveData().getValue().getCurrentState();
    }

    private static Object api(RGMultiMapStateService<?> service, int id, String key, Object value) {
        // Every call carries paramB = true alongside the given key; the return value is whatever
        // execute returns.
        return service.execute(new ApiCall(id).put(key, value).put("paramB", true));
    }

    @Test
    public void laneMapFollowsEngineUserStateAndTempExits() {
        // The in-car lane guide counter starts at 0 and reads 1 after the lane map first shows.
        JNIGuidanceControl.getInstance().setInCarLaneGuide(0);
        startFrame();
        // The engine reports screen state 2, yet the displayed state is 3D and the func's lane
        // data carries screenState 3, so the func's copy reflects the displayed state rather than
        // the engine's value.
        engineLane(2);
        // Portrait with no A/B or cloud value: the user's state is 3D.
        assertSame(MapViewState.D3, shown());
        assertEquals(MultiMapShowState.D3, func.getShowState());
        assertEquals("L1", func.getLaneData().getString("lane"));
        assertEquals(3, func.getLaneData().getInt("screenState"));
        assertEquals(1, JNIGuidanceControl.getInstance().getInCarLaneGuide());
        List<String[]> ops = UserOpManager.getInstance().getOps();
        assertArrayEquals(new String[] {"11.0.2.1597", "1", "2", "1"}, ops.get(ops.size() - 1));

        // Switching to SPLIT (API 1) returns resultA = true, persists 2 as the user state and sets
        // the HD lane screen mode to 2.
        assertEquals(true, service.execute(new ApiCall(1)
                .put("paramA", MapViewState.SPLIT.getOrdinal()).put("paramB", true)).get("resultA"));
        assertEquals(2, BNCommSettingManager.getInstance().getUserSetMultiMapState(-1));
        assertEquals(2, BNRouteGuider.getInstance().getHdLaneMapScreenMode());
        assertSame(MapViewState.SPLIT, shown());
        engineLane(3);
        assertEquals(MultiMapShowState.SPLIT, func.getShowState());

        Bundle before = func.getLaneData();
        // A landscape update replaces the lane data with a new Bundle whose screenState is 2.
        service.updateCurrentOrientation(Configuration.ORIENTATION_LANDSCAPE, null, false);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, func.getOrientation());
        assertNotSame(before, func.getLaneData());
        assertEquals(2, func.getLaneData().getInt("screenState"));

        // Temporary exits hold until the last entry type is lifted; lane data meanwhile changes
        // nothing.
        JNIGuidanceControl.getInstance().setExitCarLaneGuide(0);
        // Trace: entering "search" with 524289 returns null, shows 2D and bumps the exit counter;
        // entering "route" with 524290 shows 3D; lifting "search" with 524291 keeps 3D even after
        // new lane data; lifting "route" restores SPLIT, the saved user state.
        assertNull(api(service, 524289, "paramA", "search"));
        assertSame(MapViewState.D2, shown());
        assertEquals(1, JNIGuidanceControl.getInstance().getExitCarLaneGuide());
        api(service, 524290, "paramA", "route");
        assertSame(MapViewState.D3, shown());
        engineLane(2);
        api(service, 524291, "paramA", "search");
        assertSame(MapViewState.D3, shown());
        api(service, 524291, "paramA", "route");
        assertSame(MapViewState.SPLIT, shown());

        // 524292 with paramA = false disables the state switch in the func.
        api(service, 524292, "paramA", false);
        assertFalse(func.isSwitchEnable());

        // Screen state 0 makes the displayed state INVALID, sets the func to 2D and drops its lane
        // data.
        engineLane(0);
        assertSame(MapViewState.INVALID, shown());
        assertEquals(MultiMapShowState.D2, func.getShowState());
        assertNull(func.getLaneData());
    }

    @Test
    public void defaultStateSplitFallbackAndPreloadThrottle() {
        RGMultiMapStateService.MultiMapStateHelper helper = RGMultiMapStateService.MultiMapStateHelper;
        // Default trace: 2 for true and 3 for false; cloud value 0 gives 0 for true; A/B value 2
        // gives 2 for false; with the car-link flag set, false gives 3 again.
        assertEquals(2, helper.getDefaultMapState(true, app));
        assertEquals(3, helper.getDefaultMapState(false, app));
        CloudConfigManager.getInstance().proNaviConfig.defaultMultiMapState = 0;
        assertEquals(0, helper.getDefaultMapState(true, app));
        MpAbTestDataCenter.INSTANCE.putAbValue(MpAbTestEnum.MapDefaultState, 2);
        assertEquals(2, helper.getDefaultMapState(false, app));
        RouteGuideManager.getInstance().setFromCarLink(true);
        assertEquals(3, helper.getDefaultMapState(false, app));

        // Split does not fit from a car link: the switch saves and shows 3D.
        startFrame();
        // Coming from a car link, the switch returns resultA = false, and both the stored user
        // state and the HD screen mode become 3.
        assertFalse((Boolean) service.execute(new ApiCall(1)
                .put("paramA", MapViewState.SPLIT.getOrdinal()).put("paramB", true)).get("resultA"));
        assertEquals(3, BNCommSettingManager.getInstance().getUserSetMultiMapState(-1));
        assertEquals(3, BNRouteGuider.getInstance().getHdLaneMapScreenMode());
        engineLane(2);
        assertSame(MapViewState.D3, shown());

        // Screen state 1 turns preloading on and 3 turns it off; a second 1 right afterwards
        // leaves it off.
        engineLane(1);
        assertTrue(model.isPreloading());
        // The shown lane data is the func's own copy: the engine's next lane data leaves it alone.
        assertEquals(3, func.getLaneData().getInt("screenState"));
        engineLane(3);
        assertFalse(model.isPreloading());
        engineLane(1);
        assertFalse(model.isPreloading());
    }
}
