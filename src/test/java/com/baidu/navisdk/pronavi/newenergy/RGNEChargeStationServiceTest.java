/*
 * Tests the charge-station tip that the new-energy frame publishes into RGChargeStationTipModel.
 * Station lists, the SDE line station and the remaining time are set on singleton planner, guider
 * and JNI objects. Numbered messages are then sent through the route guider, and the tip's current
 * value is read after each one. setUp fixes the reference distance at 2000 and the remaining time
 * at 1000 seconds. tearDown destroys the frame and clears the SDE line station, because the
 * singletons outlive each test.
 */
package com.baidu.navisdk.pronavi.newenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame;
import com.baidu.navisdk.pronavi.newenergy.logic.data.RGChargeStationTipData;
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.RGChargeStationTipModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The charge-station tip of the new-energy frame. */
@RunWith(RobolectricTestRunner.class)
public class RGNEChargeStationServiceTest {
    private RGFrameContext context;
    private RGNewEnergyLogicFrame frame;
    private RGChargeStationTipModel model;

    @Before
    public void setUp() {
        context = new RGFrameContext(RuntimeEnvironment.getApplication());
        frame = new RGNewEnergyLogicFrame(context);
        frame.create();
        // The model comes from the context after create(); tip() reads its LiveData's current
        // value synchronously.
        model = context.getModel(RGChargeStationTipModel.class);
        // Tip distances are measured from this value, e.g. a station at nAddDist 8200 is reported
        // at 8200 - 2000 = 6200.
        BNRouteGuider.getInstance().setAddDist(2000);
        // This default is low enough for the first test's stations to show; the second test raises
        // it to 2000 to see the tip withheld.
        remainTime(1000);
    }

    @After
    public void tearDown() {
        frame.destroy();
        BNRoutePlaner.getInstance().setSdeLineChargeStationInfo(null);
    }

    /**
     * Builds a station bundle with the keys the service reads; the charge amount is fixed at 60
     * because no test varies it.
     */
    private static Bundle station(String name, int addDist, int group, int type, boolean valid) {
        Bundle bundle = new Bundle();
        bundle.putString("strName", name);
        bundle.putInt("nAddDist", addDist);
        bundle.putInt("nGroupId", group);
        bundle.putInt("nChargeType", type);
        bundle.putInt("nChargeAmount", 60);
        bundle.putBoolean("bIsValid", valid);
        return bundle;
    }

    private static void remainTime(int seconds) {
        Bundle remain = new Bundle();
        remain.putInt("remainTime", seconds);
        JNIGuidanceControl.getInstance().setRemainRouteInfo(remain);
    }

    private static void send(int what, int arg1, int arg2) {
        // The message has no target handler and is delivered through the guider singleton; the
        // tests see the tip change right after each send.
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    private RGChargeStationTipData tip() {
        return model.getTipData().getValue();
    }

    @Test
    public void picksTheBestStationAheadAndTheEntryPlanningOne() {
        // "behind" lies before the reference distance of 2000 and "invalid" has bIsValid false, so
        // neither can be picked; C1 and C2 share group 3.
        BNRoutePlaner.getInstance().setRouteChargeStations(Arrays.asList(
                station("behind", 1000, 0, 7, true),
                station("B", 5000, 0, 6, true),
                station("C1", 8000, 3, 5, true),
                station("C2", 8200, 3, 7, true),
                station("invalid", 9000, 0, 7, false)), "route-1");

        send(4174, 0, 0);
        // C2 is chosen at 8200 - 2000 = 6200 in group 3, the total count is 4 of the five bundles,
        // and the route id passed with the list is carried into the tip.
        assertEquals(5, tip().getType());
        assertEquals("C2", tip().getName());
        assertEquals(6200, tip().getDistance());
        assertEquals(3, tip().getGroupId());
        assertEquals(4, tip().getTotalCount());
        assertEquals("route-1", tip().getRouteInfo());

        send(4431, 0, 0);
        // With arg1 0 the name is cleared but the count is kept; arg1 1 brings C2 back.
        assertNull(tip().getName());
        assertEquals(4, tip().getTotalCount());
        send(4431, 1, 0);
        assertEquals("C2", tip().getName());

        Bundle inside = station("B", 5000, 0, 6, true);
        // A station with nInsideState 1 wins after message 4432 even though C2 is still listed,
        // and the tip type becomes 1.
        inside.putInt("nInsideState", 1);
        BNRoutePlaner.getInstance().setRouteChargeStations(Arrays.asList(inside,
                station("C2", 8200, 3, 7, true)), "route-1");
        send(4432, 0, 0);
        assertEquals(1, tip().getType());
        assertEquals("B", tip().getName());

        Bundle entry = station("entry", 7000, 0, 4, true);
        // For the SDE line station the distance comes from nDistToOut (300), not from 7000 - 2000.
        entry.putInt("nDistToOut", 300);
        BNRoutePlaner.getInstance().setSdeLineChargeStationInfo(entry);
        send(4526, 1, 0);
        assertEquals("entry", tip().getName());
        assertEquals(1, tip().getType());
        assertTrue(tip().isSdeLine());
        assertEquals(300, tip().getDistance());
        // Message 4100 does not displace the SDE line tip; only message 4526 with arg1 0 returns
        // to the route station B.
        send(4100, 0, 0);
        assertEquals("entry", tip().getName());
        send(4526, 0, 0);
        assertEquals("B", tip().getName());
    }

    @Test
    public void remainTimeGatesTypesFourToSixUntilLatched() {
        BNRoutePlaner.getInstance().setRouteChargeStations(
                Arrays.asList(station("B", 5000, 0, 6, true)), "route-2");
        // At 2000 seconds remaining, the type-6 station yields no tip at all.
        remainTime(2000);
        send(4174, 0, 0);
        assertNull(tip().getName());

        Bundle destChange = new Bundle();
        destChange.putInt("dest_change_type", 1);
        // A route-plan result with dest_change_type 1, followed by message 4107 with arg2 1800,
        // makes the tip appear with type 4.
        BNRoutePlaner.getInstance().notifyRoutePlanResult(2, 0, new RoutePlanResult(), destChange);
        send(4107, 0, 1800);
        assertEquals(4, tip().getType());
        assertEquals("B", tip().getName());

        send(4431, 1, 0);
        assertEquals("B", tip().getName());
        // After a start and stop cycle the same message no longer shows the tip, so whatever let
        // it through before does not survive stop().
        frame.start();
        frame.stop();
        send(4431, 1, 0);
        assertNull(tip().getName());
    }
}
