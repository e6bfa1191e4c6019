package com.melbevik.zyjx;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinapay.mobilepayment.activity.MainActivity;
import com.melbevik.zyjx.activity.DailifenxiangActivity;
import com.melbevik.zyjx.activity.DailifukuanActivity;
import com.melbevik.zyjx.activity.DailixieyiActivity;
import com.melbevik.zyjx.activity.DashiFenxiangActivity;
import com.melbevik.zyjx.activity.DashishenqingActivity;
import com.melbevik.zyjx.activity.KaidianActivity;
import com.melbevik.zyjx.activity.KaidianxinxiActivity;
import com.melbevik.zyjx.activity.KidianzhifuActivity;
import com.melbevik.zyjx.activity.QuerentixianActivity;
import com.melbevik.zyjx.activity.TianjiayinhangkaActivity;
import com.melbevik.zyjx.activity.TianjiazhifubaoActivity;
import com.melbevik.zyjx.activity.TixianActivity;
import com.melbevik.zyjx.activity.WodedianpuActivity;
import com.melbevik.zyjx.activity.YinhangkaListActivity;
import com.melbevik.zyjx.activity.ZichanzhongxinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.melbevik.zyjx.ShopTest.awaitStart;
import static com.melbevik.zyjx.ShopTest.mine;
import static com.melbevik.zyjx.ShopTest.myShop;
import static com.melbevik.zyjx.ShopTest.next;
import static com.melbevik.zyjx.ShopTest.post;
import static com.melbevik.zyjx.ShopTest.row;
import static com.melbevik.zyjx.ShopTest.started;
import static com.melbevik.zyjx.ShopTest.text;
import static com.melbevik.zyjx.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's money (assets, payout accounts, withdrawal), opening a shop and its payment, ambassador and agent. */
public class ShopMoneyTest extends AppTestBase {

    private static ActivityController<ZichanzhongxinActivity> assets() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        shop.findViewById(R.id.activity_wodedianpu_zijin_ll).performClick();
        ActivityController<ZichanzhongxinActivity> ctrl = next(shop, ZichanzhongxinActivity.class);
        waitFor(() -> text(ctrl.get(), R.id.activity_zichanzhongxin_yue_tv).length() > 0);
        return ctrl;
    }

    private static void confirmPicker() {
        ArrayList<View> found = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static com.melbevik.zyjx.activity.MainActivity home(String member) throws Exception {
        login(member);
        // the home tab learns the member's shop from its own profile request
        prefs().edit().putInt("shop_id", -1).commit();
        com.melbevik.zyjx.activity.MainActivity main = Robolectric.buildActivity(com.melbevik.zyjx.activity.MainActivity.class).setup().get();
        RecyclerView modules = main.findViewById(R.id.main_fenlei_recyclerview_layout_rv);
        waitFor(() -> modules.getAdapter().getItemCount() == 11 && prefs().getInt("shop_id", -1) != -1);
        return main;
    }

    @Test
    public void assetCentreShowsBalanceAndRecordsAndOpensTheWithdrawal() throws Exception {
        ZichanzhongxinActivity a = assets().get();
        assertEquals("12680.00", text(a, R.id.activity_zichanzhongxin_yue_tv));
        RecyclerView rv = a.findViewById(R.id.activity_zichanzhongxin_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View day = row(rv, 0);
        assertEquals("2024-03-05", ((TextView) day.findViewById(R.id.item_zichanzhongxin_list_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) day.findViewById(R.id.item_zichanzhongxin_list_rv)).getAdapter().getItemCount());
        a.findViewById(R.id.activity_zichanzhongxin_tixian_tv).performClick();
        Intent intent = started(a, YinhangkaListActivity.class);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("12680.00", intent.getStringExtra("withdraw_balance"));
    }

    @Test
    public void withdrawToTheBankCardLowersTheBalanceAndAddsARecord() throws Exception {
        ActivityController<ZichanzhongxinActivity> assets = assets();
        ZichanzhongxinActivity a = assets.get();
        a.findViewById(R.id.activity_zichanzhongxin_tixian_tv).performClick();
        YinhangkaListActivity cards = next(a, YinhangkaListActivity.class).get();
        RecyclerView rv = cards.findViewById(R.id.activity_yinhangka_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1
                && cards.findViewById(R.id.activity_yinhangka_list_zhifubao_yitian_ll).getVisibility() == View.VISIBLE);
        assertEquals("共1张", text(cards, R.id.activity_yinhangka_list_shuliang_tv));
        assertEquals("****1234", ((TextView) row(rv, 0).findViewById(R.id.item_yinhangka_list_num_tv)).getText().toString());
        row(rv, 0).performClick();
        TixianActivity tixian = next(cards, TixianActivity.class).get();
        assertEquals("可提现金额  12680.00", text(tixian, R.id.activity_tixian_jine_tv));
        ((TextView) tixian.findViewById(R.id.activity_tixian_et)).setText("680");
        tixian.findViewById(R.id.activity_tixian_queding_tv).performClick();
        QuerentixianActivity pin = next(tixian, QuerentixianActivity.class).get();
        type(pin, "123456");
        waitFor(pin::isFinishing);

        assets.pause().resume();
        RecyclerView records = a.findViewById(R.id.activity_zichanzhongxin_rv);
        waitFor(() -> text(a, R.id.activity_zichanzhongxin_yue_tv).equals("12000.00") && records.getAdapter().getItemCount() == 3);
        View newest = row((RecyclerView) row(records, 0).findViewById(R.id.item_zichanzhongxin_list_rv), 0);
        assertEquals("提现至中国工商银行", ((TextView) newest.findViewById(R.id.item_zichanzhongxin_zi_list_content_tv)).getText().toString());
        assertEquals("-680.00", ((TextView) newest.findViewById(R.id.item_zichanzhongxin_zi_list_jine_tv)).getText().toString());
    }

    @Test
    public void withdrawRefusesAWrongPasswordAndAnAmountOverTheBalance() throws Exception {
        login("1002");
        Intent over = new Intent().putExtra("type", 1).putExtra("cash", "20000").putExtra("id", 2);
        QuerentixianActivity pin = Robolectric.buildActivity(QuerentixianActivity.class, over).setup().get();
        type(pin, "999999");
        waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pin.isFinishing());
        // right password now, but too much
        for (int i = 0; i < 6; i++)
            pin.findViewById(R.id.activity_querentixian_shanchu_ll).performClick();
        type(pin, "123456");
        waitFor(() -> "提现金额超出可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("12680.00", post("zyadmin/Acount/shopAccount", "member_id=1002").getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void payoutAccountsAddACardAndChangeTheAlipayAccount() throws Exception {
        login("1002");
        ActivityController<YinhangkaListActivity> ctrl = Robolectric.buildActivity(YinhangkaListActivity.class,
                new Intent().putExtra("type", 1).putExtra("withdraw_balance", "12680.00")).setup();
        YinhangkaListActivity a = ctrl.get();
        waitFor(() -> text(a, R.id.activity_yinhangka_list_zhifubao_yitian_tv).equals("13800000002"));
        a.findViewById(R.id.activity_yinhangka_list_tianjia_ll).performClick();
        TianjiayinhangkaActivity card = next(a, TianjiayinhangkaActivity.class).get();
        ((TextView) card.findViewById(R.id.activity_tianjiayinhangka_name_et)).setText("李店主");
        card.findViewById(R.id.activity_tianjiayinhangka_tijiao_tv).performClick();
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());
        ((TextView) card.findViewById(R.id.activity_tianjiayinhangka_ka_et)).setText("6217000011112222");
        ((TextView) card.findViewById(R.id.activity_tianjiayinhangka_tel_et)).setText("13800000002");
        card.findViewById(R.id.activity_tianjiayinhangka_tijiao_tv).performClick();
        waitFor(card::isFinishing);

        a.findViewById(R.id.activity_yinhangka_list_zhifubao_xiugai_ll).performClick();
        TianjiazhifubaoActivity alipay = next(a, TianjiazhifubaoActivity.class).get();
        ((TextView) alipay.findViewById(R.id.activity_tianjiazhifubao_zhanghao_et)).setText("li@example.com");
        alipay.findViewById(R.id.activity_tianjiazhifubao_baocun_iv).performClick();
        waitFor(alipay::isFinishing);

        ctrl.pause().resume();
        RecyclerView rv = a.findViewById(R.id.activity_yinhangka_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && text(a, R.id.activity_yinhangka_list_zhifubao_yitian_tv).equals("li@example.com"));
        assertEquals("中国建设银行", ((TextView) row(rv, 1).findViewById(R.id.item_yinhangka_list_name_tv)).getText().toString());
    }

    // Waits on issue 10 (api/Address/getAddressList, the region picker's list)
    @Test
    public void openingAShopSendsTheFormThenPaysAndStaysUnpaid() throws Exception {
        com.melbevik.zyjx.activity.MainActivity main = home("1001");
        row(main.findViewById(R.id.main_fenlei_recyclerview_layout_rv), 3).findViewById(R.id.item_main_fenlei_ll).performClick();
        KaidianActivity form = next(main, KaidianActivity.class).get();
        ((TextView) form.findViewById(R.id.activity_kaidian_name_et)).setText("张记机械");
        ((TextView) form.findViewById(R.id.activity_kaidian_tel_et)).setText("13800000001");
        ((TextView) form.findViewById(R.id.activity_kaidian_dizhi_et)).setText("光明路9号");
        form.findViewById(R.id.button_blue_layout_tv).performClick();
        assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            form.findViewById(R.id.activity_kaidian_shengshiqu_ll).performClick();
            confirmPicker();
            return text(form, R.id.activity_kaidian_shengshiqu_tv).equals("北京市北京市东城区");
        });
        form.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(form::isFinishing);

        ActivityController<KidianzhifuActivity> ctrl = next(form, KidianzhifuActivity.class);
        KidianzhifuActivity pay = ctrl.get();
        assertEquals("1", pay.getIntent().getStringExtra("apply_id"));
        RecyclerView amounts = pay.findViewById(R.id.activity_kidianzhifu_rv);
        waitFor(() -> amounts.getAdapter().getItemCount() == 3);
        row(amounts, 1).findViewById(R.id.item_kidianjine_tv).performClick();
        pay.findViewById(R.id.activity_kidianzhifu_yinlian_ll).performClick();
        pay.findViewById(R.id.button_blue_layout_tv).performClick();
        awaitStart(pay);
        ActivityController<MainActivity> bank = next(pay, MainActivity.class);
        assertTrue(bank.get().getIntent().getSerializableExtra("orderInfo").toString().contains("\"OrderAmt\":1000000"));
        bank.get().finish();
        ctrl.pause().resume();
        assertTrue(pay.isFinishing());
        assertEquals(0, post("api/My/userinfo", "member_id=1001").getAsJsonObject("data").get("shop_id").getAsInt());
    }

    @Test
    public void openShopForAShopOwnerShowsTheShop() throws Exception {
        com.melbevik.zyjx.activity.MainActivity main = home("1002");
        row(main.findViewById(R.id.main_fenlei_recyclerview_layout_rv), 3).findViewById(R.id.item_main_fenlei_ll).performClick();
        KaidianxinxiActivity a = next(main, KaidianxinxiActivity.class).get();
        waitFor(() -> text(a, R.id.activity_kaidianxinxi_dianpu_tv).equals("甲号商户"));
        assertEquals("13800000002", text(a, R.id.activity_kaidianxinxi_tel_tv));
        a.findViewById(R.id.button_blue_layout_tv).performClick();
        started(a, WodedianpuActivity.class);
    }

    @Test
    public void shopPayFailureIsShownInsteadOfPaying() throws Exception {
        login("1001");
        KidianzhifuActivity pay = Robolectric.buildActivity(KidianzhifuActivity.class, new Intent().putExtra("apply_id", "99")).setup().get();
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.activity_kidianzhifu_rv)).getAdapter().getItemCount() == 3);
        pay.findViewById(R.id.activity_kidianzhifu_yinlian_ll).performClick();
        pay.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> "开店申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
    }

    // Waits on issue 10 (api/Address/getAddressList, the region picker's list)
    @Test
    public void ambassadorAppliesWithTheSmsCodeThenShares() throws Exception {
        com.melbevik.zyjx.activity.MainActivity main = mine("1001");
        main.findViewById(R.id.fragment_mine_tuiguang_ll).performClick();
        awaitStart(main);
        DashishenqingActivity a = next(main, DashishenqingActivity.class).get();
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.activity_dashishenqing_rv)).getAdapter().getItemCount());
        ((TextView) a.findViewById(R.id.activity_dashishenqing_name_et)).setText("张三");
        ((TextView) a.findViewById(R.id.activity_dashishenqing_tel_et)).setText("13800000001");
        a.findViewById(R.id.activity_dashishenqing_yanzhengma_tv).performClick();
        assertFalse(a.findViewById(R.id.activity_dashishenqing_yanzhengma_tv).isEnabled());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        String code = ShadowToast.getTextOfLatestToast().substring(7);
        ((TextView) a.findViewById(R.id.activity_dashishenqing_yanzhengma_et)).setText("000000".equals(code) ? "111111" : "000000");
        waitFor(() -> {
            a.findViewById(R.id.activity_dashishenqing_address_ll).performClick();
            confirmPicker();
            return text(a, R.id.activity_dashishenqing_address_tv).equals("北京市北京市");
        });
        a.findViewById(R.id.activity_dashishenqing_tijiao_tv).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) a.findViewById(R.id.activity_dashishenqing_yanzhengma_et)).setText(code);
        a.findViewById(R.id.activity_dashishenqing_tijiao_tv).performClick();
        waitFor(a::isFinishing);

        main.findViewById(R.id.fragment_mine_tuiguang_ll).performClick();
        awaitStart(main);
        DashiFenxiangActivity share = next(main, DashiFenxiangActivity.class).get();
        waitFor(() -> ((android.widget.ImageView) share.findViewById(R.id.activity_dashi_fenxiang_iv)).getDrawable() != null);
        share.findViewById(R.id.activity_dashi_fenxiang_fenxiang_iv).performClick();
        share.findViewById(R.id.activity_dashi_fenxiang_ll).performClick();
        assertFalse(share.isFinishing());
    }

    @Test
    public void agentAgreementThenFeeStaysUnpaidAndTheAgentShares() throws Exception {
        com.melbevik.zyjx.activity.MainActivity main = mine("1001");
        main.findViewById(R.id.fragment_mine_daili_ll).performClick();
        awaitStart(main);
        DailixieyiActivity agreement = next(main, DailixieyiActivity.class).get();
        View nextStep = agreement.findViewById(R.id.activity_dailixieyi_xiayibu_tv);
        assertFalse(nextStep.isClickable());
        agreement.findViewById(R.id.activity_dailixieyi_yidu_ll).performClick();
        assertTrue(nextStep.isClickable());
        nextStep.performClick();
        DailifukuanActivity fee = next(agreement, DailifukuanActivity.class).get();
        waitFor(() -> text(fee, R.id.button_blue_layout_tv).equals("微信支付  ￥5000.00")
                && ((RecyclerView) fee.findViewById(R.id.activity_kidianzhifu_rv)).getAdapter().getItemCount() == 3);
        fee.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // WeChat cannot take the payment here: the screen stays and the member is no agent
        assertFalse(fee.isFinishing());
        assertEquals(0, post("api/agent/isAddAgent", "member_id=1001").getAsJsonObject("data").get("isAddAgent").getAsInt());

        com.melbevik.zyjx.activity.MainActivity owner = mine("1002");
        owner.findViewById(R.id.fragment_mine_daili_ll).performClick();
        awaitStart(owner);
        DailifenxiangActivity share = next(owner, DailifenxiangActivity.class).get();
        waitFor(() -> ((android.widget.ImageView) share.findViewById(R.id.activity_dailifenxiang_iv)).getDrawable() != null);
        share.findViewById(R.id.activity_dailifenxiang_fenxiang_iv).performClick();
        assertFalse(share.isFinishing());
    }
}
