/*
 * Reaches the member's own list screens the way a user does, through the mine tab, and drives each
 * one under Robolectric. The tests cover ticking and deleting favourites and rebinding their rows,
 * opening a followed shop, footprints grouped by day, review dialogs and review-form extras,
 * devices going on sale, and a bonus withdrawal that must appear after the PIN screen finishes.
 * open signs in, taps an entry on MainActivity, checks the started intent and builds the target
 * screen from it. The main controller stays in a field so tests can pause and resume the tab
 * later. rows waits for a row count and then lays the list out so its child views exist.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.FabiaopinglunActivity;
import com.melbevik.zyjx.activity.WodejiangjinActivity;
import com.melbevik.zyjx.activity.WodepingguActivity;
import com.melbevik.zyjx.activity.PinglunzhongxinActivity;
import com.melbevik.zyjx.activity.ZujiActivity;
import com.melbevik.zyjx.activity.GuanzhudianpuActivity;
import com.melbevik.zyjx.activity.ShoucangjiaActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.QuerentixianActivity;
import com.melbevik.zyjx.activity.YinhangkaListActivity;
import com.melbevik.zyjx.activity.YouhuiquanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's own lists: favourites, followed shops, footprints, review centre, appraisal, bonus, coupons. */
public class MyListsTest extends AppTestBase {

    /**
     * Set by open and by the bonus test. It lets a test pause and resume the mine tab after a
     * child screen has changed data, so the tab's counters can be checked again.
     */
    private ActivityController<MainActivity> main;

    /** Signs the member in, opens the mine tab and taps an entry; answers the screen it opens. */
    private <T extends Activity> T open(String memberId, int entry, Class<T> screen) throws Exception {
        login(memberId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_main_mine_tv).performClick();
        // This condition is already true, so the wait gates on nothing in the tab. Tests that need
        // the counters wait for them themselves, as the first favourites test does.
        waitFor(() -> true);
        main.get().findViewById(entry).performClick();
        // getNextStartedActivity pops the intent the tab sent, and that same intent is handed to
        // buildActivity so the screen receives its extras.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The count is awaited before measure and layout so the laid-out children match it. A count of
     * 0 is valid, used after deleting every row; layout still runs then and leaves no children.
     * The same RecyclerView object is returned each time.
     */
    private static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesAreRemovedInEditModeAndTheMineCountFollows() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_shoucangjia_ll, ShoucangjiaActivity.class);
        // The tab's counter is checked before any delete, so the final 0 shows that the delete
        // reached the tab and not that the count started at zero.
        waitFor(() -> "3".equals(((TextView) main.get().findViewById(R.id.fragment_mine_shoucangjia_tv)).getText().toString()));
        RecyclerView rv = rows(a, R.id.activity_shoucangjia_rv, 3);
        // newest first: goods 8, 5, 1
        assertEquals("PE600颚式破碎机", text(rv.getChildAt(0), R.id.item_shoucangjia_list_name_tv));
        // The header's more control turns edit mode on. The rows are laid out again so the delete
        // ticks are visible.
        a.findViewById(R.id.top_nomal_with_word_layout_more_ll).performClick();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.item_shoucangjia_list_shanchu_iv).getVisibility());
        // a tick dropped by leaving edit mode deletes nothing
        rv.getChildAt(1).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        // These two taps leave edit mode and enter it again. The tick on row 1 must be dropped, so
        // ticking rows 0 and 2 deletes only those and leaves row 1 as the single row. Had the old
        // tick survived, all three rows would go.
        a.findViewById(R.id.top_nomal_with_word_layout_more_ll).performClick();
        a.findViewById(R.id.top_nomal_with_word_layout_more_ll).performClick();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        rv.getChildAt(0).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        rv.getChildAt(2).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        a.findViewById(R.id.activity_shoucangjia_shanchu_tv).performClick();
        rv = rows(a, R.id.activity_shoucangjia_rv, 1);
        assertEquals("东方红LX904拖拉机", text(rv.getChildAt(0), R.id.item_shoucangjia_list_name_tv));
        // Select-all followed by delete removes the last row, after which the empty-state image
        // must be visible.
        a.findViewById(R.id.activity_shoucangjia_quanxuan_ll).performClick();
        a.findViewById(R.id.activity_shoucangjia_shanchu_tv).performClick();
        rows(a, R.id.activity_shoucangjia_rv, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_shoucangjia_no_iv).getVisibility());
        // pause().resume() runs the tab's onResume again, after which its favourites counter must
        // read 0.
        main.pause().resume();
        TextView count = main.get().findViewById(R.id.fragment_mine_shoucangjia_tv);
        waitFor(() -> count.getText().toString().equals("0"));
    }

    @Test
    public void aFavouriteRowBoundAgainKeepsItsTick() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_shoucangjia_ll, ShoucangjiaActivity.class);
        RecyclerView rv = rows(a, R.id.activity_shoucangjia_rv, 3);
        a.findViewById(R.id.top_nomal_with_word_layout_more_ll).performClick();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        rv.getChildAt(1).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        // a scroll that brings the rows back binds them again
        rv.getAdapter().notifyDataSetChanged();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        // After the rebind the tick must still show, so the selection has to outlive the views the
        // adapter rebinds.
        assertTrue(rv.getChildAt(1).findViewById(R.id.item_shoucangjia_list_shanchu_iv).isSelected());
        // Unticking the only ticked row leaves nothing selected, so pressing delete must show the
        // toast and remove nothing.
        rv.getChildAt(1).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        a.findViewById(R.id.activity_shoucangjia_shanchu_tv).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // all ticked, then one unticked: bound again it stays unticked, and the delete spares it
        a.findViewById(R.id.activity_shoucangjia_quanxuan_ll).performClick();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        // Row 0 is unticked after select-all. The delete then removes rows 1 and 2 and leaves row
        // 0's goods as the single row.
        rv.getChildAt(0).findViewById(R.id.item_shoucangjia_list_shanchu_iv).performClick();
        rv.getAdapter().notifyDataSetChanged();
        rows(a, R.id.activity_shoucangjia_rv, 3);
        assertFalse(rv.getChildAt(0).findViewById(R.id.item_shoucangjia_list_shanchu_iv).isSelected());
        a.findViewById(R.id.activity_shoucangjia_shanchu_tv).performClick();
        rv = rows(a, R.id.activity_shoucangjia_rv, 1);
        assertEquals("PE600颚式破碎机", text(rv.getChildAt(0), R.id.item_shoucangjia_list_name_tv));
    }

    @Test
    public void aFollowedShopOpensItsPage() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_guanzhudianpu_ll, GuanzhudianpuActivity.class);
        // The second row holds its own nested RecyclerView, and its five pictures are counted from
        // that adapter without a separate layout.
        RecyclerView rv = rows(a, R.id.activity_guanzhudianpu_rv, 2);
        assertEquals("乙号商户", text(rv.getChildAt(1), R.id.item_guanzhudianpu_list_name_tv));
        RecyclerView pictures = rv.getChildAt(1).findViewById(R.id.item_guanzhudianpu_list_rv);
        assertEquals(5, pictures.getAdapter().getItemCount());
        // The row's more control must start DianpuActivity with shop_id 96; the -1 default makes a
        // missing extra fail.
        rv.getChildAt(1).findViewById(R.id.item_guanzhudianpu_list_gengduo_tv).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianpuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(96, shop.getIntExtra("shop_id", -1));
    }

    @Test
    public void footprintsAreGroupedByDayNewestFirst() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_zuji_ll, ZujiActivity.class);
        // There are three day groups, newest first, so the first header carries the latest date
        // and the third the earliest. Each group's nested list is laid out along with the outer
        // one, so day.getChildAt(0) exists.
        RecyclerView rv = rows(a, R.id.activity_zuji_rv, 3);
        assertEquals("2024-03-10", text(rv.getChildAt(0), R.id.item_zuji_list_tv));
        RecyclerView day = rv.getChildAt(0).findViewById(R.id.item_zuji_list_rv);
        assertEquals(2, day.getAdapter().getItemCount());
        assertEquals("三一SY75C挖掘机", text(day.getChildAt(0), R.id.item_zuji_zi_list_tv));
        assertEquals("2024-03-08", text(rv.getChildAt(2), R.id.item_zuji_list_tv));
    }

    @Test
    public void reviewCentreShowsWhatWasWrittenAndOpensTheReviewForm() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_pingjia_ll, PinglunzhongxinActivity.class);
        // Row 0's view button must show a dialog whose message holds the written text, while row
        // 1's button only shows a toast.
        RecyclerView rv = rows(a, R.id.activity_pinglunzhongxin_rv, 2);
        assertEquals("已收货", text(rv.getChildAt(0), R.id.item_pinglunzhongxin_list_style_tv));
        assertEquals("已完成", text(rv.getChildAt(1), R.id.item_pinglunzhongxin_list_style_tv));
        rv.getChildAt(0).findViewById(R.id.item_pinglunzhongxin_list_chakanpinglun_tv).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("一般"));
        rv.getChildAt(1).findViewById(R.id.item_pinglunzhongxin_list_chakanpinglun_tv).performClick();
        assertEquals("您还没有评论", ShadowToast.getTextOfLatestToast());
        // The review button on row 1 must pass order_id, order_no, sku_id and order_goods_id. The
        // -1 defaults make any missing numeric extra fail.
        rv.getChildAt(1).findViewById(R.id.item_pinglunzhongxin_list_pinglun_tv).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(FabiaopinglunActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(5, form.getIntExtra("order_id", -1));
        assertEquals("202402200001", form.getStringExtra("order_no"));
        assertEquals(61, form.getIntExtra("sku_id", -1));
        assertEquals(5, form.getIntExtra("order_goods_id", -1));
    }

    @Test
    public void devicesGoOnSaleAndAreDeletedAll() throws Exception {
        Activity a = open("1001", R.id.fragment_mine_pinggu_ll, WodepingguActivity.class);
        RecyclerView rv = rows(a, R.id.activity_wodepinggu_rv, 2);
        assertEquals("二手卡特320D挖掘机", text(rv.getChildAt(0), R.id.item_wodeshebei_list_name_tv));
        // The two rows start with opposite shangjia labels, and tapping row 0's label must flip it
        // to the text row 1 shows.
        assertEquals("上架", text(rv.getChildAt(0), R.id.item_wodeshebei_list_shangjia_tv));
        assertEquals("下架", text(rv.getChildAt(1), R.id.item_wodeshebei_list_shangjia_tv));
        rv.getChildAt(0).findViewById(R.id.item_wodeshebei_list_shangjia_tv).performClick();
        // Layout is redone inside the condition because the new text only appears once the rows
        // are bound again. Checking the old child view would never see the change.
        waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            return ((TextView) rv.getChildAt(0).findViewById(R.id.item_wodeshebei_list_shangjia_tv)).getText().toString().equals("下架");
        });
        // Select-all must tick every row, checked here on row 1, before the delete empties the
        // list and the empty image shows.
        a.findViewById(R.id.activity_wodepinggu_quanxuan_ll).performClick();
        rows(a, R.id.activity_wodepinggu_rv, 2);
        assertTrue(rv.getChildAt(1).findViewById(R.id.item_wodeshebei_list_xuanzhong_iv).isSelected());
        a.findViewById(R.id.activity_wodepinggu_shanchu_tv).performClick();
        rows(a, R.id.activity_wodepinggu_rv, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_wodepinggu_no_iv).getVisibility());
    }

    @Test
    public void bonusWithdrawalShowsAsARecordUnderReview() throws Exception {
        // Unlike with open, the controller is kept so the bonus screen can be paused and resumed
        // after the PIN screen finishes.
        ActivityController<WodejiangjinActivity> bonus;
        login("1002");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_main_mine_tv).performClick();
        waitFor(() -> true);
        main.get().findViewById(R.id.fragment_mine_jiangjin_ll).performClick();
        bonus = Robolectric.buildActivity(WodejiangjinActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        Activity a = bonus.get();
        TextView jine = a.findViewById(R.id.activity_wodejiangjin_jine_tv);
        // The balance starts at 860.00 with two rows. Withdrawing 100 below must leave 760.00 and
        // a row count of 3.
        waitFor(() -> jine.getText().toString().equals("860.00"));
        RecyclerView rv = rows(a, R.id.activity_wodejiangjin_rv, 2);
        assertEquals("2024-03", text(rv.getChildAt(0), R.id.item_zichanzhongxin_list_tv));
        a.findViewById(R.id.activity_wodejiangjin_tixian_tv).performClick();
        Intent cards = shadowOf(a).getNextStartedActivity();
        assertEquals(YinhangkaListActivity.class.getName(), cards.getComponent().getClassName());
        // The withdraw control must hand the card list type 2 and the balance as a string, 860.00
        // for member 1002.
        assertEquals(2, cards.getIntExtra("type", -1));
        assertEquals("860.00", cards.getStringExtra("withdraw_balance"));

        // the PIN screen that the card list and the amount screen lead to, with card 1 and 100 yuan
        Intent pin = new Intent().putExtra("type", 2).putExtra("cash", "100").putExtra("id", 1);
        Activity q = Robolectric.buildActivity(QuerentixianActivity.class, pin).setup().get();
        // Six digit keys are pressed in turn, and the screen must finish on its own after the
        // sixth, with no confirm tap.
        for (int d : new int[]{R.id.activity_querentixian_jianpan_tv1, R.id.activity_querentixian_jianpan_tv2,
                R.id.activity_querentixian_jianpan_tv3, R.id.activity_querentixian_jianpan_tv4,
                R.id.activity_querentixian_jianpan_tv5, R.id.activity_querentixian_jianpan_tv6})
            q.findViewById(d).performClick();
        waitFor(q::isFinishing);
        // Resuming the bonus screen runs its onResume again. 860.00 minus the 100 cash gives the
        // 760.00 awaited here.
        bonus.pause().resume();
        waitFor(() -> jine.getText().toString().equals("760.00") && rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The newest record must sit first in row 0's nested list, showing 100.00 with its
        // shenhezhong state icon visible.
        RecyclerView month = rv.getChildAt(0).findViewById(R.id.item_zichanzhongxin_list_rv);
        assertEquals("100.00", text(month.getChildAt(0), R.id.item_zichanzhongxin_zi_list_jine_tv));
        assertEquals(View.VISIBLE, month.getChildAt(0).findViewById(R.id.item_zichanzhongxin_zi_list_state_shenhezhong_iv).getVisibility());
    }

    @Test
    public void couponsOpenFromTheMineTab() throws Exception {
        // Only the adapter count is read, so no layout is needed. Five rows also matches the
        // direct launch in MineLocalScreensTest.
        Activity a = open("1001", R.id.fragment_mine_youhuiquan_ll, YouhuiquanActivity.class);
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.activity_youhuiquan_rv)).getAdapter().getItemCount());
    }
}
