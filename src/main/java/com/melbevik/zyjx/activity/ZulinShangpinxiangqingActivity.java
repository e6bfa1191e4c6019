/*
 * Shows the detail screen for one rental item picked from a JSON list passed in the Intent, and
 * turns taps on it into a rental order request. onCreate parses the list, picks the entry at the
 * "position" extra and collects its picture URLs. initView then fills the banner, prices, name,
 * attribute text, HTML description and parameter list from that entry, and routes every clickable
 * view to onClick. The two date pickers write shijian_qi and shijian_zhi, and the plus and minus
 * buttons change shuliang. The rent button checks the stored member_id and both dates with
 * daysBetween before calling panduan, which posts member_id to the address-list API and opens the
 * address form or the order confirmation screen with all of this state.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.ZulinDianpuParListAdapter;
import com.melbevik.zyjx.bean.DizhiBean;
import com.melbevik.zyjx.bean.ZulinDianpuListBean;
import com.melbevik.zyjx.loader.GlideImageLoader;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//租赁商品详情
public class ZulinShangpinxiangqingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ZulinShangpinxiangqingActivity.class
            .getSimpleName();

    private ImageView dianpu_name_iv, pinglun_iv, shoucang_iv;
    private TextView dianpu_name_tv, pinglun_name_tv, pinglun_content_tv, name_tv, jine_tv, yajin_tv, xinxi_tv, fuwu_tv, dizhi_tv, shuliang_tv, shijian_qi_tv, shijian_zhi_tv, pingjiashuliang_tv, xuanze_tv;
    private Banner banner;
    private List<String> imageResIds;
    private RecyclerView rv;
    private LinearLayout xinxi_xiangqing_ll, top_ll;
    private NestedScrollView sv;
    private RelativeLayout top_rl;
    private ZulinDianpuParListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private WebView wv;
    /**
     * data keeps the raw JSON from the Intent so panduan can pass it on unchanged. shijian_qi,
     * shijian_zhi and shijian_today hold "yyyy-MM-dd" strings made by getTime, which is the only
     * format daysBetween can parse.
     */
    private String data, neirong, shijian_qi, shijian_zhi, shijian_today, service_str, shop_mobile;
    /**
     * position indexes datas and is read on every access to the shown item. shuliang is the
     * counter shown in shuliang_tv; onClick keeps it at 1 or more.
     */
    private int position, shuliang;
    private List<ZulinDianpuListBean.DataBean> datas;
    private List<ZulinDianpuListBean.DataBean.ParameterBean> parDatas;
    private List<ZulinDianpuListBean.DataBean.ImageBean> imageDatas;

    /**
     * Both pickers are built once in initView and only shown from onClick, so they must exist
     * before any click on the date fields.
     */
    private TimePickerView pvTimeQi, pvTimeZhi;

    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar settings are only applied on Lollipop and later, because
        // setStatusBarColor does not exist below that level. setSystemUiVisibility replaces the
        // flags rather than adding to them, so the flags set by the last call in this block are
        // the ones in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去掉半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

            //白底黑字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zulin_shangpinxiangqing);

        // The Intent must carry "data" as JSON that json2Bean can turn into a ZulinDianpuListBean,
        // and a "position" that is a valid index into its list. The -1 default is not guarded
        // here, so a missing extra fails at the first get(position).
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        position = intent.getIntExtra("position", -1);
        shop_mobile = intent.getStringExtra("shop_mobile");


        ZulinDianpuListBean bean = JsonUtil.json2Bean(data, ZulinDianpuListBean.class);
        datas = bean.getData();

        // parDatas is the same parameter list that initView walks for the attribute text, and it
        // is later handed to the adapter.
        parDatas = bean.getData().get(position).getParameter();
        imageDatas = datas.get(position).getImage();
        imageResIds = new ArrayList<String>();
        // Collects one cover URL per image entry in list order, so banner page i and
        // picture-viewer page i refer to the same image. An empty image list gives an empty
        // banner.
        for (int i = 0; i < imageDatas.size(); i++) {
            imageResIds.add(imageDatas.get(i).getPic_cover());
        }

        initView();
    }

    /**
     * Keeps only year, month and day, so the time of day is dropped from both the current time and
     * the picker results. The pattern contains no spaces, so the replaceAll calls on its output
     * leave the text unchanged.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Runs once from onCreate after datas and position are set. Every text field, listener, picker
     * and the parameter adapter are set up here.
     */
    private void initView() {
        banner = (Banner) findViewById(R.id.activity_zulin_shangpinxiangqing_banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked page index and the full URL list are copied into a String array and
                // passed on, so the picture viewer can open at the picture that was tapped.
                String[] array = new String[imageResIds.size()];
                String[] array1 = imageResIds.toArray(array);
                Intent intent = new Intent(ZulinShangpinxiangqingActivity.this, TupianliulanActivity.class);
                intent.putExtra("page", position);
                intent.putExtra("datas", array1);
                startActivity(intent);
            }
        });
        // Starts the banner carousel with a 2000 ms delay between pages.
        banner.setImages(imageResIds)
                .setDelayTime(2000)
                .start();
        top_ll = (LinearLayout) findViewById(R.id.activity_zulin_shangpinxiangqing_top_ll);
        top_rl = (RelativeLayout) findViewById(R.id.activity_zulin_shangpinxiangqing_top_rl);

        shuliang_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_shuliang_tv);
        // The counter always starts at 1 each time the screen is built, whatever was selected
        // before.
        shuliang = 1;
        shuliang_tv.setText(shuliang + "");

        sv = (NestedScrollView) findViewById(R.id.activity_zulin_shangpinxiangqing_sv);
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll offset reaches the top edge of top_rl, the top_ll bar is shown
                // in its place, and the two swap back when scrolling returns above that edge. For
                // example, if top_rl starts at 600 px, a scrollY of 600 or more shows top_ll.
                if (top_rl.getTop() <= scrollY) {
                    top_ll.setVisibility(View.VISIBLE);
                    top_rl.setVisibility(View.GONE);
                } else {
                    top_ll.setVisibility(View.GONE);
                    top_rl.setVisibility(View.VISIBLE);
                }
            }
        });
        //租赁金额
        jine_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_jine_tv);
        // Rent is shown per day and the deposit per unit, each taken straight from the selected
        // entry with a fixed suffix.
        jine_tv.setText(datas.get(position).getRental() + "元/天");
        //押金
        yajin_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_yajin_tv);
        yajin_tv.setText("押金:" + datas.get(position).getDeposit() + "元/台");
        //商品名称
        name_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_name_tv);
        name_tv.setText(datas.get(position).getGoods_name());

        //规格属性
        xinxi_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_tv);
        // Joins every attribute value with two spaces, so three values a, b and c produce "a  b  c
        // ", with a trailing separator.
        StringBuffer buffer_xinxi = new StringBuffer();
        for (int i = 0; i < datas.get(position).getParameter().size(); i++) {
            buffer_xinxi.append(datas.get(position).getParameter().get(i).getAttr_value() + "  ");
        }
        xinxi_tv.setText(buffer_xinxi.toString());
        //点击事件
        findViewById(R.id.activity_zulin_shangpinxiangqing_top_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_back_iv).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_top_message_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_message_iv).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_shuliang_jian_iv).setOnClickListener(this);
        // shuliang_tv is looked up again here, but it is the same view found above, so this has no
        // visible effect.
        shuliang_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_shuliang_tv);
        findViewById(R.id.activity_zulin_shangpinxiangqing_shuliang_jia_iv).setOnClickListener(this);
        initTimerPickerQi();
        initTimerPickerZhi();
        // Until the start picker is used, the start date defaults to today. The end date has no
        // default and stays null, which blocks the rent button until it is picked.
        Date date = new Date();//当前时间  
        //获取起始时间当天的日期
        shijian_qi = getTime(date).replaceAll(" ", "");
        // shijian_today is fixed when the screen is built and is not updated later. The check that
        // the start date is not before today compares against this snapshot.
        shijian_today = getTime(date).replaceAll(" ", "");

        shijian_qi_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_shijian_qi_tv);
        shijian_qi_tv.setOnClickListener(this);
        shijian_qi_tv.setText(shijian_qi);
        shijian_zhi_tv = (TextView) findViewById(R.id.activity_zulin_shangpinxiangqing_shijian_zhi_tv);
        shijian_zhi_tv.setOnClickListener(this);

        findViewById(R.id.activity_zulin_shangpinxiangqing_bottom_lijizulin_tv).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_bottom_dianpu_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_bottom_kefu_ll).setOnClickListener(this);
        // The description is a remote page loaded with JavaScript enabled. The WebView is made
        // non-focusable inside the scroll view.
        wv = (WebView) findViewById(R.id.activity_zulin_shangpinxiangqing_wv);
        wv.setFocusable(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //远程加载html界面
        wv.loadUrl(datas.get(position).getDescriptiion_h5());

        //参数列表
        xinxi_xiangqing_ll = (LinearLayout) findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_ll);
        // Both the dimmed view and the back row hide the parameter panel again. This is handled by
        // the same case in onClick.
        findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_view).setOnClickListener(this);
        findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_back_ll).setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_rv);
        // use a linear layout manager   
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter gets parDatas, so the panel lists the same parameters whose values are
        // joined in xinxi_tv.
        adapter = new ZulinDianpuParListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        adapter.setDatas(parDatas);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        // member_id is read on every click, but only the rent case uses it. An empty string means
        // no stored login.
        SharedPreferences sharedPreferences = getSharedPreferences("user",Activity.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        switch (v.getId()) {
            case R.id.activity_zulin_shangpinxiangqing_back_iv:
            case R.id.activity_zulin_shangpinxiangqing_top_back_ll:
                finish();
                break;
            // Opens the shop page for the shown item's shop_id.
            case R.id.activity_zulin_shangpinxiangqing_bottom_dianpu_ll:
                Intent dianpuIntent = new Intent(this, DianpuActivity.class);
                dianpuIntent.putExtra("shop_id",datas.get(position).getShop_id());
                startActivity(dianpuIntent);
                break;
            case R.id.activity_zulin_shangpinxiangqing_bottom_kefu_ll:
                Log.e(TAG, "===============打电话");
                // ACTION_DIAL only fills the dialer with the number and does not place the call.
                // shop_mobile comes from the Intent as is, so if that extra is missing the text
                // "null" ends up in the tel URI.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + shop_mobile);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.activity_zulin_shangpinxiangqing_bottom_lijizulin_tv:
                // With no stored member_id, the user is sent to QuedingActivity with type 2, and
                // no date checks run.
                if (member_id.equals("")||member_id==null){
                    Intent quedingIntent = new Intent(ZulinShangpinxiangqingActivity.this, QuedingActivity.class);
                    quedingIntent.putExtra("type", 2);
                    startActivity(quedingIntent);
                }else {
                    // Only the end date is checked for presence, because the start date always has
                    // today's value from initView.
                    if (shijian_zhi != null && !shijian_zhi.equals("")) {
                        try {
                            int day = daysBetween(shijian_qi, shijian_zhi);
                            Log.e(TAG, "======================天数==============" + day);
                            // Checks run in a fixed order: the start date must be today or later,
                            // then the end date must be on or after the start. Same-day rentals
                            // give day 0 and pass both checks. Only when both pass does panduan
                            // send the network request.
                            if (daysBetween(shijian_today, shijian_qi) < 0) {
                                Toast.makeText(this, "开始日期不能小于当天！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (day < 0) {
                                    Toast.makeText(this, "结束日期不能小于开始日期！", Toast.LENGTH_SHORT).show();
                                } else {
                                    panduan();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "起止时间未选！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.activity_zulin_shangpinxiangqing_shijian_qi_tv:
                //时间选择器
                pvTimeQi.show();
                break;
            case R.id.activity_zulin_shangpinxiangqing_shijian_zhi_tv:
                pvTimeZhi.show();
                break;
            // The plus button has no upper bound. It increments shuliang and refreshes the text.
            case R.id.activity_zulin_shangpinxiangqing_shuliang_jia_iv:
                shuliang += 1;
                shuliang_tv.setText(shuliang + "");
                break;
            case R.id.activity_zulin_shangpinxiangqing_shuliang_jian_iv:
                // The minus button ignores taps at 1, so shuliang never drops below 1.
                if (shuliang > 1) {
                    shuliang -= 1;
                    shuliang_tv.setText(shuliang + "");
                }
                break;
            // The parameter panel is only shown here and hidden by the two cases below. Its
            // contents were filled once in initView.
            case R.id.activity_zulin_shangpinxiangqing_xinxi_ll:
                xinxi_xiangqing_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_back_ll:
            case R.id.activity_zulin_shangpinxiangqing_xinxi_xiangqing_view:
                xinxi_xiangqing_ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Parses both "yyyy-MM-dd" strings to midnight in the default time zone and returns the whole
     * days from smdate to bdate. The result is negative when bdate is earlier. The onClick checks
     * use this method for both the start-versus-today test and the end-versus-start test.
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        // The millisecond difference is divided by 86,400,000. Three days apart gives 259,200,000
        // / 86,400,000 = 3, and a reversed order gives -3. Long division truncates toward zero.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // The long is turned into an int through its decimal text. Values outside the int range
        // would throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Builds the start-date picker. The type array enables only year, month and day, and a
     * confirmed choice overwrites shijian_qi and its label in getTime's format.
     */
    private void initTimerPickerQi() {//Dialog 模式下，在底部弹出
        pvTimeQi = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                shijian_qi = getTime(date).replaceAll(" ", "");
                shijian_qi_tv.setText(shijian_qi);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        // In dialog mode the picker has its own Dialog. Its content is stretched to full width at
        // the bottom, and the window slides in from the bottom over a light dim of 0.1.
        Dialog mDialog = pvTimeQi.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;

            pvTimeQi.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1F);//设置灰暗色
            }
        }
    }

    /**
     * Builds the end-date picker. It matches the start picker, except that taps outside do not
     * close it and the cyclic, center-label and lunar options are turned off. A confirmed date
     * sets shijian_zhi, which is what unlocks the rent button's date checks.
     */
    private void initTimerPickerZhi() {//Dialog 模式下，在底部弹出
        pvTimeZhi = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                shijian_zhi = getTime(date).replaceAll(" ", "");
                shijian_zhi_tv.setText(shijian_zhi);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setOutSideCancelable(false)
                .isCenterLabel(false)
                .isCyclic(false)
                .setLunarCalendar(false)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        // The same bottom-dialog layout as the start picker, so both pickers look the same.
        Dialog mDialog = pvTimeZhi.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;

            pvTimeZhi.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1F);//设置灰暗色
            }
        }
    }

    /**
     * Runs only after the login and date checks in onClick. It sends the stored member_id to the
     * address-list endpoint, and the callback decides where to go next.
     */
    private void panduan() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getMemberExpressAddressList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        Log.e(TAG, "=========panduan()======" + member_id);
        // xUtils delivers the result through this callback. onError only shows a toast, so the
        // user stays on this screen and can tap rent again.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======panduan()========" + s);
                // The response must parse as a DizhiBean with a non-null data list, because its
                // size is read without a null check.
                DizhiBean bean = JsonUtil.json2Bean(s, DizhiBean.class);
                final List<DizhiBean.DataBean> datasDizhi = bean.getData();
                // With no saved address, the user is sent to TianxiedizhiActivity, and this screen
                // stays open so the user can return and retry.
                if (datasDizhi.size() <= 0) {
                    Intent dizhiIntent = new Intent(ZulinShangpinxiangqingActivity.this, TianxiedizhiActivity.class);
                    startActivity(dizhiIntent);
                } else {
                    // The confirmation screen gets the original JSON and position, so it can
                    // rebuild the same item, plus the shop and goods ids, shuliang and both date
                    // strings.
                    Intent intent = new Intent(ZulinShangpinxiangqingActivity.this, ZulinQuerendingdanActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("position", position);
                    // Only the first address in the returned list is used.
                    intent.putExtra("address_id", datasDizhi.get(0).getId());
                    intent.putExtra("shop_id", datas.get(position).getShop_id());
                    intent.putExtra("good_id", datas.get(position).getGoods_id());
                    intent.putExtra("num", shuliang);
                    intent.putExtra("time_qi", shijian_qi);
                    intent.putExtra("time_zhi", shijian_zhi);
                    startActivity(intent);
                    // This screen closes only on the path that opens the confirmation screen.
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(ZulinShangpinxiangqingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
