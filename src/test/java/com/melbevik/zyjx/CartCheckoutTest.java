/*
 * Drives the cart tab and page, both order-confirm screens and the cashier through Robolectric
 * against the backend that AppTestBase starts and resets. Each test signs a member in, builds an
 * activity, clicks its views and waits on the main looper until the replies have landed. An
 * activity that a screen starts is read off its shadow, then either built from that intent or
 * answered with receiveResult. The post helper sends form requests straight to Contact.addressurl,
 * so a test can add backend data or read carts and orders without going through the app. Rows are
 * reached by forcing a fixed-size layout, so a row index is a child counted from the top.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.GouwucheActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.PeisongdizhiActivity;
import com.melbevik.zyjx.activity.QuerendingdanActivity;
import com.melbevik.zyjx.activity.QuerendingdanGouwucheActivity;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.ShouyintaiActivity;
import com.melbevik.zyjx.activity.TianxiedizhiActivity;
import com.melbevik.zyjx.adapter.QuerendingdanGouwucheListAdapter;
import com.melbevik.zyjx.bean.GouwucheListBean;
import com.melbevik.zyjx.utils.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab and page, the two confirm screens and the cashier. */
public class CartCheckoutTest extends AppTestBase {

    /**
     * Posts the body as a form to the path under Contact.addressurl and returns the whole JSON
     * reply; its recode is not checked, so callers read only the parts they need.
     */
    static JsonObject post(String path, String body) throws Exception {
        // Read at call time, so a call made inside offline() goes to the dead port as well.
        HttpURLConnection c = (HttpURLConnection) new URL(Contact.addressurl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream is what sends the request and waits for the reply.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // Gives member 1002 a second address (id 2)
    static void addSecondAddress() throws Exception {
        // Both Chinese values are URL-encoded as UTF-8; without that the form body would carry raw
        // multibyte text and the stored name and street could differ from the "周七 …示例路9号" that the
        // tests compare.
        post("api/member/addressInsert", "member_id=1002&consigner=" + URLEncoder.encode("周七", "UTF-8")
                + "&mobile=13900000007&province=1&city=1&district=2&address=" + URLEncoder.encode("示例路9号", "UTF-8"));
    }

    // Gives member 1002 a second address and picks it on the confirm screen through its address row
    static void pickSecondAddress(Activity confirm, int addressRow) throws Exception {
        // The address must exist on the backend before the confirm screen asks for it by id.
        addSecondAddress();
        // Clicking the address row starts the picker; getNextStartedActivity below takes that
        // intent, so it is gone before the next check of started activities.
        confirm.findViewById(addressRow).performClick();
        // Answers the picker as if address 2 had been chosen, which makes the screen load and show
        // that address.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("address_id", 2));
    }

    // Receiver and address of the member's newest order, as its details show them
    static String newestOrderAddress(String memberId) throws Exception {
        // Takes the first row of the member's order list, all statuses, page 1, as the newest
        // order and reads its order_id.
        int id = post("api/Member/orderList", "member_id=" + memberId + "&status=all&page=1").getAsJsonArray("data").get(0).getAsJsonObject().get("order_id").getAsInt();
        JsonObject to = post("zyadmin/Order/orderDetail", "member_id=" + memberId + "&order_id=" + id).getAsJsonObject("data");
        // Joined with one space, for example "周七 北京市北京市西城区示例路9号".
        return to.get("user_name").getAsString() + " " + to.get("address").getAsString();
    }

    /**
     * A RecyclerView makes child views only once it is measured and laid out, and Robolectric does
     * not size views on its own; a 1080×1920 pass gives rows that can be clicked.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Child i is adapter position i only while the list sits at the top; every list here is
        // used unscrolled.
        return rv.getChildAt(i);
    }

    /**
     * Reaches a goods row in two steps: the shop row at index shop in the cart list, then the row
     * at index goods in that shop's nested list, each laid out by row().
     */
    private static View goods(Activity a, int shop, int goods) {
        return row(row(a.findViewById(R.id.fragment_gouwuche_rv), shop).findViewById(R.id.item_gouwuche_list_rv), goods);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Member 1001's cart: shop 78 with goods 1 (320000×1) and goods 9 (120×4), shop 96 with goods 5 (96000×1)
    private static MainActivity cart(String member) throws Exception {
        // Signs in first, so the cart fragment finds member_id in prefs when it loads.
        login(member);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The cart is a tab of MainActivity; this click shows it and starts its load.
        a.findViewById(R.id.activity_main_gouwuche_tv).performClick();
        RecyclerView rv = a.findViewById(R.id.fragment_gouwuche_rv);
        // Waits until the cart reply has filled the shop list; an empty cart would never pass and
        // fails after about 20 s.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // the home tab's permission request is not part of the cart
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // Every started intent has been taken off, so a later check sees only what the cart
        // starts.
        return a;
    }

    /**
     * Ticking goods 9 (120×4) gives ￥480.0 and a count of 1. The plus button takes it to 5, so
     * 120×5 = ￥600.0, and that quantity reaches the backend. Member 1001 has no address, so
     * checkout opens the fill-in-address screen.
     */
    @Test
    public void cartTicksAGoodsSavesItsQuantityAndWithoutAddressAsksForOne() throws Exception {
        MainActivity a = cart("1001");
        goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        assertEquals("￥480.0", text(a, R.id.fragment_gouwuche_jiesuan_jine_tv));
        assertEquals("结算（1)", text(a, R.id.fragment_gouwuche_jiesuan_btn_tv));
        goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_jia_tv).performClick();
        assertEquals("5", ((TextView) goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_nums_tv)).getText().toString());
        assertEquals("￥600.0", text(a, R.id.fragment_gouwuche_jiesuan_jine_tv));
        // The quantity is saved by a request of its own, so the test waits for the backend to read
        // 5 rather than asking once.
        waitFor(() -> quantity("1001", 1) == 5);
        a.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TianxiedizhiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the goods_num of the goods at goodsIndex in the member's first cart shop, straight
     * from the backend.
     */
    private static int quantity(String member, int goodsIndex) {
        try {
            JsonObject shop = post("api/member/getShoppingCart", "member_id=" + member).getAsJsonArray("data").get(0).getAsJsonObject();
            return shop.getAsJsonArray("goods_list").get(goodsIndex).getAsJsonObject().get("goods_num").getAsInt();
        } catch (Exception e) {
            // Checked exceptions are wrapped because waitFor takes a BooleanSupplier, whose lambda
            // cannot throw them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Select-all after one single tick counts each of the three goods once: 320000×1 + 120×4 +
     * 96000×1 = ￥416480.0. A second select-all clears every tick. A goods ticked and unticked
     * again leaves nothing picked, so checkout shows the "没有选择商品" toast and starts nothing.
     */
    @Test
    public void selectAllCountsEachGoodsOnceAndUntickedShopsLeaveNothingToCheckOut() throws Exception {
        MainActivity a = cart("1001");
        goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        a.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).performClick();
        assertEquals("￥416480.0", text(a, R.id.fragment_gouwuche_jiesuan_jine_tv));
        assertEquals("结算（3)", text(a, R.id.fragment_gouwuche_jiesuan_btn_tv));
        a.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).performClick();
        // one goods ticked and unticked again: its shop is no longer picked
        goods(a, 1, 0).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        goods(a, 1, 0).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        a.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * A goods row counts as ticked when its select icon is in the selected state.
     */
    private static boolean ticked(Activity a, int shop, int goods) {
        return goods(a, shop, goods).findViewById(R.id.item_gouwuche_zi_list_select_iv).isSelected();
    }

    // binds the holder shown at position from to position to, as a scrolled list reuses it
    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView rv, int from, int to) {
        // Uses the holder that is on screen at position from and binds the data of position to
        // into it, the way a scrolled list reuses a row.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).onBindViewHolder(h, to);
        // The caller gets the reused row's view, now showing the data of position to.
        return h.itemView;
    }

    /**
     * Binds a shop row into its own holder again, so the ticks must come from the data and not
     * from the views.
     */
    private static void rebind(Activity a, int shop) {
        bind(a.findViewById(R.id.fragment_gouwuche_rv), shop, shop);
    }

    /**
     * A tick survives a rebind and stays on that goods only. Ticking goods 0 as well completes
     * shop 0, so the shop icon turns selected, and clicking the shop clears both goods. After
     * select-all, unticking shop 1's only goods and rebinding keeps it unticked, so the count is
     * 2, shop 0's two goods.
     */
    @Test
    public void aShopRowBoundAgainKeepsTheGoodsTickedOneByOne() throws Exception {
        MainActivity a = cart("1001");
        goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        rebind(a, 0);
        assertTrue(ticked(a, 0, 1));
        assertFalse(ticked(a, 0, 0));
        goods(a, 0, 0).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        View shop = row(a.findViewById(R.id.fragment_gouwuche_rv), 0).findViewById(R.id.item_gouwuche_list_select_iv);
        assertTrue(shop.isSelected());
        shop.performClick();
        assertFalse(ticked(a, 0, 1));
        // after select-all, a goods unticked stays unticked
        a.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).performClick();
        goods(a, 1, 0).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        rebind(a, 1);
        assertFalse(ticked(a, 1, 0));
        assertEquals("结算（2)", text(a, R.id.fragment_gouwuche_jiesuan_btn_tv));
    }

    /**
     * Everything runs against the dead port. The cart page shows "网络错误", then select-all and
     * checkout find nothing to check out. The confirm screen, started with shop id 1 and a pick of
     * goods 0 in shop 0, cannot load, so its confirm button starts nothing.
     */
    @Test
    public void cartAndConfirmScreenThatCannotLoadSaySoAndSelectOrConfirmNothing() throws Exception {
        login("1002");
        offline(() -> {
            GouwucheActivity a = Robolectric.setupActivity(GouwucheActivity.class);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            a.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).performClick();
            a.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv).performClick();
            assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());

            // Maps a shop index to the indices of its picked goods; HashMap and ArrayList are both
            // Serializable, so the map can go into the intent as an extra.
            HashMap<Integer, ArrayList<Integer>> select = new HashMap<>();
            select.put(0, new ArrayList<>(Collections.singletonList(0)));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuerendingdanGouwucheActivity.class)
                    .putExtra("id", 1).putExtra("select", select);
            QuerendingdanGouwucheActivity confirm = Robolectric.buildActivity(QuerendingdanGouwucheActivity.class, intent).setup().get();
            confirm.findViewById(R.id.activity_querendingdan_gouwuche_queren_tv).performClick();
            assertNull(shadowOf(confirm).getNextStartedActivity());
        });
    }

    /**
     * Member 1001 on the stand-alone cart page. In manage mode, delete with no tick is refused.
     * Deleting goods 1 of shop 78 leaves one row in that shop, and the label returns to "管理". A
     * checkout right after shows no goods picked, because the deleted pick is not kept. The back
     * button finishes the page.
     */
    @Test
    public void cartPageDeletesTheTickedRowsAndForgetsThePicks() throws Exception {
        login("1001");
        GouwucheActivity a = Robolectric.setupActivity(GouwucheActivity.class);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.fragment_gouwuche_rv)).getAdapter().getItemCount() == 2);
        a.findViewById(R.id.fragment_gouwuche_guanli_ll).performClick();
        a.findViewById(R.id.fragment_gouwuche_shanchu_btn_tv).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        goods(a, 0, 1).findViewById(R.id.item_gouwuche_zi_list_select_iv).performClick();
        a.findViewById(R.id.fragment_gouwuche_shanchu_btn_tv).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && "管理".equals(text(a, R.id.fragment_gouwuche_guanli_tv)));
        RecyclerView inner = row(a.findViewById(R.id.fragment_gouwuche_rv), 0).findViewById(R.id.item_gouwuche_list_rv);
        assertEquals(1, inner.getAdapter().getItemCount());
        // Cleared so the next assertion reads a toast made by this checkout, not the one already
        // shown before the delete.
        ShadowToast.reset();
        a.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.top_nomal_layout_back_ll).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Goods 1 of shop 78 has a quantity of 1, and minus keeps it at 1 on screen and on the
     * backend. Shop 78's name row opens the shop page with shop_id 78, and the first goods of shop
     * 96 opens its details with goods_id 5.
     */
    @Test
    public void quantityStopsAtOneAndRowsOpenTheirPages() throws Exception {
        MainActivity a = cart("1001");
        goods(a, 0, 0).findViewById(R.id.item_gouwuche_zi_list_jian_tv).performClick();
        assertEquals("1", ((TextView) goods(a, 0, 0).findViewById(R.id.item_gouwuche_zi_list_nums_tv)).getText().toString());
        assertEquals(1, quantity("1001", 0));
        row(a.findViewById(R.id.fragment_gouwuche_rv), 0).findViewById(R.id.item_gouwuche_list_name_ll).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianpuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(78, shop.getIntExtra("shop_id", 0));
        goods(a, 1, 0).findViewById(R.id.item_gouwuche_zi_list_content_ll).performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangpinxiangqingActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(5, item.getIntExtra("goods_id", 0));
    }

    // Member 1002: address 1; cart goods 9 (120×2, shop 78) and goods 6 (42000×1, shop 96)
    @Test
    public void cartOrderIsConfirmedCreatedUnpaidAndOpensTheCashier() throws Exception {
        // Select-all on member 1002's cart opens the cart confirm screen, whose total is 120×2 +
        // 42000×1 = ￥42240.0.
        MainActivity cart = cart("1002");
        cart.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).performClick();
        cart.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(QuerendingdanGouwucheActivity.class.getName(), confirm.getComponent().getClassName());
        // invoicing on, its title loaded, then switched off again
        prefs().edit().putBoolean("fapiao", true).commit();
        ActivityController<QuerendingdanGouwucheActivity> c = Robolectric.buildActivity(QuerendingdanGouwucheActivity.class, confirm).setup();
        QuerendingdanGouwucheActivity a = c.get();
        waitFor(() -> text(a, R.id.activity_querendingdan_gouwuche_jine_zong_tv).equals("￥42240.0")
                && text(a, R.id.activity_querendingdan_gouwuche_dizhi_name_tv).equals("李店主")
                && text(a, R.id.activity_querendingdan_gouwuche_fapiaotaitou_tv).equals("甲号商户有限公司"));
        prefs().edit().putBoolean("fapiao", false).commit();
        // Pausing and resuming the screen makes it read the invoice pref again, so the label
        // switches to no invoice.
        c.pause().resume();
        assertEquals("共2件", text(a, R.id.activity_querendingdan_gouwuche_shuliang_zong_tv));
        assertEquals("本次不开具发票  >", text(a, R.id.activity_querendingdan_gouwuche_kaijufapiao_tv));
        pickSecondAddress(a, R.id.activity_querendingdan_gouwuche_dizhi_ll);
        waitFor(() -> text(a, R.id.activity_querendingdan_gouwuche_dizhi_name_tv).equals("周七"));
        // One row per shop, and each row has its own remark field.
        RecyclerView shops = a.findViewById(R.id.activity_querendingdan_gouwuche_rv);
        ((EditText) row(shops, 0).findViewById(R.id.activity_querendingdan_gouwuche_dingdanbeizhu_et)).setText("周末送货");
        // the row reused for the other shop shows that shop's remark, and what is typed there is that shop's alone
        EditText reused = bind(shops, 0, 1).findViewById(R.id.activity_querendingdan_gouwuche_dingdanbeizhu_et);
        // The reused holder must not carry over the remark typed for shop 0.
        assertEquals("", reused.getText().toString());
        reused.setText("下午送");
        // The remarks must reach the adapter's data per shop, since that list is what the order
        // request is built from.
        List<GouwucheListBean.DataBean> picked = ((QuerendingdanGouwucheListAdapter) shops.getAdapter()).getDatas();
        assertEquals("周末送货", picked.get(0).getBuyer_message());
        assertEquals("下午送", picked.get(1).getBuyer_message());
        a.findViewById(R.id.activity_querendingdan_gouwuche_queren_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShouyintaiActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(42240.0, pay.getDoubleExtra("amount", 0), 0.001);
        // State 1 marks a cashier opened from a new order; the cashier test opens it with state 2.
        assertEquals(1, pay.getIntExtra("state", 0));
        // one unpaid order a shop, listed in my orders
        String unpaid = post("api/Member/orderList", "member_id=1002&status=0&page=1").get("data").toString();
        // order_sn holds one order number per shop, separated by commas, and each of them must be
        // in the unpaid list.
        for (String sn : pay.getStringExtra("order_sn").split(","))
            assertTrue(unpaid.contains("\"order_no\":\"" + sn + "\""));
        // The order is split per shop: 42000×1 for shop 96 and 120×2 for shop 78.
        assertTrue(unpaid.contains("\"order_money\":\"42000.00\"") && unpaid.contains("\"order_money\":\"240.00\""));
        // With invoicing switched off before confirming, no order may carry an invoice_id other
        // than 0.
        assertTrue(unpaid.contains("\"invoice_id\":0") && !unpaid.matches(".*\"invoice_id\":[1-9].*"));
        // each goes to the address the screen showed
        assertEquals("周七 北京市北京市西城区示例路9号", newestOrderAddress("1002"));
    }

    /**
     * Buy-now on goods 9 opens the single-goods confirm screen at 1 × ￥120.0. Minus keeps it at 1
     * and plus gives ￥240.0. An address picked in the address list replaces the default, the
     * cashier asks for 240.0, and a RESULT_OK from the cashier closes the screen.
     */
    @Test
    public void buyNowOrderKeepsItsQuantityInBoundsTakesAPickedAddressAndClosesAfterTheCashier() throws Exception {
        login("1002");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ShangpinxiangqingActivity.class).putExtra("goods_id", 9);
        ShangpinxiangqingActivity d = Robolectric.buildActivity(ShangpinxiangqingActivity.class, details).setup().get();
        // The stock text fills in only after the goods reply, and buy-now needs that data.
        waitFor(() -> text(d, R.id.activity_jifen_xuanze_kucun_tv).length() > 0);
        d.findViewById(R.id.chanpinxiangqing_bottom_layout_lijigoumai_tv).performClick();
        // Confirms the spec dialog that buy-now opens.
        d.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(d).getNextStartedActivity();
        assertEquals(QuerendingdanActivity.class.getName(), confirm.getComponent().getClassName());

        QuerendingdanActivity a = Robolectric.buildActivity(QuerendingdanActivity.class, confirm).setup().get();
        assertEquals("标准齿", text(a, R.id.activity_querendingdan_shangpintype_tv));
        assertEquals("￥120.0", text(a, R.id.activity_querendingdan_jine_zong_tv));
        a.findViewById(R.id.activity_querendingdan_shangpin_shuliang_jian_tv).performClick();
        assertEquals("共1件", text(a, R.id.activity_querendingdan_shuliang_zong_tv));
        a.findViewById(R.id.activity_querendingdan_shangpin_shuliang_jia_tv).performClick();
        assertEquals("￥240.0", text(a, R.id.activity_querendingdan_jine_zong_tv));

        a.findViewById(R.id.activity_querendingdan_dizhi_ll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // type 1 opens the address list for picking one, not for managing addresses.
        assertEquals(1, pick.intent.getIntExtra("type", 0));
        // Added after the picker intent was made but before the list is built, so the list's first
        // load already contains the new address.
        addSecondAddress();
        PeisongdizhiActivity list = Robolectric.buildActivity(PeisongdizhiActivity.class, pick.intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.activity_peisongdizhi_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Row 2 is the address added above; clicking it sets the list's result.
        row(rv, 2).findViewById(R.id.item_dizhi_list_ll).performClick();
        // Hands the list's own result code and intent back to the confirm screen, as the framework
        // would.
        shadowOf(a).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> text(a, R.id.activity_querendingdan_dizhi_address_tv).equals("北京市北京市西城区示例路9号"));

        while (shadowOf(a).getNextStartedActivity() != null) ;
        a.findViewById(R.id.activity_querendingdan_queren_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShouyintaiActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(240.0, pay.getDoubleExtra("amount", 0), 0.001);
        // Asks the backend to pay the order with pay_type 2 only to read its payment string, which
        // must carry the order total 240.00.
        assertTrue(post("api/Order/orderPay", "member_id=1002&state=1&pay_type=2&order_sn=" + pay.getStringExtra("order_sn"))
                .get("data").getAsString().contains("total_amount=240.00"));
        assertEquals("周七 北京市北京市西城区示例路9号", newestOrderAddress("1002"));
        // The cashier returning RESULT_OK is what makes the confirm screen finish.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    // Member 1001's order 1 is unpaid (240.00), order 2 is paid
    @Test
    public void cashierHandsTheOrderToUnionPayWhichLeavesItUnpaidAndRefusesAPaidOrder() throws Exception {
        // Order 1 is unpaid at 240.00 and order 2 is paid. With UnionPay picked, the cashier
        // starts the ChinaPay screen, and coming back unpaid shows "支付未完成", finishes with
        // RESULT_OK and leaves order 1 payable. With the default channel the cashier stays open,
        // and a paid order is refused.
        login("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShouyintaiActivity.class)
                .putExtra("amount", 240.0).putExtra("order_sn", "1").putExtra("state", 2);
        ActivityController<ShouyintaiActivity> c = Robolectric.buildActivity(ShouyintaiActivity.class, intent).setup();
        ShouyintaiActivity a = c.get();
        assertEquals("￥240.0", text(a, R.id.activity_shouyintai_jine_tv));
        a.findViewById(R.id.activity_shouyintai_yinlian_ll).performClick();
        assertTrue(a.findViewById(R.id.activity_shouyintai_yinlian_iv).isSelected());
        a.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent unionPay = shadowOf(a).getNextStartedActivity();
        assertEquals(com.chinapay.mobilepayment.activity.MainActivity.class.getName(), unionPay.getComponent().getClassName());
        // Paused while the ChinaPay screen runs and resumed afterwards; the resume is where the
        // cashier reacts to the payment coming back unfinished.
        c.pause();
        Robolectric.buildActivity(com.chinapay.mobilepayment.activity.MainActivity.class, unionPay).setup();
        c.resume();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // recode 400 means the order can still be paid, so the UnionPay trip paid nothing.
        assertEquals(400, post("api/Order/orderPay", "member_id=1001&state=2&pay_type=1&order_sn=1").get("recode").getAsInt());

        // WeChat is not installed here: the cashier stays open; a paid order is refused
        ShouyintaiActivity again = Robolectric.buildActivity(ShouyintaiActivity.class, intent).setup().get();
        // Cleared so the wait cannot pass on the toast left by the first cashier.
        ShadowToast.reset();
        again.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()) && !again.isFinishing());
        // The same intent with order_sn changed to 2; putExtra changes the intent in place.
        ShouyintaiActivity paid = Robolectric.buildActivity(ShouyintaiActivity.class, intent.putExtra("order_sn", "2")).setup().get();
        paid.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()) && !paid.isFinishing());
    }
}
