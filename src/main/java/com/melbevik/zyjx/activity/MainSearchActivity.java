/*
 * Runs keyword searches and keeps their history through SearchDao. The history list is rebuilt on
 * every onResume, so it is current again after returning from the results. A typed keyword is
 * trimmed, stored, and passed as the "name" extra to SousuojieguoActivity. A history row goes into
 * the search box and is searched again.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.dao.SearchDao;

import java.util.List;

/**
 * 搜索: a keyword goes into the history and opens the results; a history row searches it again.
 */
public class MainSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et;
    private ListView lishi_lv;
    /**
     * The list last handed to the adapter; onItemClick reads the tapped row from it, and each
     * reload replaces it.
     */
    private List<String> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 21 the status bar is transparent and the layout extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Overwrites the previous flags: light status bar (effective from API 23) with
            // fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("搜索");

        et = findViewById(R.id.activity_main_search_et);
        findViewById(R.id.activity_main_search_sousuo_tv).setOnClickListener(this);
        findViewById(R.id.activity_main_search_qingkong_tv).setOnClickListener(this);
        lishi_lv = findViewById(R.id.activity_main_search_lishi_lv);
        lishi_lv.setOnItemClickListener(this);
    }

    //历史搜索
    private void getDatas() {
        datas = SearchDao.query();
        // A new adapter is built on every load rather than notifying the old one.
        lishi_lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas));
    }

    private void sousuo(String name) {
        Intent intent = new Intent(this, SousuojieguoActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_main_search_sousuo_tv:
                String name = et.getText().toString().trim();
                // Input such as "   " trims to empty and is refused with a toast.
                if (name.equals("")) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyword is stored before the results open, so the history rebuilt on
                    // return already lists it.
                    SearchDao.insert(name);
                    sousuo(name);
                }
                break;
            case R.id.activity_main_search_qingkong_tv:
                // History is cleared and the list rebuilt at once; the search box keeps its text.
                SearchDao.deleteAll();
                getDatas();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A history tap calls sousuo directly and does not pass through SearchDao.insert.
        et.setText(datas.get(position));
        sousuo(datas.get(position));
    }
}
