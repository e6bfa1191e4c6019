/*
 * Drives the home tab of MainActivity and each screen it opens against the backend that
 * AppTestBase starts and resets, checking what they show and which intent each tap starts. Tests
 * build the screen with launch(), which keeps its controller in home so a test can pause and
 * resume the tab. next() takes the next started intent and checks its target class, and open()
 * then builds that activity from the intent, so each screen is reached as the app would reach it.
 * List rows come from item(), which scrolls to a position and idles the main looper until that row
 * is bound. Load-more, refresh and lost-network cases are driven by pull gestures, with offline()
 * pointing requests at a dead port.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.zyjx.activity.*;
import com.melbevik.zyjx.dao.SearchDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the screens it opens: city picker, search, messages, group-buy, industry, insurance, more. */
public class HomeTest extends AppTestBase {

    /**
     * Set by launch() and used where a test pauses and resumes the home screen to make it reload.
     */
    private ActivityController<MainActivity> home;

    /**
     * Builds MainActivity fully and waits until the bargains list holds its first page of 6 goods,
     * so every home request has had its reply by the time a test starts clicking.
     */
    private MainActivity launch() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = home.get();
        RecyclerView bargains = a.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        waitFor(() -> bargains.getAdapter().getItemCount() == 6);
        return a;
    }

    /**
     * Builds the activity from the intent that from started, after next() has checked its class.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /**
     * Takes the intent off the shadow, so each call checks a different start; with nothing
     * started, getComponent fails on null.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits until the list holds exactly count items; a different count fails after about 20 s.
     */
    private static RecyclerView list(Activity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /**
     * Only rows near the screen are bound, so the list is scrolled first and the main looper idled
     * until the row at that position has a holder.
     */
    private static View item(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the whole row at that position, bringing it into view first.
     */
    private static void tap(RecyclerView rv, int position) throws Exception {
        item(rv, position).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Member 1002 has one unread message and a located street. The three banner slides open a web
     * page, shop 78 and goods 1. The industry, module, welfare, offer, daily-picks and repair-shop
     * sections each start the screen and extra that their data names.
     */
    @Test
    public void homeSectionsOpenWhatTheyShow() throws Exception {
        login("1002");
        MainActivity a = launch();
        ViewGroup banner = a.findViewById(R.id.main_fragment_banner);
        // Waits for the message count and the location, because both arrive after the bargains
        // that launch() waits for.
        waitFor(() -> "1".equals(text(a, R.id.top_search_layout_message_tv)) && "示例街道".equals(text(a, R.id.top_search_layout_dingwei_tv)));
        banner.getChildAt(0).performClick();
        assertTrue(next(a, WebViewActivity.class).getStringExtra("url").endsWith("h5/carousel1.html"));
        banner.getChildAt(1).performClick();
        assertEquals(78, next(a, DianpuActivity.class).getIntExtra("shop_id", 0));
        banner.getChildAt(2).performClick();
        assertEquals(1, next(a, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));

        tap(list(a, R.id.main_industry_recyclerview_layout_rv, 4), 0);
        assertEquals("工程机械", next(a, IndustryActivity.class).getStringExtra("name"));
        RecyclerView modules = list(a, R.id.main_fenlei_recyclerview_layout_rv, 11);
        tap(modules, 1);
        assertEquals(3, next(a, JixingListActivity.class).getIntExtra("id", 0));
        tap(modules, 3);
        next(a, KaidianxinxiActivity.class);
        tap(modules, 4);
        next(a, ZulinFenleiActivity.class);
        tap(modules, 5);
        next(a, WeixiuFenleiActivity.class);
        tap(modules, 8);
        next(a, BaoxianActivity.class);
        tap(modules, 9);
        assertEquals(17, next(a, JifenduihuanquActivity.class).getIntExtra("id", 0));
        tap(modules, 10);
        assertEquals("油卡", next(a, YoukaActivity.class).getStringExtra("name"));

        a.findViewById(R.id.main_fuli_layout_iv).performClick();
        // The welfare image starts its screen only after a request about the member comes back, so
        // the test waits for it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, DashiFenxiangActivity.class);

        // The third offer block is shown only after its data has come, and its three images are
        // clicked below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_shishiyouhui_layout_include3).getVisibility());
        a.findViewById(R.id.main_shishiyouhui_layout_iv1).performClick();
        assertEquals("甩货", next(a, JixingListActivity.class).getStringExtra("name"));
        a.findViewById(R.id.main_shishiyouhui_layout_iv2).performClick();
        assertEquals("拼团", next(a, PintuanActivity.class).getStringExtra("name"));
        a.findViewById(R.id.main_shishiyouhui_layout_iv3).performClick();
        assertEquals(78, next(a, DianpuActivity.class).getIntExtra("shop_id", 0));

        tap(list(a, R.id.main_meiribiguang_layout_rv, 8), 1);
        assertEquals(2, next(a, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
        assertEquals("甲号商户", text(a, R.id.main_weixiuhaodian_layout_name_tv1));
        a.findViewById(R.id.main_weixiuhaodian_layout_ll2).performClick();
        assertEquals(96, next(a, WeixiudianActivity.class).getIntExtra("shop_id", 0));
    }

    /**
     * Without a signed-in member, modules 3, 9 and 10 and the welfare image open the confirm
     * screen with type 2 and not their pages. Module 7 shows "暂未开通" and starts nothing, and the
     * message badge is hidden. After member 1001 signs in, the same tab offers that member the
     * ambassador application.
     */
    @Test
    public void gatedEntriesFollowTheMembersStateAndUnknownTemplatesAreNotOpen() throws Exception {
        MainActivity a = launch();
        RecyclerView modules = list(a, R.id.main_fenlei_recyclerview_layout_rv, 11);
        for (int gated : new int[]{3, 9, 10}) {
            tap(modules, gated);
            assertEquals(2, next(a, QuedingActivity.class).getIntExtra("type", 0));
        }
        a.findViewById(R.id.main_fuli_layout_iv).performClick();
        next(a, QuedingActivity.class);
        tap(modules, 7);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.top_search_layout_message_tv).getVisibility());
        // a member who is not yet an ambassador is offered the application
        login("1001");
        a.findViewById(R.id.main_fuli_layout_iv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(next(a, DashishenqingActivity.class).getStringExtra("content").startsWith("推广大使"));
    }

    /**
     * Scrolled to the bottom, a pull up loads page 2, taking the list from 6 to 8, and goods 8
     * opens. Back-to-top scrolls to 0, and a pull down reloads the first 6.
     */
    @Test
    public void bargainsPageOnLoadMoreRefreshReloadsAndBackToTop() throws Exception {
        MainActivity a = launch();
        RecyclerView bargains = a.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        android.support.v4.widget.NestedScrollView sv = a.findViewById(R.id.fragment_main_sv);
        View refresh = a.findViewById(R.id.fragment_main_refresh_sv);
        // Pulling up loads more only once the scroll view sits at its end.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        pull(refresh, false);
        waitFor(() -> bargains.getAdapter().getItemCount() == 8);
        tap(bargains, 7);
        assertEquals(8, next(a, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
        a.findViewById(R.id.fragment_main_zhiding_iv).performClick();
        // the scroll animates as frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(refresh.getWidth(), refresh.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 50 frames of 50 ms, about 2.5 s, before the position is checked.
        for (int i = 0; i < 50 && sv.getScrollY() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            refresh.draw(frame);
        }
        assertEquals(0, sv.getScrollY());
        pull(refresh, true);
        waitFor(() -> bargains.getAdapter().getItemCount() == 6);
    }

    /**
     * On the dead port a load-more and a refresh each show "网络错误". Once the network is back, a
     * load-more still gets page 2 (8 goods) and a refresh the first 6, so a failed request does
     * not move the list onto another page.
     */
    @Test
    public void bargainsTellALostNetworkAndGiveTheirPageBack() throws Exception {
        MainActivity a = launch();
        RecyclerView bargains = a.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        android.support.v4.widget.NestedScrollView sv = a.findViewById(R.id.fragment_main_sv);
        View refresh = a.findViewById(R.id.fragment_main_refresh_sv);
        // The pull must start at the bottom for load-more.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        offline(() -> {
            pull(refresh, false);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        // back at the end, as a section that came in since may have grown the page
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        pull(refresh, false);
        waitFor(() -> bargains.getAdapter().getItemCount() == 8);
        // A refresh pull starts at the top of the scroll view.
        sv.scrollTo(0, 0);
        // Cleared so the next wait needs a toast from the refresh, not the one from the load-more.
        ShadowToast.reset();
        offline(() -> {
            pull(refresh, true);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        pull(refresh, true);
        waitFor(() -> bargains.getAdapter().getItemCount() == 6);
    }

    /**
     * Picking city 2 in the four-city picker sends its result back to the home tab. After a pause
     * and resume, the tab shows and stores "保定市".
     */
    @Test
    public void cityPickerShowsAndKeepsThePick() throws Exception {
        MainActivity a = launch();
        waitFor(() -> "示例街道".equals(text(a, R.id.top_search_layout_dingwei_tv)));
        a.findViewById(R.id.top_search_layout_dingwei_ll).performClick();
        // The location button opens a panel with the full located address.
        assertEquals("北京市示例街道1号", text(a, R.id.fragment_main_top_address_tv));
        a.findViewById(R.id.fragment_main_top_address_ll).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.fragment_main_top_address_ll).getVisibility());
        // Kept by peek, since open() below takes the intent and receiveResult needs it.
        Intent started = shadowOf(a).peekNextStartedActivity();
        DingweiActivity picker = open(a, DingweiActivity.class);
        ListView cities = picker.findViewById(R.id.activity_dingwei_listview);
        waitFor(() -> cities.getAdapter().getCount() == 4);
        // Picks the item at position 2; the picker then sets RESULT_OK and its result intent.
        cities.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // the home tab keeps one location client, started again on each resume
        Object client = ((com.melbevik.zyjx.fragment.MainFragment) a.getSupportFragmentManager().findFragmentByTag("tab0")).mlocationClient;
        home.pause().resume();
        assertSame(client, ((com.melbevik.zyjx.fragment.MainFragment) a.getSupportFragmentManager().findFragmentByTag("tab0")).mlocationClient);
        // The city is written after the location client reports, which happens one second of
        // looper time after the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("保定市", text(a, R.id.top_search_layout_dingwei_tv));
        assertEquals("保定市", prefs().getString("city_name", ""));
    }

    /**
     * The keyword is saved to the search history trimmed to "挖掘机" and shown as the results title.
     * Of its 4 goods, the category at index 1 leaves one, which opens goods 3.
     */
    @Test
    public void searchKeepsTheKeywordAndResultsNarrowByCategory() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.top_search_layout_search_ll).performClick();
        MainSearchActivity search = open(a, MainSearchActivity.class);
        ((EditText) search.findViewById(R.id.activity_main_search_et)).setText(" 挖掘机 ");
        search.findViewById(R.id.activity_main_search_sousuo_tv).performClick();
        assertEquals(Collections.singletonList("挖掘机"), SearchDao.query());
        SousuojieguoActivity results = open(search, SousuojieguoActivity.class);
        assertEquals("挖掘机", text(results, R.id.activity_sousuojieguo_name_tv));
        RecyclerView goods = list(results, R.id.activity_sousuojieguo_rv, 4);
        item(list(results, R.id.activity_sousuojieguo_leixing_rv, 3), 1).findViewById(R.id.item_sousuo_leixing_tv).performClick();
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        tap(goods, 0);
        assertEquals(3, next(results, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndTheHistorySearchesAgainAndClears() throws Exception {
        SearchDao.insert("叉车");
        SearchDao.insert("装载机");
        MainActivity a = launch();
        // Reaches search from the category tab's search bar this time.
        a.findViewById(R.id.activity_main_fenlei_tv).performClick();
        a.findViewById(R.id.fragment_fenlei_search_ll).performClick();
        MainSearchActivity search = open(a, MainSearchActivity.class);
        search.findViewById(R.id.activity_main_search_sousuo_tv).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        ListView history = search.findViewById(R.id.activity_main_search_lishi_lv);
        assertEquals(2, history.getAdapter().getCount());
        history.performItemClick(null, 1, 1);
        assertEquals("装载机", next(search, SousuojieguoActivity.class).getStringExtra("name"));
        assertEquals(Arrays.asList("叉车", "装载机"), SearchDao.query());
        search.findViewById(R.id.activity_main_search_qingkong_tv).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    /**
     * "机" shows 4 goods, a pull up at the end adds page 2 for 8, and a pull down back at the top
     * returns to 4. "推土机" finds nothing, so the empty image is shown and the refresh layout
     * hidden.
     */
    @Test
    public void resultsPageRefreshAndShowTheNoResultImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SousuojieguoActivity.class).putExtra("name", "机");
        SousuojieguoActivity results = Robolectric.buildActivity(SousuojieguoActivity.class, intent).setup().get();
        RecyclerView goods = list(results, R.id.activity_sousuojieguo_rv, 4);
        // Brought into view, so the list sits at its end, where a pull up loads more.
        item(goods, 3);
        ShopTest.pull(results, R.id.activity_sousuojieguo_refresh_sv, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 8);
        item(goods, 7);
        // A further pull up after page 2; nothing below checks its result.
        ShopTest.pull(results, R.id.activity_sousuojieguo_refresh_sv, false);
        goods.scrollToPosition(0);
        // A refresh pull needs the list at its top, so the test waits until it cannot scroll up.
        waitFor(() -> !goods.canScrollVertically(-1));
        ShopTest.pull(results, R.id.activity_sousuojieguo_refresh_sv, true);
        waitFor(() -> goods.getAdapter().getItemCount() == 4);

        intent.putExtra("name", "推土机");
        SousuojieguoActivity none = Robolectric.buildActivity(SousuojieguoActivity.class, intent).setup().get();
        waitFor(() -> none.findViewById(R.id.activity_sousuojieguo_no_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.activity_sousuojieguo_refresh_sv).getVisibility());
    }

    /**
     * A load-more on the dead port shows "网络错误", and the next one online still gets page 2 for 8
     * goods. A results page opened offline and then pulled up online lists the first page, and
     * tapping its first row opens goods 4, the goods shown there.
     */
    @Test
    public void resultsTellALostNetworkGiveTheirPageBackAndOpenTheGoodsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SousuojieguoActivity.class).putExtra("name", "机");
        SousuojieguoActivity results = Robolectric.buildActivity(SousuojieguoActivity.class, intent).setup().get();
        RecyclerView goods = list(results, R.id.activity_sousuojieguo_rv, 4);
        item(goods, 3);
        offline(() -> {
            ShopTest.pull(results, R.id.activity_sousuojieguo_refresh_sv, false);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        ShopTest.pull(results, R.id.activity_sousuojieguo_refresh_sv, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 8);

        // opened on a lost network, then pulled up: the goods shown are the ones a tap opens
        ShadowToast.reset();
        // A one-element array, because a lambda can only assign into an effectively final holder.
        SousuojieguoActivity[] lost = new SousuojieguoActivity[1];
        offline(() -> {
            lost[0] = Robolectric.buildActivity(SousuojieguoActivity.class, intent).setup().get();
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The first page comes in with this pull, not from the failed open.
        ShopTest.pull(lost[0], R.id.activity_sousuojieguo_refresh_sv, false);
        tap(list(lost[0], R.id.activity_sousuojieguo_rv, 4), 0);
        assertEquals(4, next(lost[0], ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    /**
     * Member 1001 has 3 unread. Opening the first of 4 messages, "订单已发货", hides its unread dot,
     * and pausing and resuming the home screen reloads the badge as 2.
     */
    @Test
    public void readingAMessageLowersTheBadge() throws Exception {
        login("1001");
        MainActivity a = launch();
        waitFor(() -> "3".equals(text(a, R.id.top_search_layout_message_tv)));
        a.findViewById(R.id.top_search_layout_message_ll).performClick();
        MessageActivity messages = open(a, MessageActivity.class);
        View first = item(list(messages, R.id.activity_message_rv, 4), 0);
        assertEquals("订单已发货", ((TextView) first.findViewById(R.id.item_message_list_name_tv)).getText().toString());
        first.performClick();
        RecyclerView rv = messages.findViewById(R.id.activity_message_rv);
        // The row is looked up anew on each check, since marking it read can rebind it into
        // another holder.
        waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.item_message_list_weidu_view).getVisibility() == View.GONE;
        });
        home.pause().resume();
        waitFor(() -> "2".equals(text(a, R.id.top_search_layout_message_tv)));
    }

    /**
     * Module 6 opens the group-buy page titled "拼团", and the second of its 2 goods is goods 5.
     */
    @Test
    public void groupBuyListsItsGoods() throws Exception {
        MainActivity a = launch();
        tap(list(a, R.id.main_fenlei_recyclerview_layout_rv, 11), 6);
        PintuanActivity pintuan = open(a, PintuanActivity.class);
        assertEquals("拼团", text(pintuan, R.id.top_nomal_layout_name_tv));
        tap(list(pintuan, R.id.activity_pintuan_rv, 2), 1);
        assertEquals(5, next(pintuan, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    /**
     * The first industry shows 4 goods, a pull up at the end makes 6, and the last row opens goods
     * 1.
     */
    @Test
    public void industryListsItsGoodsPaged() throws Exception {
        MainActivity a = launch();
        tap(list(a, R.id.main_industry_recyclerview_layout_rv, 4), 0);
        IndustryActivity industry = open(a, IndustryActivity.class);
        RecyclerView goods = list(industry, R.id.activity_industry_rv, 4);
        item(goods, 3);
        ShopTest.pull(industry, R.id.activity_industry_refresh_sv, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 6);
        tap(goods, 5);
        assertEquals(1, next(industry, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    /**
     * Item 0 of the company list is its header, a bare TextView. Company 2 lists one product at
     * ￥450.00 and company 1 two products, so each tap replaces the product list.
     */
    @Test
    public void insuranceListsCompaniesUnderTheHeaderAndACompanysProducts() throws Exception {
        MainActivity a = launch();
        tap(list(a, R.id.main_fenlei_recyclerview_layout_rv, 11), 8);
        BaoxianActivity baoxian = open(a, BaoxianActivity.class);
        RecyclerView companies = list(baoxian, R.id.activity_baoxian_gongsi_rv, 3);
        // The cast holds because the header row is a TextView itself, not a layout.
        assertEquals("合作保险公司", ((TextView) item(companies, 0)).getText().toString());
        tap(companies, 2);
        View product = item(list(baoxian, R.id.activity_baoxian_chanpin_rv, 1), 0);
        assertEquals("￥450.00", ((TextView) product.findViewById(R.id.item_baoxianchanpin_list_jine_tv)).getText().toString());
        tap(companies, 1);
        // Used only for its wait, which passes once company 1's two products are shown.
        list(baoxian, R.id.activity_baoxian_chanpin_rv, 2);
    }

    /**
     * The more-goods page first lists all goods. Its third module leaves 2, and the second of
     * those opens goods 4.
     */
    @Test
    public void discoverMoreNarrowsByModuleAndOpensTheGoods() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.main_meiribiguang_layout_more_tv).performClick();
        FaxiangengduohaohuoActivity more = open(a, FaxiangengduohaohuoActivity.class);
        RecyclerView goods = more.findViewById(R.id.activity_faxiangengduohaohuo_rv);
        // The adapter is checked for null first, as the list may have none set before its first
        // reply.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 2);
        item(list(more, R.id.activity_faxiangengduohaohuo_top_rv, 3), 2).findViewById(R.id.item_meiribiguang_top_list_tv).performClick();
        waitFor(() -> goods.getAdapter().getItemCount() == 2);
        tap(goods, 1);
        assertEquals(4, next(more, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    /**
     * Goods 11's points details show its attributes ending in "其他...". The parameters page lists 3
     * attributes, and row 1 shows the name and value that the test joins into one string.
     */
    @Test
    public void goodsParametersListTheAttributesOfTheGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JifenShangpinxiangqingActivity.class).putExtra("goods_id", 11);
        JifenShangpinxiangqingActivity details = Robolectric.buildActivity(JifenShangpinxiangqingActivity.class, intent).setup().get();
        // The summary text is filled in from the goods reply, so the test waits until it is there.
        waitFor(() -> text(details, R.id.activity_jifen_shangpinxiangqing_xinxi_tv).endsWith("其他..."));
        details.findViewById(R.id.activity_jifen_shangpinxiangqing_xinxi_ll).performClick();
        XinxiActivity xinxi = open(details, XinxiActivity.class);
        View row = item(list(xinxi, R.id.activity_xinxi_rv, 3), 1);
        assertEquals("挖掘机类型", ((TextView) row.findViewById(R.id.item_xinxi_list_name_tv)).getText().toString()
                + ((TextView) row.findViewById(R.id.item_xinxi_list_value_tv)).getText());
    }
}
