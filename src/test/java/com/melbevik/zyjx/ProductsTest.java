package com.melbevik.zyjx;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melbevik.zyjx.activity.JixingListActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.MainSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Categories, goods lists, filter, goods details, image viewer and all reviews, run as a user does. */
public class ProductsTest extends AppTestBase {

    // Lays out a list so its rows exist, then taps row i
    static void tap(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void categoriesTabOpensTheModelListOfTheChosenTabAndCategory() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.activity_main_fenlei_tv).performClick();
        RecyclerView first = a.findViewById(R.id.fragment_fenlei_hangye_rv), grid = a.findViewById(R.id.fragment_fenlei_rv2);
        waitFor(() -> first.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 2);
        tap(first, 3);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        a.findViewById(R.id.fragment_fenlei_ershou_tv).performClick();
        tap(grid, 0);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(JixingListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("id", -1));
        assertEquals("二手机", list.getStringExtra("name"));
        assertEquals(41, list.getIntExtra("category_id_2", -1));
        a.findViewById(R.id.fragment_fenlei_search_ll).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(3, search.getIntExtra("module_id", -1));
    }
}
