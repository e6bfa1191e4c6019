/*
 * Launches two activities directly under Robolectric and checks the rows their adapters hold and
 * bind. The first list must report five rows, and its first price must read 10.0. The second must
 * report nine rows, with only the first row's address view selected, and tapping its back control
 * must finish the screen.
 */
package com.melbevik.zyjx;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melbevik.zyjx.activity.WuliuxiangqingActivity;
import com.melbevik.zyjx.activity.YouhuiquanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens that build their rows in code: the coupons and the logistics timeline. */
public class MineLocalScreensTest extends AppTestBase {

    @Test
    public void couponsShowFiveCouponsOfTen() {
        YouhuiquanActivity a = Robolectric.setupActivity(YouhuiquanActivity.class);
        assertEquals("优惠券", ((TextView) a.findViewById(R.id.top_nomal_layout_name_tv)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.activity_youhuiquan_rv);
        // The item count comes from the adapter, so it can be checked before any layout has
        // created child views.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Measuring with spec 0 (unspecified) and then laying out into a 1080 by 1920 box makes
        // the RecyclerView create child views. Without this, getChildAt(0) returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView price = rv.getChildAt(0).findViewById(R.id.item_youhuiquan_list_jine_tv);
        assertEquals("10.0", price.getText().toString());
    }

    @Test
    public void logisticsShowTheNineStepTimeline() {
        WuliuxiangqingActivity a = Robolectric.setupActivity(WuliuxiangqingActivity.class);
        assertEquals("物流详情", ((TextView) a.findViewById(R.id.top_nomal_layout_name_tv)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.activity_wuliuxiangqing_rv);
        assertEquals(9, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // the newest step stands out
        assertTrue(rv.getChildAt(0).findViewById(R.id.item_wuliuxiangqing_list_address_tv).isSelected());
        assertFalse(rv.getChildAt(1).findViewById(R.id.item_wuliuxiangqing_list_address_tv).isSelected());
        // isFinishing only turns true once finish() has been called, so this proves that the back
        // tap closes the screen.
        a.findViewById(R.id.top_nomal_layout_back_ll).performClick();
        assertTrue(a.isFinishing());
    }
}
