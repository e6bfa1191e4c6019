/*
 * Shows an order-count screen: after the window and click handlers are set up, it posts the stored
 * member_id to the indexCount endpoint and fills eight count badges from the reply. When recode is
 * 400, each count above zero is written into its badge and made visible, and every other count
 * hides its badge. Any other recode hides all eight badges. Tapping one of the eight category rows
 * opens DianpudingdanActivity with a fixed order_status string, and the back row closes this
 * screen. Network errors and cancellation change nothing on screen.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DingdantongjiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DingdanzhongxinActivity extends Activity implements View.OnClickListener {


    /**
     * Tag for every Log.e call in this class, taken from the simple class name.
     */
    private static final String TAG = DingdanzhongxinActivity.class.getSimpleName();
    /**
     * The eight badge fields are assigned in initView and written only from the indexCount
     * callback, so they must be looked up before getDatas runs.
     */
    private TextView yiwancheng_tv;
    private TextView yiguanbi_tv;
    private TextView tuikuanzhong_tv;
    private TextView yishouhuo_tv;
    private TextView yifahuo_tv;
    private TextView daifahuo_tv;
    private TextView daifukuan_tv;
    private TextView quanbu_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent status bar drawn over the layout, with dark status bar icons
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            // This call replaces the flags set two lines above rather than adding to them, so the
            // final flags are fullscreen layout plus light status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window is configured before super.onCreate and setContentView, so the status bar
        // settings are in place before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanzhongxin);


        initView();

    }

    private void initView() {




        // All nine rows share this activity as their listener, and onClick tells them apart by
        // view id. Every id listed here needs a matching case there, or the tap does nothing.
        findViewById(R.id.activity_dingdanzhongxin_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_quanbu_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_daifukuan_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_daifahuo_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_yifahuo_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_yishouhuo_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_tuikuanzhong_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_yiguanbi_ll).setOnClickListener(this);
        findViewById(R.id.activity_dingdanzhongxin_yiwancheng_ll).setOnClickListener(this);


        // Each badge sits inside the row with the matching name and shows the count for that
        // category.
        quanbu_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_quanbu_tv);

        daifukuan_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_daifukuan_tv);
        daifahuo_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_daifahuo_tv);
        yifahuo_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_yifahuo_tv);
        yishouhuo_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_yishouhuo_tv);
        tuikuanzhong_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_tuikuanzhong_tv);
        yiguanbi_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_yiguanbi_tv);
        yiwancheng_tv = (TextView) findViewById(R.id.activity_dingdanzhongxin_yiwancheng_tv);


        // The request is sent last because its callback writes to the badge fields found just
        // above; sending it earlier could reach the callback with null fields.
        getDatas();


    }

    private void getDatas() {
        // The member id comes from the private "user" preferences. If it was never stored, the
        // default "" is read and sent unchanged.
        String member_id = getSharedPreferences("user",Context.MODE_PRIVATE).getString("member_id","");
        String url = Contact.addressurl+"zyadmin/Index/indexCount";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        // xUtils sends the POST asynchronously, so the badges keep their layout state until
        // onSuccess fills them.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================================" + result);
                // The whole reply is parsed into DingdantongjiBean, and every count below is read
                // from its data object.
                final DingdantongjiBean bean = JsonUtil.json2Bean(result, DingdantongjiBean.class);


                // Only recode 400 leads to the counts being shown; any other code goes to the else
                // branch, which hides every badge.
                if(bean.getRecode()==400){
                    Log.e(TAG, "===============if===================" + result);

                    Log.e(TAG, "================bean.getData().getAll_order()==================" + bean.getData().getAll_order());

                    // The same rule applies to all eight counts: a value of 0 or less hides the
                    // badge, and a value above 0 shows it. For example, all_order 3 makes the
                    // badge visible with the text "3", while 0 removes it from the layout with
                    // GONE.
                    if(bean.getData().getAll_order()<=0){

                        quanbu_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========quanbu_tv=============" );
                        quanbu_tv.setVisibility(View.VISIBLE);
                        // The count is turned into its decimal text before setText, so it is shown
                        // as a string rather than used as a resource id.
                        quanbu_tv.setText(bean.getData().getAll_order()+"");

                    }

                    Log.e(TAG, "================bean.getData().getDaifukuan()==================" + bean.getData().getDaifukuan());

                    if(bean.getData().getDaifukuan()<=0){

                        daifukuan_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========daifukuan_tv=============" );
                        daifukuan_tv.setVisibility(View.VISIBLE);
                        daifukuan_tv.setText(bean.getData().getDaifukuan()+"");

                    }

                    Log.e(TAG, "================bean.getData().getDaifahuo()==================" + bean.getData().getDaifahuo());

                    if(bean.getData().getDaifahuo()<=0){

                        daifahuo_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========daifahuo_tv=============" );
                        daifahuo_tv.setVisibility(View.VISIBLE);
                        daifahuo_tv.setText(bean.getData().getDaifahuo()+"");

                    }

                    Log.e(TAG, "=================bean.getData().getYifahuo()=================" + bean.getData().getYifahuo());

                    if(bean.getData().getYifahuo()<=0){

                        yifahuo_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========yifahuo_tv=============" );
                        yifahuo_tv.setVisibility(View.VISIBLE);
                        yifahuo_tv.setText(bean.getData().getYifahuo()+"");

                    }

                    Log.e(TAG, "================bean.getData().getYishouhuo()==================" + bean.getData().getYishouhuo());

                    if(bean.getData().getYishouhuo()<=0){

                        yishouhuo_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========yishouhuo_tv=============" );
                        yishouhuo_tv.setVisibility(View.VISIBLE);
                        yishouhuo_tv.setText(bean.getData().getYishouhuo()+"");

                    }

                    Log.e(TAG, "=================bean.getData().getTuikuanzhong()=================" + bean.getData().getTuikuanzhong());

                    if(bean.getData().getTuikuanzhong()<=0){

                        tuikuanzhong_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========tuikuanzhong_tv=============" );
                        tuikuanzhong_tv.setVisibility(View.VISIBLE);
                        tuikuanzhong_tv.setText(bean.getData().getTuikuanzhong()+"");

                    }

                    Log.e(TAG, "==================bean.getData().getYiguanbi()================" + bean.getData().getYiguanbi());

                    if(bean.getData().getYiguanbi()<=0){

                        yiguanbi_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========yiguanbi_tv=============" );
                        yiguanbi_tv.setVisibility(View.VISIBLE);
                        yiguanbi_tv.setText(bean.getData().getYiguanbi()+"");

                    }


                    Log.e(TAG, "==================bean.getData().getYiwancheng()================" + bean.getData().getYiwancheng());

                    if(bean.getData().getYiwancheng()<=0){

                        yiwancheng_tv.setVisibility(View.GONE);

                    }else{

                        Log.e(TAG, "===========yiwancheng_tv=============" );
                        yiwancheng_tv.setVisibility(View.VISIBLE);
                        yiwancheng_tv.setText(bean.getData().getYiwancheng()+"");

                    }

                }else{

                    // Any recode other than 400 hides all eight badges, whatever the reply's data
                    // holds.
                    Log.e(TAG, "===============else===================" + result);

                    quanbu_tv.setVisibility(View.GONE);

                    daifukuan_tv.setVisibility(View.GONE);

                    daifahuo_tv.setVisibility(View.GONE);

                    yifahuo_tv.setVisibility(View.GONE);

                    yishouhuo_tv.setVisibility(View.GONE);

                    tuikuanzhong_tv.setVisibility(View.GONE);

                    yiguanbi_tv.setVisibility(View.GONE);

                    yiwancheng_tv.setVisibility(View.GONE);


                }
            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the
            // badges as the layout declares them.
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
    public void onClick(View view) {
        // One Intent variable is reused by every category case. The back case leaves it null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_dingdanzhongxin_back_ll:
                // Back only finishes this screen and returns no result.
                this.finish();
                break;

            case R.id.activity_dingdanzhongxin_quanbu_ll:

                // The quanbu row passes an empty order_status; every other row passes a numeric
                // string.
                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_daifukuan_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","0");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_daifahuo_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","1");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_yifahuo_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","2");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_yishouhuo_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","3");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_tuikuanzhong_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                // The tuikuanzhong row is the only one that passes a negative value, "-1".
                intent.putExtra("order_status","-1");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_yiguanbi_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                // The codes do not follow row order: yiguanbi passes "5" and yiwancheng below
                // passes "4".
                intent.putExtra("order_status","5");
                startActivity(intent);
                break;

            case R.id.activity_dingdanzhongxin_yiwancheng_ll:

                intent = new Intent(this, DianpudingdanActivity.class);
                intent.putExtra("order_status","4");
                startActivity(intent);
                break;
        }
    }
}
