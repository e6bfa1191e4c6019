/*
 * Drives the rental screens under Robolectric by opening each activity with an intent, clicking
 * its views, and reading back toasts, list counts, row texts and the intents it starts next. The
 * shared helpers come from RepairTest. The local helpers find views by resource name, set dates in
 * a dialog, and chain the shop page into the goods details and then into the confirm screen.
 * Several tests switch members with login partway through, and details and rentNow act for
 * whichever member is signed in when they run, so the order of calls matters. Expected counts and
 * texts depend on the data served for shop 120, category 41 and members 1001 and 1002.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melbevik.zyjx.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.melbevik.zyjx.RepairTest.count;
import static com.melbevik.zyjx.RepairTest.fromMine;
import static com.melbevik.zyjx.RepairTest.next;
import static com.melbevik.zyjx.RepairTest.open;
import static com.melbevik.zyjx.RepairTest.pullsOffline;
import static com.melbevik.zyjx.RepairTest.reloads;
import static com.melbevik.zyjx.RepairTest.row;
import static com.melbevik.zyjx.RepairTest.tapMarker;
import static com.melbevik.zyjx.RepairTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rental: categories, shops, a rental shop, goods details, confirm, pay, my rentals, my shop's rentals. */
public class RentalTest extends AppTestBase {

    /**
     * Prefix of the goods-details view id names. For example, D + "name_tv" is resolved by view()
     * to activity_zulin_shangpinxiangqing_name_tv.
     */
    private static final String D = "activity_zulin_shangpinxiangqing_";

    /**
     * These are the extras the shop page reads for shop 120. The mobile string is later expected
     * back, unchanged, in the intent that opens the goods details.
     */
    private static Intent shop120() {
        return new Intent().putExtra("shop_name", "丙号租赁").putExtra("shop_id", 120).putExtra("shop_mobile", "13800000012");
    }

    /**
     * Resolves an id by its name at run time through getIdentifier, which lets tests build ids
     * from strings such as D plus a suffix.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Walks the tree depth first and adds each parent before its children, so pickDate meets the
     * number pickers in layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    // Picks a date on the picker the tapped field opened, days from today, and confirms
    private static void pickDate(Activity a, String field, int days) {
        // Tapping the field opens a date dialog, and ShadowDialog returns it as the latest dialog
        // shown.
        view(a, D + field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The target date is today plus days, and Calendar.add carries into month and year. For
        // example, days = 2 on the 30th of a 31-day month gives the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        // Calendar months start at 0, so one is added to get the 1-based month. The array is in
        // year, month, day order, the order in which the pickers must be met.
        int[] ymd = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        // w counts the pickers met so far. The first picker gets a maximum of 2100 and the others
        // 31, so setValue is not clipped by a smaller current maximum.
        int w = 0;
        for (View v : all)
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setMaxValue(w == 0 ? 2100 : 31);
                ((NumberPicker) v).setValue(ymd[w++]);
            }
        // The confirm step runs only after every picker is set, and it clicks each TextView whose
        // text is exactly "确定".
        for (View v : all)
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText()))
                v.performClick();
    }

    // The goods details of 丙号租赁's first goods, as its shop page opens them
    private static ZulinShangpinxiangqingActivity details() throws Exception {
        // Goes through the shop page rather than opening the details directly, so the details
        // intent carries exactly the extras that the row click builds.
        ZulindianActivity shop = open(ZulindianActivity.class, shop120());
        // Rows load after setup, so the click waits until both goods of shop 120 are listed.
        waitFor(() -> count(shop, R.id.activity_zulindian_rv) == 2);
        row(shop, R.id.activity_zulindian_rv, 0).findViewById(R.id.item_zulin_dianpu_list_ll).performClick();
        return open(ZulinShangpinxiangqingActivity.class, next(shop, ZulinShangpinxiangqingActivity.class));
    }

    /**
     * Sets only the end date, two days from today, and leaves the start date as the screen already
     * holds it. It then taps the bottom button and returns the intent that this starts.
     */
    private static Intent rentNow(ZulinShangpinxiangqingActivity a) throws Exception {
        pickDate(a, "shijian_zhi_tv", 2);
        view(a, D + "bottom_lijizulin_tv").performClick();
        // peek leaves the intent queued, so the wait can poll for it. getNextStartedActivity then
        // takes it off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rentalCategoriesFromHomeOpenTheCategorysShops() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        int modules = R.id.main_fenlei_recyclerview_layout_rv;
        // The home module grid holds 11 entries, and the rental entry is at index 4.
        waitFor(() -> count(main, modules) == 11);
        row(main, modules, 4).findViewById(R.id.item_main_fenlei_ll).performClick();
        ZulinFenleiActivity a = open(ZulinFenleiActivity.class, next(main, ZulinFenleiActivity.class));
        // The rental category screen reuses the repair category layout, so its list is read
        // through activity_weixiu_fenlei_rv.
        waitFor(() -> count(a, R.id.activity_weixiu_fenlei_rv) == 4);
        row(a, R.id.activity_weixiu_fenlei_rv, 3).findViewById(R.id.item_weixiu_fenlei_list_ll).performClick();
        Intent i = next(a, ZulinActivity.class);
        // The fourth row carries category id 41, the id the other tests open the rental shop list
        // with.
        assertEquals(41, i.getIntExtra("id", 0));
        assertEquals("叉车", i.getStringExtra("category_name"));
    }

    @Test
    public void rentalShopsNearMeAndTheirMap() throws Exception {
        // Opens the shop list directly with the same two extras that a category click supplies.
        ZulinActivity a = open(ZulinActivity.class, new Intent().putExtra("id", 41).putExtra("category_name", "叉车"));
        waitFor(() -> count(a, R.id.activity_zulin_rv) == 2);
        assertEquals("丙号租赁", text(row(a, R.id.activity_zulin_rv, 0), R.id.item_weixiu_list_name_tv));
        assertEquals("戊号租赁", text(row(a, R.id.activity_zulin_rv, 1), R.id.item_weixiu_list_name_tv));
        row(a, R.id.activity_zulin_rv, 0).findViewById(R.id.item_weixiu_list_ll).performClick();
        // The first row is shop 120, the same shop that shop120() opens.
        assertEquals(120, next(a, ZulindianActivity.class).getIntExtra("shop_id", 0));
        a.findViewById(R.id.activity_zulin_search_tv).performClick();
        // With an empty search box, a toast is shown.
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        // the map shows the rental shops (it showed repair shops)
        a.findViewById(R.id.activity_zulin_map_rl).performClick();
        WeixiuMapViewActivity map = open(WeixiuMapViewActivity.class, next(a, WeixiuMapViewActivity.class));
        // tapped once its markers have arrived
        waitFor(() -> {
            // The tap is repeated inside the wait because the markers arrive after the screen
            // opens. The loop ends once the detail panel is visible.
            tapMarker(map, R.id.activity_weixiu_map_view_mv, 0);
            return map.findViewById(R.id.activity_weixiu_map_view_xiangqing_ll).getVisibility() == View.VISIBLE;
        });
        assertEquals("丙号租赁", text(map.getWindow().getDecorView(), R.id.activity_weixiu_map_view_xiangqing_tv1));
        map.findViewById(R.id.activity_weixiu_map_view_xiangqing_jindian_tv).performClick();
        DianpuActivity shop = open(DianpuActivity.class, next(map, DianpuActivity.class));
        // Entering the shop opens its goods page, which is checked by the counts of its two lists.
        waitFor(() -> count(shop, R.id.activity_dianpu_tuijian_rv) == 1 && count(shop, R.id.activity_dianpu_chanpin_rv) == 2);
    }

    @Test
    public void rentalShopMarkersFollowTheLatestReply() throws Exception {
        ZulinActivity a = open(ZulinActivity.class, new Intent().putExtra("id", 41).putExtra("category_name", "叉车"));
        int mv = R.id.activity_zulin_mv;
        waitFor(() -> count(a, R.id.activity_zulin_rv) == 2);
        // Marker 1 opens an info window. The search below must remove it when the new markers
        // replace the old ones.
        tapMarker(a, mv, 1);
        ((EditText) a.findViewById(R.id.activity_zulin_search_et)).setText("北京市");
        a.findViewById(R.id.activity_zulin_search_tv).performClick();
        waitFor(() -> a.findViewById(R.id.custom_info_window_title_tv) == null);
        // the two shops again, not four
        tapMarker(a, mv, 2);
        // Index 2 would only hit a marker if the two earlier shops had been kept beside the new
        // results. No info window opens.
        assertNull(a.findViewById(R.id.custom_info_window_title_tv));
    }

    @Test
    public void rentalShopListsItsGoodsAndOpensOne() throws Exception {
        ZulindianActivity a = open(ZulindianActivity.class, shop120());
        waitFor(() -> count(a, R.id.activity_zulindian_rv) == 2);
        // Row 1 is the second goods. Its price is shown with two decimals and a per-day unit.
        assertEquals("600.00元/天", text(row(a, R.id.activity_zulindian_rv, 1), R.id.item_zulin_dianpu_list_price_tv));
        row(a, R.id.activity_zulindian_rv, 1).findViewById(R.id.item_zulin_dianpu_list_ll).performClick();
        Intent i = next(a, ZulinShangpinxiangqingActivity.class);
        // position is the tapped row index. The shop mobile is passed on from the shop intent.
        assertEquals(1, i.getIntExtra("position", -1));
        assertEquals("13800000012", i.getStringExtra("shop_mobile"));
        ZulinShangpinxiangqingActivity d = open(ZulinShangpinxiangqingActivity.class, i);
        assertEquals("柳工装载机出租", ((TextView) view(d, D + "name_tv")).getText().toString());
    }

    @Test
    public void goodsDetailsCheckSignInAndDatesThenConfirm() throws Exception {
        // The details are opened while signed out, so the first rent tap goes to the sign-in
        // prompt.
        ZulinShangpinxiangqingActivity a = details();
        assertEquals("押金:20000.00元/台", ((TextView) view(a, D + "yajin_tv")).getText().toString());
        view(a, D + "shuliang_jian_iv").performClick();
        // After one minus tap the quantity reads 1. The plus tap further down makes it 2, which
        // the confirm intent then carries as num.
        assertEquals("1", ((TextView) view(a, D + "shuliang_tv")).getText().toString());
        view(a, D + "bottom_lijizulin_tv").performClick();
        // While signed out, the rent button opens QuedingActivity with type 2 instead of
        // continuing the order.
        assertEquals(2, next(a, QuedingActivity.class).getIntExtra("type", 0));
        login("1002");
        view(a, D + "bottom_lijizulin_tv").performClick();
        // Once signed in but with no dates chosen, the missing-dates toast is the check that
        // fires.
        assertEquals("起止时间未选！", ShadowToast.getTextOfLatestToast());
        pickDate(a, "shijian_qi_tv", -1);
        pickDate(a, "shijian_zhi_tv", 1);
        view(a, D + "bottom_lijizulin_tv").performClick();
        // With the start yesterday and the end tomorrow, the start-before-today check fires first.
        assertEquals("开始日期不能小于当天！", ShadowToast.getTextOfLatestToast());
        pickDate(a, "shijian_qi_tv", 2);
        view(a, D + "bottom_lijizulin_tv").performClick();
        // With the start moved to two days out and the end still tomorrow, the end-before-start
        // check fires.
        assertEquals("结束日期不能小于开始日期！", ShadowToast.getTextOfLatestToast());
        pickDate(a, "shijian_qi_tv", 0);
        view(a, D + "shuliang_jia_iv").performClick();
        // The start is today and rentNow sets the end two days out, so every date check passes.
        Intent confirm = rentNow(a);
        assertEquals(ZulinQuerendingdanActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("num", 0));
        // a member without an address fills one in first
        login("1001");
        // details() is reopened after switching members, so the address check applies to member
        // 1001.
        assertEquals(TianxiedizhiActivity.class.getName(), rentNow(details()).getComponent().getClassName());
    }

    @Test
    public void confirmShowsAddressAndTotalThenOpensTheCashier() throws Exception {
        login("1002");
        // This path sets only the end date, two days out. The total below counts three days for
        // that range.
        ZulinQuerendingdanActivity a = open(ZulinQuerendingdanActivity.class, rentNow(details()));
        String q = "activity_zulin_querendingdan_";
        // The default address loads after setup, and a non-empty name marks the screen as ready.
        waitFor(() -> ((TextView) view(a, q + "dizhi_name_tv")).length() > 0);
        // 3 days: 20000 × 1 + 800 × 1 × 3
        assertEquals("￥22400.0", ((TextView) view(a, q + "jine_zong_tv")).getText().toString());
        view(a, q + "shangpin_shuliang_jia_tv").performClick();
        // The plus tap makes the quantity 2, which doubles both parts: 20000 × 2 + 800 × 2 × 3 =
        // 44800.
        assertEquals("￥44800.0", ((TextView) view(a, q + "jine_zong_tv")).getText().toString());
        ((TextView) view(a, q + "dizhi_name_tv")).setText("");
        // The name was cleared first, so the wait below can only pass once the picked address has
        // loaded.
        view(a, q + "dizhi_ll").performClick();
        Intent pick = next(a, PeisongdizhiActivity.class);
        // A second address is added before the result arrives, so address_id 2 exists when the
        // screen loads it.
        CartCheckoutTest.addSecondAddress();
        // Returns the address screen's result directly, as if address 2 had been picked there.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address_id", 2));
        waitFor(() -> ((TextView) view(a, q + "dizhi_name_tv")).getText().toString().equals("周七"));
        view(a, q + "queren_tv").performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = next(a, ZulinShouyintaiActivity.class);
        // The cashier receives the total as a string with two decimals.
        assertEquals("44800.00", pay.getStringExtra("amount"));
        assertEquals(1, pay.getIntExtra("type", 0));
        // the order goes to the picked address
        assertEquals(2, CartCheckoutTest.post("api/rentorder/myRentOrder", "member_id=1002&order_status=all&page=1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("address_id").getAsInt());
    }

    @Test
    public void rentalCashierHandsTheOrderToTheChannelAndStaysUnpaid() throws Exception {
        login("1001");
        // Opened the same way the my-rentals pay button opens it, with an amount and an order
        // number.
        ZulinShouyintaiActivity a = open(ZulinShouyintaiActivity.class, new Intent().putExtra("type", 2)
                .putExtra("amount", "3300.00").putExtra("pay_order_sn", "Z202403080001"));
        // The amount extra is shown with a ￥ prefix in front of it.
        assertEquals("￥3300.00", text(a.getWindow().getDecorView(), R.id.activity_shouyintai_jine_tv));
        a.findViewById(R.id.activity_shouyintai_yinlian_ll).performClick();
        a.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started activity belongs to the payment channel, and its orderInfo extra must
        // contain the amount.
        assertTrue(next(a, com.chinapay.mobilepayment.activity.MainActivity.class).getSerializableExtra("orderInfo").toString().contains("3300.00"));
        // a paid order or an unknown number is refused
        ZulinShouyintaiActivity paid = open(ZulinShouyintaiActivity.class, new Intent().putExtra("type", 2).putExtra("pay_order_sn", "Z202403010001"));
        // Order Z202403010001 is already paid, so the pay button ends in a toast.
        paid.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> "订单不可支付".equals(ShadowToast.getTextOfLatestToast()));
        // An order number that does not exist gets a different toast.
        ZulinShouyintaiActivity none = open(ZulinShouyintaiActivity.class, new Intent().putExtra("type", 1).putExtra("pay_order_sn", "ZP0"));
        none.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        WodezulinActivity mine = open(WodezulinActivity.class, null);
        waitFor(() -> count(mine, R.id.activity_wodezulin_rv) == 2);
        mine.findViewById(R.id.activity_wodezulin_daifukuan_tv).performClick();
        // After the handoff, the order is still listed under the unpaid tab. It is one of member
        // 1001's two rentals.
        waitFor(() -> count(mine, R.id.activity_wodezulin_rv) == 1);
    }

    @Test
    public void myRentalsByStatusPayTheUnpaid() throws Exception {
        login("1001");
        // Opened from the Mine tab's rental item, so the intent is the one the app itself builds.
        WodezulinActivity a = open(WodezulinActivity.class, fromMine(R.id.fragment_mine_zulin_ll));
        int rv = R.id.activity_wodezulin_rv;
        waitFor(() -> count(a, rv) == 2);
        a.findViewById(R.id.activity_wodezulin_yizulin_tv).performClick();
        // Each tab reloads the list. Checking both the count and the status text keeps the wait
        // from passing on the previous tab's row.
        waitFor(() -> count(a, rv) == 1 && text(row(a, rv, 0), R.id.item_wode_zulin_list_zhuangtai_tv).equals("已付款"));
        a.findViewById(R.id.activity_wodezulin_daifukuan_tv).performClick();
        waitFor(() -> count(a, rv) == 1 && text(row(a, rv, 0), R.id.item_wode_zulin_list_zhuangtai_tv).equals("待付款"));
        row(a, rv, 0).findViewById(R.id.item_wode_zulin_list_zhifu_tv).performClick();
        Intent pay = next(a, ZulinShouyintaiActivity.class);
        // The unpaid row's pay button passes its order number and amount on to the cashier.
        assertEquals("Z202403080001", pay.getStringExtra("pay_order_sn"));
        assertEquals("3300.00", pay.getStringExtra("amount"));
    }

    @Test
    public void myShopsRentalOrdersByStatus() throws Exception {
        login("1002");
        WodedianpuZulinDingdanActivity a = open(WodedianpuZulinDingdanActivity.class, null);
        // The list id is resolved by name once and reused for every count below.
        int rv = view(a, "activity_wodedianpu_zulin_dingdan_rv").getId();
        waitFor(() -> count(a, rv) == 2);
        view(a, "activity_wodedianpu_zulin_dingdan_yiwancheng_tv").performClick();
        // Each status tab filters the same list, first down to one order and then to none.
        waitFor(() -> count(a, rv) == 1);
        view(a, "activity_wodedianpu_zulin_dingdan_yizulin_tv").performClick();
        waitFor(() -> count(a, rv) == 0);
    }

    @Test
    public void myRentalsAndMyShopsRentalsTellALostNetwork() throws Exception {
        login("1001");
        WodezulinActivity a = open(WodezulinActivity.class, null);
        waitFor(() -> count(a, R.id.activity_wodezulin_rv) == 2);
        // Four offline pulls must each show their toast. After that, one online pull must bring
        // back the two rows.
        reloads(a, pullsOffline(a, R.id.activity_wodezulin_refresh_sv), R.id.activity_wodezulin_rv, 2);
        login("1002");
        WodedianpuZulinDingdanActivity s = open(WodedianpuZulinDingdanActivity.class, null);
        int rv = view(s, "activity_wodedianpu_zulin_dingdan_rv").getId();
        waitFor(() -> count(s, rv) == 2);
        // The shop-side list of member 1002 goes through the same offline-then-online check.
        reloads(s, pullsOffline(s, view(s, "activity_wodedianpu_zulin_dingdan_refresh_sv").getId()), rv, 2);
    }
}
