/*
 * Lists the member's delivery addresses below a header row that opens BianjidizhiActivity. The
 * "type" extra is read once in onCreate and decides whether a tapped row ends the screen with a
 * result. The list is fetched from getMemberExpressAddressList in onResume, which covers the first
 * show as well as every return from the form.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DizhiListHasHeadAdapter;
import com.melbevik.zyjx.bean.DizhiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The member's delivery addresses under an "add" header. Opened from settings to manage them, and
 * with type 1 for a result by the confirm screens: tapping an address then returns its address_id.
 */
public class PeisongdizhiActivity extends Activity implements View.OnClickListener, DizhiListHasHeadAdapter.OnItemClickListener, DizhiListHasHeadAdapter.OnItemBianjiClickListener {
    private static final String TAG = PeisongdizhiActivity.class.getSimpleName();
    /**
     * With 1, a row tap returns its id; any other value, including the default 0, makes row taps
     * do nothing.
     */
    private int type;
    private DizhiListHasHeadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 21: transparent status bar, content laid out underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call sets the full flag value again: dark icons (API 23 and up) and
            // layout-fullscreen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peisongdizhi);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        initView();
    }

    // Reloaded on every return, so an address just added is listed
    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("配送地址");
        RecyclerView rv = findViewById(R.id.activity_peisongdizhi_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DizhiListHasHeadAdapter(this);
        // Inflated against rv without attaching, so its layout params suit the list while the
        // adapter places it as row 0.
        View header = LayoutInflater.from(this).inflate(R.layout.item_dizhi_head, rv, false);
        // onClick matches the header by id item_dizhi_head_ll, so the header layout's root must
        // keep that id.
        header.setOnClickListener(this);
        adapter.setmHeaderView(header);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemBianjiClickListener(this);
        rv.setAdapter(adapter);
    }

    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // With no login the request carries an empty member_id.
        String member_id = sharedPreferences.getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/getMemberExpressAddressList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========地址列表========" + s);
                DizhiBean bean = JsonUtil.json2Bean(s, DizhiBean.class);
                // The adapter gets bean.getData() whenever the body parses; recode is not
                // consulted here.
                adapter.setDatas(bean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.item_dizhi_head_ll:
                startActivity(new Intent(this, BianjidizhiActivity.class));
                break;
        }
    }

    // posi counts the header row
    @Override
    public void onItemClick(View view, int posi) {
        if (type == 1) {
            Intent intent = new Intent();
            // The header is row 0, so the first address at posi 1 maps to getDatas().get(0).
            intent.putExtra("address_id", adapter.getDatas().get(posi - 1).getId());
            // RESULT_OK with the id reaches the caller through its activity result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // There is no update endpoint: editing opens the address form
    @Override
    public void onItemBianjiClick(View view, int posi) {
        // The form is started with no extras, exactly as the header starts it.
        startActivity(new Intent(this, BianjidizhiActivity.class));
    }
}
