/*
 * Drives the shop's money screens and the paid sign-ups end to end under Robolectric, using the
 * static helpers imported from ShopTest to click views by id, read their text, turn started
 * intents into running activities and query the backend directly. Most tests log in a seeded
 * member, build or follow activities, wait with waitFor for asynchronous answers, and then check
 * both the screen and what the server reports. Network failures run inside offline. Payment
 * results come from setting up and finishing the ChinaPay MainActivity and then pausing and
 * resuming the cashier. PaidAnswer swaps in a paid response code for the one test that needs it.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chinapay.mobilepayment.global.ResultInfo;
import com.melbevik.zyjx.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melbevik.zyjx.ShopTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's money (assets, payout accounts, withdrawal), opening a shop and its payment, ambassador and agent. */
public class ShopMoneyTest extends AppTestBase {

    /**
     * Reaches ZichanzhongxinActivity through member 1002's shop page rather than building it
     * directly. It returns the controller, not the activity, so callers can pause and resume it to
     * make it reload.
     */
    private static ActivityController<ZichanzhongxinActivity> assets() throws Exception {
        WodedianpuActivity shop = myShop("1002");
        click(shop, R.id.activity_wodedianpu_zijin_ll);
        ActivityController<ZichanzhongxinActivity> ctrl = next(shop, ZichanzhongxinActivity.class);
        // The balance arrives asynchronously, and an empty TextView means it has not arrived yet,
        // so callers can read it as soon as this returns.
        waitFor(() -> text(ctrl.get(), R.id.activity_zichanzhongxin_yue_tv).length() > 0);
        return ctrl;
    }

    // The home tab with its modules, once it has learnt the member's shop
    private static MainActivity home(String member) throws Exception {
        login(member);
        // Setting shop_id to -1 with a synchronous commit makes the wait below meaningful.
        // MainActivity must store the member's shop id itself, because a value left by an earlier
        // test would otherwise satisfy the wait at once.
        prefs().edit().putInt("shop_id", -1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions must hold before the click: all 11 module rows are bound, and the shop
        // id is known. The screen the fourth module opens depends on the shop: KaidianActivity for
        // member 1001 and KaidianxinxiActivity for 1002, as the tests below show.
        waitFor(() -> count(main, R.id.main_fenlei_recyclerview_layout_rv) == 11 && prefs().getInt("shop_id", -1) != -1);
        // the fourth module is 开店
        row(list(main, R.id.main_fenlei_recyclerview_layout_rv), 3).findViewById(R.id.item_main_fenlei_ll).performClick();
        // The intent started by the module click stays queued, and the caller takes it with
        // next().
        return main;
    }

    // Opens the region picker until its list has come and confirms the first region
    private static void pickRegion(Activity a, int row, int label, String text) throws Exception {
        // The lambda clicks the row each time it is evaluated, so every false result retries
        // opening the picker. Once a dialog exists, it presses the first view whose text contains
        // 确定 and succeeds only when the label shows the expected region.
        waitFor(() -> {
            click(a, row);
            ArrayList<View> found = new ArrayList<>();
            Dialog d = ShadowDialog.getLatestDialog();
            // the picker opens once the regions have come
            if (d == null)
                return false;
            // The dialog must hold a view containing 确定. Otherwise found stays empty and get(0)
            // throws instead of returning false.
            d.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            return text(a, label).equals(text);
        });
    }

    @Test
    public void assetCentreShowsBalanceAndRecordsAndOpensTheWithdrawal() throws Exception {
        ZichanzhongxinActivity a = assets().get();
        // 12680.00 is the balance the server holds for member 1002's shop.
        assertEquals("12680.00", text(a, R.id.activity_zichanzhongxin_yue_tv));
        // Records are grouped by day: two day rows here. The first day row holds two entries in
        // its own nested RecyclerView.
        waitFor(() -> count(a, R.id.activity_zichanzhongxin_rv) == 2);
        View day = row(list(a, R.id.activity_zichanzhongxin_rv), 0);
        assertEquals("2024-03-05", text(day, R.id.item_zichanzhongxin_list_tv));
        assertEquals(2, ((RecyclerView) day.findViewById(R.id.item_zichanzhongxin_list_rv)).getAdapter().getItemCount());
        click(a, R.id.activity_zichanzhongxin_tixian_tv);
        // The withdrawal button passes type 1 and the displayed balance text as extras to
        // YinhangkaListActivity.
        Intent intent = started(a, YinhangkaListActivity.class);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("12680.00", intent.getStringExtra("withdraw_balance"));
    }

    @Test
    public void withdrawToTheBankCardLowersTheBalanceAndAddsARecord() throws Exception {
        ActivityController<ZichanzhongxinActivity> assets = assets();
        ZichanzhongxinActivity a = assets.get();
        click(a, R.id.activity_zichanzhongxin_tixian_tv);
        YinhangkaListActivity cards = next(a, YinhangkaListActivity.class).get();
        // Both the card list and the Alipay account text must be filled before the card row is
        // read.
        waitFor(() -> count(cards, R.id.activity_yinhangka_list_rv) == 1 && text(cards, R.id.activity_yinhangka_list_zhifubao_yitian_tv).length() > 0);
        assertEquals("共1张", text(cards, R.id.activity_yinhangka_list_shuliang_tv));
        View card = row(list(cards, R.id.activity_yinhangka_list_rv), 0);
        assertEquals("****1234", text(card, R.id.item_yinhangka_list_num_tv));
        card.performClick();
        TixianActivity tixian = next(cards, TixianActivity.class).get();
        assertEquals("可提现金额  12680.00", text(tixian, R.id.activity_tixian_jine_tv));
        // Withdrawing 680 from 12680.00 leaves 12000.00, the balance expected after the reload
        // below.
        put(tixian, R.id.activity_tixian_et, "680");
        click(tixian, R.id.activity_tixian_queding_tv);
        QuerentixianActivity pin = next(tixian, QuerentixianActivity.class).get();
        // Each digit is pressed on the PIN pad. The test expects the sixth digit to submit and the
        // screen to finish on success.
        keys(pin, "123456");
        waitFor(pin::isFinishing);

        // Pausing and resuming the asset centre makes it load its balance and records again.
        // Without this, the old values would still show.
        assets.pause().resume();
        waitFor(() -> text(a, R.id.activity_zichanzhongxin_yue_tv).equals("12000.00") && count(a, R.id.activity_zichanzhongxin_rv) == 3);
        // The withdrawal record is the first entry of the first day row's nested list, with the
        // bank name in its text and the amount shown as negative.
        View newest = row((RecyclerView) row(list(a, R.id.activity_zichanzhongxin_rv), 0).findViewById(R.id.item_zichanzhongxin_list_rv), 0);
        assertEquals("提现至中国工商银行", text(newest, R.id.item_zichanzhongxin_zi_list_content_tv));
        assertEquals("-680.00", text(newest, R.id.item_zichanzhongxin_zi_list_jine_tv));
    }

    @Test
    public void withdrawRefusesAWrongPasswordAndAnAmountOverTheBalance() throws Exception {
        login("1002");
        // The screen is built directly with type 1, a cash amount of 20000 and payout id 2, so no
        // earlier screens are needed. 20000 is more than the 12680.00 balance.
        Intent over = new Intent().putExtra("type", 1).putExtra("cash", "20000").putExtra("id", 2);
        QuerentixianActivity pin = Robolectric.buildActivity(QuerentixianActivity.class, over).setup().get();
        keys(pin, "999999");
        // Waiting for the dialog to be hidden, not just for the toast, ensures the request has
        // fully finished before more keys are pressed.
        waitFor(() -> toast("提现密码错误") && !ShadowDialog.getLatestDialog().isShowing());
        // the wrong digits are cleared for the next try
        assertEquals("", text(pin, R.id.activity_querentixian_mima_tv1));
        keys(pin, "123456");
        // With the correct password, the server refuses the amount instead, and the screen stays
        // open.
        waitFor(() -> toast("提现金额超出可提现余额") && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pin.isFinishing());
        // Six presses of the delete key empty all six digit slots before the next attempt.
        for (int i = 0; i < 6; i++)
            click(pin, R.id.activity_querentixian_shanchu_ll);
        // Inside offline, the same correct PIN reaches no server and gets the network-error toast.
        offline(() -> {
            keys(pin, "123456");
            waitFor(() -> toast("网络错误") && !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void payoutAccountsAddACardAndChangeTheAlipayAccount() throws Exception {
        login("1002");
        // type 1 is the same value the asset centre passes when opening this list.
        ActivityController<YinhangkaListActivity> ctrl = Robolectric.buildActivity(YinhangkaListActivity.class, new Intent().putExtra("type", 1)).setup();
        YinhangkaListActivity a = ctrl.get();
        // Before the change, the Alipay text shows the member's phone number.
        waitFor(() -> text(a, R.id.activity_yinhangka_list_zhifubao_yitian_tv).equals("13800000002"));
        click(a, R.id.activity_yinhangka_list_tianjia_ll);
        TianjiayinhangkaActivity card = next(a, TianjiayinhangkaActivity.class).get();
        put(card, R.id.activity_tianjiayinhangka_name_et, "李店主");
        click(card, R.id.activity_tianjiayinhangka_tijiao_tv);
        // With only the name filled in, the form is refused locally without any request, so the
        // toast is checked at once without waitFor.
        assertTrue(toast("数据不完整"));
        put(card, R.id.activity_tianjiayinhangka_ka_et, "6217000011112222");
        put(card, R.id.activity_tianjiayinhangka_tel_et, "13800000002");
        click(card, R.id.activity_tianjiayinhangka_tijiao_tv);
        waitFor(card::isFinishing);

        click(a, R.id.activity_yinhangka_list_zhifubao_xiugai_ll);
        TianjiazhifubaoActivity alipay = next(a, TianjiazhifubaoActivity.class).get();
        put(alipay, R.id.activity_tianjiazhifubao_zhanghao_et, "li@example.com");
        click(alipay, R.id.activity_tianjiazhifubao_baocun_iv);
        waitFor(alipay::isFinishing);

        // Resuming reloads the list, and both the new card row and the new Alipay account must
        // show.
        ctrl.pause().resume();
        waitFor(() -> count(a, R.id.activity_yinhangka_list_rv) == 2 && text(a, R.id.activity_yinhangka_list_zhifubao_yitian_tv).equals("li@example.com"));
        // No bank name was typed into the form, yet the second row is expected to carry 中国建设银行.
        assertEquals("中国建设银行", text(row(list(a, R.id.activity_yinhangka_list_rv), 1), R.id.item_yinhangka_list_name_tv));
    }

    @Test
    public void formsAndCashiersSayALostNetwork() throws Exception {
        login("1002");
        // Each form below is filled so that its send passes the local checks and fails only at the
        // network.
        TianjiayinhangkaActivity card = Robolectric.setupActivity(TianjiayinhangkaActivity.class);
        put(card, R.id.activity_tianjiayinhangka_name_et, "李店主");
        put(card, R.id.activity_tianjiayinhangka_ka_et, "6217000011112222");
        put(card, R.id.activity_tianjiayinhangka_tel_et, "13800000002");
        TianjiazhifubaoActivity alipay = Robolectric.buildActivity(TianjiazhifubaoActivity.class, new Intent().putExtra("type", 1).putExtra("bank_id", 0)).setup().get();
        put(alipay, R.id.activity_tianjiazhifubao_zhanghao_et, "li@example.com");
        DashishenqingActivity ambassador = Robolectric.buildActivity(DashishenqingActivity.class, new Intent().putExtra("content", "a_b")).setup().get();
        put(ambassador, R.id.activity_dashishenqing_name_et, "张三");
        put(ambassador, R.id.activity_dashishenqing_tel_et, "13800000001");
        put(ambassador, R.id.activity_dashishenqing_yanzhengma_et, "123456");
        // The region is picked before going offline, because the picker opens only once the
        // regions have arrived.
        pickRegion(ambassador, R.id.activity_dashishenqing_address_ll, R.id.activity_dashishenqing_address_tv, "北京市北京市");
        Activity shop = Robolectric.buildActivity(KidianzhifuActivity.class, new Intent().putExtra("apply_id", "1")).setup().get();
        Activity agent = Robolectric.setupActivity(DailifukuanActivity.class);
        // Each pair is an index into screens followed by the view id to click. The ambassador
        // screen is tried twice, for its SMS-code button and for its submit button. The two
        // cashiers share the button_blue_layout_tv id.
        int[][] sends = {{0, R.id.activity_tianjiayinhangka_tijiao_tv}, {1, R.id.activity_tianjiazhifubao_baocun_iv},
                {2, R.id.activity_dashishenqing_yanzhengma_tv}, {2, R.id.activity_dashishenqing_tijiao_tv}, {3, R.id.button_blue_layout_tv}, {4, R.id.button_blue_layout_tv}};
        Activity[] screens = {card, alipay, ambassador, shop, agent};
        offline(() -> {
            for (int[] send : sends) {
                // Resetting before each click keeps the previous send's toast from satisfying this
                // send's wait.
                ShadowToast.reset();
                click(screens[send[0]], send[1]);
                waitFor(() -> toast("网络错误"));
                // A failed send must leave its screen open for another try.
                assertFalse(screens[send[0]].isFinishing());
            }
        });
    }

    @Test
    public void openingAShopSendsTheFormThenPaysAndStaysUnpaid() throws Exception {
        // Member 1001 has no shop, so the fourth module opens the shop-opening form.
        MainActivity main = home("1001");
        KaidianActivity form = next(main, KaidianActivity.class).get();
        put(form, R.id.activity_kaidian_name_et, "张记机械");
        put(form, R.id.activity_kaidian_tel_et, "13800000001");
        put(form, R.id.activity_dianpudizhi_dizhi_et, "光明路9号");
        click(form, R.id.button_blue_layout_tv);
        // Without a region the form is refused locally, so the toast is checked without waiting.
        assertTrue(toast("数据不完整"));
        pickRegion(form, R.id.activity_dianpudizhi_shengshiqu_ll, R.id.activity_dianpudizhi_shengshiqu_tv, "北京市北京市东城区");
        click(form, R.id.button_blue_layout_tv);
        // Sending the form finishes it and starts KidianzhifuActivity with the new application's
        // apply_id, here 1.
        waitFor(form::isFinishing);

        ActivityController<KidianzhifuActivity> ctrl = next(form, KidianzhifuActivity.class);
        KidianzhifuActivity pay = ctrl.get();
        assertEquals("1", pay.getIntent().getStringExtra("apply_id"));
        waitFor(() -> count(pay, R.id.activity_kidianzhifu_rv) == 3);
        // Three amount rows load, and the second one is chosen. The order sent to the bank is then
        // expected to carry OrderAmt 1000000.
        row(list(pay, R.id.activity_kidianzhifu_rv), 1).findViewById(R.id.item_kidianjine_tv).performClick();
        click(pay, R.id.activity_kidianzhifu_yinlian_ll);
        click(pay, R.id.button_blue_layout_tv);
        // The bank screen starts only after an asynchronous step, so its start is awaited instead
        // of read at once.
        awaitStart(pay);
        Intent bank = started(pay, com.chinapay.mobilepayment.activity.MainActivity.class);
        // orderInfo is a Serializable extra whose toString is JSON text, so the amount field is
        // matched as a substring.
        assertTrue(bank.getSerializableExtra("orderInfo").toString().contains("\"OrderAmt\":1000000"));
        // The ChinaPay MainActivity is set up and finished before the cashier resumes. On resume,
        // the cashier shows the answer it left.
        Robolectric.buildActivity(com.chinapay.mobilepayment.activity.MainActivity.class, bank).setup().get().finish();
        ctrl.pause().resume();
        // the unpaid answer shows over the cashier, which stays for another try
        assertFalse(pay.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("应答码：9999\n应答描述:用户取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A shop_id of 0 in member 1001's profile confirms that the unpaid application opened no
        // shop.
        assertEquals(0, data("api/My/userinfo", "member_id=1001", "shop_id"));
    }

    @Test
    public void openShopForAShopOwnerShowsTheShop() throws Exception {
        // Member 1002 already owns 甲号商户, so the same module opens KaidianxinxiActivity instead of
        // the form.
        KaidianxinxiActivity a = next(home("1002"), KaidianxinxiActivity.class).get();
        waitFor(() -> text(a, R.id.activity_kaidianxinxi_dianpu_tv).equals("甲号商户"));
        assertEquals("13800000002", text(a, R.id.activity_kaidianxinxi_tel_tv));
        click(a, R.id.button_blue_layout_tv);
        started(a, WodedianpuActivity.class);
    }

    @Test
    public void shopPayFailureIsShownInsteadOfPaying() throws Exception {
        login("1001");
        // apply_id 99 matches no application, so the pay request is refused with a toast, and the
        // bank screen is never started.
        KidianzhifuActivity pay = Robolectric.buildActivity(KidianzhifuActivity.class, new Intent().putExtra("apply_id", "99")).setup().get();
        waitFor(() -> count(pay, R.id.activity_kidianzhifu_rv) == 3);
        click(pay, R.id.activity_kidianzhifu_yinlian_ll);
        click(pay, R.id.button_blue_layout_tv);
        waitFor(() -> toast("开店申请不存在"));
        // peekNextStartedActivity leaves the queue as it is, and null means that nothing was
        // started.
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    // Alipay answers 5000 here, and UnionPay 9999: neither is paid
    @Test
    public void cashiersStayOpenAndSaySoWhenThePaymentIsNotMade() throws Exception {
        login("1001");
        // An application is made directly on the server, which gives the shop cashier a real
        // apply_id without going through the form.
        String apply = post("api/Shop/shopApply", "member_id=1001&shop_name=A&shop_phone=13800000001&shop_address=B&province_id=1&city_id=1&district_id=1")
                .getAsJsonObject("data").get("apply_id").getAsString();
        KidianzhifuActivity shop = Robolectric.buildActivity(KidianzhifuActivity.class, new Intent().putExtra("apply_id", apply)).setup().get();
        // The agent cashier is kept as a controller so it can be paused and resumed after its
        // UnionPay attempt.
        ActivityController<DailifukuanActivity> ctrl = Robolectric.buildActivity(DailifukuanActivity.class).setup();
        DailifukuanActivity agent = ctrl.get();
        // Both cashiers use the same layout ids, so one loop drives the Alipay path on each.
        for (Activity a : new Activity[]{shop, agent}) {
            waitFor(() -> count(a, R.id.activity_kidianzhifu_rv) == 3);
            click(a, R.id.activity_kidianzhifu_zhifubao_ll);
            // The reset comes after Alipay is chosen and before paying, so only the payment's own
            // toast can satisfy the wait.
            ShadowToast.reset();
            click(a, R.id.button_blue_layout_tv);
            waitFor(() -> toast("支付未完成"));
            assertFalse(a.isFinishing());
        }
        click(agent, R.id.activity_kidianzhifu_yinlian_ll);
        click(agent, R.id.button_blue_layout_tv);
        awaitStart(agent);
        Robolectric.buildActivity(com.chinapay.mobilepayment.activity.MainActivity.class, started(agent, com.chinapay.mobilepayment.activity.MainActivity.class)).setup().get().finish();
        // On resume the agent cashier shows the ChinaPay answer and stays open.
        ctrl.pause().resume();
        assertFalse(agent.isFinishing());
        assertEquals("应答码：9999\n应答描述:用户取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // isAddAgent 0 confirms that the unpaid fee made no agent.
        assertEquals(0, data("api/agent/isAddAgent", "member_id=1001", "isAddAgent"));
    }

    // Only the tests make UnionPay answer paid
    @Implements(ResultInfo.class)
    public static class PaidAnswer {
        @Implementation
        public String getRespCode() {
            // Under this shadow every ResultInfo reports the code 0000, while its description is
            // left alone. That is why the dialog below shows 0000 together with 用户取消.
            return "0000";
        }
    }

    @Test
    @Config(shadows = PaidAnswer.class)
    public void unionPayPaidAnswerStaysInViewAndItsCashierClosesOnceItIsRead() throws Exception {
        login("1001");
        // The same flow runs on each of the three cashiers that read the UnionPay answer when they
        // resume.
        for (Class<? extends Activity> cashier : Arrays.asList(KidianzhifuActivity.class, DailifukuanActivity.class, WeixiuShouyintaiActivity.class)) {
            ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(cashier, new Intent().putExtra("apply_id", "1")).setup();
            // An orderInfo of {} is enough here, because the response code comes from the shadowed
            // ResultInfo.
            Robolectric.buildActivity(com.chinapay.mobilepayment.activity.MainActivity.class, new Intent().putExtra("orderInfo", "{}")).setup().get().finish();
            ctrl.pause().resume();
            AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(answer.isShowing());
            assertEquals("应答码：0000\n应答描述:用户取消", shadowOf(answer).getMessage().toString());
            // Even with a paid code, the cashier stays open until the dialog has been read.
            assertFalse(ctrl.get().isFinishing());
            answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The button click may post its work to the main looper. Idling the looper runs that
            // work, after which the cashier is expected to be finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ctrl.get().isFinishing());
        }
    }

    @Test
    public void ambassadorAppliesWithTheSmsCodeThenShares() throws Exception {
        MainActivity main = mine("1001");
        click(main, R.id.fragment_mine_tuiguang_ll);
        // The screen this row opens depends on the member's ambassador state, so its start is
        // awaited. It opens the application first and the share screen after applying.
        awaitStart(main);
        DashishenqingActivity a = next(main, DashishenqingActivity.class).get();
        assertEquals(3, count(a, R.id.activity_dashishenqing_rv));
        put(a, R.id.activity_dashishenqing_name_et, "张三");
        put(a, R.id.activity_dashishenqing_tel_et, "13800000001");
        click(a, R.id.activity_dashishenqing_yanzhengma_tv);
        // The SMS-code button is disabled as soon as it is pressed.
        assertFalse(a.findViewById(R.id.activity_dashishenqing_yanzhengma_tv).isEnabled());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        // substring(7) drops the seven-character prefix 验证码已发送：, leaving the code as the toast
        // shows it.
        String code = ShadowToast.getTextOfLatestToast().substring(7);
        // A wrong code goes in first. 111111 is used only when the real code is 000000, so the
        // wrong entry can never match.
        put(a, R.id.activity_dashishenqing_yanzhengma_et, code.equals("000000") ? "111111" : "000000");
        pickRegion(a, R.id.activity_dashishenqing_address_ll, R.id.activity_dashishenqing_address_tv, "北京市北京市");
        click(a, R.id.activity_dashishenqing_tijiao_tv);
        waitFor(() -> toast("验证码错误"));
        // With the real code the application succeeds, and the screen finishes.
        put(a, R.id.activity_dashishenqing_yanzhengma_et, code);
        click(a, R.id.activity_dashishenqing_tijiao_tv);
        waitFor(a::isFinishing);

        click(main, R.id.fragment_mine_tuiguang_ll);
        awaitStart(main);
        DashiFenxiangActivity share = next(main, DashiFenxiangActivity.class).get();
        // The share image loads asynchronously, and a non-null drawable shows it has arrived.
        waitFor(() -> ((ImageView) share.findViewById(R.id.activity_dashi_fenxiang_iv)).getDrawable() != null);
        click(share, R.id.activity_dashi_fenxiang_fenxiang_iv);
        click(share, R.id.activity_dashi_fenxiang_ll);
        assertFalse(share.isFinishing());
    }

    @Test
    public void agentAgreementThenFeeStaysUnpaidAndTheAgentShares() throws Exception {
        MainActivity main = mine("1001");
        click(main, R.id.fragment_mine_daili_ll);
        awaitStart(main);
        DailixieyiActivity agreement = next(main, DailixieyiActivity.class).get();
        View nextStep = agreement.findViewById(R.id.activity_dailixieyi_xiayibu_tv);
        // The next-step view is not clickable until the agreement row is ticked.
        assertFalse(nextStep.isClickable());
        click(agreement, R.id.activity_dailixieyi_yidu_ll);
        assertTrue(nextStep.isClickable());
        nextStep.performClick();
        DailifukuanActivity fee = next(agreement, DailifukuanActivity.class).get();
        waitFor(() -> count(fee, R.id.activity_kidianzhifu_rv) == 3);
        // The fee button's text names the default method, WeChat, and the amount of 5000.00.
        assertEquals("微信支付  ￥5000.00", text(fee, R.id.button_blue_layout_tv));
        click(fee, R.id.button_blue_layout_tv);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // WeChat cannot take the payment here: the screen stays and the member is no agent
        assertFalse(fee.isFinishing());
        // isAddAgent 0 shows the member did not become an agent.
        assertEquals(0, data("api/agent/isAddAgent", "member_id=1001", "isAddAgent"));

        // Member 1002 is already an agent, so the same row opens the agent share screen instead.
        MainActivity owner = mine("1002");
        click(owner, R.id.fragment_mine_daili_ll);
        awaitStart(owner);
        DailifenxiangActivity share = next(owner, DailifenxiangActivity.class).get();
        waitFor(() -> ((ImageView) share.findViewById(R.id.activity_dailifenxiang_iv)).getDrawable() != null);
        click(share, R.id.activity_dailifenxiang_fenxiang_iv);
        assertFalse(share.isFinishing());
    }
}
