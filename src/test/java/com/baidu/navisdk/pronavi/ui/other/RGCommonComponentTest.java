/*
 * Tests how the common component turns CommonTipViewModel values into notifications on the guide
 * page. Yellow tips become operable notification 145; type 4 also shows the local-limit
 * notification, map element 6 and the local-limit info. Bluetooth tips become notification 129
 * with a registered state receiver. Each test writes LiveData values and checks the notification
 * controller, the helper singletons and the registered receivers, using main-looper idling for
 * timed steps. setUp registers the bucket context before the component is created, and tearDown
 * undoes both and hides 145.
 */
package com.baidu.navisdk.pronavi.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel;
import com.baidu.navisdk.pronavi.ui.base.BucketContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.control.RGNotificationController;
import com.baidu.navisdk.ui.routeguide.control.RGNotificationFactory;
import com.baidu.navisdk.ui.routeguide.control.indoorpark.BluetoothListenerReceiver;
import com.baidu.navisdk.util.statistic.userop.UserOpManager;
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipContent;
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The common tips of the guide page: yellow tips, the local-limit tip and the Bluetooth tip. */
@RunWith(RobolectricTestRunner.class)
public class RGCommonComponentTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BucketContext context = new BucketContext(activity);
    /**
     * Taken from the same context the component uses, so writes here reach the component's
     * observers.
     */
    private final CommonTipViewModel vm = context.getViewModel(CommonTipViewModel.class);
    private final RGNotificationController notifications = RGNotificationController.getInstance();
    private final RGCommonComponent component = new RGCommonComponent(context);

    @Before
    public void setUp() {
        // Registered before create(), and cleared in tearDown so the manager does not keep this
        // test's context.
        RouteGuideManager.getInstance().setBucketContext(context);
        component.create(null);
        component.show();
    }

    @After
    public void tearDown() {
        component.destroy();
        // The notification controller is a singleton, so a tip left showing would leak into the
        // next test.
        notifications.hideOperableNotification(145);
        RouteGuideManager.getInstance().setBucketContext(null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void yellowTip(int type, String title, String broadcast, boolean panel) {
        // Each tip uses item id 1; panel decides whether a notification is shown at all.
        vm.getYellowTip().setValue(new YellowTipItem(1, new YellowTipContent(type, title, broadcast, panel)));
    }

    private String text(int id) {
        // Notifications are looked up in the activity's view tree, since that is where they are
        // shown.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private long bluetoothReceivers() {
        // Counts only BluetoothListenerReceiver registrations, so other receivers on the
        // application are ignored.
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof BluetoothListenerReceiver).count();
    }

    @Test
    public void yellowTipShowsAsOperableNotificationAndIsHandled() {
        yellowTip(1, "title", "broadcast", false);
        // A tip with panel false shows nothing.
        assertFalse(notifications.isNotificationShowing(145));
        yellowTip(1, "title", "", true);
        assertTrue(notifications.isNotificationShowing(145));
        assertEquals("title", text(R.id.nsdk_notification_title));
        // Once shown, the tip is cleared from the view model; with an empty broadcast text, the
        // title is used as the notification text.
        assertNull(vm.getYellowTip().getValue());
        idle(8000);
        // Type 1 tips are gone after 8 s, and with non-empty broadcast text that text becomes the
        // title; type 1 never shows the local notification.
        assertFalse(notifications.isNotificationShowing(145));
        yellowTip(1, "title", "broadcast", true);
        assertEquals("broadcast", text(R.id.nsdk_notification_title));
        assertFalse(RGNotificationFactory.getInstance().isLocalNotificationShow());
    }

    @Test
    public void localLimitTipTearsDownOnceWhicheverWayItCloses() {
        List<Boolean> button = new ArrayList<>();
        // Records every value of the button LiveData so the number and order of teardowns can be
        // checked.
        vm.getLocalLimitButton().observeForever(button::add);
        yellowTip(4, "limit", "limit ahead", true);
        assertTrue(RGNotificationFactory.getInstance().isLocalNotificationShow());
        List<String[]> ops = UserOpManager.getInstance().getOps();
        // Showing a type 4 tip records a user op, speaks the broadcast text and shows map element
        // 6.
        assertEquals("11.0.19.1701", ops.get(ops.size() - 1)[0]);
        assertTrue(TTSPlayerControl.getSpokenTexts().contains("limit ahead"));
        assertTrue(BNMapController.getInstance().isMapElementShow(6));
        idle(299);
        assertFalse(RGGuideHelper.INSTANCE.isLocalLimitInfoVisible());
        // The local-limit info appears exactly 300 ms after the tip: not at 299 ms, but at 300.
        idle(1);
        assertTrue(RGGuideHelper.INSTANCE.isLocalLimitInfoVisible());

        activity.findViewById(R.id.nsdk_notification_close).performClick();
        idle(10000);
        assertFalse(notifications.isNotificationShowing(145));
        assertFalse(RGNotificationFactory.getInstance().isLocalNotificationShow());
        assertFalse(BNMapController.getInstance().isMapElementShow(6));
        assertFalse(RGGuideHelper.INSTANCE.isLocalLimitInfoVisible());
        // Closing by the button clears the notification, map element and info, and the button sees
        // false then true exactly once.
        assertEquals(Arrays.asList(false, true), button);

        yellowTip(4, "limit", "", true);
        idle(8000); // no auto-dismiss: its listener closes it
        assertFalse(notifications.isNotificationShowing(145));
        // Closing on its own produces one more false and true pair.
        assertEquals(Arrays.asList(false, true, false, true), button);

        yellowTip(4, "limit", "", true);
        component.dispatchEnterState("", "BrowseMap", null);
        // Entering BrowseMap keeps the tip, but North2D closes it within 100 ms.
        assertTrue(notifications.isNotificationShowing(145));
        component.dispatchEnterState("", "North2D", null);
        idle(100);
        assertFalse(notifications.isNotificationShowing(145));
        assertFalse(BNMapController.getInstance().isMapElementShow(6));
        // At this point only false has been added, so the true step has not yet run.
        assertEquals(Arrays.asList(false, true, false, true, false), button);
    }

    @Test
    public void bluetoothTipOpensSettingsAndClosesWhenBluetoothTurnsOn() {
        // Settings are initialised first, since showing the tip stores its show time there in
        // seconds, checked within 1 of now.
        BNSettingManager.init(activity);
        vm.getBluetoothTip().setValue(new CommonTipViewModel.BluetoothTip(true, "open bluetooth"));
        assertTrue(notifications.isNotificationShowing(129));
        assertEquals(System.currentTimeMillis() / 1000, BNSettingManager.getBluetoothDialogShowTime(0), 1);
        activity.findViewById(R.id.nsdk_notification_confirm).performClick();
        // The confirm button starts the system Bluetooth settings screen.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        vm.getBluetoothTip().setValue(new CommonTipViewModel.BluetoothTip(true, "open bluetooth"));
        // Showing the tip again registers exactly one receiver; a STATE_ON broadcast, delivered
        // after idling, closes the tip and unregisters the receiver.
        assertEquals(1, bluetoothReceivers());
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(0);
        assertFalse(notifications.isNotificationShowing(129));
        assertEquals(0, bluetoothReceivers());

        vm.getBluetoothTip().setValue(new CommonTipViewModel.BluetoothTip(true, "open bluetooth"));
        vm.getBluetoothTip().setValue(new CommonTipViewModel.BluetoothTip(false, null));
        assertFalse(notifications.isNotificationShowing(129));
        // A tip with show false hides the notification and leaves no receiver registered.
        assertEquals(0, bluetoothReceivers());
        vm.getBluetoothTip().setValue(new CommonTipViewModel.BluetoothTip(true, "open bluetooth"));
        component.destroy();
        // Destroying the component while a tip is showing unregisters the receiver and hides the
        // notification.
        assertEquals(0, bluetoothReceivers());
        assertFalse(notifications.isNotificationShowing(129));
    }
}
