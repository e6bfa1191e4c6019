/*
 * Covers the shop page and the shop owner's screens, and also holds the static helpers that
 * ShopMoneyTest imports. The helpers reach screens the way a user does: log in, build
 * MainActivity, click through, and run each started intent as a new activity with next(). Views
 * are read and driven by id. RecyclerView rows are reached by forcing a measure and layout so
 * their view holders exist. post() and data() call the backend at Contact.addressurl directly, to
 * check what a screen's action stored apart from what the UI shows.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.zyjx.activity.*;
import com.melbevik.zyjx.utils.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page and the shop owner's screens: shop info, withdrawal password, order centre, my products. */
public class ShopTest extends AppTestBase {

    /** The launcher on the mine tab, a seeded member signed in and the profile loaded. */
    static MainActivity mine(String member) throws Exception {
        login(member);
        // setup takes the launcher through create, start and resume before the tab is clicked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.activity_main_mine_tv);
        // the tab learns the member's shop with the name, from its own profile request
        String nick = post("api/My/userinfo", "member_id=" + member).getAsJsonObject("data").get("nick_name").getAsString();
        waitFor(() -> text(a, R.id.fragment_mine_ziliao_name_tv).equals(nick));
        return a;
    }

    static WodedianpuActivity myShop(String member) throws Exception {
        MainActivity main = mine(member);
        // The started shop screen is consumed here, so callers get WodedianpuActivity already set
        // up.
        click(main, R.id.fragment_mine_dianpu_ll);
        return next(main, WodedianpuActivity.class).get();
    }

    /** The intent of the screen the given one started (skipping the system's permission prompt). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent as it reads it, so an intent can be taken
            // only once. Intents without a component are skipped.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        // If the queue runs out, intent is null, and this line throws NullPointerException instead
        // of failing the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // The activity is built with the very intent that was started, so it sees the same extras.
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    static void awaitStart(Activity from) throws InterruptedException {
        waitFor(() -> {
            // The intent is only peeked, so it stays queued for started().
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null)
                shadowOf(from).getNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        });
    }

    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is
        // measured and laid out at 1080 by 6000 first. A position outside that area returns null,
        // and reading itemView then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int count(Activity a, int id) {
        // This is the adapter's item count, which can differ from the number of rows laid out.
        return list(a, id).getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // The lookup goes through the window's decor view, which leads to the View overload above.
        return text(a.getWindow().getDecorView(), id);
    }

    static void put(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void keys(Activity a, String digits) {
        for (char c : digits.toCharArray())
            click(a, a.getResources().getIdentifier("activity_querentixian_jianpan_tv" + c, "id", a.getPackageName()));
    }

    static boolean toast(String text) {
        // Only the latest toast is compared, and no toast gives null, which never matches. Callers
        // reset ShadowToast whenever an earlier toast with the same text could still be the
        // latest.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // A request straight to the stand-in, to see what it kept
    static JsonObject post(String path, String body) {
        try {
            // The connection is a POST, because output is enabled on it.
            HttpURLConnection c = (HttpURLConnection) new URL(Contact.addressurl + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The body is sent as UTF-8 form text, in the key=value&key=value form used by
                // every caller.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Every failure is rethrown unchecked, so callers, including waitFor conditions, need
            // not declare IOException.
            throw new IllegalStateException(e);
        }
    }

    static int data(String path, String body, String field) {
        // Reads one integer field from the answer's data object. It is used to check follow_state,
        // shop_id and isAddAgent.
        return post(path, body).getAsJsonObject("data").get(field).getAsInt();
    }

    @Test
    public void shopPageFromTheMineTabShowsGoodsFollowsAndOpensDetails() throws Exception {
        MainActivity main = mine("1001");
        click(main, R.id.fragment_mine_ziying_ll);
        DianpuActivity a = next(main, DianpuActivity.class).get();
        // The shop name and six products must both be present, so both loads have answered.
        waitFor(() -> text(a, R.id.activity_dianpu_name_tv).equals("甲号商户") && count(a, R.id.activity_dianpu_chanpin_rv) == 6);
        assertEquals(3, count(a, R.id.activity_dianpu_tuijian_rv));
        // Member 1001 starts out following shop 78, so the icon begins selected.
        assertTrue(a.findViewById(R.id.activity_dianpu_guanzhu_iv).isSelected());
        click(a, R.id.activity_dianpu_guanzhu_iv);
        assertFalse(a.findViewById(R.id.activity_dianpu_guanzhu_iv).isSelected());
        // The server must record the unfollow as follow_state 0.
        waitFor(() -> data("api/Shop/shopInfo", "member_id=1001&shop_id=78", "follow_state") == 0);
        // the sixth goods is a points goods
        row(list(a, R.id.activity_dianpu_chanpin_rv), 0).performClick();
        // Row 0 opens the normal goods detail with goods id 1, while row 5 opens the points-goods
        // detail with goods id 11.
        assertEquals(1, started(a, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
        row(list(a, R.id.activity_dianpu_chanpin_rv), 5).performClick();
        assertEquals(11, started(a, JifenShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    // Pulls a refresh layout laid out tall just before, so its content is at both its top and its end
    static void pull(Activity a, int id, boolean down) {
        View refresh = a.findViewById(id);
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 20000);
        // The overload taking the View and the direction does the gesture itself.
        pull(refresh, down);
    }

    @Test
    public void shopPageSaysALostNetworkAndLoadsAgainAfterIt() throws Exception {
        login("1001");
        DianpuActivity a = Robolectric.buildActivity(DianpuActivity.class, new Intent().putExtra("shop_id", 78)).setup().get();
        waitFor(() -> count(a, R.id.activity_dianpu_chanpin_rv) == 6 && a.findViewById(R.id.activity_dianpu_guanzhu_iv).isSelected());
        View follow = a.findViewById(R.id.activity_dianpu_guanzhu_iv);
        offline(() -> {
            // Offline, both the refresh pull and the load-more pull must end in the network-error
            // toast.
            pull(a, R.id.activity_dianpu_refresh_sv, true);
            waitFor(() -> toast("网络错误"));
            ShadowToast.reset();
            pull(a, R.id.activity_dianpu_refresh_sv, false);
            waitFor(() -> toast("网络错误"));
            // an unfollow that fails leaves the shop followed
            ShadowToast.reset();
            follow.performClick();
            waitFor(() -> toast("网络错误") && follow.isSelected());
        });
        // the failed page 2 is asked for again, then a refresh goes back to page 1
        pull(a, R.id.activity_dianpu_refresh_sv, false);
        // Page 2 adds three goods to page 1's six, making nine. The refresh below goes back to
        // six.
        waitFor(() -> count(a, R.id.activity_dianpu_chanpin_rv) == 9);
        pull(a, R.id.activity_dianpu_refresh_sv, true);
        waitFor(() -> count(a, R.id.activity_dianpu_chanpin_rv) == 6);
        // This unfollow succeeds online, so the next offline click tries to follow.
        follow.performClick();
        waitFor(() -> data("api/Shop/shopInfo", "member_id=1001&shop_id=78", "follow_state") == 0);
        offline(() -> {
            ShadowToast.reset();
            follow.performClick();
            // The failed follow leaves the icon unselected.
            waitFor(() -> toast("网络错误") && !follow.isSelected());
        });
    }

    @Test
    public void shopPageSignedOutPromptsSignInInsteadOfFollowing() throws Exception {
        // There is no login here, so the page opens signed out for shop 96.
        DianpuActivity a = Robolectric.buildActivity(DianpuActivity.class, new Intent().putExtra("shop_id", 96)).setup().get();
        waitFor(() -> text(a, R.id.activity_dianpu_name_tv).equals("乙号商户"));
        click(a, R.id.activity_dianpu_guanzhu_iv);
        // The test expects a signed-out follow click to start QuedingActivity with type 2 and to
        // leave the icon unselected.
        assertEquals(2, started(a, QuedingActivity.class).getIntExtra("type", 0));
        assertFalse(a.findViewById(R.id.activity_dianpu_guanzhu_iv).isSelected());
        login("1002");
        // Logging in while the page is open is enough for the next click to follow as member 1002.
        click(a, R.id.activity_dianpu_guanzhu_iv);
        waitFor(() -> data("api/Shop/shopInfo", "member_id=1002&shop_id=96", "follow_state") == 1);
    }

    @Test
    public void shopInfoEditsTheAddressAndThePhone() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        click(shop, R.id.activity_wodedianpu_dianpu_ll);
        ActivityController<DianpuxinxiActivity> info = next(shop, DianpuxinxiActivity.class);
        DianpuxinxiActivity a = info.get();
        waitFor(() -> text(a, R.id.activity_dianpuxinxi_dizhi_tv).equals("北京市北京市东城区示例路1号"));

        // The click's intent stays queued while the offline check below runs.
        click(a, R.id.activity_dianpuxinxi_dizhi_ll);
        // before the region list has arrived the picker stays shut (its lists are empty)
        offline(() -> {
            // This extra address screen is separate from the one the click started, which next()
            // takes below.
            DianpudizhiActivity early = Robolectric.setupActivity(DianpudizhiActivity.class);
            // Clearing the recorded dialogs ensures that the null check refers only to this click.
            ShadowDialog.reset();
            click(early, R.id.activity_dianpudizhi_shengshiqu_ll);
            assertNull(ShadowDialog.getLatestDialog());
        });
        DianpudizhiActivity dizhi = next(a, DianpudizhiActivity.class).get();
        // The address screen opens with the current region already filled in.
        assertEquals("北京市北京市东城区", text(dizhi, R.id.activity_dianpudizhi_shengshiqu_tv));
        put(dizhi, R.id.activity_dianpudizhi_dizhi_et, "新华路8号");
        click(dizhi, R.id.button_blue_layout_tv);
        waitFor(dizhi::isFinishing);

        click(a, R.id.activity_dianpuxinxi_shoujihao_ll);
        DianpushoujihaoActivity tel = next(a, DianpushoujihaoActivity.class).get();
        assertEquals("13800000002", text(tel, R.id.activity_dianpushoujihao_tel_et));
        // A ten-digit number is refused locally, so the toast is checked without waiting.
        put(tel, R.id.activity_dianpushoujihao_tel_et, "1391234567");
        click(tel, R.id.button_blue_layout_tv);
        assertTrue(toast("手机号不正确"));
        put(tel, R.id.activity_dianpushoujihao_tel_et, "13912345678");
        click(tel, R.id.button_blue_layout_tv);
        waitFor(tel::isFinishing);

        info.pause().resume();
        waitFor(() -> text(a, R.id.activity_dianpuxinxi_tel_tv).equals("13912345678"));
        // The address shows the region and the street joined with no separator.
        assertEquals("北京市北京市东城区新华路8号", text(a, R.id.activity_dianpuxinxi_dizhi_tv));
    }

    @Test
    public void withdrawalPasswordIsSetThenChangedFromShopInfo() throws Exception {
        // Member 1003 has no withdrawal password at first, so the password row opens the set
        // screen.
        WodedianpuActivity shop = myShop("1003");
        click(shop, R.id.activity_wodedianpu_dianpu_ll);
        DianpuxinxiActivity a = next(shop, DianpuxinxiActivity.class).get();
        click(a, R.id.activity_dianpuxinxi_mima_ll);
        // Which screen opens depends on whether a password is set, so the start is awaited.
        awaitStart(a);
        ShezhitixianmimaActivity set = next(a, ShezhitixianmimaActivity.class).get();
        // The first six digits move the set screen on to its confirm step.
        keys(set, "135790");
        assertEquals("请再次输入提现密码", text(set, R.id.activity_querentixian_title_tv));
        keys(set, "135790");
        waitFor(set::isFinishing);

        click(a, R.id.activity_dianpuxinxi_mima_ll);
        awaitStart(a);
        XiugaitixianmimaActivity change = next(a, XiugaitixianmimaActivity.class).get();
        keys(change, "135790");
        waitFor(() -> text(change, R.id.activity_querentixian_title_tv).equals("请设置新的提现密码"));
        // Twelve digits go in: the new password, then the same password again to confirm it.
        keys(change, "246802246802");
        waitFor(change::isFinishing);
        // The new password is checked straight against the server.
        assertEquals(400, post("api/Acount/checkWithdrawPassword", "member_id=1003&withdraw_password=246802").get("recode").getAsInt());
    }

    @Test
    public void withdrawalPasswordRefusesAMismatchAndAWrongOldOne() throws Exception {
        login("1002");
        ShezhitixianmimaActivity set = Robolectric.setupActivity(ShezhitixianmimaActivity.class);
        // The second six digits differ from the first, so the mismatch is refused, and the screen
        // returns to its first prompt.
        keys(set, "111111222222");
        assertTrue(toast("两次输入的密码不一致"));
        assertEquals("请设置六位提现密码", text(set, R.id.activity_querentixian_title_tv));
        assertFalse(set.isFinishing());

        XiugaitixianmimaActivity change = Robolectric.setupActivity(XiugaitixianmimaActivity.class);
        // An old password other than the member's own is refused, and the screen keeps asking for
        // the old one.
        keys(change, "654321");
        waitFor(() -> toast("提现密码错误"));
        assertEquals("请输入原提现密码", text(change, R.id.activity_querentixian_title_tv));
    }

    @Test
    public void orderCentreCountsByStatusAndListsTheShopsOrders() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        click(shop, R.id.activity_wodedianpu_dingdan_ll);
        DingdanzhongxinActivity a = next(shop, DingdanzhongxinActivity.class).get();
        // shop 78 has three orders: to pay, shipped, received
        waitFor(() -> text(a, R.id.activity_dingdanzhongxin_quanbu_tv).equals("3"));
        assertEquals("1", text(a, R.id.activity_dingdanzhongxin_daifukuan_tv));
        assertEquals("1", text(a, R.id.activity_dingdanzhongxin_yishouhuo_tv));
        // With no orders waiting to ship, the to-ship badge is hidden instead of showing 0.
        assertEquals(View.GONE, a.findViewById(R.id.activity_dingdanzhongxin_daifahuo_tv).getVisibility());

        click(a, R.id.activity_dingdanzhongxin_daifukuan_ll);
        DianpudingdanActivity orders = next(a, DianpudingdanActivity.class).get();
        waitFor(() -> count(orders, R.id.activity_dianpudingdan_rv) == 1);
        View order = row(list(orders, R.id.activity_dianpudingdan_rv), 0);
        assertEquals("张买家", text(order, R.id.item_dianpudingdan_list_name_tv));
        assertEquals("待付款", text(order, R.id.item_dianpudingdan_list_zhuangtai_tv));
        // The one unpaid order has two items with a total of 240.00.
        assertEquals("共2件商品", text(order, R.id.item_dianpudingdan_list_shuliang_tv));
        assertEquals("合计：￥240.00", text(order, R.id.item_dianpudingdan_list_jiage_tv));

        click(a, R.id.activity_dingdanzhongxin_daifahuo_ll);
        DianpudingdanActivity none = next(a, DianpudingdanActivity.class).get();
        // The empty to-ship list is shown by the empty-state image instead of rows.
        waitFor(() -> none.findViewById(R.id.activity_dianpudingdan_no_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shopOrdersSayALostNetworkAndCanBePulledAgain() throws Exception {
        login("1002");
        // order_status "0" is passed as a string extra.
        DianpudingdanActivity a = Robolectric.buildActivity(DianpudingdanActivity.class, new Intent().putExtra("order_status", "0")).setup().get();
        waitFor(() -> count(a, R.id.activity_dianpudingdan_rv) == 1);
        // each pull is answered, so the same pull made again is not ignored
        offline(() -> {
            for (boolean down : new boolean[]{true, true, false, false}) {
                // Resetting before each pull means every pull must produce its own toast.
                ShadowToast.reset();
                pull(a, R.id.activity_dianpudingdan_refresh_sv, down);
                waitFor(() -> toast("网络错误"));
            }
        });
    }

    @Test
    public void myProductsTakeTickedGoodsDownAndTheListShowsIt() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        click(shop, R.id.activity_wodedianpu_chanpin_ll);
        ActivityController<WodechanpinActivity> ctrl = next(shop, WodechanpinActivity.class);
        WodechanpinActivity a = ctrl.get();
        RecyclerView rv = list(a, R.id.activity_wodechanpin_rv);
        // Nine products load before any are ticked.
        waitFor(() -> count(a, R.id.activity_wodechanpin_rv) == 9);
        row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        row(rv, 1).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        // Only rows 0 and 1 are ticked for the batch take-down.
        click(a, R.id.activity_wodechanpin_piliang_xiajia_tv);
        awaitStart(a);
        XiajiatishiActivity done = next(a, XiajiatishiActivity.class).get();
        assertEquals("您已成功将该商品下架", text(done, R.id.activity_xiajiatishi_name_tv));
        click(done, R.id.activity_xiajiatishi_queding_tv);
        // The confirm button finishes the notice straight away, with no wait needed.
        assertTrue(done.isFinishing());

        ctrl.pause().resume();
        // After the reload, rows 0 and 1 show as taken down.
        waitFor(() -> row(rv, 0).findViewById(R.id.item_wodechanpin_list_yixiajia_tv).getVisibility() == View.VISIBLE
                && row(rv, 1).findViewById(R.id.item_wodechanpin_list_yixiajia_tv).getVisibility() == View.VISIBLE);
        // Row 2 was not ticked and stays on sale.
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.item_wodechanpin_list_yishangjia_tv).getVisibility());
        // The reload also clears the ticks.
        assertFalse(row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
    }

    @Test
    public void myProductsActionsSayALostNetwork() throws Exception {
        login("1002");
        WodechanpinActivity a = Robolectric.setupActivity(WodechanpinActivity.class);
        waitFor(() -> count(a, R.id.activity_wodechanpin_rv) == 9);
        // Batch delete, take-down and put-up are each tried offline, and each one must end in the
        // network-error toast.
        int[] actions = {R.id.activity_wodechanpin_piliang_shanchu_tv, R.id.activity_wodechanpin_piliang_xiajia_tv, R.id.activity_wodechanpin_piliang_shangjia_tv};
        offline(() -> {
            for (int action : actions) {
                ShadowToast.reset();
                click(a, action);
                waitFor(() -> toast("网络错误"));
            }
        });
        // After the failures no notice screen has been started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void myProductsSelectionIsKeptRightAndClearedAfterAnAction() throws Exception {
        login("1002");
        ActivityController<WodechanpinActivity> ctrl = Robolectric.buildActivity(WodechanpinActivity.class).setup();
        WodechanpinActivity a = ctrl.get();
        RecyclerView rv = list(a, R.id.activity_wodechanpin_rv);
        waitFor(() -> count(a, R.id.activity_wodechanpin_rv) == 9);
        // a hand-ticked row keeps its tick when redrawn
        row(rv, 3).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        // notifyDataSetChanged rebinds the rows, so the tick must come from the adapter's data and
        // not from the old view.
        rv.getAdapter().notifyDataSetChanged();
        assertTrue(row(rv, 3).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
        // select all, untick one, select all again: every row is ticked
        click(a, R.id.activity_wodechanpin_quanxuan_ll);
        row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        // Unticking one row clears the select-all icon.
        assertFalse(a.findViewById(R.id.activity_wodechanpin_quanxuan_iv).isSelected());
        click(a, R.id.activity_wodechanpin_quanxuan_ll);
        // The second select-all ticks every row again, including the one unticked by hand.
        assertTrue(row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
        // a row deleted by its own button; then nothing is selected, so a batch delete removes nothing
        row(rv, 8).findViewById(R.id.item_wodechanpin_list_shanchu_tv).performClick();
        awaitStart(a);
        // A single-row delete starts the notice with the name 删除.
        assertEquals("删除", started(a, XiajiatishiActivity.class).getStringExtra("name"));
        ctrl.pause().resume();
        // The reload shows one product fewer: eight instead of nine.
        waitFor(() -> count(a, R.id.activity_wodechanpin_rv) == 8);
        click(a, R.id.activity_wodechanpin_piliang_shanchu_tv);
        // A batch delete with nothing selected still shows a dialog, and waiting for it to close
        // shows the action has been answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());
        // The server still lists eight goods for the member, so the batch delete removed none.
        assertEquals(8, post("zyadmin/Goods/goodslist", "member_id=1002&from=app").getAsJsonArray("data").size());
    }
}
