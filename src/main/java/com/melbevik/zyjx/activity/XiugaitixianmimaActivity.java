package com.melbevik.zyjx.activity;

/**
 * Changes the withdrawal password: the old one, checked by the server, then the new one twice.
 */
public class XiugaitixianmimaActivity extends ShezhitixianmimaActivity {
    {
        xiugai = true;
    }
}
