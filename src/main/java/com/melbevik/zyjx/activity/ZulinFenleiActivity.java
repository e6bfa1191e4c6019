package com.melbevik.zyjx.activity;

/**
 * 租赁分类: WeixiuFenleiActivity with type 2, a pick opens ZulinActivity.
 */
public class ZulinFenleiActivity extends WeixiuFenleiActivity {

    public ZulinFenleiActivity() {
        type = 2;
    }
}
