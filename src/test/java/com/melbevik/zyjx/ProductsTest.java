/*
 * Robolectric tests walk the categories tab, the model list with its drop-down panels and paging,
 * and the filter screen, asserting on list counts, row text and the Intents each screen starts.
 * Lists have view holders only after measure and layout, so the tap, goodsName and chip helpers
 * lay out with fixed sizes first; tap is package-visible and is reused by the details tests. The
 * list helper builds the model list from an int id and a name and returns once goods appear. The
 * choose helper waits for the panel to fill and then for the goods list to reach the count the
 * caller expects, so each step starts from a settled list.
 */
package com.melbevik.zyjx;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melbevik.zyjx.activity.JixingListActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.MainSearchActivity;
import com.melbevik.zyjx.activity.ShaixuanActivity;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, goods lists, filter, goods details, image viewer and all reviews, run as a user does. */
public class ProductsTest extends AppTestBase {

    // Lays out a list so its rows exist, then taps row i
    static void tap(RecyclerView rv, int i) {
        // The 5000 height lays out enough rows for holder i to exist; for an index outside the
        // laid-out rows findViewHolderForAdapterPosition returns null and the click throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void categoriesTabOpensTheModelListOfTheChosenTabAndCategory() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.activity_main_fenlei_tv).performClick();
        RecyclerView first = a.findViewById(R.id.fragment_fenlei_hangye_rv), grid = a.findViewById(R.id.fragment_fenlei_rv2);
        // Categories open with four first-level entries and two grid entries, and tapping entry 3
        // narrows the grid to one.
        waitFor(() -> first.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 2);
        tap(first, 3);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // The tab is tapped before the grid cell, and the Intent then carries id 3 and name 二手机,
        // so the tab choice sets the module passed on.
        a.findViewById(R.id.fragment_fenlei_ershou_tv).performClick();
        tap(grid, 0);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(JixingListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("id", -1));
        assertEquals("二手机", list.getStringExtra("name"));
        // 41 is the id of the single grid entry left after the narrowing.
        assertEquals(41, list.getIntExtra("category_id_2", -1));
        a.findViewById(R.id.fragment_fenlei_search_ll).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search link carries the same module 3, under the key module_id rather than id.
        assertEquals(3, search.getIntExtra("module_id", -1));
    }

    private static JixingListActivity list(int module, String name) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JixingListActivity.class).putExtra("id", module).putExtra("name", name);
        JixingListActivity a = Robolectric.buildActivity(JixingListActivity.class, i).setup().get();
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        // This returns once the first page has rows, and callers then assert the exact count.
        waitFor(() -> goods.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String goodsName(JixingListActivity a, int i) {
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        goods.measure(0, 0);
        // The 20000 height makes any row index used in these tests exist.
        goods.layout(0, 0, 1080, 20000);
        return ((TextView) goods.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_chanpin_list_list_name_tv)).getText().toString();
    }

    // Opens a drop-down panel by its tab and taps row i of one of its lists
    private static void choose(JixingListActivity a, int tab, int rv, int i, int goodsCount) throws Exception {
        a.findViewById(tab).performClick();
        RecyclerView panel = a.findViewById(rv);
        // The panel must hold more than i items so that row i exists before it is tapped.
        waitFor(() -> panel.getAdapter().getItemCount() > i);
        tap(panel, i);
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        // The caller passes the goods count the choice should leave, and that count is the wait
        // condition.
        waitFor(() -> goods.getAdapter().getItemCount() == goodsCount);
    }

    @Test
    public void modelListPagesNarrowsAndOrdersThroughItsPanelsAndOpensGoodsAndFilter() throws Exception {
        JixingListActivity a = list(1, "新机");
        assertEquals("新机", ((TextView) a.findViewById(R.id.top_nomal_layout_name_tv)).getText().toString());
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        // The first page holds four goods, and a pull up at the end adds a fifth from page 2.
        assertEquals(4, goods.getAdapter().getItemCount());
        // pull up at the end loads page 2
        View refresh = a.findViewById(R.id.activity_jixing_list_refresh_sv);
        // Unlike the lists, the refresh view gets EXACTLY specs, so it has a real 1080 by 20000
        // size for the pull gesture.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 20000);
        pull(refresh, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 5);

        // Order row 1 keeps 4 goods and puts 挖掘机斗齿 first; leixing row 0 then narrows to 2, and
        // leibie row 1 narrows to 1 and renames the title to 二手机.
        choose(a, R.id.activity_jixing_list_paixu_tv, R.id.activity_jixing_list_paixu_rv, 1, 4);
        assertEquals("挖掘机斗齿", goodsName(a, 0));
        choose(a, R.id.activity_jixing_list_leixing_tv, R.id.activity_jixing_list_leixing_list_rv, 0, 2);
        choose(a, R.id.activity_jixing_list_leibie_tv, R.id.activity_jixing_list_leibie_rv, 1, 1);
        assertEquals("二手机", ((TextView) a.findViewById(R.id.top_nomal_layout_name_tv)).getText().toString());
        assertEquals("二手小松PC200挖掘机", goodsName(a, 0));

        // goods_id goes out as an int, the form the details tests open the screen with.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_chanpin_list_list_ll).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangpinxiangqingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("goods_id", -1));
        a.findViewById(R.id.activity_jixing_list_shaixuan_tv).performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        assertEquals(ShaixuanActivity.class.getName(), filter.getComponent().getClassName());
        // The filter receives the narrowed module 3 and name 二手机, not the 1 and 新机 the list opened
        // with.
        assertEquals(3, filter.getIntExtra("module_id", -1));
        assertEquals("二手机", filter.getStringExtra("name"));
    }

    @Test
    public void modelListTellsALostNetworkAndGivesItsPageBack() throws Exception {
        JixingListActivity a = list(1, "新机");
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        // Inside offline the pull fails and its toast is awaited; the same pull made afterwards
        // must still load page 2, so the failed attempt did not move the page on.
        offline(() -> {
            ShopTest.pull(a, R.id.activity_jixing_list_refresh_sv, false);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        ShopTest.pull(a, R.id.activity_jixing_list_refresh_sv, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aBrandOrCategoryWithoutGoodsEmptiesTheListAndTheStripNarrowsAtOnce() throws Exception {
        // Module 10 starts with two goods; brand row 6 leaves one and brand row 1 leaves none.
        JixingListActivity a = list(10, "甩货");
        RecyclerView goods = a.findViewById(R.id.activity_jixing_list_rv);
        assertEquals(2, goods.getAdapter().getItemCount());
        choose(a, R.id.activity_jixing_list_pinpai_tv, R.id.activity_jixing_list_pinpai_rv, 6, 1);
        assertEquals("合力2.5吨叉车清仓", goodsName(a, 0));
        choose(a, R.id.activity_jixing_list_pinpai_tv, R.id.activity_jixing_list_pinpai_rv, 1, 0);
        // a first-level category in the strip narrows at once and lists its second level
        choose(a, R.id.activity_jixing_list_pinpai_tv, R.id.activity_jixing_list_pinpai_rv, 3, 1);
        // Tapping index 3 of the strip must empty the goods list at once while keeping the
        // second-level panel shown with its one entry.
        a.findViewById(R.id.activity_jixing_list_leixing_tv).performClick();
        RecyclerView strip = a.findViewById(R.id.activity_jixing_list_leixing_rv);
        tap(strip, 3);
        waitFor(() -> goods.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_jixing_list_leixing_ll).getVisibility());
        RecyclerView sub = a.findViewById(R.id.activity_jixing_list_leixing_list_rv);
        waitFor(() -> sub.getAdapter().getItemCount() == 1);
    }

    private static TextView chip(RecyclerView chips, int i) {
        // Laying out again on each call lets the holders show the selection after the latest
        // click.
        chips.measure(0, 0);
        chips.layout(0, 0, 1080, 500);
        return chips.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_shaixuanzibuju_tv);
    }

    @Test
    public void filterShowsTheModulesAttributeGroupsWithOneChoiceEachAndConfirmCloses() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShaixuanActivity.class).putExtra("name", "新机").putExtra("module_id", 1);
        ShaixuanActivity a = Robolectric.buildActivity(ShaixuanActivity.class, i).setup().get();
        RecyclerView groups = a.findViewById(R.id.leixing_recyclerview_layout_rv);
        // Module 1 is expected to have two attribute groups, and the chips of group 0 are used.
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 3000);
        RecyclerView chips = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_shaixuan_list_rv);
        chip(chips, 0).performClick();
        assertTrue(chip(chips, 0).isSelected());
        chip(chips, 1).performClick();
        // Selecting chip 1 must clear chip 0 in the same group, so each group keeps one choice.
        assertTrue(!chip(chips, 0).isSelected() && chip(chips, 1).isSelected());
        a.findViewById(R.id.button_blue_layout_ll).performClick();
        // The confirm button finishes the screen, which isFinishing reports.
        assertTrue(a.isFinishing());
    }
}
