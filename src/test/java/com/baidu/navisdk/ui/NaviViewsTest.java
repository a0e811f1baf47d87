/*
 * Drives the fade text helper, the rotating switcher button and the speed view under Robolectric's
 * paused main looper, advancing fake time to see which text is shown. The fade helper and the
 * switcher step through a text list only while their view is attached and visible and the screen
 * is unlocked. Screen-off and user-present broadcasts pause and resume them. The broadcast and
 * idle helpers let posted work run before each assertion. screenReceiverRegistered shows when the
 * fade helper holds or releases its screen receiver.
 */
package com.baidu.navisdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn;
import com.baidu.navisdk.pronavi.widget.RGSwitcherBtm;
import com.baidu.navisdk.speed.speedview.BNRotatingSpeedView;
import com.baidu.navisdk.ui.alphaanim.BNTextViewFadeInOut;
import com.baidu.navisdk.ui.widget.BNVisibleListenTextView;
import com.quavelin.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviViewsTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Sending the broadcast only queues its delivery; idling for zero milliseconds runs the
     * receiver before the next assertion reads the text.
     */
    private void broadcast(String action) {
        activity.sendBroadcast(new Intent(action));
        idle(0);
    }

    /**
     * Returns a new ArrayList rather than the fixed-size view from Arrays.asList.
     */
    private static List<CharSequence> texts(CharSequence... texts) {
        return new ArrayList<>(Arrays.asList(texts));
    }

    @Test
    public void fadeCyclesOnlyWhileAttachedVisibleAndScreenUnlocked() {
        FrameLayout parent = new FrameLayout(activity);
        BNVisibleListenTextView view = new BNVisibleListenTextView(activity);
        parent.addView(view);
        BNTextViewFadeInOut fade = new BNTextViewFadeInOut(activity);
        fade.updateTextView(parent, view);
        // The contents are set with 2000 ms per step while the parent is still detached, so five
        // seconds pass and the text stays empty.
        fade.setContents(texts("A", "B", "C"), 2000);
        idle(5000);
        assertEquals("", text(view));

        // Attaching shows the first text at once, with no animation. The step to B after 2000 ms
        // runs an AlphaAnimation.
        activity.setContentView(parent);
        assertEquals("A", text(view));
        assertNull(view.getAnimation());
        idle(2000);
        assertEquals("B", text(view));
        assertTrue(view.getAnimation() instanceof AlphaAnimation);

        // While the view is invisible, five seconds pass without leaving B. Once it is visible
        // again, one more 2000 ms step reaches C.
        view.setVisibility(View.INVISIBLE);
        idle(5000);
        assertEquals("B", text(view));
        view.setVisibility(View.VISIBLE);
        idle(2000);
        assertEquals("C", text(view));

        // With the screen off the text stays on C. After user present, one step wraps the list
        // from C back to A.
        broadcast(Intent.ACTION_SCREEN_OFF);
        idle(5000);
        assertEquals("C", text(view));
        broadcast(Intent.ACTION_USER_PRESENT);
        idle(2000);
        assertEquals("A", text(view));

        // Rebinding, then resetting, while the views stay attached lets go of the screen receiver.
        FrameLayout parent2 = new FrameLayout(activity);
        BNVisibleListenTextView view2 = new BNVisibleListenTextView(activity);
        parent2.addView(view2);
        fade.updateTextView(parent2, view2);
        // Binding to a detached view drops the receiver held for the old, attached view. Attaching
        // parent2 registers it again, and reset unregisters it even though the view stays
        // attached.
        assertFalse(screenReceiverRegistered());
        activity.setContentView(parent2);
        assertTrue(screenReceiverRegistered());
        fade.reset();
        assertFalse(screenReceiverRegistered());
    }

    /**
     * Asks the shadow application whether any registered receiver matches a screen-off intent.
     */
    private static boolean screenReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void fadeSingleTextSameListRebindAndReset() {
        FrameLayout parent = new FrameLayout(activity);
        BNVisibleListenTextView view = new BNVisibleListenTextView(activity);
        parent.addView(view);
        activity.setContentView(parent);
        BNTextViewFadeInOut fade = new BNTextViewFadeInOut(activity);
        fade.updateTextView(parent, view);

        // A one-item list shows X at once. A new two-item list restarts at A, and with 1000 ms
        // steps, 1500 ms of idle time moves it to B.
        fade.setContents(texts("X"), 1000);
        assertEquals("X", text(view));
        fade.setContents(texts("A", "B"), 1000);
        assertEquals("A", text(view));
        idle(1500);
        assertEquals("B", text(view));
        // Passing an equal list again leaves B showing, so the cycle does not restart from A.
        fade.setContents(texts("A", "B"), 1000);
        assertEquals("B", text(view));

        LinearLayout parent2 = new LinearLayout(activity);
        BNVisibleListenTextView view2 = new BNVisibleListenTextView(activity);
        parent2.addView(view2);
        parent.addView(parent2);
        // Rebinding to a view in the same attached hierarchy starts again at A on the new view.
        // The old view keeps its last text, B, and gets no further steps.
        fade.updateTextView(parent2, view2);
        assertEquals("A", text(view2));
        idle(1500);
        assertEquals("B", text(view2));
        assertEquals("B", text(view));

        // After reset the new view stays on B for five seconds, so no further steps remain posted.
        fade.reset();
        idle(5000);
        assertEquals("B", text(view2));
    }

    @Test
    public void switcherCreatedAndRotatesWhileShown() {
        // The arguments are the icon, the text list, left padding 10, the background, top padding
        // 4, bottom padding 6 and the text colour; the assertions read each back from the button.
        RGImageTextBtn btn = RGSwitcherBtm.Companion.create(activity, android.R.drawable.ic_menu_compass,
                texts("A", "B"), 10, R.drawable.bnav_rg_btn_new_transparency_bg, 4, 6, Color.RED);
        assertEquals(LinearLayout.HORIZONTAL, btn.getOrientation());
        assertEquals(Arrays.asList(10, 4, 6), Arrays.asList(btn.getPaddingLeft(), btn.getPaddingTop(),
                btn.getPaddingBottom()));
        assertNotNull(btn.getBackground());
        assertNotNull(btn.getIcon().getDrawable());
        assertEquals(Color.RED, btn.getText().getCurrentTextColor());
        // The text stays empty after creation and after attaching, until the window is reported
        // visible.
        assertEquals("", text(btn.getText()));

        activity.setContentView(btn);
        assertEquals("", text(btn.getText()));
        // Robolectric's window never reports itself visible: say so as the window manager would.
        btn.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals("A", text(btn.getText()));
        // Each 5700 ms of idle time moves the text one step: A to B, then back to A.
        idle(5700);
        assertEquals("B", text(btn.getText()));
        idle(5700);
        assertEquals("A", text(btn.getText()));

        ((RGSwitcherBtm) btn).setContents(texts("X", "Y", "Z"));
        assertEquals("X", text(btn.getText()));
        idle(5700);
        assertEquals("Y", text(btn.getText()));
        // Twelve seconds with the screen off leave Y showing. After user present, the next step
        // gives Z.
        broadcast(Intent.ACTION_SCREEN_OFF);
        idle(12000);
        assertEquals("Y", text(btn.getText()));
        broadcast(Intent.ACTION_USER_PRESENT);
        idle(5700);
        assertEquals("Z", text(btn.getText()));
    }

    @Test
    public void speedViewSetsTextUnitSpacingSizeAndBackgrounds() {
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(new BNRotatingSpeedView(activity));
        activity.setContentView(layout);
        BNRotatingSpeedView speed = (BNRotatingSpeedView) layout.getChildAt(0);
        assertEquals(R.layout.nsdk_layout_rg_green_light_top_speed_part, speed.getLayoutId());
        TextView num = activity.findViewById(R.id.bnav_rg_speed_num);
        TextView unit = activity.findViewById(R.id.bnav_rg_speed_unit);
        View circle = activity.findViewById(R.id.bnav_rg_speed_circle_bg);

        // setSpeed("120") pairs the number with km/h, a letter spacing of -0.05 and the default
        // speed text size. updateSpeed with "--" and "mph" sets the spacing to 0 and uses the 28dp
        // size instead.
        speed.setSpeed("120");
        assertEquals("120 km/h", text(num) + " " + text(unit));
        assertEquals(-0.05f, num.getLetterSpacing(), 1e-6);
        assertEquals(dimen(R.dimen.nsdk_rg_new_speed_text_size), num.getTextSize(), 0);
        speed.updateSpeed("--", "mph");
        assertEquals("-- mph", text(num) + " " + text(unit));
        assertEquals(0f, num.getLetterSpacing(), 0);
        assertEquals(dimen(R.dimen.navi_dimens_28dp), num.getTextSize(), 0);
        // setICar(true) switches the layout id. The next setSpeed then applies the icar text size
        // to the same num view found earlier.
        speed.setICar(true);
        assertEquals(R.layout.nsdk_layout_rg_icar_green_light_top_speed_part, speed.getLayoutId());
        speed.setSpeed("120");
        assertEquals(dimen(R.dimen.nsdk_rg_icar_green_text_size), num.getTextSize(), 0);

        // Resource id 0 clears the background instead of loading a drawable; setCircleBg below
        // behaves the same way.
        speed.setBg(R.drawable.bnav_rg_btn_new_transparency_bg);
        assertNotNull(speed.getBackground());
        speed.setBg(0);
        assertNull(speed.getBackground());
        speed.setSupportNightMode(false);
        speed.setCircleBg(R.drawable.bnav_rg_btn_new_transparency_bg);
        assertNotNull(circle.getBackground());
        speed.setCircleBg(0);
        assertNull(circle.getBackground());
    }

    /**
     * Returns the pixel size as a float, so it compares directly with getTextSize at zero
     * tolerance.
     */
    private float dimen(int id) {
        return activity.getResources().getDimensionPixelSize(id);
    }
}
