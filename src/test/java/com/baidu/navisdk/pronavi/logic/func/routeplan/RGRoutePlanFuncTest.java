/*
 * Exercises the route-plan func that a fresh RGBaseLogicFrame registers, through the singletons it
 * reads and writes: route planer, route-plan model, guide controller, location helper, nearby
 * vias, config, settings and vehicle manager. The planer records each route request and last()
 * reads the newest, so most asserts inspect what would go to the engine. withVias fills the
 * engine's node list through the pt and engine helpers, whose x/y round trip to the same E6
 * points. tearDown resets every singleton a test touches, since they outlive the test.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.navisdk.ConfigUtils;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.CalcRouteParams;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.interfaces.pronavi.RoutePlanDataProvider;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.datastruct.RouteSearchParam;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.NearbyViaNodeModel;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideController;
import com.baidu.navisdk.util.logic.LocationHelper;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** In-navigation route planning, on the func as the car frame registers it. */
@RunWith(RobolectricTestRunner.class)
public class RGRoutePlanFuncTest {
    /**
     * Singleton shared with the func; its recorded requests, engine node list and route plan
     * source are cleared in tearDown.
     */
    private final BNRoutePlaner planer = BNRoutePlaner.getInstance();
    private final RoutePlanModel model =
            (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
    private final RouteGuideController controller = RouteGuideController.getInstance();
    private RGBaseLogicFrame frame;
    private RGRoutePlanFunc<RGFrameContext> func;

    @Before
    public void setUp() {
        BNSettingManager.init(RuntimeEnvironment.getApplication());
        // Start S at k 1 and end E at k 9 match the first and last nodes that withVias gives the
        // engine.
        model.setStartNode(node("S", 1));
        model.setEndNode(node("E", 9));
        frame = new RGBaseLogicFrame(new RGFrameContext(RuntimeEnvironment.getApplication()));
        // Looked up by name, so the func under test is the one the frame wires up itself.
        func = frame.findLogicFunc("RGRoutePlanFunc");
    }

    @After
    public void tearDown() {
        frame.destroy();
        planer.getCalcRouteRequests().clear();
        planer.setEngineNodeList(Collections.emptyList());
        planer.setRoutePlanSource(0);
        LocationHelper.INSTANCE.setCurrentGeoPoint(null);
        NearbyViaNodeModel.INSTANCE.setViaNodes(Collections.emptyList());
        ConfigUtils.INSTANCE.setMapApp(false);
        VehicleManager.getInstance().setVehicleType(1, 0);
        controller.setNaviCenter(null);
        controller.getRouteStatusHelper().updateStatus(0);
        model.setStartNode(null);
        model.setEndNode(null);
        model.setPermitInfoIds(null);
    }

    /** A point k * 100000 E6 on both axes, which the engine's x/y give back exactly. */
    private static GeoPoint pt(double k) {
        GeoPoint p = new GeoPoint();
        // Math.round keeps fractional k exact: 3.00005 gives 300005 even if the double product
        // falls just below it, where a plain cast would truncate to 300004.
        p.setLongitudeE6((int) Math.round(k * 100000));
        p.setLatitudeE6((int) Math.round(k * 100000));
        return p;
    }

    private static RoutePlanNode node(String name, double k) {
        // Type 1 and uid "u" plus the name, the same uid engine() puts in its bundle, so the two
        // sides match.
        RoutePlanNode n = new RoutePlanNode(pt(k), 1, name, null);
        n.setUID("u" + name);
        return n;
    }

    private static Bundle engine(String name, double k, boolean passed) {
        Bundle b = new Bundle();
        b.putString("keyword", name);
        b.putString("uid", "u" + name);
        b.putDouble("x", k);
        b.putDouble("y", k);
        b.putBoolean("isPassed", passed);
        return b;
    }

    /** The route the engine guides: the model's start, these vias (as nearby vias too), its end. */
    private void withVias(RoutePlanNode... vias) {
        NearbyViaNodeModel.INSTANCE.setViaNodes(Arrays.asList(vias));
        List<Bundle> list = new ArrayList<>();
        // The start is marked passed; every via and the end are not.
        list.add(engine("S", 1, true));
        for (RoutePlanNode via : vias) {
            // Reverses pt: longitude 300005 / 100000.0 gives k 3.00005, so the engine point equals
            // the node's.
            list.add(engine(via.getName(), via.getLongitudeE6() / 100000.0, false));
        }
        list.add(engine("E", 9, false));
        planer.setEngineNodeList(list);
    }

    private CalcRouteParams last() {
        List<CalcRouteParams> requests = planer.getCalcRouteRequests();
        // Fails with an index exception when no request was made, so tests call it only after one
        // is expected.
        return requests.get(requests.size() - 1);
    }

    private List<String> lastVias() {
        List<String> names = new ArrayList<>();
        for (RoutePlanNode via : last().getViaNodes()) {
            names.add(via.getName());
        }
        return names;
    }

    @Test
    public void searchParamIsBuiltOnceAndSyncedFromEngineOnEveryRead() {
        ConfigUtils.INSTANCE.setMapApp(true);
        // In map-app mode the func gives no search param at all.
        assertNull(func.getSearchParam());
        ConfigUtils.INSTANCE.setMapApp(false);
        RoutePlanNode a = node("A", 2);
        withVias(a);
        List<Bundle> engineNodes = new ArrayList<>();
        planer.getEngineNodeList(engineNodes);
        // Index 2 puts a passed B after A and before E; the param below lists only A, so passed
        // engine nodes are left out of the vias.
        engineNodes.add(2, engine("B", 3, true));
        planer.setEngineNodeList(engineNodes);

        RouteSearchParam p = func.getSearchParam();
        assertSame(model.getStartNode(), p.getStartNode());
        // The model's own start node object is used, with its type changed from 1 to 3.
        assertEquals(3, p.getStartNode().mNodeType);
        assertEquals(Collections.singletonList(a), p.getApproachNodeList());
        assertSame(model.getEndNode(), p.getEndNode());
        assertEquals(2, p.getEntry());

        // Changes to a returned or stored param do not survive the next read: entry is back to 2,
        // extra data is empty and the start node is restored.
        p.setEntry(7);
        p.getExtraData().putInt("net_mode", 1);
        func.setSearchParam(p);
        RouteSearchParam q = func.getSearchParam();
        assertEquals(2, q.getEntry());
        assertTrue(q.getExtraData().isEmpty());
        q.setStartNode(null);
        assertNotNull(func.getSearchParam().getStartNode());

        // With the param cleared and a location at pt(5), the start becomes a node at the current
        // position, 500000 E6, under the name checked below.
        func.setSearchParam(null);
        LocationHelper.INSTANCE.setCurrentGeoPoint(pt(5));
        RoutePlanNode start = func.getSearchParam().getStartNode();
        assertEquals("我的位置", start.getName());
        assertEquals(500000, start.getLongitudeE6());
    }

    @Test
    public void viaNodeEditsReorderTheViasAndAskForRoute() {
        // Raises the limit so the four vias each add produces fit; the last test shows four vias
        // refused otherwise.
        BNSettingManager.setViaPointCount(10);
        Bundle extra = new Bundle();
        // C at 3.00005 lies 5 E6 from B at 3, inside GeoPoint's approximate range of 10.
        withVias(node("A", 2), node("B", 3), node("C", 3.00005));
        List<Boolean> added = Arrays.asList(func.addViaNode(pt(6), "X", "uX"),
                func.addViaNode(pt(6), "X", "uX", 5), func.addViaNode(pt(6), "X", "uX", 5, null),
                func.addViaNode(pt(6), "X", "uX", 5, 1, 1), func.addViaNode(pt(6), "X", 4, "uX"),
                func.addViaNode(pt(6), "X", 4, "uX", 5, 1, 1, extra));
        // All six overloads succeed, and each request holds X first plus A, B, C, so every add
        // starts again from the engine's route rather than from the previous add.
        assertEquals(Collections.nCopies(6, true), added);
        assertEquals(6, planer.getCalcRouteRequests().size());
        for (CalcRouteParams request : planer.getCalcRouteRequests()) {
            assertEquals("X", request.getViaNodes().get(0).getName());
            assertEquals(4, request.getViaNodes().size());
        }
        assertEquals(4, last().getEntry());
        assertEquals(1, planer.getRecalType());

        assertTrue(func.addViaNodes(new ArrayList<>(Arrays.asList(node("Y", 7), node("Z", 8)))));
        assertEquals(Arrays.asList("Y", "Z", "A", "B", "C"), lastVias());
        // Added vias go before the existing ones in the given order, with node type 1.
        assertEquals(1, last().getViaNodes().get(0).mNodeType);

        // Indices are one-based strings: from A, B, C, removing 1 and 3 leaves B; the recal type
        // becomes 3.
        func.deleteViaNodeByIndex(Arrays.asList("1", "3"));
        assertEquals(Collections.singletonList("B"), lastVias());
        assertEquals(3, planer.getRecalType());
        // The order of the indices does not matter: 3, 1, 2 removes all three.
        func.deleteViaNodeByIndex(Arrays.asList("3", "1", "2"));
        assertTrue(lastVias().isEmpty());

        RoutePlanNode byUid = new RoutePlanNode();
        byUid.setUID("uA");
        // B and C lie 5 E6 apart: each delete starts from the full route, so the sync keeps them apart.
        func.setSearchParam(null);
        // byUid carries only the uid uA, which is enough to match A.
        func.deleteViaNode(byUid);
        assertEquals(Arrays.asList("B", "C"), lastVias());
        func.setSearchParam(null);
        // Q at 299998 lies 2 E6 from B and 7 from C, both within range, yet only B is removed.
        func.deleteViaNode(new RoutePlanNode(pt(2.99998), 1, "Q", null));
        assertEquals(Arrays.asList("A", "C"), lastVias());
        func.setSearchParam(null);
        // This node's point equals B's, but its name C decides: C goes and B stays.
        func.deleteViaNode(new RoutePlanNode(pt(3), 1, "C", null));
        assertEquals(Arrays.asList("A", "B"), lastVias());

        // Deleting all still asks for a route, now with no vias.
        func.deleteAllViaNode();
        assertTrue(lastVias().isEmpty());

        RoutePlanNode b = func.getSearchParam().getApproachNodeList().get(1);
        // N takes B's place between A and C, with entry 6 and recal type 2.
        func.modifyViaNode(b, node("N", 7), 6);
        assertEquals(Arrays.asList("A", "N", "C"), lastVias());
        assertEquals(6, last().getEntry());
        assertEquals(2, planer.getRecalType());
    }

    @Test
    public void changeDestNodeSetsTheEndAndRecordsTheChange() {
        planer.setRoutePlanId("rp1");
        int[] changed = {0};
        // Counts change callbacks; the cast picks the RoutePlanCallback form of addCallback for
        // the lambda.
        func.addCallback((RGRoutePlanFunc.RoutePlanCallback) () -> changed[0]++);

        // Name, point and uid form a new end of type 1 that the planer keeps as its end node; the
        // source becomes 1, the recal type 0 and dest_change_type 0.
        assertTrue(func.changeDestNode("N", pt(7), "uN"));
        RoutePlanNode n = last().getEndNode();
        assertEquals("N", n.getName());
        assertEquals(1, n.mNodeType);
        assertSame(n, planer.getEndNode());
        assertEquals(1, planer.getRoutePlanSource());
        assertEquals(0, planer.getRecalType());
        assertEquals(0, last().getExtraData().getInt("dest_change_type", -1));
        assertSame(n, func.getTempDestNode());
        assertSame(n, func.getCurrentDestNode());
        // The id set on the planer before the change is what the func reports.
        assertEquals("rp1", func.getRoutePlanId());
        assertEquals(1, changed[0]);

        // A preset source 4 survives this change, unlike the default 0 above, which became 1.
        planer.setRoutePlanSource(4);
        Bundle extra = new Bundle();
        extra.putString("park_uid", "p1");
        RoutePlanNode park = new RoutePlanNode();
        park.setName("P");
        // The int argument becomes both the node type and dest_change_type, park_uid from the
        // extras becomes the func's park uid, and the old end turns into the previous one.
        assertTrue(func.changeDestNode(park, 2, extra));
        assertEquals(2, park.mNodeType);
        assertSame(n, func.getPrevDestNode());
        assertSame(park, func.getCurrentDestNode());
        assertEquals("p1", func.getParkUid());
        assertEquals(2, last().getExtraData().getInt("dest_change_type"));
        assertEquals(4, planer.getRoutePlanSource());
        assertEquals(2, planer.getRecalType());
        assertEquals(2, changed[0]);

        RoutePlanNode me = new RoutePlanNode(pt(5), 1, "我的位置", null);
        // This overload sets entry 8 and net mode 1; with -1 last, no dest_change_type is written,
        // the current dest stays the park and no callback fires, though the node type becomes 3.
        assertTrue(func.changeDestNode(me, 8, 1, -1));
        assertEquals(3, me.mNodeType);
        assertEquals(8, last().getEntry());
        assertEquals(1, last().getNetMode());
        assertFalse(last().getExtraData().containsKey("dest_change_type"));
        assertSame(park, func.getCurrentDestNode());
        assertEquals(2, changed[0]);
    }

    @Test
    public void refreshPreparesRerouteAndAsksForRoute() {
        // A refresh sets the route status to 1 and asks with entry 2 and recal type 1.
        assertTrue(func.refreshRoute());
        assertEquals(2, last().getEntry());
        assertEquals(1, planer.getRecalType());
        assertEquals(1, controller.getRouteStatusHelper().getStatus());
        func.refreshRouteByEntry(9);
        assertEquals(9, last().getEntry());
        // On failure with true the request uses entry 57 and net mode 1; with false it falls back
        // to entry 2 and net mode -1.
        assertTrue(func.refreshRouteWhenFail(true));
        assertEquals(57, last().getEntry());
        assertEquals(1, last().getNetMode());
        func.refreshRouteWhenFail(false);
        assertEquals(2, last().getEntry());
        assertEquals(-1, last().getNetMode());
        assertEquals(4, planer.getCalcRouteRequests().size());
    }

    @Test
    public void requestCarriesTheParamsToEngineUnlessVetoed() {
        model.setPermitInfoIds("pm");
        VehicleManager.getInstance().setVehicleType(2, 5);
        // The navi center supplies a provider that writes the preference it gets into the extras
        // and adds 10 to it.
        controller.setNaviCenter(() -> new RoutePlanDataProvider() {
            @Override
            public void fillExtraData(Bundle extraData, int preference) {
                extraData.putInt("filled", preference);
            }

            @Override
            public int adjustPreference(int preference) {
                return preference + 10;
            }
        });
        RouteSearchParam p = func.getSearchParam();
        p.mCalcStrategy = 3;
        p.mPreference = 4;
        p.getExtraData().putInt("rp_intent", 6);
        model.setLastDestInfo(new Bundle());
        // Preference 4 reaches the provider unchanged, since filled is 4, and the request carries
        // the adjusted 14; strategy 3 and rp_intent 6 come from the param.
        assertTrue(func.searchRoute(p, -1));

        CalcRouteParams r = last();
        assertSame(model.getStartNode(), r.getStartNode());
        assertSame(model.getEndNode(), r.getEndNode());
        assertEquals(3, r.getCalcStrategy());
        assertEquals(14, r.getPreference());
        assertEquals(6, r.getRpIntent());
        Bundle extra = r.getExtraData();
        assertEquals(4, extra.getInt("filled"));
        // Vehicle type and subtype, permit ids and an in-navi flag are copied into the request's
        // extras.
        assertEquals(2, extra.getInt("calc_route_vehicle_type"));
        assertEquals(5, extra.getInt("calc_route_sub_vehicle_type"));
        assertEquals("pm", extra.getString("permit_info_id"));
        assertTrue(extra.getBoolean("calc_route_in_navi"));
        assertNotNull(model.getLastDestInfo());
        // The last search param does not carry strategy 3, though the current param still does.
        assertEquals(0, func.getLastSearchParam().getCalcStrategy());
        assertEquals(3, func.getSearchParam().getCalcStrategy());

        controller.setNaviCenter(null);
        RouteSearchParam q = func.getSearchParam();
        q.setEndNode(node("F", 8));
        assertTrue(func.searchRoute(q, -1));
        // After a search with no navi center and a new end F, the last destination info is null
        // and the request's preference is 2.
        assertNull(model.getLastDestInfo());
        assertEquals(2, last().getPreference());

        func.addCallback((RouteSearchInterceptor) params -> true);
        // An interceptor returning true vetoes the search: searchRoute returns false and no
        // request is recorded.
        assertFalse(func.searchRoute(func.getSearchParam(), -1));
        assertEquals(2, planer.getCalcRouteRequests().size());
    }

    @Test
    public void viaNodeLimitRefusesRequestWithToast() {
        withVias(node("A", 2), node("B", 3), node("C", 4), node("D", 5));
        func.refreshRoute();
        // Four vias with the default limit are refused with a toast; no request goes out and no
        // last search param is kept.
        assertEquals("途经点添加超过最大限制", ShadowToast.getTextOfLatestToast());
        assertTrue(planer.getCalcRouteRequests().isEmpty());
        assertNull(func.getLastSearchParam());

        ConfigUtils.INSTANCE.setMapApp(true);
        func.refreshRoute();
        // Map-app mode refuses the same four vias with a different toast, and three vias then go
        // through.
        assertEquals("途经点最多可添加3个", ShadowToast.getTextOfLatestToast());
        assertTrue(planer.getCalcRouteRequests().isEmpty());
        withVias(node("A", 2), node("B", 3), node("C", 4));
        func.refreshRoute();
        assertEquals(3, last().getViaNodes().size());
    }
}
