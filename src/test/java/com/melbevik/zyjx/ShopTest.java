package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.DianpudingdanActivity;
import com.melbevik.zyjx.activity.DianpudizhiActivity;
import com.melbevik.zyjx.activity.DianpushoujihaoActivity;
import com.melbevik.zyjx.activity.DianpuxinxiActivity;
import com.melbevik.zyjx.activity.DingdanzhongxinActivity;
import com.melbevik.zyjx.activity.JifenShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.ShezhitixianmimaActivity;
import com.melbevik.zyjx.activity.WodechanpinActivity;
import com.melbevik.zyjx.activity.WodedianpuActivity;
import com.melbevik.zyjx.activity.XiajiatishiActivity;
import com.melbevik.zyjx.activity.XiugaitixianmimaActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page and the shop owner's screens: my shop, shop info, withdrawal password, order centre, my products. */
public class ShopTest extends AppTestBase {

    static final int[] KEYS = {R.id.activity_querentixian_jianpan_tv0, R.id.activity_querentixian_jianpan_tv1,
            R.id.activity_querentixian_jianpan_tv2, R.id.activity_querentixian_jianpan_tv3, R.id.activity_querentixian_jianpan_tv4,
            R.id.activity_querentixian_jianpan_tv5, R.id.activity_querentixian_jianpan_tv6, R.id.activity_querentixian_jianpan_tv7,
            R.id.activity_querentixian_jianpan_tv8, R.id.activity_querentixian_jianpan_tv9};

    /** The launcher on the mine tab with a seeded member signed in and the profile loaded. */
    static MainActivity mine(String member) throws Exception {
        login(member);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.activity_main_mine_tv).performClick();
        waitFor(() -> a.findViewById(R.id.fragment_mine_ziliao_neibu_ll).getVisibility() == View.VISIBLE);
        // the launcher's permission prompt
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return a;
    }

    /** The intent of the screen the given one started. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the given screen has started another (a request's reply may start it). */
    static void awaitStart(Activity from) throws InterruptedException {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null)
                shadowOf(from).getNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        });
    }

    /** The screen the given one started, built as Android would from its intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, String digits) {
        for (char c : digits.toCharArray())
            a.findViewById(KEYS[c - '0']).performClick();
    }

    /** A request straight to the stand-in, to see what it kept. */
    static JsonObject post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Contact.addressurl + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static WodedianpuActivity myShop(String member) throws Exception {
        MainActivity main = mine(member);
        main.findViewById(R.id.fragment_mine_dianpu_ll).performClick();
        return next(main, WodedianpuActivity.class).get();
    }

    @Test
    public void shopPageFromTheMineTabShowsGoodsFollowsAndOpensDetails() throws Exception {
        MainActivity main = mine("1001");
        main.findViewById(R.id.fragment_mine_ziying_ll).performClick();
        DianpuActivity a = next(main, DianpuActivity.class).get();
        RecyclerView tuijian = a.findViewById(R.id.activity_dianpu_tuijian_rv);
        RecyclerView goods = a.findViewById(R.id.activity_dianpu_chanpin_rv);
        waitFor(() -> text(a, R.id.activity_dianpu_name_tv).equals("甲号商户") && goods.getAdapter().getItemCount() == 6);
        assertEquals(3, tuijian.getAdapter().getItemCount());
        View follow = a.findViewById(R.id.activity_dianpu_guanzhu_iv);
        assertTrue(follow.isSelected());
        follow.performClick();
        assertFalse(follow.isSelected());
        waitFor(() -> post("api/Shop/shopInfo", "member_id=1001&shop_id=78").getAsJsonObject("data").get("follow_state").getAsInt() == 0);
        // the sixth goods is a points goods
        row(goods, 0).performClick();
        assertEquals(1, started(a, ShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
        row(goods, 5).performClick();
        assertEquals(11, started(a, JifenShangpinxiangqingActivity.class).getIntExtra("goods_id", 0));
    }

    @Test
    public void shopPageSignedOutPromptsSignInInsteadOfFollowing() throws Exception {
        DianpuActivity a = Robolectric.buildActivity(DianpuActivity.class, new Intent().putExtra("shop_id", 96)).setup().get();
        waitFor(() -> text(a, R.id.activity_dianpu_name_tv).equals("乙号商户"));
        a.findViewById(R.id.activity_dianpu_guanzhu_iv).performClick();
        assertEquals(2, started(a, QuedingActivity.class).getIntExtra("type", 0));
        assertFalse(a.findViewById(R.id.activity_dianpu_guanzhu_iv).isSelected());
        // following adds to what the stand-in keeps
        login("1002");
        a.findViewById(R.id.activity_dianpu_guanzhu_iv).performClick();
        waitFor(() -> post("api/Shop/shopInfo", "member_id=1002&shop_id=96").getAsJsonObject("data").get("follow_state").getAsInt() == 1);
    }

    @Test
    public void shopInfoEditsTheAddressAndThePhone() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        shop.findViewById(R.id.activity_wodedianpu_dianpu_ll).performClick();
        ActivityController<DianpuxinxiActivity> info = next(shop, DianpuxinxiActivity.class);
        DianpuxinxiActivity a = info.get();
        waitFor(() -> text(a, R.id.activity_dianpuxinxi_com_name_tv).equals("甲号商户"));
        assertEquals("北京市北京市东城区示例路1号", text(a, R.id.activity_dianpuxinxi_dizhi_tv));

        a.findViewById(R.id.activity_dianpuxinxi_dizhi_ll).performClick();
        DianpudizhiActivity dizhi = next(a, DianpudizhiActivity.class).get();
        assertEquals("北京市北京市东城区", text(dizhi, R.id.activity_dianpudizhi_shengshiqu_tv));
        ((TextView) dizhi.findViewById(R.id.activity_dianpudizhi_dizhi_et)).setText("新华路8号");
        dizhi.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(dizhi::isFinishing);

        a.findViewById(R.id.activity_dianpuxinxi_shoujihao_ll).performClick();
        DianpushoujihaoActivity tel = next(a, DianpushoujihaoActivity.class).get();
        TextView tel_et = tel.findViewById(R.id.activity_dianpushoujihao_tel_et);
        assertEquals("13800000002", tel_et.getText().toString());
        tel_et.setText("1391234567");
        tel.findViewById(R.id.button_blue_layout_tv).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        tel_et.setText("13912345678");
        tel.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(tel::isFinishing);

        info.pause().resume();
        waitFor(() -> text(a, R.id.activity_dianpuxinxi_tel_tv).equals("13912345678"));
        assertEquals("北京市北京市东城区新华路8号", text(a, R.id.activity_dianpuxinxi_dizhi_tv));
    }

    // Waits on issue 7 (zyadmin/Acount/isWithdrawPassword)
    @Test
    public void withdrawalPasswordIsSetThenChangedFromShopInfo() throws Exception {
        WodedianpuActivity shop = myShop("1003");
        shop.findViewById(R.id.activity_wodedianpu_dianpu_ll).performClick();
        DianpuxinxiActivity a = next(shop, DianpuxinxiActivity.class).get();
        a.findViewById(R.id.activity_dianpuxinxi_mima_ll).performClick();
        awaitStart(a);
        ShezhitixianmimaActivity set = next(a, ShezhitixianmimaActivity.class).get();
        type(set, "135790");
        assertEquals("请再次输入提现密码", text(set, R.id.activity_querentixian_title_tv));
        type(set, "135790");
        waitFor(set::isFinishing);

        a.findViewById(R.id.activity_dianpuxinxi_mima_ll).performClick();
        awaitStart(a);
        XiugaitixianmimaActivity change = next(a, XiugaitixianmimaActivity.class).get();
        type(change, "135790");
        waitFor(() -> text(change, R.id.activity_querentixian_title_tv).equals("请设置新的提现密码"));
        type(change, "246802");
        type(change, "246802");
        waitFor(change::isFinishing);
        assertEquals(400, post("api/Acount/checkWithdrawPassword", "member_id=1003&withdraw_password=246802").get("recode").getAsInt());
    }

    @Test
    public void withdrawalPasswordRefusesAMismatchAndAWrongOldOne() throws Exception {
        login("1002");
        ShezhitixianmimaActivity set = Robolectric.setupActivity(ShezhitixianmimaActivity.class);
        type(set, "111111");
        type(set, "222222");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置六位提现密码", text(set, R.id.activity_querentixian_title_tv));
        assertFalse(set.isFinishing());

        XiugaitixianmimaActivity change = Robolectric.setupActivity(XiugaitixianmimaActivity.class);
        type(change, "654321");
        waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入原提现密码", text(change, R.id.activity_querentixian_title_tv));
        // the delete key takes back the last digit
        type(change, "12");
        change.findViewById(R.id.activity_querentixian_shanchu_ll).performClick();
        assertEquals("", text(change, R.id.activity_querentixian_mima_tv2));
        assertEquals("*", text(change, R.id.activity_querentixian_mima_tv1));
    }

    @Test
    public void orderCentreCountsByStatusAndListsTheShopsOrders() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        shop.findViewById(R.id.activity_wodedianpu_dingdan_ll).performClick();
        DingdanzhongxinActivity a = next(shop, DingdanzhongxinActivity.class).get();
        // shop 78 has three orders: to pay, shipped, received
        waitFor(() -> text(a, R.id.activity_dingdanzhongxin_quanbu_tv).equals("3"));
        assertEquals("1", text(a, R.id.activity_dingdanzhongxin_daifukuan_tv));
        assertEquals("1", text(a, R.id.activity_dingdanzhongxin_yishouhuo_tv));
        assertEquals(View.GONE, a.findViewById(R.id.activity_dingdanzhongxin_daifahuo_tv).getVisibility());

        a.findViewById(R.id.activity_dingdanzhongxin_daifukuan_ll).performClick();
        DianpudingdanActivity list = next(a, DianpudingdanActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.activity_dianpudingdan_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View order = row(rv, 0);
        assertEquals("张买家", ((TextView) order.findViewById(R.id.item_dianpudingdan_list_name_tv)).getText().toString());
        assertEquals("待付款", ((TextView) order.findViewById(R.id.item_dianpudingdan_list_zhuangtai_tv)).getText().toString());
        assertEquals("共2件商品", ((TextView) order.findViewById(R.id.item_dianpudingdan_list_shuliang_tv)).getText().toString());
        assertEquals("合计：￥240.00", ((TextView) order.findViewById(R.id.item_dianpudingdan_list_jiage_tv)).getText().toString());

        a.findViewById(R.id.activity_dingdanzhongxin_daifahuo_ll).performClick();
        DianpudingdanActivity none = next(a, DianpudingdanActivity.class).get();
        waitFor(() -> none.findViewById(R.id.activity_dianpudingdan_no_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myProductsTakeTickedGoodsDownAndTheListShowsIt() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        shop.findViewById(R.id.activity_wodedianpu_chanpin_ll).performClick();
        ActivityController<WodechanpinActivity> ctrl = next(shop, WodechanpinActivity.class);
        WodechanpinActivity a = ctrl.get();
        RecyclerView rv = a.findViewById(R.id.activity_wodechanpin_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        row(rv, 1).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        a.findViewById(R.id.activity_wodechanpin_piliang_xiajia_tv).performClick();
        awaitStart(a);
        XiajiatishiActivity done = next(a, XiajiatishiActivity.class).get();
        assertEquals("您已成功将该商品下架", text(done, R.id.activity_xiajiatishi_name_tv));
        done.findViewById(R.id.activity_xiajiatishi_queding_tv).performClick();
        assertTrue(done.isFinishing());

        ctrl.pause().resume();
        waitFor(() -> row(rv, 0).findViewById(R.id.item_wodechanpin_list_yixiajia_tv).getVisibility() == View.VISIBLE
                && row(rv, 1).findViewById(R.id.item_wodechanpin_list_yixiajia_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.item_wodechanpin_list_yishangjia_tv).getVisibility());
        assertFalse(row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
    }

    @Test
    public void myProductsSelectionIsKeptRightAndClearedAfterAnAction() throws Exception {
        login("1002");
        ActivityController<WodechanpinActivity> ctrl = Robolectric.buildActivity(WodechanpinActivity.class).setup();
        WodechanpinActivity a = ctrl.get();
        RecyclerView rv = a.findViewById(R.id.activity_wodechanpin_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        View all = a.findViewById(R.id.activity_wodechanpin_quanxuan_ll);
        // a hand-ticked row keeps its tick when redrawn
        row(rv, 3).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        rv.getAdapter().notifyDataSetChanged();
        assertTrue(row(rv, 3).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
        // select all, untick one, select all again: every row is ticked
        all.performClick();
        row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).performClick();
        assertFalse(a.findViewById(R.id.activity_wodechanpin_quanxuan_iv).isSelected());
        all.performClick();
        assertTrue(a.findViewById(R.id.activity_wodechanpin_quanxuan_iv).isSelected());
        assertTrue(row(rv, 0).findViewById(R.id.item_wodechanpin_list_xuanzhong_iv).isSelected());
        // one row deleted by its own button; afterwards nothing is selected, so a batch delete removes nothing
        row(rv, 8).findViewById(R.id.item_wodechanpin_list_shanchu_tv).performClick();
        awaitStart(a);
        assertEquals("删除", started(a, XiajiatishiActivity.class).getStringExtra("name"));
        ctrl.pause().resume();
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        a.findViewById(R.id.activity_wodechanpin_piliang_shanchu_tv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
        assertEquals(8, post("zyadmin/Goods/goodslist", "member_id=1002&from=app").getAsJsonArray("data").size());
    }
}
