/*
 * Exercises the small-screen left and right bucket components against one inflated bucket layout
 * under Robolectric. Each test creates its components on a single root, so the items end up in the
 * bucket ViewGroups found by id. The tests then drive the components through show, execute, hide,
 * style and configuration dispatch, and destroy. JUnit makes a new instance for each test, so the
 * BucketContext field is shared by every component within one test, and a visibility flag set on
 * it carries into later execute calls.
 */
package com.baidu.navisdk.pronavi.ui.smallscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSLeftBucketComponent;
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSRightBucketComponent;
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.LeftBucketItem;
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.SmallScreenBucketItem;
import com.baidu.navisdk.pronavi.ui.base.BucketContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The small-screen left and right buckets. */
@RunWith(RobolectricTestRunner.class)
public class RGSSBucketComponentTest {
    /**
     * Robolectric builds the activity and runs it through its setup lifecycle before any component
     * is created on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BucketContext context = new BucketContext(activity);

    /**
     * Inflating with a null parent gives each call a new, detached tree, so components created on
     * different roots never share item views.
     */
    private View inflate() {
        return LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_ss_rg_buckets, null);
    }

    /**
     * Compares against pixel sizes resolved from the dimension resources, so the check holds at
     * whatever density Robolectric configures.
     */
    private void assertMargins(ViewGroup bucket) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bucket.getLayoutParams();
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_ss_navi_dimens_10dp), params.bottomMargin);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_ss_navi_dimens_5dp), params.topMargin);
    }

    @Test
    public void loadsItsSideAndRefreshesThePlateItems() {
        View root = inflate();
        RGSSLeftBucketComponent left = new RGSSLeftBucketComponent(context);
        RGSSRightBucketComponent right = new RGSSRightBucketComponent(context);
        left.create(root);
        right.create(root);
        ViewGroup leftBucket = root.findViewById(R.id.nsdk_ss_rg_left_bucket);
        ViewGroup rightBucket = root.findViewById(R.id.nsdk_ss_rg_right_bucket);
        assertMargins(leftBucket);
        assertEquals(2, rightBucket.getChildCount());
        // Item 55 must sit directly in the right bucket, which shows the right component fills
        // only its own side of the shared root.
        assertSame(rightBucket, right.getItemById(55, SmallScreenBucketItem.class).getItemView().getParent());
        LeftBucketItem limit = left.getItemById(52, LeftBucketItem.class);
        SmallScreenBucketItem plate = left.getItemById(53, SmallScreenBucketItem.class);
        assertSame(leftBucket, plate.getItemView().getParent());
        left.show();
        assertArrayEquals(new View[] {limit.getItemView(), plate.getItemView()}, left.getVisibleViews());

        // The context is marked not visible first; even so, paramA 1 leaves the limit item
        // showing, while paramA 2 leaves neither item showing.
        context.setVisible(false);
        left.execute(new ApiCall(1017).put("paramA", 1));
        assertTrue(limit.isShowing());
        left.execute(new ApiCall(1017).put("paramA", 2));
        assertFalse(limit.isShowing() || plate.isShowing());
        // The result is an array of two nulls: one slot per item while none is visible. After hide
        // the method returns null instead.
        assertArrayEquals(new View[2], left.getVisibleViews());
        left.hide();
        assertNull(left.getVisibleViews());
    }

    @Test
    public void configurationChangeRestylesTheItems() {
        View root = inflate();
        RGSSLeftBucketComponent left = new RGSSLeftBucketComponent(context);
        left.create(root);
        // Style is dispatched and the text is then turned red by hand; the configuration change
        // must restyle it back to white over that manual colour.
        left.dispatchStyle(false);
        TextView limit = (TextView) left.getItemById(52, LeftBucketItem.class).getItemView();
        limit.setTextColor(Color.RED);
        Configuration config = activity.getResources().getConfiguration();
        left.dispatchConfigurationChanged(config);
        assertEquals(Color.WHITE, limit.getCurrentTextColor());
        ViewGroup bucket = root.findViewById(R.id.nsdk_ss_rg_left_bucket);
        assertSame(bucket, limit.getParent());

        // Destroy empties the bucket and drops the items, so a later lookup by the same id returns
        // null.
        left.destroy();
        assertEquals(0, bucket.getChildCount());
        assertNull(left.getItemById(52, LeftBucketItem.class));
    }
}
