/*
 * Drives the lane, HUD, multi-route, highway road name and common tip services of an
 * RGBaseLogicFrame by sending guidance messages (optionally with a Bundle as the message object)
 * and route-plan results, then reading their models from the shared RGFrameContext. Engine-side
 * data is set on JNIGuidanceControl, BNRouteGuider or BNRoutePlaner before the message that makes
 * a service read it. Some tests reach a service by its name through findLogicService or add one
 * with addService before create(). Timed steps are driven by Robolectric's main looper, and
 * tearDown resets the static debug flags and shared singletons these tests change.
 */
package com.baidu.navisdk.pronavi.logic.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.data.RouteTabItem;
import com.baidu.navisdk.pronavi.data.model.HighRoadNameModel;
import com.baidu.navisdk.pronavi.data.model.HudModel;
import com.baidu.navisdk.pronavi.data.model.LaneModel;
import com.baidu.navisdk.pronavi.data.model.NaviTipViewModel;
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteStateModel;
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteTabModel;
import com.baidu.navisdk.pronavi.impl.NavViewImpl;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.logic.service.highway.roadname.RGHighRoadNameService;
import com.baidu.navisdk.pronavi.logic.service.hud.RGHudService;
import com.baidu.navisdk.pronavi.logic.service.multiroute.RGMultiRouteService;
import com.baidu.navisdk.ui.routeguide.control.RGLaneController;
import com.baidu.navisdk.ui.routeguide.model.HudDisplayState;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStateHolder;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The lane, HUD, multi-route, highway road name and common services on the car frame. */
@RunWith(RobolectricTestRunner.class)
public class RGGuideServicesTest {
    private RGFrameContext context;
    private RGBaseLogicFrame frame;

    @Before
    public void setUp() {
        context = new RGFrameContext(RuntimeEnvironment.getApplication());
        frame = new RGBaseLogicFrame(context);
    }

    @After
    public void tearDown() {
        frame.destroy();
        // Static flags and singleton state survive across tests, so each is put back to its
        // default here; the Bluetooth dialog config goes back to enabled.
        LogUtil.LOGGABLE = false;
        RGLaneController.DEBUG_LANE = false;
        RouteGuideUtils.debugHighway = false;
        RouteGuideStateHolder.getInstance().setBlocking(false);
        RouteGuideStateHolder.getInstance().setRouteGuiding(false);
        CloudConfigManager.getInstance().bluetoothDialogConfig.enabled = true;
    }

    private static void send(int what, int arg1, int arg2) {
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    private static void send(int what, int arg1, int arg2, Bundle bundle) {
        // Message.obtain with a fifth argument stores the Bundle in Message.obj, which is where
        // the HUD and lane-related services read their payload.
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2, bundle));
    }

    private static void routePlan(int type) {
        BNRoutePlaner.getInstance().notifyRoutePlanResult(type, 0, new RoutePlanResult(), null);
    }

    @Test
    public void laneServiceShowsEngineLanesAndHides() {
        NavViewImpl view = new NavViewImpl();
        // The view is registered before create() so the lane service has somewhere to push its
        // lines.
        context.setNavStatusInterface(view);
        frame.create();
        LaneModel model = context.getModel(LaneModel.class);
        RGLineItem left = new RGLineItem(1, false);
        RGLineItem straight = new RGLineItem(2, true);
        // The null entry in the middle is skipped: the view later receives only [left, straight].
        BNRouteGuider.getInstance().setLaneInfo(
                new BNRouteGuider.LaneInfo(new RGLineItem[] {left, null, straight}));

        send(4388, 0, 0);
        assertTrue(model.isLaneShow());
        assertEquals(Arrays.asList(left, straight), view.getLaneLines());
        assertTrue(view.isLaneLineShowing());

        // Setting the simulate flag first shows that 4389 clears both the shown and the simulated
        // state.
        model.setSimulateShow(true);
        send(4389, 0, 0);
        assertFalse(model.isLaneShow());
        assertFalse(model.isSimulateShow());
        assertFalse(view.isLaneLineShowing());

        // Each trigger must hide the lanes; 4388 shows them again before every trigger so that
        // each one is checked on its own.
        Runnable[] hides = {
            () -> send(4432, 0, 0), () -> send(4172, 0, 1), () -> send(4172, 6, 0),
            () -> send(4172, 11, 0), () -> routePlan(2), () -> routePlan(18)};
        for (Runnable hide : hides) {
            send(4388, 0, 0);
            hide.run();
            assertFalse(model.isLaneShow());
        }

        // With both debug flags on, a show followed by a hide still leaves the view's lane line
        // hidden.
        LogUtil.LOGGABLE = true;
        RGLaneController.DEBUG_LANE = true;
        view.hideLaneLine();
        send(4388, 0, 0);
        send(4389, 0, 0);
        assertFalse(view.isLaneLineShowing());
        LogUtil.LOGGABLE = false;

        // Starting and then stopping the frame resets the lane state: showing and simulating both
        // end up false.
        send(4388, 0, 0);
        model.getLaneState().getValue().setSimulating(true);
        frame.start();
        frame.stop();
        assertFalse(model.getLaneState().getValue().isShowing());
        assertFalse(model.getLaneState().getValue().isSimulating());
    }

    @Test
    public void hudServicePushesHighwayStateWhileShown() {
        frame.create();
        // The service is looked up by its class name string; the generic result type is inferred
        // from the assignment.
        RGHudService<RGFrameContext> hud = frame.findLogicService("RGHudService");
        HudModel model = context.getModel(HudModel.class);
        Bundle highway = new Bundle();
        highway.putInt("highway_hide_info", 0);
        highway.putString("road_name", "G4");

        // 4146 marks the HUD as showing in HudDisplayState, but nothing reaches the model until
        // the service is told it is shown.
        send(4146, 0, 0, highway);
        assertTrue(HudDisplayState.INSTANCE.isHudShowing());
        assertNull(model.getStateLiveData().getValue());

        hud.setShown(true);
        // Once shown, 4147 posts a visible state that carries the highway bundle, whose road_name
        // is "G4".
        send(4147, 0, 0, highway);
        assertTrue(model.getStateLiveData().getValue().isVisible());
        assertEquals("G4", model.getStateLiveData().getValue().getData().getString("road_name"));

        send(4148, 0, 0);
        assertFalse(HudDisplayState.INSTANCE.isHudShowing());
        Bundle info = new Bundle();
        info.putInt("remain_dist", 1200);
        info.putString("icon_name", "notification_bg");
        info.putString("road_name", "京港澳,高速");
        info.putInt("straight", 1);
        // The 4100 bundle is converted: the comma in road_name becomes a space, icon_name is
        // resolved to the drawable id under "resid", remain_dist is copied, and the int straight=1
        // becomes boolean true. The state is not visible, since 4148 has just cleared the HUD.
        send(4100, 0, 0, info);
        HudModel.State state = model.getStateLiveData().getValue();
        assertFalse(state.isVisible());
        assertEquals("京港澳 高速", state.getData().getString("road_name"));
        assertEquals(R.drawable.notification_bg, state.getData().getInt("resid"));
        assertEquals(1200, state.getData().getInt("remain_dist"));
        assertTrue(state.getData().getBoolean("straight"));

        // Each entry is {what, arg1}; toggling setShown off and on before each send shows that
        // this message alone makes the state visible again.
        for (int[] refresh : new int[][] {{4116, 1}, {4152, 0}, {4153, 0}}) {
            hud.setShown(false);
            hud.setShown(true);
            send(refresh[0], refresh[1], 0);
            assertTrue(model.getStateLiveData().getValue().isVisible());
        }
        // Hiding posts an invisible state with null data rather than leaving the last one in
        // place.
        hud.setShown(false);
        assertFalse(model.getStateLiveData().getValue().isVisible());
        assertNull(model.getStateLiveData().getValue().getData());

        // While route guiding, the 4172 pair {6, 0} keeps the HUD showing, {0, 1} clears it, and
        // route-plan type 18 clears it as well.
        RouteGuideStateHolder.getInstance().setRouteGuiding(true);
        send(4146, 0, 0, highway);
        send(4172, 6, 0);
        assertTrue(HudDisplayState.INSTANCE.isHudShowing());
        send(4172, 0, 1);
        assertFalse(HudDisplayState.INSTANCE.isHudShowing());
        send(4146, 0, 0, highway);
        routePlan(18);
        assertFalse(HudDisplayState.INSTANCE.isHudShowing());
    }

    @Test
    public void multiRouteServiceBuildsTabsAndPreferState() {
        frame.create();
        MultiRouteTabModel tabs = context.getModel(MultiRouteTabModel.class);
        MultiRouteStateModel state = context.getModel(MultiRouteStateModel.class);
        // Current route plus two auxiliary routes; only two tabs result, the main route and the
        // first auxiliary, while the second auxiliary, whose remaining distance is 0, gets no tab.
        Bundle remain = new Bundle();
        remain.putInt("remainDis", 5000);
        remain.putInt("remainTime", 600);
        remain.putString("cur_route_md5", "md5-0");
        remain.putStringArray("auxiliary_md5", new String[] {"md5-1", "md5-2"});
        remain.putIntArray("auxiliary_remaining_distance", new int[] {6200, 0});
        remain.putStringArray("auxiliary_label", new String[] {"多2分钟", "多5分钟"});
        remain.putStringArray("auxiliary_mrsl", new String[] {"mrsl-1", "mrsl-2"});
        remain.putStringArray("auxiliary_tab_label", new String[] {"方案二", "方案三"});
        JNIGuidanceControl.getInstance().setRemainRouteInfo(remain);

        // The args are 0: the tabs are built from the JNI remain-route bundle, not from the
        // message.
        send(4107, 0, 0);
        List<RouteTabItem> items = tabs.getTabs().getValue();
        assertEquals(2, items.size());
        assertEquals(5000, items.get(0).getRemainDistance());
        // The main tab shows the engine's label for the route's remaining time, an auxiliary tab its label.
        assertEquals(JNIGuidanceControl.getInstance().getETAInCarPage(600), items.get(0).getRemainTime());
        assertEquals("多2分钟", items.get(1).getRemainTime());
        assertEquals("方案二", items.get(1).getLabel());
        assertEquals("mrsl-1", items.get(1).getRouteMrsl());

        Bundle prefer = new Bundle();
        prefer.putBoolean("has_prefer_route", true);
        prefer.putInt("prefer_route_count", 2);
        prefer.putString("prefer_text_info", "躲避拥堵");
        // After 4527 the status reads 1, and 5 seconds later it returns to 0 with the prefer flag,
        // text and count taken from this bundle.
        JNIGuidanceControl.getInstance().setRouteInfoInUniform(49, 0, prefer);
        send(4527, 0, 0);
        assertEquals(1, state.getStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, state.getStatus());
        assertTrue(state.hasPreferRoute());
        assertEquals("躲避拥堵", state.getPreferText());

        RGMultiRouteService<RGFrameContext> service = frame.findLogicService("RGMultiRouteService");
        // API call 69633 clears the prefer route flag and sets its count to 0.
        service.execute(new ApiCall(69633));
        assertFalse(state.hasPreferRoute());
        assertEquals(0, state.getPreferRouteCount());

        // With arg2 = 1, 4404 brings the count back to 2, the prefer_route_count still held in the
        // JNI bundle.
        send(4404, 0, 1);
        assertEquals(2, state.getPreferRouteCount());
        // With the current route's md5 emptied, 4174 rebuilds the tabs down to one.
        remain.putString("cur_route_md5", "");
        send(4174, 1, 0);
        assertEquals(1, tabs.getTabs().getValue().size());
    }

    @Test
    public void highRoadNameServiceEntersAndExits() {
        // Added before create() so the service goes through the frame's create step together with
        // the others.
        frame.addService(new RGHighRoadNameService<>(context));
        frame.create();
        HighRoadNameModel model = context.getModel(HighRoadNameModel.class);
        Bundle highway = new Bundle();
        highway.putString("road_name", "G4京港澳高速");
        BNRoutePlaner.getInstance().setSmartHighwayInfo(highway);

        // With arg1 = 1, 4537 posts ENTER with the smart-highway bundle from BNRoutePlaner; with
        // debugHighway on it posts an empty bundle instead; with arg1 = 0 it posts EXIT and null
        // data.
        send(4537, 1, 0);
        assertEquals("G4京港澳高速", model.getData().getValue().getString("road_name"));
        assertEquals(HighRoadNameModel.Event.ENTER, model.getEvent().getValue());

        RouteGuideUtils.debugHighway = true;
        send(4537, 1, 0);
        assertTrue(model.getData().getValue().isEmpty());

        send(4537, 0, 0);
        assertNull(model.getData().getValue());
        assertEquals(HighRoadNameModel.Event.EXIT, model.getEvent().getValue());
    }

    @Test
    public void commonServicePostsTips() {
        frame.create();
        NaviTipViewModel tips = context.getModel(NaviTipViewModel.class);

        // Threshold trace: arg1 99999 posts nothing, while 100000 posts true.
        send(4107, 99999, 0);
        assertNull(tips.remainInfoLiveData().getValue());
        send(4107, 100000, 0);
        assertTrue(tips.remainInfoLiveData().getValue());

        // The tunnel tip is set to shown first so that 4473 is seen to hide it.
        tips.tunnelTipLiveData().setValue(new NaviTipViewModel.TunnelTipState(true, 1));
        send(4473, 0, 0);
        assertFalse(tips.tunnelTipLiveData().getValue().isShown());

        // Two groups of yellow tips in which id 7 appears twice; 4529 with arg1 7 yields the first
        // id-7 entry's title, and arg1 9 matches no entry, so the value is null.
        String data = "[[{\"id\":3,\"tipType\":1,\"title\":\"前方施工\",\"showPanel\":true}],"
                + "[{\"id\":7,\"tipType\":4,\"title\":\"本地限行\"},{\"id\":7,\"title\":\"重复\"}]]";
        JNIGuidanceControl.getInstance().setYellowTipData(data.getBytes(StandardCharsets.UTF_8), 1);
        send(4529, 7, 0);
        assertEquals("本地限行", tips.yellowTipLiveData().getValue().getContent().getTitle());
        send(4529, 9, 0);
        assertNull(tips.yellowTipLiveData().getValue());

        // 4219 posts arg1 as the bridge type and records a user op with that same value as a
        // string.
        send(4219, 2, 0);
        assertEquals(Integer.valueOf(2), tips.mainAuxiliaryBridgeTypeLiveData().getValue());
        String[] op = UserOpManager.getInstance().getOps().get(UserOpManager.getInstance().getOps().size() - 1);
        assertArrayEquals(new String[] {"3.v.6", "2"}, op);

        // While blocking, the 4172 pair {6, 0} leaves the tunnel state unset, and {0, 1} sets it
        // to true.
        RouteGuideStateHolder.getInstance().setBlocking(true);
        send(4172, 6, 0);
        assertNull(tips.tunnelStateLiveData().getValue());
        send(4172, 0, 1);
        assertTrue(tips.tunnelStateLiveData().getValue());

        routePlan(2);
        assertTrue(tips.routePlanLiveData().getValue());
    }

    @Test
    public void commonServiceShowsBluetoothTipOnlyWhenAllowed() {
        // The settings manager is initialised first so that the Bluetooth dialog show time can be
        // stored.
        BNSettingManager.init(RuntimeEnvironment.getApplication());
        frame.create();
        NaviTipViewModel tips = context.getModel(NaviTipViewModel.class);
        // Each blocker alone must keep 4530 from posting the Bluetooth tip; after each check every
        // condition is restored (no mock navi, config enabled, phone navi on, mode 0, show time 0,
        // adapter off) so that the next blocker is tested by itself.
        Runnable[] blockers = {
            () -> context.setMockNavi(true),
            () -> CloudConfigManager.getInstance().bluetoothDialogConfig.enabled = false,
            () -> context.setPhoneNavi(false),
            () -> context.setPhoneNaviMode(3),
            () -> BNSettingManager.putBluetoothDialogShowTime(System.currentTimeMillis() / 1000),
            () -> shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)};
        for (Runnable blocker : blockers) {
            blocker.run();
            send(4530, 0, 0);
            assertNull(tips.tunnelTipLiveData().getValue());
            context.setMockNavi(false);
            CloudConfigManager.getInstance().bluetoothDialogConfig.enabled = true;
            context.setPhoneNavi(true);
            context.setPhoneNaviMode(0);
            BNSettingManager.putBluetoothDialogShowTime(0);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        }
        // With every condition restored, the tip arrives through the tunnel tip live data as
        // shown, with type 1.
        send(4530, 0, 0);
        assertTrue(tips.tunnelTipLiveData().getValue().isShown());
        assertEquals(1, tips.tunnelTipLiveData().getValue().getType());
    }
}
