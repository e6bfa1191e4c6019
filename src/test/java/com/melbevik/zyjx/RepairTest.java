/*
 * Drives the repair screens under Robolectric and holds the static helpers that RentalTest also
 * imports. open runs an activity through setup, and next takes the next started intent and checks
 * its class. count reads the adapter size, row binds a row after a fixed measure and layout, and
 * tapMarker sends a touch at a computed height on the map view. pullsOffline runs four pulls with
 * the network off, each awaited until its toast, and returns the pulled view so that reloads can
 * pull it once online. The tests switch members with login, so the member signed in at each step
 * decides what every list shows.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.melbevik.zyjx.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repair: categories, shops near me, shop map, navigation, shop page, cases, repair requests, grab orders, payments. */
public class RepairTest extends AppTestBase {

    /**
     * A null intent becomes an empty one. setup takes the activity through create, start and
     * resume and makes it visible before it is returned.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // The intent is taken rather than peeked, so each call uses up one started activity. With
        // none queued, getComponent fails with a NullPointerException, and a wrong target fails
        // the assertion.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static int count(Activity a, int rv) {
        // Counts adapter items rather than laid-out rows, so rows off screen are counted too.
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    static View row(Activity a, int rv, int i) {
        RecyclerView r = a.findViewById(rv);
        // A fixed 1080 by 8000 pixel measure and layout makes the list bind its rows without a
        // screen. A row that is still unbound gives a null view holder, which fails here.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 8000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Taps the i-th marker of the map stand-in (one text row per marker below two header rows)
    static void tapMarker(Activity a, int mv, int i) {
        MapView m = a.findViewById(mv);
        // One row is two 14sp lines tall, converted to pixels with the view's display metrics.
        float line = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m.getResources().getDisplayMetrics()) * 2;
        // Only ACTION_UP is sent, at x = 10 and y = line × (i + 2.5), which is the middle of row i
        // below the two header rows. For example, with line = 28 px, marker 1 is touched at y =
        // 98.
        m.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, line * (i + 2.5f), 0));
    }

    // With the network lost, a pull down, another, a pull up and another each tell of it and end their spinner,
    // so the next pull is taken; the list's layout is made tall so that its end is on screen
    static View pullsOffline(Activity a, int layout) throws Exception {
        View v = a.findViewById(layout);
        offline(() -> {
            // Two pulls down and then two pulls up. A second pull in the same direction only
            // counts if the first one ended its spinner.
            for (boolean down : new boolean[]{true, true, false, false}) {
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                v.layout(0, 0, 1080, 20000);
                // The toast record is cleared before each pull, so the wait can only pass on the
                // toast that this pull causes.
                ShadowToast.reset();
                pull(v, down);
                waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            }
        });
        // Returns the pulled view so the caller can pass it straight to reloads.
        return v;
    }

    // Back online, a pull down shows the list's n rows again
    static void reloads(Activity a, View layout, int rv, int n) throws Exception {
        // This pull runs outside offline. The wait passes once the adapter holds n items.
        pull(layout, true);
        waitFor(() -> count(a, rv) == n);
    }

    static Intent fromMine(int item) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Switches home to the Mine tab, then taps the given item and returns the intent it
        // starts, without checking its class.
        main.findViewById(R.id.activity_main_mine_tv).performClick();
        waitFor(() -> true);
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * lal is in longitude, latitude order: the navigation test expects latitudeTo 39.915 and
     * longitudeTo 116.403 for these coordinates.
     */
    private static Intent shop78() {
        return new Intent().putExtra("shop_name", "甲号商户").putExtra("shop_id", 78).putExtra("shop_mobile", "13800000002")
                .putExtra("lal", "116.403,39.915");
    }

    @Test
    public void repairCategoriesFromHomeOpenTheCategorysShops() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // This home link opens the repair category list.
        main.findViewById(R.id.main_weixiuhaodian_layout_faxiangengduo_tv).performClick();
        WeixiuFenleiActivity a = open(WeixiuFenleiActivity.class, next(main, WeixiuFenleiActivity.class));
        int rv = R.id.activity_weixiu_fenlei_rv;
        // 挖掘机 装载机 拖拉机 叉车: the categories repair shops serve (no shop repairs 破碎机)
        waitFor(() -> count(a, rv) == 4);
        assertEquals("挖掘机", text(row(a, rv, 0), R.id.item_weixiu_fenlei_list_tv));
        row(a, rv, 0).findViewById(R.id.item_weixiu_fenlei_list_ll).performClick();
        Intent i = next(a, WeixiuActivity.class);
        // Row 0 carries category id 11, the id the shop-list tests open WeixiuActivity with.
        assertEquals(11, i.getIntExtra("id", 0));
        assertEquals("挖掘机", i.getStringExtra("category_name"));
    }

    @Test
    public void shopsNearMeNearestFirstWithMarkersSearchAndMap() throws Exception {
        // before the first fix the map button waits for one
        WeixiuActivity early = Robolectric.buildActivity(WeixiuActivity.class, new Intent()).create().get();
        // create() alone does not start or resume the activity, so no fix has arrived yet and the
        // map button starts nothing.
        early.findViewById(R.id.activity_weixiu_map_rl).performClick();
        assertNull(shadowOf(early).getNextStartedActivity());
        WeixiuActivity a = open(WeixiuActivity.class, new Intent().putExtra("id", 11).putExtra("category_name", "挖掘机"));
        int rv = R.id.activity_weixiu_rv;
        waitFor(() -> count(a, rv) == 2);
        // The list is ordered nearest first, with distances shown in km to two decimals, so 0.68
        // comes before 0.84.
        assertEquals("乙号商户", text(row(a, rv, 0), R.id.item_weixiu_list_name_tv));
        assertEquals("0.68km", text(row(a, rv, 0), R.id.item_weixiu_list_juli_tv));
        assertEquals("0.84km", text(row(a, rv, 1), R.id.item_weixiu_list_juli_tv));
        // Markers follow the list order: marker 1 is the second shop and marker 0 the first. Each
        // tap replaces the info window's title.
        tapMarker(a, R.id.activity_weixiu_mv, 1);
        assertEquals("甲号商户", ((TextView) a.findViewById(R.id.custom_info_window_title_tv)).getText().toString());
        tapMarker(a, R.id.activity_weixiu_mv, 0);
        assertEquals("乙号商户", ((TextView) a.findViewById(R.id.custom_info_window_title_tv)).getText().toString());
        row(a, rv, 0).findViewById(R.id.item_weixiu_list_ll).performClick();
        assertEquals(96, next(a, WeixiudianActivity.class).getIntExtra("shop_id", 0));

        a.findViewById(R.id.activity_weixiu_search_tv).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        // The property applies to the search only: the map intent below carries the same
        // coordinates, and finally clears it so other tests are unaffected.
        System.setProperty("zyjx.location", "115.464,38.874");
        try {
            ((EditText) a.findViewById(R.id.activity_weixiu_search_et)).setText("保定市");
            a.findViewById(R.id.activity_weixiu_search_tv).performClick();
            // Only the length is compared, eight characters as in "139.99km", so any distance from
            // 100.00 to 999.99 km passes.
            waitFor(() -> text(row(a, rv, 0), R.id.item_weixiu_list_juli_tv).length() == "139.99km".length());
        } finally {
            System.clearProperty("zyjx.location");
        }
        a.findViewById(R.id.activity_weixiu_map_rl).performClick();
        assertEquals("115.464,38.874", next(a, WeixiuMapViewActivity.class).getStringExtra("lal"));
    }

    @Test
    public void shopMarkersFollowTheLatestReplyAndOneWithoutImageOpens() throws Exception {
        // Opened with only a category name and no id. Two shops still list.
        WeixiuActivity a = open(WeixiuActivity.class, new Intent().putExtra("category_name", "收割机"));
        int mv = R.id.activity_weixiu_mv;
        waitFor(() -> count(a, R.id.activity_weixiu_rv) == 2);
        // 己号维修 has no image
        tapMarker(a, mv, 1);
        assertEquals("己号维修", ((TextView) a.findViewById(R.id.custom_info_window_title_tv)).getText().toString());
        ((EditText) a.findViewById(R.id.activity_weixiu_search_et)).setText("北京市");
        a.findViewById(R.id.activity_weixiu_search_tv).performClick();
        // The search's markers replace the old ones, so the open info window is gone.
        waitFor(() -> a.findViewById(R.id.custom_info_window_title_tv) == null);
        // the two shops again, not four
        tapMarker(a, mv, 2);
        assertNull(a.findViewById(R.id.custom_info_window_title_tv));
    }

    @Test
    public void shopMapPanelNavigatesOrEntersTheShop() throws Exception {
        // The position and category are the only extras this map screen is given.
        WeixiuMapViewActivity a = open(WeixiuMapViewActivity.class, new Intent().putExtra("lal", "116.397,39.909").putExtra("category_name", "拖拉机"));
        // tapped once its markers have arrived
        waitFor(() -> {
            tapMarker(a, R.id.activity_weixiu_map_view_mv, 0);
            return a.findViewById(R.id.activity_weixiu_map_view_xiangqing_ll).getVisibility() == View.VISIBLE;
        });
        assertEquals("丁号维修", text(a.getWindow().getDecorView(), R.id.activity_weixiu_map_view_xiangqing_tv1));
        a.findViewById(R.id.activity_weixiu_map_view_xiangqing_daohang_tv).performClick();
        // Navigation targets the shop's latitude, compared within 1e-9.
        assertEquals(39.925, next(a, DaohangActivity.class).getDoubleExtra("latitudeTo", 0), 1e-9);
        tapMarker(a, R.id.activity_weixiu_map_view_mv, 0);
        a.findViewById(R.id.activity_weixiu_map_view_xiangqing_jindian_tv).performClick();
        // After another tap on marker 0, entering the shop passes shop id 130.
        assertEquals(130, next(a, DianpuActivity.class).getIntExtra("shop_id", 0));
    }

    @Test
    public void navigationMarksStartAndShopWithTheirDistance() throws Exception {
        WeixiudianActivity shop = open(WeixiudianActivity.class, shop78());
        waitFor(() -> true);
        shop.findViewById(R.id.activity_weixiudian_daohang_ll).performClick();
        DaohangActivity a = open(DaohangActivity.class, next(shop, DaohangActivity.class));
        // The shop page passes on shop 78's coordinates. The straight-line distance is shown as
        // 0.84 km, the same figure the shop list shows for that shop.
        assertEquals("直线距离约0.84公里", text(a.getWindow().getDecorView(), R.id.activity_daohang_juli_tv));
        // no fix yet on the calling screen: one is taken here
        DaohangActivity b = open(DaohangActivity.class, new Intent().putExtra("latitudeTo", 39.915).putExtra("longitudeTo", 116.403));
        waitFor(() -> text(b.getWindow().getDecorView(), R.id.activity_daohang_juli_tv).equals("直线距离约0.84公里"));
        tapMarker(b, R.id.activity_daohang_mv, 1);
        // After a tap on marker 1's position, the map view still has a single child.
        assertEquals(1, ((ViewGroup) b.findViewById(R.id.activity_daohang_mv)).getChildCount());
        // a shop without coordinates still opens its page
        open(WeixiudianActivity.class, new Intent().putExtra("shop_id", 96).putExtra("lal", ""));
    }

    @Test
    public void shopPageCasesCallOrderPayAndParts() throws Exception {
        login("1001");
        WeixiudianActivity a = open(WeixiudianActivity.class, shop78());
        waitFor(() -> count(a, R.id.activity_weixiudian_rv) == 2);
        row(a, R.id.activity_weixiudian_rv, 0).findViewById(R.id.item_weixiudian_anli_list_ll).performClick();
        assertEquals(1, next(a, WeixiuAnliActivity.class).getIntExtra("id", 0));
        a.findViewById(R.id.activity_weixiudian_kefu_ll).performClick();
        // Customer service starts a dial intent built from the shop_mobile extra.
        assertEquals("tel:13800000002", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.activity_weixiudian_fenxiangliebiao_ll).performClick();
        a.findViewById(R.id.activity_weixiudian_fenxiang_weixin_ll).performClick();
        // Opening the share list and choosing that row hides the share panel again.
        assertEquals(View.GONE, a.findViewById(R.id.activity_weixiudian_fenxiang_ll).getVisibility());
        a.findViewById(R.id.activity_weixiudian_maipeijian_tv).performClick();
        assertEquals(78, next(a, DianpuActivity.class).getIntExtra("shop_id", 0));

        a.findViewById(R.id.activity_weixiudian_xiadan_tv).performClick();
        WixiuxiadanActivity order = open(WixiuxiadanActivity.class, next(a, WixiuxiadanActivity.class));
        ((EditText) order.findViewById(R.id.activity_weixiuxiadan_dizhi_et)).setText("北京市东城区示例路10号");
        ((EditText) order.findViewById(R.id.activity_weixiuxiadan_biaoti_et)).setText("叉车异响");
        order.findViewById(R.id.activity_weixiuxiadan_fabu_ll).performClick();
        // With the address and title filled but the content empty, the form is rejected and stays
        // open.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.activity_weixiuxiadan_content_et)).setText("起升时有异响");
        order.findViewById(R.id.activity_weixiuxiadan_fabu_ll).performClick();
        // A successful order closes the form. The success toast is read after it finishes.
        waitFor(order::isFinishing);
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.activity_weixiudian_buchajia_tv).performClick();
        ((EditText) a.findViewById(R.id.activity_weixiudian_buchajia_et)).setText("80");
        a.findViewById(R.id.activity_weixiudian_buchajia_tijiao_tv).performClick();
        Intent pay = next(a, WeixiuShouyintaiActivity.class);
        // The entered amount goes to the cashier under type 2, and it is shown as ￥80 with no
        // decimals added.
        assertEquals(2, pay.getIntExtra("type", 0));
        WeixiuShouyintaiActivity cashier = open(WeixiuShouyintaiActivity.class, pay);
        assertEquals("￥80", text(cashier.getWindow().getDecorView(), R.id.activity_shouyintai_jine_tv));
        cashier.findViewById(R.id.activity_shouyintai_zhifubao_ll).performClick();
        // Choosing that payment row marks its icon as selected.
        assertTrue(cashier.findViewById(R.id.activity_shouyintai_zhifubao_iv).isSelected());
        cashier.findViewById(R.id.button_blue_layout_tv).performClick();
        // Alipay answers unpaid and the cashier closes; the payment is not listed as paid
        waitFor(cashier::isFinishing);
        WodeWeixiuActivity mine = open(WodeWeixiuActivity.class, null);
        // The second tab of member 1001's payments still holds one entry, so the 80 was not added
        // to it.
        waitFor(() -> count(mine, R.id.activity_wodeweixiu_dingdan_rv) == 2);
        mine.findViewById(R.id.activity_wodeweixiu_buchajia_tv).performClick();
        waitFor(() -> count(mine, R.id.activity_wodeweixiu_dingdan_rv) == 1);
    }

    @Test
    public void orderAndCashierAskSignedOutUsersToSignIn() throws Exception {
        WixiuxiadanActivity order = open(WixiuxiadanActivity.class, new Intent().putExtra("shop_id", 78));
        for (int id : new int[]{R.id.activity_weixiuxiadan_dizhi_et, R.id.activity_weixiuxiadan_biaoti_et, R.id.activity_weixiuxiadan_content_et})
            ((EditText) order.findViewById(id)).setText("x");
        order.findViewById(R.id.activity_weixiuxiadan_fabu_ll).performClick();
        // While signed out, once all three fields hold text, submitting opens QuedingActivity with
        // type 2.
        assertEquals(2, next(order, QuedingActivity.class).getIntExtra("type", 0));
        WeixiuShouyintaiActivity cashier = open(WeixiuShouyintaiActivity.class, new Intent().putExtra("type", 1).putExtra("amount", "10").putExtra("shop_id", 78));
        cashier.findViewById(R.id.button_blue_layout_tv).performClick();
        // The cashier's pay button goes the same way. next checks the target class and nothing
        // else is read.
        next(cashier, QuedingActivity.class);
        // signed in, an amount the shop cannot take is refused
        login("1001");
        WeixiuShouyintaiActivity bad = open(WeixiuShouyintaiActivity.class, new Intent().putExtra("type", 1).putExtra("amount", "0").putExtra("shop_id", 78));
        bad.findViewById(R.id.button_blue_layout_tv).performClick();
        // An amount of "0" ends in this toast instead of a payment.
        waitFor(() -> "金额有误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void caseCommentsLikeAndComment() throws Exception {
        login("1001");
        ActivityController<WeixiudianActivity> sc = Robolectric.buildActivity(WeixiudianActivity.class, shop78()).setup();
        WeixiudianActivity shop = sc.get();
        waitFor(() -> count(shop, R.id.activity_weixiudian_rv) == 2);
        // The shop page is kept through its controller and paused, so resuming it later shows the
        // case list again with fresh counts.
        sc.pause();
        ActivityController<WeixiuAnliActivity> ac = Robolectric.buildActivity(WeixiuAnliActivity.class,
                new Intent().putExtra("id", 1).putExtra("h5_url", "about:blank").putExtra("title", "叉车液压系统维修")).setup();
        WeixiuAnliActivity a = ac.get();
        int rv = R.id.activity_weixiu_anli_rv;
        waitFor(() -> count(a, rv) == 2);
        assertEquals("王店主", text(row(a, rv, 0), R.id.item_weixiudian_anli_pinglun_list_name_tv));
        a.findViewById(R.id.activity_weixiu_anli_dianzan_iv).performClick();
        // The like is confirmed only by its toast. Its effect is checked on the shop page.
        waitFor(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        // back on the shop page, the case's count follows
        sc.resume();
        waitFor(() -> text(row(shop, R.id.activity_weixiudian_rv, 0), R.id.item_weixiudian_anli_list_pinglun_tv).equals("(13)"));

        a.findViewById(R.id.activity_weixiu_anli_pinglun_tv).performClick();
        WeixiuanliPinglunActivity c = open(WeixiuanliPinglunActivity.class, next(a, WeixiuanliPinglunActivity.class));
        c.findViewById(R.id.button_blue_layout_tv).performClick();
        // An empty comment is rejected with a toast, and the screen stays open.
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.activity_weixiuanli_pinglun_et)).setText("修得很好");
        c.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(c::isFinishing);
        // Pausing and then resuming the case page reloads its comments. There are three now, with
        // the new one first.
        ac.pause().resume();
        waitFor(() -> count(a, rv) == 3 && text(row(a, rv, 0), R.id.item_weixiudian_anli_pinglun_list_content_tv).equals("修得很好"));
    }

    @Test
    public void myRepairRequestsCancelAndDetail() throws Exception {
        login("1001");
        XiadanActivity a = open(XiadanActivity.class, fromMine(R.id.fragment_mine_xiadan_ll));
        int rv = R.id.activity_xiadan_rv;
        waitFor(() -> count(a, rv) == 3);
        // newest first: 挖掘机需要保养 (待接单), 装载机漏油 (已接单), 叉车无法启动 (已完成)
        row(a, rv, 0).findViewById(R.id.item_weixiu_dingdan_list_btn_tv).performClick();
        // Cancelling the top request changes its status text in that same row.
        waitFor(() -> text(row(a, rv, 0), R.id.item_weixiu_dingdan_list_type_tv).equals("已取消"));
        row(a, rv, 2).findViewById(R.id.item_weixiu_dingdan_list_ll).performClick();
        // Row 2 is the completed request, and the detail screen shows its title.
        WeixiudingdanxiangqingActivity d = open(WeixiudingdanxiangqingActivity.class, next(a, WeixiudingdanxiangqingActivity.class));
        assertEquals("叉车无法启动", text(d.getWindow().getDecorView(), R.id.activity_weixiudingdanxiangqing_title_tv));
        tapMarker(d, R.id.activity_weixiudingdanxiangqing_mv, 0);
        // After a tap on the first marker position, the detail map still has a single child view.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.activity_weixiudingdanxiangqing_mv)).getChildCount());
    }

    @Test
    public void grabOrdersAcceptDeliverCompleteSeenByTheBuyer() throws Exception {
        login("1002");
        QiangdanActivity a = open(QiangdanActivity.class, fromMine(R.id.fragment_mine_qiangdan_ll));
        int rv = R.id.fragment_qiangdan_rv;
        // shop 78's orders: 挖掘机需要保养 (待接单), 叉车无法启动 (已完成)
        waitFor(() -> count(a, rv) == 2);
        row(a, rv, 0).findViewById(R.id.item_weixiu_dingdan_list_btn_tv).performClick();
        // Accepting the grab order changes its button text in place.
        waitFor(() -> text(row(a, rv, 0), R.id.item_weixiu_dingdan_list_btn_tv).equals("处理中"));

        a.findViewById(R.id.activity_qiangdan_dingdan_tv).performClick();
        int d = R.id.fragment_dingdan_rv;
        // The second tab loads its list in another fragment, so the wait first checks that the
        // list exists before counting it.
        waitFor(() -> a.findViewById(d) != null && count(a, d) == 2);
        row(a, d, 0).findViewById(R.id.item_weixiu_dingdan_list_btn_tv).performClick();
        waitFor(() -> text(row(a, d, 0), R.id.item_weixiu_dingdan_list_type_tv).equals("配送中"));
        // The same button advances the accepted order one step per tap, and each step shows in its
        // status text.
        row(a, d, 0).findViewById(R.id.item_weixiu_dingdan_list_btn_tv).performClick();
        waitFor(() -> text(row(a, d, 0), R.id.item_weixiu_dingdan_list_type_tv).equals("已完成"));

        login("1001");
        XiadanActivity buyer = open(XiadanActivity.class, null);
        waitFor(() -> count(buyer, R.id.activity_xiadan_rv) == 3);
        // Back as the buyer, the top request shows the completed status that the shop set.
        assertEquals("已完成", text(row(buyer, R.id.activity_xiadan_rv, 0), R.id.item_weixiu_dingdan_list_type_tv));
    }

    @Test
    public void repairPaymentsMineAndMyShopsAndMyShopsOrders() throws Exception {
        login("1001");
        WodeWeixiuActivity a = open(WodeWeixiuActivity.class, fromMine(R.id.fragment_mine_weixiu_ll));
        int rv = R.id.activity_wodeweixiu_dingdan_rv;
        waitFor(() -> count(a, rv) == 2);
        assertEquals("乙号商户", text(row(a, rv, 0), R.id.item_wodeweixiu_list_name_tv));
        a.findViewById(R.id.activity_wodeweixiu_buchajia_tv).performClick();
        // The second tab keeps one payment, shown with two decimals.
        waitFor(() -> count(a, rv) == 1);
        assertEquals("￥50.00", text(row(a, rv, 0), R.id.item_wodeweixiu_list_content_tv));

        login("1002");
        WodedianpuWeixiuActivity s = open(WodedianpuWeixiuActivity.class, null);
        // Member 1002's shop sees a single repair payment row.
        waitFor(() -> count(s, R.id.activity_wodedianpu_weixiu_rv) == 1);
        assertEquals("张买家", text(row(s, R.id.activity_wodedianpu_weixiu_rv, 0), R.id.item_wodeweixiu_list_name_tv));
        WodedianpuWeixiuDingdanActivity o = open(WodedianpuWeixiuDingdanActivity.class, null);
        waitFor(() -> count(o, R.id.activity_wodedianpu_weixiu_dingdan_rv) == 2);
        row(o, R.id.activity_wodedianpu_weixiu_dingdan_rv, 1).findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_ll).performClick();
        // Row 1 of the shop's repair orders opens the detail with its title passed as an extra.
        assertEquals("叉车无法启动", next(o, WeixiudingdanxiangqingActivity.class).getStringExtra("title"));
    }

    @Test
    public void shopPageAndCaseCommentsTellALostNetwork() throws Exception {
        WeixiudianActivity shop = open(WeixiudianActivity.class, shop78());
        waitFor(() -> count(shop, R.id.activity_weixiudian_rv) == 2);
        // Each screen must get through four offline pulls and then reload its two rows online.
        reloads(shop, pullsOffline(shop, R.id.activity_weixiudian_refresh_sv), R.id.activity_weixiudian_rv, 2);
        WeixiuAnliActivity a = open(WeixiuAnliActivity.class, new Intent().putExtra("id", 1).putExtra("h5_url", "about:blank"));
        waitFor(() -> count(a, R.id.activity_weixiu_anli_rv) == 2);
        reloads(a, pullsOffline(a, R.id.activity_weixiu_anli_refresh_sv), R.id.activity_weixiu_anli_rv, 2);
    }

    @Test
    public void myRepairRequestsTellALostNetworkAndKeepTheirPage() throws Exception {
        login("1001");
        // Eight requests added to member 1001's three make 11, one more than the first page's ten
        // rows.
        for (int i = 0; i < 8; i++)
            CartCheckoutTest.post("api/repairorder/sendMessage", "member_id=1001&shop_id=78&title=t" + i);
        XiadanActivity a = open(XiadanActivity.class, null);
        int rv = R.id.activity_xiadan_rv;
        waitFor(() -> count(a, rv) == 10);
        // Only the offline pulls run here. The online pull below is a load-more, not a reload.
        pullsOffline(a, R.id.activity_xiadan_refresh_sv);
        // the failed load-mores gave their page back: the next one is page 2, with the 11th request
        ShopTest.pull(a, R.id.activity_xiadan_refresh_sv, false);
        // Ten rows plus page 2's single row makes 11. If the failed pulls had each advanced the
        // page, page 2 would have been skipped.
        waitFor(() -> count(a, rv) == 11);
    }

    @Test
    public void repairPaymentsAndMyShopsRepairListsTellALostNetwork() throws Exception {
        login("1001");
        WodeWeixiuActivity a = open(WodeWeixiuActivity.class, null);
        waitFor(() -> count(a, R.id.activity_wodeweixiu_dingdan_rv) == 2);
        // Each list keeps the same item count through the offline pulls and gets it back online.
        reloads(a, pullsOffline(a, R.id.activity_wodeweixiu_dingdan_refresh_sv), R.id.activity_wodeweixiu_dingdan_rv, 2);
        login("1002");
        WodedianpuWeixiuActivity s = open(WodedianpuWeixiuActivity.class, null);
        waitFor(() -> count(s, R.id.activity_wodedianpu_weixiu_rv) == 1);
        reloads(s, pullsOffline(s, R.id.activity_wodedianpu_weixiu_refresh_sv), R.id.activity_wodedianpu_weixiu_rv, 1);
        WodedianpuWeixiuDingdanActivity o = open(WodedianpuWeixiuDingdanActivity.class, null);
        waitFor(() -> count(o, R.id.activity_wodedianpu_weixiu_dingdan_rv) == 2);
        reloads(o, pullsOffline(o, R.id.activity_wodedianpu_weixiu_dingdan_refresh_sv), R.id.activity_wodedianpu_weixiu_dingdan_rv, 2);
    }

    @Test
    public void grabOrdersAndAcceptedOrdersTellALostNetwork() throws Exception {
        login("1002");
        QiangdanActivity a = open(QiangdanActivity.class, null);
        waitFor(() -> count(a, R.id.fragment_qiangdan_rv) == 2);
        // The grab list of member 1002 has two orders before the tab switch.
        reloads(a, pullsOffline(a, R.id.fragment_qiangdan_sv), R.id.fragment_qiangdan_rv, 2);
        a.findViewById(R.id.activity_qiangdan_dingdan_tv).performClick();
        // Nothing is accepted in this test, so the accepted tab lists one order.
        waitFor(() -> a.findViewById(R.id.fragment_dingdan_rv) != null && count(a, R.id.fragment_dingdan_rv) == 1);
        reloads(a, pullsOffline(a, R.id.fragment_dingdan_sv), R.id.fragment_dingdan_rv, 1);
    }
}
