/*
 * Switches among four bottom tabs by keeping one fragment attached in the content frame. initView
 * recovers fragments the manager restored under tags tab0 to tab3, creates any that are missing,
 * and shows tab 0. Each tab click passes its index to xuanze. xuanze builds one transaction that
 * detaches every other added fragment, attaches or adds the chosen one, and marks the matching tab
 * view selected.
 */
package com.melbevik.zyjx.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.fragment.FenleiFragment;
import com.melbevik.zyjx.fragment.GouwucheFragment;
import com.melbevik.zyjx.fragment.MainFragment;
import com.melbevik.zyjx.fragment.MineFragment;

/**
 * 首页 (launcher): four bottom tabs. A tab switch detaches the shown fragment and attaches the
 * chosen one; fragments are never removed (MainFragment calls getContext() on a worker thread),
 * and each attach rebuilds the fragment's views, so a tab reloads its data when shown again.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * tabs[i] and fragments[i] are the same tab; xuanze indexes both with one i, so the arrays
     * must keep the same order and length.
     */
    private TextView[] tabs;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and up the status bar turns transparent and the content draws under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This replaces the earlier flags, leaving dark status-bar icons (from API 23) over a
            // fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        tabs = new TextView[]{findViewById(R.id.activity_main_shouye_tv), findViewById(R.id.activity_main_fenlei_tv),
                findViewById(R.id.activity_main_gouwuche_tv), findViewById(R.id.activity_main_mine_tv)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a restore the manager already holds the fragments under their tags.
        FragmentManager fm = getSupportFragmentManager();
        fragments = new Fragment[]{fm.findFragmentByTag("tab0"), fm.findFragmentByTag("tab1"),
                fm.findFragmentByTag("tab2"), fm.findFragmentByTag("tab3")};
        // A new instance is made only when no fragment with that tag was restored, so a restored
        // fragment is reused rather than doubled.
        if (fragments[0] == null) fragments[0] = new MainFragment();
        if (fragments[1] == null) fragments[1] = new FenleiFragment();
        if (fragments[2] == null) fragments[2] = new GouwucheFragment();
        if (fragments[3] == null) fragments[3] = new MineFragment();
        // After a restore, another tab's fragment may be the attached one; xuanze(0) detaches it,
        // so the activity always opens on the first tab.
        xuanze(0);
    }

    //切换标签
    private void xuanze(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only added fragments are detached; a tab never shown yet has nothing to detach.
            if (i != index && fragments[i].isAdded()) {
                ft.detach(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        // A detached fragment is still held by the manager and is re-attached. A fragment never
        // added is added with its tag so a later restore finds it. If the chosen tab is already
        // attached, e.g. its own tab is tapped again, only the other tabs are touched.
        if (fragments[index].isDetached()) {
            ft.attach(fragments[index]);
        } else if (!fragments[index].isAdded()) {
            ft.add(R.id.activity_main_content_fl, fragments[index], "tab" + index);
        }
        // commitNow runs the transaction synchronously, so isAdded and isDetached are current for
        // the next tap.
        ft.commitNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_shouye_tv:
                xuanze(0);
                break;
            case R.id.activity_main_fenlei_tv:
                xuanze(1);
                break;
            case R.id.activity_main_gouwuche_tv:
                xuanze(2);
                break;
            case R.id.activity_main_mine_tv:
                xuanze(3);
                break;
        }
    }
}
