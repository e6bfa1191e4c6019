package com.melbevik.zyjx.activity;

/**
 * The application to open a shop: the shop's name and phone with DianpudizhiActivity's region and street; once sent,
 * its fee is paid on KidianzhifuActivity.
 */
public class KaidianActivity extends DianpudizhiActivity {
    {
        kaidian = true;
    }
}
