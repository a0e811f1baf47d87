/*
 * Checks that PermissionWindow, shown over a BaseActivity, spans the full width and sits at the
 * top-start corner. It also checks that the window shows the permission title and content strings
 * and dismisses itself when used as a click listener.
 */
package com.quavelin.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavelin.R;
import com.quavelin.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionWindowTest {
    @Test
    public void showsFullWidthAtTopAndClickDismisses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PermissionWindow window = new PermissionWindow(activity);

        window.show();

        assertTrue(window.isShowing());
        // getWidth gives the width set on the popup, MATCH_PARENT, not a measured pixel width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getWidth());
        // The popup's root view carries the WindowManager params, which hold the gravity.
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        TextView title = window.getContentView().findViewById(R.id.tvTitle);
        TextView content = window.getContentView().findViewById(R.id.tvContent);
        assertEquals(activity.getString(R.string.permission_title), title.getText().toString());
        assertEquals(activity.getString(R.string.permission_content), content.getText().toString());

        // A separate view with the window as its click listener. Any click handed to the window
        // must dismiss it, whichever view was clicked.
        View button = new View(activity);
        button.setOnClickListener(window);
        button.performClick();
        assertFalse(window.isShowing());
    }
}
