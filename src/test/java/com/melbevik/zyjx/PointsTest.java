/*
 * Drives the points exchange area and the fuel card under Robolectric. A test signs a member in,
 * then either taps a module row on MainActivity or builds a screen directly with intent extras,
 * and waits for lists loaded over the network before tapping. The helpers take the next started
 * intent, check its class and build that screen from it. confirm walks goods 11 from the area
 * through its details and the spec picker to the confirm screen. Exchange tests read back what
 * they wrote: the points spent show in the points detail and the goods in my exchanges.
 * pullsOffline checks that refresh and load-more report a lost network and can be pulled again.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.zyjx.activity.JifenQuerendingdanActivity;
import com.melbevik.zyjx.activity.JifenShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.JifenSousuojieguoActivity;
import com.melbevik.zyjx.activity.JifenXuanzeActivity;
import com.melbevik.zyjx.activity.JifenduihuanquActivity;
import com.melbevik.zyjx.activity.JifenmingxiActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.TianxiedizhiActivity;
import com.melbevik.zyjx.activity.WodeduihuanActivity;
import com.melbevik.zyjx.activity.YoukaActivity;
import com.melbevik.zyjx.activity.YoukaJifenmingxiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points exchange area, its search, detail, goods, spec picker, exchange and my exchanges, and the fuel card. */
public class PointsTest extends AppTestBase {

    /** Signs the member in and taps the home tab's module at this position (9 points, 10 fuel card). */
    private static Activity module(String memberId, int position, Class<? extends Activity> screen) throws Exception {
        login(memberId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for all 11 modules; rows lays them out so that the child index equals the module's
        // position.
        RecyclerView modules = rows(main, R.id.main_fenlei_recyclerview_layout_rv, 11);
        modules.getChildAt(position).findViewById(R.id.item_main_fenlei_ll).performClick();
        return next(main, screen);
    }

    /**
     * Unlike a waiting variant, this takes the intent at once, so the start must happen inside the
     * click; no started intent ends in a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // Blocks until exactly count items are loaded; layout happens only after that, so every
        // loaded item gets a row.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout at 1080 by 1920 that follows
        // is what binds the rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The goods details of points goods 11 as a signed-in member opens them from the area. */
    private static JifenShangpinxiangqingActivity details(Activity area) throws Exception {
        // newest first: goods 12, then 11
        RecyclerView goods = rows(area, R.id.activity_jifenduihuanqu_rv2, 2);
        // Child 1 is goods 11, the older of the two.
        goods.getChildAt(1).performClick();
        JifenShangpinxiangqingActivity d = next(area, JifenShangpinxiangqingActivity.class);
        // The details load asynchronously; the name is the sign they have arrived.
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.activity_jifen_shangpinxiangqing_name_tv).equals("液压油18L"));
        return d;
    }

    /** Exchange of goods 11 by member 1002 (who has an address) from the details through the picker. */
    private static JifenQuerendingdanActivity confirm(int num) throws Exception {
        // Member 1002 is used because the picker's confirm goes on to the confirm screen only for
        // a member with an address.
        JifenShangpinxiangqingActivity d = details(module("1002", 9, JifenduihuanquActivity.class));
        d.findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).performClick();
        JifenXuanzeActivity x = next(d, JifenXuanzeActivity.class);
        // The stock text fills once the spec data is loaded, so the plus button acts on real data.
        waitFor(() -> !text(x.getWindow().getDecorView(), R.id.activity_jifen_xuanze_kucun_tv).isEmpty());
        // The count starts at 1, so num 5 means four taps on plus.
        for (int i = 1; i < num; i++)
            x.findViewById(R.id.activity_jifen_xuanze_jia_tv).performClick();
        x.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        // The picker finishes as it starts the confirm screen, which next then takes.
        waitFor(x::isFinishing);
        return next(x, JifenQuerendingdanActivity.class);
    }

    /** Pulls up twice, then down twice, on a lost network: each failure is told and ends its spinner, so the next pull is taken. */
    private static void pullsOffline(Activity a, int refreshId) throws Exception {
        View refresh = a.findViewById(refreshId);
        offline(() -> {
            // Two pulls in each direction: the second is taken only if the first failure ended its
            // spinner.
            for (boolean down : new boolean[]{false, false, true, true}) {
                // laid out tall, so that the whole content is at its top and at its end
                refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                refresh.layout(0, 0, 1080, 20000);
                // The toast count from before the pull makes the wait need a new toast, not an
                // earlier one with the same text.
                int told = ShadowToast.shownToastCount();
                pull(refresh, down);
                waitFor(() -> ShadowToast.shownToastCount() > told && "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    @Test
    public void pointsAreaShowsPointsRulesAndGoodsAndLeadsOn() throws Exception {
        Activity a = module("1001", 9, JifenduihuanquActivity.class);
        TextView points = a.findViewById(R.id.activity_jifenduihuanqu_jifen1_tv);
        // The area loads the member's points asynchronously; 700 is member 1001's balance.
        waitFor(() -> points.getText().toString().equals("我的积分700"));
        rows(a, R.id.activity_jifenduihuanqu_rv, 3);
        // The goods list holds goods 12 then 11.
        RecyclerView goods = rows(a, R.id.activity_jifenduihuanqu_rv2, 2);
        ((EditText) a.findViewById(R.id.activity_jifenduihuanqu_search_et)).setText("工具");
        // The search button passes the typed text as the "name" extra.
        a.findViewById(R.id.activity_jifenduihuanqu_search_ll).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(JifenSousuojieguoActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("工具", search.getStringExtra("name"));
        a.findViewById(R.id.activity_jifenduihuanqu_mingxi_ll).performClick();
        assertEquals(JifenmingxiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The top bar's more button opens my exchanges.
        a.findViewById(R.id.top_nomal_with_word_layout_more_ll).performClick();
        assertEquals(WodeduihuanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        goods.getChildAt(0).performClick();
        assertEquals(12, shadowOf(a).getNextStartedActivity().getIntExtra("goods_id", -1));
    }

    @Test
    public void pointsSearchListsMatchesOrShowsNoResult() throws Exception {
        login("1001");
        // The search screen is built directly; name, module_id and point_exchange_type come from
        // the intent.
        Intent search = new Intent().putExtra("point_exchange_type", 1).putExtra("name", "工具").putExtra("module_id", 17);
        Activity a = Robolectric.buildActivity(JifenSousuojieguoActivity.class, search).setup().get();
        RecyclerView rv = rows(a, R.id.activity_jifen_sousuojieguo_rv, 1);
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(JifenShangpinxiangqingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(12, details.getIntExtra("goods_id", -1));
        // The same intent object is changed and reused for a second search; the first screen is
        // already built.
        search.putExtra("name", "挖掘机");
        Activity none = Robolectric.buildActivity(JifenSousuojieguoActivity.class, search).setup().get();
        // No match shows the no-result image.
        waitFor(() -> none.findViewById(R.id.activity_jifen_sousuojieguo_no_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pointsDetailShowsTheTappedMonthAndMovesTheHighlight() throws Exception {
        login("1001");
        Activity a = Robolectric.buildActivity(JifenmingxiActivity.class).setup().get();
        assertEquals("积分明细", text(a.getWindow().getDecorView(), R.id.top_nomal_layout_name_tv));
        TextView points = a.findViewById(R.id.activity_jifenmingxi_jifen_tv);
        waitFor(() -> points.getText().toString().equals("700"));
        // the current month, then the seeded records' months, newest first
        RecyclerView tabs = rows(a, R.id.activity_jifenmingxi_time_rv, 4);
        // the screen asks for the months twice at start, and each answer reloads the first month: let both land
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Tab 1 is the month of the seeded records; tab 0, the current month, starts highlighted.
        assertEquals("03月", text(tabs.getChildAt(1), R.id.item_time_list_month_tv));
        assertTrue(tabs.getChildAt(0).findViewById(R.id.item_time_list_month_tv).isSelected());
        // Tapping tab 1 loads that month: one exchange of 300, which also fills the month's
        // spending total.
        tabs.getChildAt(1).findViewById(R.id.item_time_list_ll).performClick();
        RecyclerView records = rows(a, R.id.activity_jifenmingxi_rv, 1);
        assertEquals("维修工具箱", text(records.getChildAt(0), R.id.item_jifenmingxi_list_name_tv));
        assertEquals("交易类型：  积分兑换", text(records.getChildAt(0), R.id.item_jifenmingxi_list_type_tv));
        assertEquals("-300", text(records.getChildAt(0), R.id.item_jifenmingxi_list_jifen_tv));
        assertEquals("300", text(a.getWindow().getDecorView(), R.id.activity_jifenmingxi_xiaofei_tv));
        // Laying out again rebinds the tabs, so the highlight can be seen to have moved from tab 0
        // to tab 1.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 1920);
        assertTrue(tabs.getChildAt(1).findViewById(R.id.item_time_list_month_tv).isSelected());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.item_time_list_month_tv).isSelected());
        // Tab 2 holds a month whose income totals 1000.
        tabs.getChildAt(2).findViewById(R.id.item_time_list_ll).performClick();
        TextView income = a.findViewById(R.id.activity_jifenmingxi_ruzhang_tv);
        waitFor(() -> income.getText().toString().equals("1000"));
    }

    @Test
    public void pointsGoodsDetailsFavouriteAndExchangeNeedsSignIn() throws Exception {
        JifenShangpinxiangqingActivity d = details(module("1001", 9, JifenduihuanquActivity.class));
        assertEquals("500积分", text(d.getWindow().getDecorView(), R.id.activity_jifen_shangpinxiangqing_jine_tv));
        View favourite = d.findViewById(R.id.activity_jifen_shangpinxiangqing_shoucang_iv);
        assertFalse(favourite.isSelected());
        // Each tap of favourite is answered asynchronously, so each is waited for; two taps return
        // it to unselected.
        favourite.performClick();
        waitFor(favourite::isSelected);
        favourite.performClick();
        waitFor(() -> !favourite.isSelected());
        // Signed in, exchange opens the spec picker directly.
        d.findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).performClick();
        assertEquals(JifenXuanzeActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // After the stored preferences are cleared, the same button starts QuedingActivity with
        // type 2 instead.
        prefs().edit().clear().commit();
        d.findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).performClick();
        Intent prompt = shadowOf(d).getNextStartedActivity();
        assertEquals(QuedingActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(2, prompt.getIntExtra("type", -1));
    }

    @Test
    public void specPickerWithoutAddressAsksForOne() throws Exception {
        // Member 1001 has no address, so the picker's confirm does not lead to the confirm screen.
        JifenShangpinxiangqingActivity d = details(module("1001", 9, JifenduihuanquActivity.class));
        d.findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).performClick();
        JifenXuanzeActivity x = next(d, JifenXuanzeActivity.class);
        waitFor(() -> !text(x.getWindow().getDecorView(), R.id.activity_jifen_xuanze_kucun_tv).isEmpty());
        x.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        // Each poll removes one started intent, so any start before the address form is skipped
        // over.
        waitFor(() -> {
            Intent started = shadowOf(x).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(TianxiedizhiActivity.class.getName());
        });
        // The picker stays open while the member is sent to fill in an address.
        assertFalse(x.isFinishing());
    }

    @Test
    public void exchangeSpendsPointsAndShowsInThePointsDetail() throws Exception {
        // Two units at 500 points each make a total of 1000.
        JifenQuerendingdanActivity c = confirm(2);
        View screen = c.getWindow().getDecorView();
        assertEquals("合计：1000积分", text(screen, R.id.activity_jifen_querendingdan_heji_tv));
        waitFor(() -> !text(screen, R.id.activity_jifen_querendingdan_dizhi_name_tv).isEmpty());
        // Another address is picked so the test can check which one the order stores.
        CartCheckoutTest.pickSecondAddress(c, R.id.activity_jifen_querendingdan_dizhi_ll);
        waitFor(() -> text(screen, R.id.activity_jifen_querendingdan_dizhi_name_tv).equals("周七"));
        c.findViewById(R.id.activity_jifen_querendingdan_tijiao_tv).performClick();
        waitFor(c::isFinishing);
        // The newest order of member 1002 carries the picked address.
        assertEquals("周七 北京市北京市西城区示例路9号", CartCheckoutTest.newestOrderAddress("1002"));
        // The points detail is opened after the exchange; its balance shows 1000 and its only
        // record is -1000.
        Activity detail = Robolectric.buildActivity(JifenmingxiActivity.class).setup().get();
        TextView points = detail.findViewById(R.id.activity_jifenmingxi_jifen_tv);
        waitFor(() -> points.getText().toString().equals("1000"));
        RecyclerView records = rows(detail, R.id.activity_jifenmingxi_rv, 1);
        assertEquals("-1000", text(records.getChildAt(0), R.id.item_jifenmingxi_list_jifen_tv));
    }

    @Test
    public void exchangeBeyondThePointsIsRefused() throws Exception {
        // Five units at 500 points each cost 2500, which the server refuses; the screen stays
        // open.
        JifenQuerendingdanActivity c = confirm(5);
        c.findViewById(R.id.activity_jifen_querendingdan_tijiao_tv).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
    }

    @Test
    public void myExchangesListTheExchangeWithItsSpec() throws Exception {
        // One unit is exchanged, and my exchanges then lists it with its one spec chip.
        JifenQuerendingdanActivity c = confirm(1);
        c.findViewById(R.id.activity_jifen_querendingdan_tijiao_tv).performClick();
        waitFor(c::isFinishing);
        Activity mine = Robolectric.buildActivity(WodeduihuanActivity.class).setup().get();
        RecyclerView rv = rows(mine, R.id.activity_wodeduihuan_rv, 1);
        assertEquals("液压油18L", text(rv.getChildAt(0), R.id.item_wodeduihuan_list_name_tv));
        RecyclerView chips = rv.getChildAt(0).findViewById(R.id.item_wodeduihuan_list_type_rv);
        assertEquals(1, chips.getAdapter().getItemCount());
    }

    @Test
    public void fuelCardShowsItsPointsRulesGoodsAndHistory() throws Exception {
        // Position 10 is the fuel-card module; its balance is 1500.
        Activity a = module("1001", 10, YoukaActivity.class);
        TextView points = a.findViewById(R.id.activity_youka_jifen2_tv);
        waitFor(() -> points.getText().toString().equals("1500"));
        rows(a, R.id.activity_youka_rv, 3);
        rows(a, R.id.activity_youka_rv2, 2);
        a.findViewById(R.id.activity_youka_mingxi_ll).performClick();
        // The history has one record, a gift of 1500.
        Activity history = next(a, YoukaJifenmingxiActivity.class);
        RecyclerView rv = rows(history, R.id.activity_youka_jifenmingxi_rv, 1);
        assertEquals("交易类型：赠送", text(rv.getChildAt(0), R.id.item_youka_jifenmingxi_list_type_tv));
        assertEquals("1500", text(rv.getChildAt(0), R.id.item_youka_jifenmingxi_list_jifen_tv));
    }

    @Test
    public void pointsAreaTellsALostNetwork() throws Exception {
        login("1001");
        // Built directly with area id 17, the same id the search uses as module_id.
        Activity a = Robolectric.buildActivity(JifenduihuanquActivity.class, new Intent().putExtra("id", 17)).setup().get();
        rows(a, R.id.activity_jifenduihuanqu_rv2, 2);
        pullsOffline(a, R.id.activity_jifenduihuanqu_refresh_sv);
    }

    @Test
    public void pointsSearchTellsALostNetwork() throws Exception {
        login("1001");
        Intent search = new Intent().putExtra("point_exchange_type", 1).putExtra("name", "工具").putExtra("module_id", 17);
        Activity a = Robolectric.buildActivity(JifenSousuojieguoActivity.class, search).setup().get();
        rows(a, R.id.activity_jifen_sousuojieguo_rv, 1);
        pullsOffline(a, R.id.activity_jifen_sousuojieguo_refresh_sv);
    }

    @Test
    public void pointsDetailTellsALostNetwork() throws Exception {
        login("1001");
        Activity a = Robolectric.buildActivity(JifenmingxiActivity.class).setup().get();
        rows(a, R.id.activity_jifenmingxi_time_rv, 4);
        // Lets both month requests made at start land before the pulls, as in the detail test
        // above.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        pullsOffline(a, R.id.activity_jifenmingxi_refresh_sv);
        // opened on a lost network, a pull asks for the months again, and their failure ends it too
        Activity[] lost = new Activity[1];
        offline(() -> lost[0] = Robolectric.buildActivity(JifenmingxiActivity.class).setup().get());
        pullsOffline(lost[0], R.id.activity_jifenmingxi_refresh_sv);
    }

    @Test
    public void myExchangesTellALostNetwork() throws Exception {
        login("1001");
        Activity a = Robolectric.buildActivity(WodeduihuanActivity.class).setup().get();
        // There is no item count to wait for here, so the test waits 500 ms for the first load to
        // land.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        pullsOffline(a, R.id.activity_wodeduihuan_refresh_sv);
    }

    @Test
    public void fuelCardTellsALostNetwork() throws Exception {
        login("1001");
        // The fuel card is built directly with id 18 and a name.
        Activity a = Robolectric.buildActivity(YoukaActivity.class, new Intent().putExtra("id", 18).putExtra("name", "油卡")).setup().get();
        rows(a, R.id.activity_youka_rv2, 2);
        pullsOffline(a, R.id.activity_youka_refresh_sv);
    }

    /** The spec picker started with the product JSON of the details, its specs changed by the step. */
    private static JifenXuanzeActivity picker(Intent intent, java.util.function.Consumer<JsonArray> specs) {
        // Parses the details' product JSON and lets the step edit the goods_spec_format array in
        // place. The picker then starts from a copy of the intent carrying the edited JSON, which
        // leaves the original intent unchanged for reuse.
        JsonObject product = new JsonParser().parse(intent.getStringExtra("neirong")).getAsJsonObject();
        specs.accept(product.getAsJsonObject("data").getAsJsonArray("goods_spec_format"));
        return Robolectric.buildActivity(JifenXuanzeActivity.class, new Intent(intent).putExtra("neirong", product.toString())).setup().get();
    }

    @Test
    public void specPickerOpensWithoutSpecsAndOrdersNoSkuForAValueWithoutOne() throws Exception {
        JifenShangpinxiangqingActivity d = details(module("1002", 9, JifenduihuanquActivity.class));
        d.findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        // With the first spec group removed, the picker still shows the goods' price of 500
        // points.
        JifenXuanzeActivity none = picker(intent, specs -> specs.remove(0));
        assertEquals("500积分", text(none.getWindow().getDecorView(), R.id.activity_jifen_xuanze_jine_tv));
        // a value the goods has no sku for: the sku of the value picked first is not kept for it
        JifenXuanzeActivity x = picker(intent, specs -> {
            // The first value is copied and given new id 1102 and a name, adding a second value
            // that no sku of the goods matches.
            JsonArray values = specs.get(0).getAsJsonObject().getAsJsonArray("value");
            JsonObject other = values.get(0).getAsJsonObject().deepCopy();
            other.addProperty("spec_value_id", 1102);
            other.addProperty("spec_value_name", "大桶装");
            values.add(other);
        });
        View picked = x.getWindow().getDecorView();
        // The first value is picked at start and its sku holds 50 in stock.
        waitFor(() -> text(picked, R.id.activity_jifen_xuanze_kucun_tv).equals("库存50"));
        RecyclerView specs = rows(x, R.id.activity_jifen_xuanze_rv, 1);
        RecyclerView values = specs.getChildAt(0).findViewById(R.id.item_xuanze_list_rv);
        // The nested values list is laid out so child 1 is the added value.
        values.measure(0, 0);
        values.layout(0, 0, 1080, 500);
        // Picking the added value finds no sku, so stock reads 0 rather than keeping the first
        // value's 50.
        values.getChildAt(1).findViewById(R.id.item_xuanze_zi_list_ll).performClick();
        waitFor(() -> text(picked, R.id.activity_jifen_xuanze_kucun_tv).equals("库存0"));
        x.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        // Confirming with nothing in stock is refused with a toast, read without a wait, and the
        // picker stays open.
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(x.isFinishing());
    }
}
