/*
 * Drives the account screens through Robolectric. Each test builds an activity, clicks views by
 * id, follows the intent it starts with next, and asserts on view text, toasts, finishing state
 * and stored preferences. Checks on text or starts that come later are written as waitFor
 * conditions instead of plain asserts. Several tests pause and then resume MainActivity, so that
 * the mine tab shows the changed sign-in state before it is checked.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevik.zyjx.activity.*;
import com.melbevik.zyjx.utils.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the confirm prompt, the profile and the settings screen with its pages. */
public class AccountTest extends AppTestBase {

    /**
     * Takes the next started intent from the shadow, checks by class name that it targets
     * expected, and builds that activity from the same intent through setup, so extras such as
     * type reach the new screen. If nothing was started, i is null and the call fails before the
     * assert.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /**
     * Reads a view's current text; the id must belong to a TextView or a subclass such as
     * EditText.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clears earlier toasts first, so the wait ends on the toast this click produces and not on an
     * older one still recorded.
     */
    private static void submit(Activity a) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(R.id.button_blue_layout_ll).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Opens MainActivity and switches to the mine tab, returning the controller so a test can
     * pause and resume it later.
     */
    private static ActivityController<MainActivity> mineTab() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.activity_main_mine_tv).performClick();
        waitFor(() -> true);
        return c;
    }

    @Test
    public void signInFromTheMineTabLoadsTheProfile() throws Exception {
        ActivityController<MainActivity> c = mineTab();
        MainActivity a = c.get();
        // Tapping the profile row while signed out opens sign-in, not the profile.
        a.findViewById(R.id.fragment_mine_ziliao_ll).performClick();
        LogInActivity login = next(a, LogInActivity.class);
        type(login, R.id.activity_login_tel_et, "13800000002");
        type(login, R.id.activity_login_mima_et, "123456");
        submit(login);
        // A correct pair closes the sign-in screen and stores the member id, which the test
        // expects to be 1002 for this phone.
        assertTrue(login.isFinishing());
        assertEquals("1002", prefs().getString("member_id", ""));
        // After the resume the mine tab reads the stored sign-in; the nickname arrives later,
        // hence the waitFor.
        c.pause().resume();
        waitFor(() -> text(a, R.id.fragment_mine_ziliao_name_tv).equals("李店主"));
        // The sign-in prompt on the mine tab is hidden once a member is shown.
        assertEquals(View.GONE, a.findViewById(R.id.fragment_mine_denglu_tv).getVisibility());
        assertEquals("13800000002", prefs().getString("tel", ""));
        // Sign-in also stores the phone and a shop id, which is 78 for this member.
        assertEquals(78, prefs().getInt("shop_id", 0));
    }

    @Test
    public void signInRefusesAnEmptyFieldOrAWrongPair() throws Exception {
        LogInActivity login = Robolectric.setupActivity(LogInActivity.class);
        type(login, R.id.activity_login_tel_et, "13800000001");
        // Clicked directly instead of through submit, because the empty-field check shows its
        // toast at once and no wait is needed.
        login.findViewById(R.id.button_blue_layout_ll).performClick();
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_mima_et, "654321");
        // A wrong password for a known phone and an unknown phone get the same message, so the
        // message does not say which part was wrong.
        submit(login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_tel_et, "13800000009");
        type(login, R.id.activity_login_mima_et, "123456");
        submit(login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // After both failures the screen stays open and no member id has been stored.
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("member_id"));
    }

    @Test
    public void signInPromptLeadsToSignIn() throws Exception {
        MainActivity a = mineTab().get();
        // Tapping the shoucangjia row while signed out opens the confirm screen; without a type
        // extra it shows the sign-in prompt.
        a.findViewById(R.id.fragment_mine_shoucangjia_ll).performClick();
        QuedingActivity q = next(a, QuedingActivity.class);
        assertEquals("您还没有登录，请先登录", text(q, R.id.activity_queding_content_tv));
        // Confirming finishes the prompt and starts sign-in.
        q.findViewById(R.id.activity_queding_queding_tv).performClick();
        assertTrue(q.isFinishing());
        next(q, LogInActivity.class);
    }

    @Test
    public void promptsOfNoShopAndClosedOrderAndCancel() {
        // A type of 1 gives the no-shop prompt, whose confirm opens KaidianActivity.
        Intent noShop = new Intent().putExtra("type", 1);
        QuedingActivity q = Robolectric.buildActivity(QuedingActivity.class, noShop).setup().get();
        assertEquals("您还没有店铺，是否去开店？", text(q, R.id.activity_queding_content_tv));
        q.findViewById(R.id.activity_queding_queding_tv).performClick();
        next(q, KaidianActivity.class);

        // A type of 3 shows the closed-order message, and confirming only finishes the screen,
        // starting nothing.
        q = Robolectric.buildActivity(QuedingActivity.class, new Intent().putExtra("type", 3)).setup().get();
        assertEquals("订单已关闭", text(q, R.id.activity_queding_content_tv));
        q.findViewById(R.id.activity_queding_queding_tv).performClick();
        assertTrue(q.isFinishing());
        assertNull(shadowOf(q).getNextStartedActivity());

        // Cancel finishes without starting any screen, even for type 1, where confirm would have
        // opened one.
        q = Robolectric.buildActivity(QuedingActivity.class, noShop).setup().get();
        q.findViewById(R.id.activity_queding_quxiao_tv).performClick();
        assertTrue(q.isFinishing());
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void profileShowsNicknameAndPhone() throws Exception {
        login("1002");
        MainActivity a = mineTab().get();
        // Waits until the sign-in prompt is hidden, so the profile row opens the profile and not
        // sign-in.
        waitFor(() -> a.findViewById(R.id.fragment_mine_denglu_tv).getVisibility() == View.GONE);
        a.findViewById(R.id.fragment_mine_ziliao_ll).performClick();
        WodeziliaoActivity p = next(a, WodeziliaoActivity.class);
        waitFor(() -> text(p, R.id.activity_wodeziliao_nicheng_tv).equals("李店主"));
        assertEquals("13800000002", text(p, R.id.activity_wodeziliao_tel_tv));
    }

    @Test
    public void signOutClearsTheUser() throws Exception {
        login("1001");
        ActivityController<MainActivity> c = mineTab();
        // the tabs' replies, which store the member, have come before the user signs out
        settle();
        MainActivity a = c.get();
        a.findViewById(R.id.fragment_mine_set_iv).performClick();
        SetActivity set = next(a, SetActivity.class);
        // a tap on the button off its word is the label's too
        View button = set.findViewById(R.id.button_blue_layout_ll);
        // Measures and lays the button out at 1000 by 132 px so the touch at (20, 20) falls inside
        // its bounds; without layout the view has zero size.
        button.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(132, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 1000, 132);
        // A real down and up pair instead of performClick, so the tap passes through the view's
        // own touch handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
        // Runs the queued main-looper tasks, so the click that View posts on ACTION_UP is handled
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        // Sign-out empties every stored preference, not just member_id.
        assertTrue(prefs().getAll().isEmpty());
        c.pause().resume();
        // After the resume the mine tab shows its sign-in prompt again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_mine_denglu_tv).getVisibility());
    }

    @Test
    public void privacyPageOpensFromTheBackend() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.activity_set_privacy_ll).performClick();
        WebViewActivity w = next(set, WebViewActivity.class);
        assertEquals("隐私政策", text(w, R.id.top_nomal_layout_name_tv));
        WebView wv = w.findViewById(R.id.activity_web_view_wv);
        // The expected URL is built from Contact.addressurl, so it follows the same base address
        // the app loads from.
        assertEquals(Contact.addressurl + "zyadmin/privacy.html", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void addressesOpenAndCustomerServiceDials() throws Exception {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        // Signed out, the address row starts a screen with type 2 instead of the address list.
        set.findViewById(R.id.activity_set_shouhuodizhi_ll).performClick();
        assertEquals(2, shadowOf(set).getNextStartedActivity().getIntExtra("type", 0));
        login("1001");
        // Once signed in, the same row opens the address list.
        set.findViewById(R.id.activity_set_shouhuodizhi_ll).performClick();
        assertEquals(PeisongdizhiActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Customer service opens the dialer with a tel: URI prefilled; it does not place the call.
        set.findViewById(R.id.activity_set_kefu_ll).performClick();
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void changedPhoneIsSavedAndShown() throws Exception {
        login("1001");
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.activity_set_xiugaishoujihao_ll).performClick();
        XiugaishoujihaoActivity x = next(set, XiugaishoujihaoActivity.class);
        // The change screen shows the current phone, the one the test expects for member 1001.
        assertEquals("13800000001", text(x, R.id.activity_xiugaishoujihao_jiu_tv));
        type(x, R.id.activity_xiugaishoujihao_tel_et, "13900000009");
        submit(x);
        assertTrue(x.isFinishing());
        // A new profile screen must show the new number once loaded, and the stored tel is updated
        // as well.
        WodeziliaoActivity p = Robolectric.setupActivity(WodeziliaoActivity.class);
        waitFor(() -> text(p, R.id.activity_wodeziliao_tel_tv).equals("13900000009"));
        assertEquals("13900000009", prefs().getString("tel", ""));
    }

    @Test
    public void phoneChangeRefusesAShortOrTakenNumber() throws Exception {
        login("1001");
        XiugaishoujihaoActivity x = Robolectric.setupActivity(XiugaishoujihaoActivity.class);
        // Seven digits fail the local check at once, so a plain click and an immediate assert are
        // enough.
        type(x, R.id.activity_xiugaishoujihao_tel_et, "1390000");
        x.findViewById(R.id.button_blue_layout_ll).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // The number the sign-in test uses for member 1002 is refused as already taken, and the
        // stored phone stays unchanged.
        type(x, R.id.activity_xiugaishoujihao_tel_et, "13800000002");
        submit(x);
        assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(x.isFinishing());
        assertEquals("13800000001", prefs().getString("tel", ""));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        login("1001");
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.activity_set_yijianfankui_ll).performClick();
        YijianfankuiActivity f = next(set, YijianfankuiActivity.class);
        // Text made only of spaces is refused like empty text, and the refusal comes at once.
        type(f, R.id.activity_yijianfankui_neirong_et, "  ");
        f.findViewById(R.id.button_blue_layout_ll).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        type(f, R.id.activity_yijianfankui_neirong_et, "搜索能按价格排序就好了");
        // A real message is sent; the success toast arrives and the screen closes.
        submit(f);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
    }

    @Test
    public void withdrawalPasswordIsSetOrChanged() throws Exception {
        login("1001");
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.activity_set_xiugaitixianmima_ll).performClick();
        // Where the row leads depends on a reply, so the test waits with peek, which leaves the
        // intent queued for the get that follows.
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent i = shadowOf(set).getNextStartedActivity();
        assertEquals(ShezhitixianmimaActivity.class.getName(), i.getComponent().getClassName());
        // For member 1001 the row opens the setting screen with type 2.
        assertEquals(2, i.getIntExtra("type", 0));
        // After switching to member 1002, the same row opens the change screen instead.
        login("1002");
        set.findViewById(R.id.activity_set_xiugaitixianmima_ll).performClick();
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertEquals(XiugaitixianmimaActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
