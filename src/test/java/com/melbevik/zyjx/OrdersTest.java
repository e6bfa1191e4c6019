/*
 * Walks the order screens under Robolectric. Each test signs in as a member, taps a row of the
 * mine tab on MainActivity and follows the intent it starts into the order list, then into the
 * details, receipt confirmation, refund, logistics and review screens. The helpers lay out each
 * RecyclerView at a fixed tall size so every row is bound and can be read by id. They also take
 * the next started intent, check its target class and build that screen from it. Later steps in a
 * test read back what earlier steps changed on the server side, such as an order's status or a
 * review count, so the order of steps within a test matters.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.DingdanxiangqingActivity;
import com.melbevik.zyjx.activity.FabiaopinglunActivity;
import com.melbevik.zyjx.activity.FapiaoqiangqingActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.QuanbupinglunActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.QuerenshouhuoActivity;
import com.melbevik.zyjx.activity.ShenqingtuikuanActivity;
import com.melbevik.zyjx.activity.ShouyintaiActivity;
import com.melbevik.zyjx.activity.TuihuotuikuanActivity;
import com.melbevik.zyjx.activity.TuihuoyuanyinActivity;
import com.melbevik.zyjx.activity.TuikuanshouhouActivity;
import com.melbevik.zyjx.activity.WodedingdanActivity;
import com.melbevik.zyjx.activity.WuliuxiangqingActivity;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, their buttons, details, logistics, after-sale and reviews, run from the mine tab. */
public class OrdersTest extends AppTestBase {

    /** Opens the mine tab's row as the signed-in member and returns what it starts. */
    private Intent fromMineTab(int row) throws Exception {
        login("1001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.activity_main_mine_tv);
        waitFor(() -> true);
        click(main, row);
        // getNextStartedActivity removes the intent from the shadow's queue, so the caller gets
        // the screen that the row click started and nothing earlier.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens the order list from a mine-tab row and blocks until its adapter holds exactly count
     * orders, so callers start on a loaded list rather than an empty adapter.
     */
    private WodedingdanActivity orders(int row, int count) throws Exception {
        WodedingdanActivity a = open(WodedingdanActivity.class, fromMineTab(row));
        waitFor(() -> adapter(a).getItemCount() == count);
        return a;
    }

    /**
     * Only the order list's adapter is returned; the cast assumes the id names a RecyclerView.
     */
    private static RecyclerView.Adapter<?> adapter(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.activity_wodedingdan_rv)).getAdapter();
    }

    // The bound rows of a list, laid out tall enough for all of them
    private static List<View> rows(RecyclerView rv) {
        // The exact 1080 by 20000 size gives every row room, so the RecyclerView binds all of them
        // without scrolling and child i is adapter position i. A list taller than 20000 pixels
        // would return only the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(rv.getChildAt(i));
        return rows;
    }

    /**
     * Each call lays the list out again, so calling it after the data changed returns freshly
     * bound rows instead of a stale list.
     */
    private static List<View> orderRows(Activity a) {
        return rows(a.findViewById(R.id.activity_wodedingdan_rv));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each order row holds its own nested RecyclerView of goods, laid out the same way, and index
     * picks a goods row within that one order.
     */
    private static View goods(View orderRow, int index) {
        return rows(orderRow.findViewById(R.id.item_dingdan_list_rv)).get(index);
    }

    /**
     * There are two overloads because View and Activity each have findViewById but share no type;
     * performClick runs the click listener at once on the test thread.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * setup() takes the screen through create, start and resume with this intent, as if the app
     * had started it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Checks that from started this exact screen before building it, so a wrong target fails here
     * rather than later.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        return open(screen, started(from, screen));
    }

    /**
     * An empty tab is recognised by the no-orders image becoming visible, not by an item count.
     */
    private static void empty(Activity a) throws InterruptedException {
        waitFor(() -> a.findViewById(R.id.activity_wodedingdan_no_iv).getVisibility() == View.VISIBLE);
    }

    private static Intent started(Activity a, Class<?> screen) throws InterruptedException {
        // Peeking first lets the wait poll without consuming anything. The following get removes
        // the intent, so a later call sees the next start, not this one.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails when from started a different screen than the test expects.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    // ---- my orders ----

    @Test
    public void myOrdersListTheOrdersAndCancelClosesAnUnpaidOne() throws Exception {
        // The controller is kept so that the list can be paused and resumed later, making it load
        // again after the cancel.
        ActivityController<WodedingdanActivity> c = Robolectric.buildActivity(WodedingdanActivity.class,
                fromMineTab(R.id.fragment_mine_quanbudingdan_ll)).setup();
        WodedingdanActivity a = c.get();
        // five orders newest first; the refunding one is under after-sale
        waitFor(() -> adapter(a).getItemCount() == 5);
        List<View> rows = orderRows(a);
        // Row 0 is the newest order, which is unpaid; row 3 holds three items across its goods.
        assertEquals("待付款", text(rows.get(0), R.id.item_dingdan_list_style_tv));
        assertEquals("共2件", text(rows.get(0), R.id.item_dingdan_list_number_all_tv));
        assertEquals("共3件", text(rows.get(3), R.id.item_dingdan_list_number_all_tv));
        assertEquals("￥240.00", text(rows.get(0), R.id.item_dingdan_list_money_all_tv));

        // Cancel starts QuedingActivity with type 3, which is checked but never opened here; the
        // test then expects row 0 to read as closed once the list resumes.
        click(rows.get(0), R.id.item_dingdan_list_quxiaodingdan_tv);
        assertEquals(3, started(a, QuedingActivity.class).getIntExtra("type", 0));
        // Pausing and resuming runs onResume again, where the list is expected to load the changed
        // status.
        c.pause().resume();
        waitFor(() -> "关闭".equals(text(orderRows(a).get(0), R.id.item_dingdan_list_style_tv)));
        // A closed order no longer shows its pay button.
        assertEquals(View.GONE, orderRows(a).get(0).findViewById(R.id.item_dingdan_list_zhifu_tv).getVisibility());
    }

    @Test
    public void eachRowButtonOpensItsScreen() throws Exception {
        WodedingdanActivity a = orders(R.id.fragment_mine_quanbudingdan_ll, 5);
        List<View> rows = orderRows(a);

        // Paying row 0 hands the cashier the same 240 that the row shows as ￥240.00.
        click(rows.get(0), R.id.item_dingdan_list_zhifu_tv);
        assertEquals(240.0, started(a, ShouyintaiActivity.class).getDoubleExtra("amount", 0), 0);

        // The shop bar at the top of an order row opens that order's shop, here shop 78.
        click(rows.get(0), R.id.item_dingdan_list_top_ll);
        assertEquals(78, started(a, DianpuActivity.class).getIntExtra("shop_id", 0));

        // The first goods of row 1 opens the details of order 2, the order that row shows.
        click(goods(rows.get(1), 0), R.id.item_dingdan_zi_list_ll);
        assertEquals(2, started(a, DingdanxiangqingActivity.class).getIntExtra("order_id", 0));

        // the order with an invoice offers it; one without does not
        click(rows.get(1), R.id.item_dingdan_list_fapiao_tv);
        started(a, FapiaoqiangqingActivity.class);
        // Row 2 has no invoice, so its invoice button is hidden.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.item_dingdan_list_fapiao_tv).getVisibility());

        click(rows.get(1), R.id.item_dingdan_list_shenqingtuihuo_tv);
        assertEquals(2, started(a, ShenqingtuikuanActivity.class).getIntExtra("order_id", 0));

        // Row 2 awaits receipt: it offers confirmation, and its goods hide the review panel until
        // then.
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.item_dingdan_list_shouhuo_tv).getVisibility());
        assertEquals(View.GONE, goods(rows.get(2), 0).findViewById(R.id.item_dingdan_zi_list_pingjia_ll).getVisibility());

        // The second goods of row 3 opens the review form carrying that item's order number, sku
        // id and order-goods id.
        click(goods(rows.get(3), 1), R.id.item_dingdan_zi_list_pingjia_tv);
        Intent review = started(a, FabiaopinglunActivity.class);
        assertEquals("202402280001", review.getStringExtra("order_no"));
        assertEquals(91, review.getIntExtra("sku_id", 0));
        assertEquals(7, review.getIntExtra("order_goods_id", 0));

        assertEquals(View.VISIBLE, goods(rows.get(4), 0).findViewById(R.id.item_dingdan_zi_list_pingjia_ll).getVisibility());
    }

    @Test
    public void confirmReceiptMovesTheOrderToBeReviewedOnce() throws Exception {
        // The awaiting-receipt tab holds exactly one order.
        WodedingdanActivity a = orders(R.id.fragment_mine_daishouhuo_rl, 1);
        click(orderRows(a).get(0), R.id.item_dingdan_list_shouhuo_tv);
        Intent confirm = started(a, QuerenshouhuoActivity.class);

        // cancel leaves the order as it is
        QuerenshouhuoActivity cancel = open(QuerenshouhuoActivity.class, confirm);
        // Cancelling only finishes the confirmation screen; nothing is sent, so the same intent
        // can be opened again below.
        click(cancel, R.id.activity_querenshouhuo_quxiao_tv);
        assertTrue(cancel.isFinishing());

        // The same intent is reused for a second screen, because an intent is only data.
        QuerenshouhuoActivity ok = open(QuerenshouhuoActivity.class, confirm);
        click(ok, R.id.activity_querenshouhuo_queding_tv);
        // Confirming answers asynchronously, so the test waits for the screen to finish before
        // reading the toast.
        waitFor(ok::isFinishing);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());

        // The tabs switch on the already open list; the awaiting-receipt tab is now empty.
        click(a, R.id.activity_wodedingdan_daishouhuo_tv);
        empty(a);
        click(a, R.id.activity_wodedingdan_daipingjia_tv);
        // The wait needs both the refresh view back on screen and both orders loaded, so it does
        // not pass on a half-switched tab.
        waitFor(() -> a.findViewById(R.id.activity_wodedingdan_refresh_sv).getVisibility() == View.VISIBLE
                && adapter(a).getItemCount() == 2);
        assertEquals("已收货", text(orderRows(a).get(0), R.id.item_dingdan_list_style_tv));

        // a second confirm of the same order is refused and the screen stays
        QuerenshouhuoActivity again = open(QuerenshouhuoActivity.class, confirm);
        // The third screen confirms an order that is already received; the refusal is shown as a
        // toast and the screen stays open.
        click(again, R.id.activity_querenshouhuo_queding_tv);
        waitFor(() -> "订单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void ordersThatFailToLoadSaySoAndTheNextPullsLoadTheRightPage() throws Exception {
        // Six extra orders for member 1001 on top of the five seeded ones make 11, one more than
        // the first page of 10 holds.
        for (int i = 0; i < 6; i++)
            CartCheckoutTest.post("api/Order/orderCreate", "member_id=1001&shop_id_str=78:0&goods_sku_list_str=91:1");
        WodedingdanActivity a = orders(R.id.fragment_mine_quanbudingdan_ll, 10);
        int refresh = R.id.activity_wodedingdan_refresh_sv;
        // Offline, a refresh (true) and then a load-more (false) must each fail with a toast. The
        // toasts are reset in between, so the second wait needs a new toast rather than the first
        // one.
        offline(() -> {
            ShopTest.pull(a, refresh, true);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            ShopTest.pull(a, refresh, false);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        // page 2 next, and a refresh back to page 1
        ShopTest.pull(a, refresh, false);
        waitFor(() -> adapter(a).getItemCount() == 11);
        // A refresh replaces the list with page 1 alone, back to 10.
        ShopTest.pull(a, refresh, true);
        waitFor(() -> adapter(a).getItemCount() == 10);
    }

    // ---- order details ----

    @Test
    public void detailsShowTheOrderAndCopyItsNumber() throws Exception {
        // The awaiting-shipment tab holds exactly one order, which has an invoice.
        WodedingdanActivity list = orders(R.id.fragment_mine_daifahuo_rl, 1);
        click(goods(orderRows(list).get(0), 0), R.id.item_dingdan_zi_list_ll);
        DingdanxiangqingActivity a = next(list, DingdanxiangqingActivity.class);
        // The details load asynchronously, so the test waits on the status text before reading any
        // other field.
        waitFor(() -> "待发货".equals(text(a.getWindow().getDecorView(), R.id.activity_dingdanxiangqing_state_tv)));
        View v = a.getWindow().getDecorView();
        assertEquals("乙号商户", text(v, R.id.activity_dingdanxiangqing_com_tv));
        assertEquals("￥96000.00", text(v, R.id.activity_dingdanxiangqing_shifu_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.activity_dingdanxiangqing_fapiao_ll).getVisibility());
        View goods = rows(a.findViewById(R.id.activity_dingdanxiangqing_rv)).get(0);
        assertEquals("东方红LX904拖拉机", text(goods, R.id.item_dingdan_zi_list_name_tv));
        // Goods in the details of an unshipped order hide the review panel.
        assertEquals(View.GONE, goods.findViewById(R.id.item_dingdan_zi_list_pingjia_ll).getVisibility());

        // The copy button puts the order number on the system clipboard, which is read back
        // through ClipboardManager.
        click(a, R.id.activity_dingdanxiangqing_dingdanhao_fuzhi_tv);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202403110001", cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- logistics and the refund list ----

    @Test
    public void logisticsRowsStayRightWhenRecycled() {
        // The logistics screen is built with no intent extras.
        WuliuxiangqingActivity a = Robolectric.setupActivity(WuliuxiangqingActivity.class);
        RecyclerView rv = a.findViewById(R.id.activity_wuliuxiangqing_rv);
        // At only 300 pixels tall, few rows fit, so scrolling recycles row views across positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        // Fifteen steps of 200 down and fifteen of 200 back up: 3000 pixels each way.
        for (int step = 0; step < 30; step++) {
            rv.scrollBy(0, step < 15 ? 200 : -200);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // Each visible view is checked against the position it shows now, so a view
                // recycled from row 0 or row 8 must not carry its selected or hidden lines to
                // another row.
                int position = rv.getChildAdapterPosition(row);
                assertEquals(position == 0, row.findViewById(R.id.item_wuliuxiangqing_list_address_tv).isSelected());
                assertEquals(position == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.item_wuliuxiangqing_list_view1).getVisibility());
                assertEquals(position == 8 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.item_wuliuxiangqing_list_view2).getVisibility());
            }
        }
    }

    @Test
    public void refundListShowsItsRows() throws Exception {
        // There is no wait before reading the rows, so the two rows must already be bound when
        // setup returns.
        TuikuanshouhouActivity a = open(TuikuanshouhouActivity.class, fromMineTab(R.id.fragment_mine_tuihuo_shouhou_rl));
        List<View> rows = rows(a.findViewById(R.id.activity_tuikuanshouhou_rv));
        assertEquals(2, rows.size());
        assertEquals("x2", text(rows.get(0), R.id.item_shouhou_list_number_tv));
        assertEquals("x6", text(rows.get(1), R.id.item_shouhou_list_number_tv));
    }

    // ---- return and refund ----

    @Test
    public void refundWithAPickedReason() throws Exception {
        WodedingdanActivity list = orders(R.id.fragment_mine_daifahuo_rl, 1);
        // The single awaiting-shipment order offers a refund; the flow goes through the apply
        // screen to the return-and-refund form.
        click(orderRows(list).get(0), R.id.item_dingdan_list_shenqingtuihuo_tv);
        ShenqingtuikuanActivity apply = next(list, ShenqingtuikuanActivity.class);
        click(apply, R.id.activity_shenqingtuikuan_tuihuotuikuan_ll);
        TuihuotuikuanActivity form = next(apply, TuihuotuikuanActivity.class);

        // no reason yet: refused
        click(form, R.id.activity_tuihuotuikuan_tijiao_tv);
        waitFor(() -> "请选择退款原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // The reason row starts the reason picker, whose result is handed back below by hand.
        click(form, R.id.activity_tuihuotuikuan_yuanyin_ll);
        Intent pick = started(form, TuihuoyuanyinActivity.class);
        TuihuoyuanyinActivity picker = open(TuihuoyuanyinActivity.class, pick);
        RecyclerView reasons = picker.findViewById(R.id.activity_tuihuoyuanyin_rv);
        waitFor(() -> reasons.getAdapter().getItemCount() == 5);
        // Tapping the second of five reasons finishes the picker with refund_reason 2 in its
        // result.
        click(rows(reasons).get(1), R.id.item_huanhuoyuanyin_list_tv);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, result.getIntExtra("refund_reason", 0));
        // receiveResult delivers the picker's result to the form's onActivityResult, matched to
        // the request of the started intent, as if the picker had returned.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("商品信息拍错", ((TextView) form.findViewById(R.id.activity_tuihuotuikuan_yuanyin_tv)).getText().toString());

        click(form, R.id.activity_tuihuotuikuan_tijiao_tv);
        // Submitting answers asynchronously; once the refund is applied, the order leaves the
        // awaiting-shipment tab.
        waitFor(form::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        click(list, R.id.activity_wodedingdan_daifahuo_tv);
        empty(list);
    }

    // ---- write a review ----

    private static File photo(String name) throws Exception {
        // Writes a four-byte file into the app's cache directory; only its path is handed to the
        // review screen.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return f;
    }

    /**
     * Opens the review form for one goods row of the single order on the to-be-reviewed tab; goods
     * selects which item.
     */
    private FabiaopinglunActivity review(int goods) throws Exception {
        WodedingdanActivity list = orders(R.id.fragment_mine_daipingjia_rl, 1);
        click(goods(orderRows(list).get(0), goods), R.id.item_dingdan_zi_list_pingjia_tv);
        return next(list, FabiaopinglunActivity.class);
    }

    /**
     * rating is the id of a rating view, which is clicked before the text is set.
     */
    private static void write(Activity a, int rating, String text) {
        click(a, rating);
        ((EditText) a.findViewById(R.id.activity_fabiaopinglun_content_et)).setText(text);
    }

    // Taps the grid's cell as a user does
    private static void tapCell(GridView grid, int position) {
        // getView builds a fresh cell for that position, and performItemClick sends it to the
        // grid's OnItemClickListener with position and id equal to position, so no layout is
        // needed.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void reviewWithPhotosIsPostedAndCompletesTheOrder() throws Exception {
        FabiaopinglunActivity a = review(0);
        write(a, R.id.activity_fabiaopinglun_haoping_ll, "挖机好用，发货及时");
        GridView grid = a.findViewById(R.id.fatuwen_tupian_gridview_tupian_gridview);
        // Cell 0 starts the image picker while no photos are held.
        tapCell(grid, 0);
        Intent pick = started(a, ImgSelActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png").getPath());
        paths.add(photo("b.png").getPath());
        // The picker's result carries the two file paths under "result".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        // Three cells for two photos: one cell more than the photos held, which the last test taps
        // at index 5 after five photos.
        assertEquals(3, grid.getAdapter().getCount());
        // This row marks the review as anonymous before posting.
        click(a, R.id.activity_fabiaopinglun_niming_ll);

        click(a, R.id.activity_fabiaopinglun_fabiao_tv);
        waitFor(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // posted with 匿名, it is listed without the member's name
        Intent all = new Intent(RuntimeEnvironment.getApplication(), QuanbupinglunActivity.class).putExtra("goods_id", "1");
        // The review list is started with goods_id as the string "1".
        RecyclerView reviews = Robolectric.buildActivity(QuanbupinglunActivity.class, all).setup().get().findViewById(R.id.activity_quanbupinglun_rv);
        waitFor(() -> reviews.getAdapter().getItemCount() == 4);
        assertEquals("匿名用户", text(rows(reviews).get(0), R.id.item_weixiudian_anli_pinglun_list_name_tv));

        // the same item again is refused; the order's other item completes it
        FabiaopinglunActivity again = review(0);
        write(again, R.id.activity_fabiaopinglun_zhongping_ll, "再评一次");
        click(again, R.id.activity_fabiaopinglun_fabiao_tv);
        waitFor(() -> "已评价过该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        FabiaopinglunActivity last = review(1);
        write(last, R.id.activity_fabiaopinglun_chaping_ll, "斗齿磨损快");
        click(last, R.id.activity_fabiaopinglun_fabiao_tv);
        waitFor(last::isFinishing);
        // Once both items are reviewed, the to-be-reviewed tab is empty.
        empty(open(WodedingdanActivity.class, fromMineTab(R.id.fragment_mine_daipingjia_rl)));
        // the goods' review count on the home tab takes the new review in (3 seeded)
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // The first row of the home tab's goods list is read after its adapter fills.
        RecyclerView bargains = home.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        waitFor(() -> bargains.getAdapter().getItemCount() > 0);
        assertEquals("三一SY75C挖掘机", text(rows(bargains).get(0), R.id.item_main_tejia_name_tv));
        assertEquals("4条评价", text(rows(bargains).get(0), R.id.item_main_tejia_pinglun_tv));
    }

    @Test
    public void emptyTextIsRefusedAndPhotosStopAtNine() throws Exception {
        FabiaopinglunActivity a = review(0);
        // A rating is chosen but no text is written.
        click(a, R.id.activity_fabiaopinglun_haoping_ll);
        click(a, R.id.activity_fabiaopinglun_fabiao_tv);
        // The toast is read without waiting, so the refusal happens right away in the click.
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        GridView grid = a.findViewById(R.id.fatuwen_tupian_gridview_tupian_gridview);
        ArrayList<String> five = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            five.add(photo(i + ".png").getPath());
        // The picker intent started by cell 0 is taken and answered at once, without checking its
        // class, to hold five photos.
        tapCell(grid, 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", five));
        // the picker opened now takes at most the four left
        tapCell(grid, 5);
        ImgSelActivity picker = next(a, ImgSelActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // The picker's confirm label counts down from what is left: nine allowed, five held, four
        // left, so it reads 0 of 4.
        picker.getWindow().getDecorView().findViewsWithText(found, "确定(0/4)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
