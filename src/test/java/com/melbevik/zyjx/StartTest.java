/*
 * Launches the app the way the launcher would and checks the tab host. The launcher intent must
 * resolve to MainActivity, and the home tab must open selected, with its carousel, module grid and
 * bargain list filled from the backend. Clicking each tab must select it and attach that tab's
 * content. Both tests start from launch(), and waiting is left to waitFor from AppTestBase.
 */
package com.melbevik.zyjx;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.zyjx.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the launcher hosts the four tabs and opens on the home tab, filled from the backend stand-in. */
public class StartTest extends AppTestBase {

    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melbevik.zyjx");
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
        // a missing launcher fails here with a NullPointerException before the class name is
        // compared.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void homeTabShowsCarouselModulesAndBargainsFromTheBackend() throws Exception {
        MainActivity a = launch();
        ViewGroup banner = a.findViewById(R.id.main_fragment_banner);
        RecyclerView modules = a.findViewById(R.id.main_fenlei_recyclerview_layout_rv);
        RecyclerView bargains = a.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        // the seed holds 3 carousel images, 11 modules and 8 bargains, paged 6 at a time
        waitFor(() -> banner.getChildCount() == 3 && modules.getAdapter().getItemCount() == 11
                && bargains.getAdapter().getItemCount() == 6);
        // No tab has been clicked yet, so the activity itself must mark the home tab selected on
        // opening.
        assertTrue(a.findViewById(R.id.activity_main_shouye_tv).isSelected());
    }

    @Test
    public void eachTabOpens() throws Exception {
        MainActivity a = launch();
        int[] tabs = {R.id.activity_main_fenlei_tv, R.id.activity_main_gouwuche_tv, R.id.activity_main_mine_tv,
                R.id.activity_main_shouye_tv};
        // Paired with tabs by index; the home tab comes last so the loop ends back where the
        // activity opened.
        int[] shown = {R.id.fragment_fenlei_hangye_rv, R.id.fragment_gouwuche_neirong_ll,
                R.id.fragment_mine_ziliao_name_tv, R.id.main_fragment_banner};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            // The condition is always true, so nothing here waits for tab content; the checks
            // below only need the selection state and a view with that id somewhere in the window.
            waitFor(() -> true);
            assertTrue(a.findViewById(tabs[i]).isSelected());
            assertNotNull(a.findViewById(shown[i]));
        }
        // signed out, the mine tab offers the sign-in instead of a profile
        a.findViewById(R.id.activity_main_mine_tv).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_mine_denglu_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fragment_mine_ziliao_neibu_ll).getVisibility());
    }
}
