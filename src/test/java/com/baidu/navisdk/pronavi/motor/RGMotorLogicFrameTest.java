/*
 * Tests which logic services the motor and new-energy frames register, and how the motor frame's
 * car-logo offset-region service sizes its region. Each test builds a frame on a Robolectric
 * activity and looks services up by name. The region test places two views at known pixel
 * positions and drives the service's delayed updates by idling the main looper. It reads the
 * result back from the BNMapController singleton. The virtual-human flag and the frame stored in
 * the field are shared state, so tearDown destroys the frame and clears the flag after every test.
 */
package com.baidu.navisdk.pronavi.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.ConfigUtils;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.interfaces.CarLogoViewProvider;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService;
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame;
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The motor and new-energy frames, and the car-logo offset region of their services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp-mdpi")
public class RGMotorLogicFrameTest {
    /**
     * Built once per test instance, so each test gets a fresh, already set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each test must assign this before it ends, because tearDown destroys whatever frame it
     * holds.
     */
    private RGMotorLogicFrame frame;

    @After
    public void tearDown() {
        frame.destroy();
        // The flag lives on a singleton and would otherwise carry over into later tests.
        ConfigUtils.INSTANCE.setVirtualHumanEnabled(false);
    }

    @Test
    public void registersBaseServicesThenItsOwn() {
        frame = new RGMotorLogicFrame(new RGFrameContext(activity));
        // Base services come first, then the motor frame's own offset-region service; the name is
        // passed as the message so a failure says which one is missing.
        for (String name : new String[] {"RGEtaService", "RGCommonService", "RGIHighSpeedService",
                "RGACEService", "RGGuidePanelModelService", "BNCarLogoOffsetRegionService"}) {
            assertNotNull(name, frame.findLogicService(name));
        }
        // The first frame is destroyed before the flag changes, and a new frame is built so that
        // the virtual-human service is looked up on a frame constructed with the flag on.
        frame.destroy();

        ConfigUtils.INSTANCE.setVirtualHumanEnabled(true);
        frame = new RGMotorLogicFrame(new RGFrameContext(activity));
        assertNotNull(frame.findLogicService("RGVirtualHumanService"));

        // The flag is still on here, and the new-energy frame is expected to hold its own services
        // plus the offset-region and virtual-human ones.
        RGNewEnergyLogicFrame newEnergy = new RGNewEnergyLogicFrame(new RGFrameContext(activity));
        for (String name : new String[] {"RGHudService", "RGParkRecService", "RGSmartSpaceParkService",
                "RGNEChargeStationService", "BNCarLogoOffsetRegionService", "RGVirtualHumanService",
                "RGMultiMapStateService", "RGHighRoadNameService"}) {
            assertNotNull(name, newEnergy.findLogicService(name));
        }
        assertNotNull(newEnergy.findLogicFunc("RGRoutePlanFunc"));
        // Destroyed here because tearDown only destroys the frame held in the field.
        newEnergy.destroy();
    }

    /**
     * Adds a 100-pixel-tall view at the given left margin; at mdpi one dp is one pixel, so
     * placed(root, 0, 200) spans x 0 to 200.
     */
    private View placed(FrameLayout root, int left, int width) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 100);
        params.leftMargin = left;
        root.addView(view, params);
        return view;
    }

    @Test
    public void carLogoRegionAvoidsTheBucketsInSimpleGuide() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View left = placed(root, 0, 200);
        View right = placed(root, 850, 150);
        // Runs the layout pass so both views have real bounds before the service measures them.
        shadowOf(Looper.getMainLooper()).idle();
        RGFrameContext context = new RGFrameContext(activity);
        frame = new RGMotorLogicFrame(context);
        frame.create();
        BNCarLogoOffsetRegionService<RGFrameContext> service =
                frame.findLogicService("BNCarLogoOffsetRegionService");
        CarLogoViewProvider first = () -> new View[] {left};
        CarLogoViewProvider second = () -> new View[] {right};
        BNMapController.getInstance().setCarLogoOffsetRegion(null);

        context.setCurrentFsmState("BrowseMap");
        service.updateOffsetRegion(first, second, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // In BrowseMap no region is set even after two seconds, so the service leaves the
        // controller untouched outside SimpleGuide.
        assertNull(BNMapController.getInstance().getCarLogoOffsetRegion());

        context.setCurrentFsmState("SimpleGuide");
        service.updateOffsetRegion(first, second, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Rect region = BNMapController.getInstance().getCarLogoOffsetRegion();
        // The region runs from the left view's right edge (0 + 200 = 200) to the right view's left
        // edge (850), and it is in place within 200 ms.
        assertEquals(200, region.left);
        assertEquals(850, region.right);

        right.setVisibility(View.GONE);
        service.updateOffsetRegion(first, second, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With the right view gone, the right bound falls back to the screen width reported by the
        // frame context; this update needs a longer idle than the first.
        assertEquals(context.getScreenWidth(), BNMapController.getInstance().getCarLogoOffsetRegion().right);

        frame.destroy();
        right.setVisibility(View.VISIBLE);
        // Cleared after destroy, so a non-null value three seconds later could only come from an
        // update still pending after the frame was destroyed.
        BNMapController.getInstance().setCarLogoOffsetRegion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(BNMapController.getInstance().getCarLogoOffsetRegion());
    }
}
