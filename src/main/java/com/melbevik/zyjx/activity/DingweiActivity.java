/*
 * Lets the user pick a city and hands its name back to the activity that started this one. After
 * the list and adapter are set up, the getCity endpoint is posted. Each returned entry is copied
 * into a DingwBean held in list, and that list is given to the adapter. Tapping a row returns that
 * city's name as the "name" extra with RESULT_OK and closes the screen. Back closes it without
 * setting a result.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DingweiAdapter;
import com.melbevik.zyjx.bean.DingwBean;
import com.melbevik.zyjx.bean.DingweiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DingweiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = DingweiActivity.class.getSimpleName();
    private TextView name_tv;


    private ListView listView;
    /**
     * This list backs both the adapter rows and the lookups in onItemClick, and each successful
     * response replaces it.
     */
    private List<DingwBean> list;
    private DingweiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent status bar drawn over the layout, with dark status bar icons
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingwei);

        initView();
    }

    private void initView() {


        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);

        // The title in the shared top bar is set to fixed text.
        name_tv.setText("定位");

        // The adapter is attached with no data, so the list shows no rows until the response
        // arrives.
        adapter = new DingweiAdapter(this);

        listView = (ListView) findViewById(R.id.activity_dingwei_listview);

        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);


        getDatas();



    }


    private void getDatas() {
        String url = Contact.addressurl +"api/Address/getCity";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // params can be logged here because it is effectively final and is captured by the
                // anonymous callback.
                Log.e(TAG, "==========================" + params);
                Log.e(TAG, "==========================" + result);
                DingweiBean bean = JsonUtil.json2Bean(result, DingweiBean.class);
                List<DingweiBean.DataBean> data = bean.getData();
                // list stays null until the first response arrives. The same list object is passed
                // to the adapter, so the position onItemClick gets indexes the entry shown in that
                // row.
                list = new ArrayList<>();
                // Five fields of each entry are copied into a DingwBean in reply order. For
                // example, three cities in the reply give three rows in the same sequence.
                for (int i=0;i<data.size();i++){
                    DingwBean dingwBean = new DingwBean();
                    dingwBean.setCity_id(data.get(i).getCity_id());
                    dingwBean.setProvince_id(data.get(i).getProvince_id());
                    dingwBean.setCity_name(data.get(i).getCity_name());
                    dingwBean.setZipcode(data.get(i).getZipcode());
                    dingwBean.setSort(data.get(i).getSort());
                    list.add(dingwBean);
                }

                // setData followed by notifyDataSetChanged makes the ListView redraw with the new
                // rows.
                adapter.setData(list);
                adapter.notifyDataSetChanged();


            }

            // Errors and cancellation leave list and the adapter unchanged; an error is told.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(DingweiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_nomal_layout_back_ll:
                // Finishing without calling setResult gives the caller RESULT_CANCELED and no
                // "name" extra.
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into list, which is the same list the adapter
        // displays.
        Toast.makeText(this,"点击了"+list.get(position).getCity_name(),Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("name",list.get(position).getCity_name());
        // The result is set before finish so the caller receives RESULT_OK with the chosen city
        // name under the "name" key.
        setResult(RESULT_OK,intent);
        finish();
    }
}
