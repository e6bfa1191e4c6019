/*
 * Drives MainActivity's mine tab under Robolectric, either signed in as a given member or signed
 * out, and checks the counters it fills in and the intent each entry tap starts. mineTab signs in,
 * builds the activity and switches to the tab. tap empties the started-activity queue, clicks,
 * waits for a new intent and pops it. assertOpens then compares that intent's component class.
 * Signed out, every gated entry must ask to sign in. Signed in, the shop, promoter and agent
 * entries lead to different screens depending on the member.
 */
package com.melbevik.zyjx;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melbevik.zyjx.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: its headers and counters, and where each entry leads signed in and signed out. */
public class MineTabTest extends AppTestBase {

    /**
     * These are the twenty entries a signed-out user must not reach; signedOutEntriesAskToSignIn
     * taps each one and expects the sign-in prompt.
     */
    private static final int[] GATED = {R.id.fragment_mine_shoucangjia_ll, R.id.fragment_mine_guanzhudianpu_ll,
            R.id.fragment_mine_zuji_ll, R.id.fragment_mine_quanbudingdan_ll, R.id.fragment_mine_daifukuan_rl,
            R.id.fragment_mine_daifahuo_rl, R.id.fragment_mine_daishouhuo_rl, R.id.fragment_mine_daipingjia_rl,
            R.id.fragment_mine_tuihuo_shouhou_rl, R.id.fragment_mine_pingjia_ll, R.id.fragment_mine_youhuiquan_ll,
            R.id.fragment_mine_pinggu_ll, R.id.fragment_mine_zulin_ll, R.id.fragment_mine_weixiu_ll,
            R.id.fragment_mine_jiangjin_ll, R.id.fragment_mine_qiangdan_ll, R.id.fragment_mine_xiadan_ll,
            R.id.fragment_mine_dianpu_ll, R.id.fragment_mine_tuiguang_ll, R.id.fragment_mine_daili_ll};

    /**
     * A null memberId skips both the login and the wait. Signed-in callers get the activity back
     * only after the sign-in view has gone GONE, so the profile has been applied.
     */
    private MainActivity mineTab(String memberId) throws Exception {
        if (memberId != null)
            login(memberId);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.activity_main_mine_tv).performClick();
        if (memberId != null)
            waitFor(() -> a.findViewById(R.id.fragment_mine_denglu_tv).getVisibility() == View.GONE);
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent tap(MainActivity a, int id) throws InterruptedException {
        // Clearing the queue first stops an intent left from an earlier tap from satisfying the
        // wait. Using peek rather than get keeps the intent queued until it is popped and
        // returned.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent i) {
        // getComponent() is null for an implicit intent, so a tap that starts one fails here with
        // an exception rather than an assertion message.
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void signedInTabShowsCountersAndEachEntryOpensItsScreen() throws Exception {
        MainActivity a = mineTab("1001");
        assertEquals("张买家", text(a, R.id.fragment_mine_ziliao_name_tv));
        // member 1001: 3 favourites, 2 followed shops, 4 footprints, 1 post, one order in each state
        waitFor(() -> "3".equals(text(a, R.id.fragment_mine_shoucangjia_tv)));
        assertEquals("2", text(a, R.id.fragment_mine_guanzhudianpu_tv));
        assertEquals("4", text(a, R.id.fragment_mine_zuji_tv));
        assertEquals("1", text(a, R.id.fragment_mine_tiezi_tv));
        assertEquals("1", text(a, R.id.fragment_mine_daifukuan_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_mine_tuihuo_shouhou_tv).getVisibility());

        // Each pair is a view id and the activity it must start. Because tap clears the queue for
        // every entry, one entry's intent can never be credited to the next.
        Object[][] entries = {{R.id.fragment_mine_shoucangjia_ll, ShoucangjiaActivity.class},
                {R.id.fragment_mine_guanzhudianpu_ll, GuanzhudianpuActivity.class},
                {R.id.fragment_mine_zuji_ll, ZujiActivity.class},
                {R.id.fragment_mine_tuihuo_shouhou_rl, TuikuanshouhouActivity.class},
                {R.id.fragment_mine_pingjia_ll, PinglunzhongxinActivity.class},
                {R.id.fragment_mine_youhuiquan_ll, YouhuiquanActivity.class},
                {R.id.fragment_mine_ziying_ll, DianpuActivity.class},
                {R.id.fragment_mine_pinggu_ll, WodepingguActivity.class},
                {R.id.fragment_mine_zulin_ll, WodezulinActivity.class},
                {R.id.fragment_mine_weixiu_ll, WodeWeixiuActivity.class},
                {R.id.fragment_mine_jiangjin_ll, WodejiangjinActivity.class},
                {R.id.fragment_mine_qiangdan_ll, QiangdanActivity.class},
                {R.id.fragment_mine_xiadan_ll, XiadanActivity.class},
                {R.id.fragment_mine_set_iv, SetActivity.class},
                {R.id.fragment_mine_message_iv, MessageActivity.class}};
        for (Object[] e : entries)
            assertOpens((Class<?>) e[1], tap(a, (Integer) e[0]));
        // The five order entries all open WodedingdanActivity and differ only in the type extra.
        // They send "all" and then "0" to "3" in id order; for example, daifahuo_rl, the third id,
        // must send "1".
        int[] orders = {R.id.fragment_mine_quanbudingdan_ll, R.id.fragment_mine_daifukuan_rl,
                R.id.fragment_mine_daifahuo_rl, R.id.fragment_mine_daishouhuo_rl, R.id.fragment_mine_daipingjia_rl};
        String[] types = {"all", "0", "1", "2", "3"};
        for (int i = 0; i < orders.length; i++) {
            Intent o = tap(a, orders[i]);
            assertOpens(WodedingdanActivity.class, o);
            assertEquals(types[i], o.getStringExtra("type"));
        }
    }

    @Test
    public void signedOutEntriesAskToSignIn() throws Exception {
        MainActivity a = mineTab(null);
        // Signed out, mineTab does not wait, so this test waits for the daifukuan counter to hide
        // before reading any counter.
        waitFor(() -> a.findViewById(R.id.fragment_mine_daifukuan_tv).getVisibility() == View.GONE);
        assertEquals("0", text(a, R.id.fragment_mine_shoucangjia_tv));
        for (int id : GATED) {
            Intent i = tap(a, id);
            assertOpens(QuedingActivity.class, i);
            // getIntExtra falls back to 0 here, so a missing extra fails this check instead of
            // passing.
            assertEquals(2, i.getIntExtra("type", 0));
        }
    }

    @Test
    public void shopAndPromoterFollowTheMember() throws Exception {
        // member 1001 has no shop and is neither ambassador nor agent
        MainActivity a = mineTab("1001");
        // Member 1001 has no shop, so the shop entry opens QuedingActivity with type 1. This is a
        // different type from the 2 used by the signed-out prompt.
        Intent noShop = tap(a, R.id.fragment_mine_dianpu_ll);
        assertOpens(QuedingActivity.class, noShop);
        assertEquals(1, noShop.getIntExtra("type", 0));
        Intent apply = tap(a, R.id.fragment_mine_tuiguang_ll);
        assertOpens(DashishenqingActivity.class, apply);
        // The content extra must split on underscores into exactly three parts; the parts
        // themselves are not checked.
        assertEquals(3, apply.getStringExtra("content").split("_").length);

        // member 1002 owns shop 78 and is an ambassador: the shop opens even before the profile reply
        login("1002");
        // Unlike mineTab, this builds the activity and switches tab without waiting for the
        // sign-in view to hide. The two taps below therefore run before the profile reply can be
        // applied.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        b.findViewById(R.id.activity_main_mine_tv).performClick();
        assertOpens(WodedianpuActivity.class, tap(b, R.id.fragment_mine_dianpu_ll));
        assertOpens(DashiFenxiangActivity.class, tap(b, R.id.fragment_mine_tuiguang_ll));
    }

    @Test
    public void agentEntryFollowsTheMember() throws Exception {
        // Each call builds a fresh MainActivity. The same agent entry must open DailixieyiActivity
        // for 1001 and DailifenxiangActivity for 1002.
        assertOpens(DailixieyiActivity.class, tap(mineTab("1001"), R.id.fragment_mine_daili_ll));
        assertOpens(DailifenxiangActivity.class, tap(mineTab("1002"), R.id.fragment_mine_daili_ll));
    }
}
