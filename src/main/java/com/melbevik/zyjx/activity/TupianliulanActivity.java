/*
 * Reads a start index and an array of image strings from the intent and pages through them, one
 * fragment per image. The title shows the position as "current/total" counted from 1, and a page
 * listener keeps it in step as the user swipes. The pager jumps to the start index last, after the
 * adapter and listener are in place.
 */
package com.melbevik.zyjx.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.fragment.TupianLiuLanFragment;

/**
 * Image viewer: pages through datas from the tapped image (page), each in a TupianLiuLanFragment.
 */
public class TupianliulanActivity extends FragmentActivity implements View.OnClickListener {
    private int page;
    /**
     * Must be non-null, because its length is read while the title is built.
     */
    private String[] datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupianliulan);

        Intent intent = getIntent();
        // Zero-based start index, 0 when the extra is absent.
        page = intent.getIntExtra("page", 0);
        datas = intent.getStringArrayExtra("datas");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        final TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        // For a start of 2 with 5 images the title reads "3/5".
        name_tv.setText((page + 1) + "/" + datas.length);

        ViewPager vp = findViewById(R.id.activity_tupianliulan_vp);
        // FragmentStatePagerAdapter keeps only the saved state of pages off screen rather than the
        // fragments themselves, so a long array does not hold every image fragment in memory.
        vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment carrying its image string under the "image"
                // argument.
                TupianLiuLanFragment fragment = new TupianLiuLanFragment();
                Bundle bundle = new Bundle();
                bundle.putString("image", datas[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return datas.length;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                name_tv.setText((position + 1) + "/" + datas.length);
            }
        });
        // For a start of 0 the pager is already on that page, so no page change is reported; this
        // is why the title was set beforehand.
        vp.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
