/*
 * Shows the detail page of one goods item priced in points, chosen by the goods_id intent extra.
 * onCreate sets up a transparent status bar and inflates the layout. initView then binds the views
 * and adapters and calls getDatas, which posts goods_id and the stored member_id to the goodsinfo
 * endpoint. On a recode of 400, the parsed reply fills the banner, prices, spec, first comment,
 * shop, recommended grid and HTML description. The raw reply (neirong), shop_id, shop_phone and
 * goodsDatas come from that same reply and are read later by onClick and the grid item listener.
 * The favourite icon calls shoucang or quxiaoshoucang, and each wraps its POST in the shared
 * loading dialog.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.ShangpinxiangqingImageAdapter;
import com.melbevik.zyjx.adapter.XiangqingTuijianChanpinListAdapter;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.loader.GlideImageLoader;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for every wired view and as the item listener of the recommended
 * goods grid, so all navigation out of the page starts from this class.
 */
public class JifenShangpinxiangqingActivity extends Activity implements View.OnClickListener, XiangqingTuijianChanpinListAdapter.OnXiangqingTuijianChanpinListItemClickListener {

    /**
     * Log tag used for every Log.e call in the page.
     */
    private static final String TAG = JifenShangpinxiangqingActivity.class.getSimpleName();

    /**
     * Holds -1 when the intent carries no goods_id extra, and that value is then sent to the
     * server as the string "-1".
     */
    private int goods_id;
    private RelativeLayout top_rl;
    private LinearLayout top_ll;
    private Banner banner;
    /**
     * Banner image URLs from the goods reply; the banner click handler turns them into an array
     * for the image viewer.
     */
    private List<String> imageResIds;
    /**
     * Spec values shown as images; it is only filled when the spec show_type is not 1.
     */
    private List<ChanpinListBean.DataBean.SpecBean.ValueBean> datas;
    /**
     * Recommended goods from the same shop; the grid item listener indexes this list by adapter
     * position, so it must match what the adapter holds.
     */
    private List<ChanpinListBean.DataBean.ShopGoodsBean> goodsDatas;
    private NestedScrollView sv;
    private TextView jine_tv;
    private TextView jifen_tv;
    private TextView name_tv;
    private TextView dizhi_tv;
    private TextView xuanze_tv;
    private TextView xinxi_tv;
    private ImageView dianpu_name_iv;
    private TextView dianpu_name_tv;
    private TextView leixing_tv;
    private RecyclerView leixing_image_rv;
    private LinearLayoutManager mLayoutManagerLeixing;
    private ShangpinxiangqingImageAdapter adapterLeixing;
    private TextView pingjiashuliang_tv;
    private LinearLayout pinglun_ll;
    private ImageView pinglun_iv;
    private TextView pinglun_name_tv;
    private TextView pinglun_content_tv;
    private WebView wv;

    /**
     * Shop phone number from the goods reply, used to prefill the dialer.
     */
    private String shop_phone;
    /**
     * Stays 0 until the goods reply arrives; it is then passed to the shop page.
     */
    private int shop_id;
    /**
     * The full raw JSON reply of the goods request, forwarded as-is to the info and selection
     * screens so they can parse what they need.
     */
    private String neirong;
    private RecyclerView chanpin_list_rv;
    private XiangqingTuijianChanpinListAdapter adapter;
    private String service_str;
    private TextView leixing_content_tv;
    private ImageView shoucang_iv;

    /**
     * Created lazily by showLoadingDialog and reused for both favourite requests.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and the layout inflation. The second
        // setSystemUiVisibility call replaces the value set by the first, so the final flags are
        // layout-fullscreen plus light status bar, and content is drawn under a transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_shangpinxiangqing);

        // Falls back to -1 when the extra is missing.
        goods_id = getIntent().getIntExtra("goods_id", -1);
        Log.e(TAG, "=====onCreate=========" + goods_id);

        // initView ends by starting the network load, so every view and adapter it binds exists
        // before the reply can arrive.
        initView();
    }

    private void initView() {
        banner = (Banner) findViewById(R.id.activity_jifen_shangpinxiangqing_banner);
        banner.setImageLoader(new GlideImageLoader());
        // Opens the image viewer on the tapped page; the position is sent as "page" and the whole
        // URL list as "datas". For example, tapping the third of five images sends page 2 with all
        // five URLs.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String[] array = new String[imageResIds.size()];
                String[] strArray = imageResIds.toArray(array);
                Intent intent = new Intent(JifenShangpinxiangqingActivity.this, TupianliulanActivity.class);
                intent.putExtra("page", position);
                intent.putExtra("datas", strArray);
                startActivity(intent);
            }
        });

        top_ll = (LinearLayout) findViewById(R.id.activity_jifen_shangpinxiangqing_top_ll);
        top_rl = (RelativeLayout) findViewById(R.id.activity_jifen_shangpinxiangqing_top_rl);
        sv = (NestedScrollView) findViewById(R.id.activity_jifen_shangpinxiangqing_sv);
        // Swaps the two headers by scroll position. Once scrollY reaches top_rl's top offset, the
        // pinned bar top_ll shows and top_rl hides. For example, with top_rl at 600 px, a scrollY
        // of 599 keeps top_rl visible and 600 shows top_ll.
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (top_rl.getTop() <= scrollY) {
                    top_ll.setVisibility(View.VISIBLE);
                    top_rl.setVisibility(View.GONE);
                } else {
                    top_ll.setVisibility(View.GONE);
                    top_rl.setVisibility(View.VISIBLE);
                }
            }
        });

        jine_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_jine_tv);
        name_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_name_tv);
        dizhi_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_dizhi_tv);
        xuanze_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_xuanze_tv);
        xinxi_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_xinxi_tv);
        dianpu_name_iv = (ImageView) findViewById(R.id.activity_jifen_shangpinxiangqing_dianpu_name_iv);
        dianpu_name_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_dianpu_name_tv);

        findViewById(R.id.chanpinxiangqing_top_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_back_iv).setOnClickListener(this);
        // The shared top bar layout has an add-to-cart entry, which is hidden on this points page.
        findViewById(R.id.chanpinxiangqing_top_layout_jiarugouwuche_ll).setVisibility(View.GONE);
        findViewById(R.id.chanpinxiangqing_top_layout_message_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_message_iv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_xinxi_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_xuanze_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_gengduopinjia_tv).setOnClickListener(this);

        jifen_tv = (TextView) findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_jifen_tv);
        findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lianxishangjia_tv).setOnClickListener(this);
        findViewById(R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_shangpinxiangqing_jindianguangguang_tv).setOnClickListener(this);
        shoucang_iv = (ImageView) findViewById(R.id.activity_jifen_shangpinxiangqing_shoucang_iv);
        shoucang_iv.setOnClickListener(this);

        leixing_content_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_leixing_content_tv);
        leixing_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_leixing_tv);
        leixing_image_rv = (RecyclerView) findViewById(R.id.activity_jifen_shangpinxiangqing_leixing_image_rv);
        // Spec images scroll horizontally in a single row.
        mLayoutManagerLeixing = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        leixing_image_rv.setLayoutManager(mLayoutManagerLeixing);
        adapterLeixing = new ShangpinxiangqingImageAdapter(this);
        leixing_image_rv.setItemAnimator(new DefaultItemAnimator());
        leixing_image_rv.setAdapter(adapterLeixing);

        pinglun_ll = (LinearLayout) findViewById(R.id.activity_jifen_shangpinxiangqing_pinglun_ll);
        pingjiashuliang_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_pingjiashuliang_tv);
        pinglun_iv = (ImageView) findViewById(R.id.activity_jifen_shangpinxiangqing_pinglun_iv);
        pinglun_name_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_pinglun_name_tv);
        pinglun_content_tv = (TextView) findViewById(R.id.activity_jifen_shangpinxiangqing_pinglun_content_tv);
        wv = (WebView) findViewById(R.id.activity_jifen_shangpinxiangqing_wv);
        // Keeps the WebView from taking focus when it is inside the scroll view.
        wv.setFocusable(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        chanpin_list_rv = (RecyclerView) findViewById(R.id.activity_jifen_shangpinxiangqing_chanpin_list_rv);
        // Nested scrolling is turned off so the grid scrolls as part of the outer NestedScrollView
        // instead of on its own.
        chanpin_list_rv.setNestedScrollingEnabled(false);
        // The recommended goods are laid out in two columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        chanpin_list_rv.setLayoutManager(gridLayoutManager);
        adapter = new XiangqingTuijianChanpinListAdapter(this);
        adapter.setOnItemClickListener(this);
        chanpin_list_rv.setItemAnimator(new DefaultItemAnimator());
        chanpin_list_rv.setAdapter(adapter);

        getDatas();
    }

    private void getDatas() {
        // member_id is empty when no user is stored, and it is still sent as an empty parameter.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");

        // The endpoint is built by appending a relative path to the Contact.addressurl base.
        String url = Contact.addressurl + "api/goods/goodsinfo";
        RequestParams params = new RequestParams(url);
        // goods_id is sent as a string because body parameters here are strings.
        params.addBodyParameter("goods_id", "" + goods_id);
        params.addBodyParameter("member_id", member_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==================================" + params);
                Log.e(TAG, "==================================" + s);

                // The raw text is stored before parsing, so neirong holds the reply whatever its
                // recode.
                neirong = s;

                ChanpinListBean bean = JsonUtil.json2Bean(s, ChanpinListBean.class);
                // Only recode 400 fills the page. Any other code leaves every view as laid out and
                // leaves shop_id, shop_phone and goodsDatas at their defaults.
                if (bean.getRecode() == 400) {
                    imageResIds = bean.getData().getImage();
                    // The banner auto-advances every 2000 ms over the reply's image list.
                    banner
                            .setImages(imageResIds)
                            .setDelayTime(2000)
                            .start();

                    shop_id = bean.getData().getShop().getShop_id();
                    // An is_collect of 1 marks the favourite icon as selected. onClick reads that
                    // selected state to decide between adding and cancelling.
                    shoucang_iv.setSelected(bean.getData().getIs_collect() == 1);
                    // The same point price is shown in the body and in the bottom bar with the 积分
                    // suffix; for example, 500 becomes "500积分".
                    jine_tv.setText(bean.getData().getPoint_exchange() + "积分");
                    jifen_tv.setText(bean.getData().getPoint_exchange() + "积分");
                    name_tv.setText(bean.getData().getGoods_name());
                    // Province and city are joined with no separator.
                    dizhi_tv.setText(bean.getData().getProvince_name() + bean.getData().getCity_name());
                    xuanze_tv.setText(bean.getData().getSpec().getSpec_name());
                    // Only the first attribute is shown, followed by a "more" suffix. A goods
                    // without attributes leaves the line as laid out.
                    if (bean.getData().getGoods_attr().size() > 0)
                        xinxi_tv.setText(bean.getData().getGoods_attr().get(0).getAttr_value() + "  其他...");
                    // The heading shows the comment count in full-width brackets; for example, 12
                    // gives "产品评价（12）".
                    pingjiashuliang_tv.setText("产品评价（" + bean.getData().getCommend().getCommend_nums() + "）");

                    // The single comment preview is hidden when the reply has no member name,
                    // whether null or empty. Otherwise it shows the avatar cropped to a circle,
                    // the name and the text.
                    if (bean.getData().getCommend().getInfo().getMember_name() == null || bean.getData().getCommend().getInfo().getMember_name().equals("")) {
                        pinglun_ll.setVisibility(View.GONE);
                    } else {
                        pinglun_ll.setVisibility(View.VISIBLE);
                        Glide.with(JifenShangpinxiangqingActivity.this)
                                .load(bean.getData().getCommend().getInfo().getUser_headimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(pinglun_iv);
                        pinglun_name_tv.setText(bean.getData().getCommend().getInfo().getMember_name());
                        pinglun_content_tv.setText(bean.getData().getCommend().getInfo().getContent());
                    }
                    // The shop avatar is loaded without cropping, unlike the commenter's avatar.
                    Glide
                            .with(JifenShangpinxiangqingActivity.this)
                            .load(bean.getData().getShop().getShop_avatar())
                            .into(dianpu_name_iv);
                    dianpu_name_tv.setText(bean.getData().getShop().getShop_name());
                    // Counts all spec values; for example, three values give "共有3种颜色类型".
                    leixing_tv.setText("共有" + bean.getData().getSpec().getValue().size() + "种颜色类型");
                    service_str = bean.getData().getService_str();

                    // A show_type of 1 shows only the first spec value's name as text. Any other
                    // show_type hides the text and passes the whole value list and the type to the
                    // image adapter.
                    if (bean.getData().getSpec().getShow_type() == 1) {
                        leixing_image_rv.setVisibility(View.GONE);
                        leixing_content_tv.setVisibility(View.VISIBLE);
                        leixing_content_tv.setText(bean.getData().getSpec().getValue().get(0).getSpec_value_name());
                    } else {
                        leixing_content_tv.setVisibility(View.GONE);
                        leixing_image_rv.setVisibility(View.VISIBLE);
                        datas = bean.getData().getSpec().getValue();
                        adapterLeixing.setType(bean.getData().getSpec().getShow_type());
                        adapterLeixing.setDatas(datas);
                        adapterLeixing.notifyDataSetChanged();
                    }

                    shop_phone = bean.getData().getShop().getShop_phone();
                    goodsDatas = bean.getData().getShop_goods();
                    // The recommended grid and goodsDatas are set from the same list, which keeps
                    // the item click index in step with what is shown.
                    adapter.setDatas(goodsDatas);
                    adapter.notifyDataSetChanged();
                    // The description is a separate HTML page loaded by URL, and JavaScript was
                    // enabled for it in initView.
                    wv.loadUrl(bean.getData().getDescriptiion_h5());
                }
            }

            // A failed or cancelled goods request shows no message and leaves the page unfilled.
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
        // member_id is read on each click, so a login made after the page opened is seen without
        // reloading.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");

        switch (v.getId()) {
            case R.id.chanpinxiangqing_top_layout_back_ll:
            case R.id.activity_jifen_shangpinxiangqing_back_iv:
                finish();
                break;
            case R.id.activity_jifen_shangpinxiangqing_gengduopinjia_tv:
                Intent pingjiaIntent = new Intent(JifenShangpinxiangqingActivity.this, QuanbupinglunActivity.class);
                // goods_id is sent as a String here, while the shop page receives shop_id as an
                // int, so each receiver must read the matching type.
                pingjiaIntent.putExtra("goods_id", goods_id + "");
                startActivity(pingjiaIntent);
                break;
            case R.id.activity_jifen_shangpinxiangqing_jindianguangguang_tv:
                Intent intent = new Intent(JifenShangpinxiangqingActivity.this, DianpuActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
                break;
            case R.id.activity_jifen_shangpinxiangqing_xinxi_ll:
                Intent xinxiIntent = new Intent(JifenShangpinxiangqingActivity.this, XinxiActivity.class);
                // The info screen receives the whole raw reply rather than parsed fields.
                xinxiIntent.putExtra("neirong", neirong);
                startActivity(xinxiIntent);
                break;
            // The selection row and the exchange button share one path. Without a stored member_id
            // they open QuedingActivity with type 2; otherwise they open the points selection
            // screen with the raw reply.
            case R.id.activity_jifen_shangpinxiangqing_xuanze_ll:
            case R.id.jifen_chanpinxiangqing_bottom_layout_lijiduihuan_tv:
                if (member_id == null || member_id.equals("")) {
                    Intent loginIntent = new Intent(JifenShangpinxiangqingActivity.this, QuedingActivity.class);
                    loginIntent.putExtra("type", 2);
                    startActivity(loginIntent);
                } else {
                    Intent xuanzeIntent = new Intent(JifenShangpinxiangqingActivity.this, JifenXuanzeActivity.class);
                    xuanzeIntent.putExtra("neirong", neirong);
                    startActivity(xuanzeIntent);
                }
                break;
            // The favourite icon requires a login like exchange does. When logged in, it cancels
            // if the icon is selected and adds if not, so the icon's selected state is the only
            // record of the current favourite status.
            case R.id.activity_jifen_shangpinxiangqing_shoucang_iv:
                if (member_id == null || member_id.equals("")) {
                    Intent loginIntent = new Intent(JifenShangpinxiangqingActivity.this, QuedingActivity.class);
                    loginIntent.putExtra("type", 2);
                    startActivity(loginIntent);
                } else if (shoucang_iv.isSelected()) {
                    quxiaoshoucang(goods_id + "");
                } else {
                    shoucang(goods_id + "");
                }
                break;
            case R.id.jifen_chanpinxiangqing_bottom_layout_lianxishangjia_tv:
                Log.e(TAG, "===============打电话");
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri telUri = Uri.parse("tel:" + shop_phone);
                dialIntent.setData(telUri);
                startActivity(dialIntent);
                break;
        }
    }

    /**
     * Adds the goods to the member's favourites. The loading dialog is shown first and is
     * dismissed in onFinished, which runs after success and after error.
     */
    private void shoucang(String goods_id) {
        showLoadingDialog();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/member/collectionGoods";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's reinfo text is shown for every recode, and the icon is only
                    // selected when the recode is 400.
                    Toast.makeText(JifenShangpinxiangqingActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("recode") == 400) {
                        shoucang_iv.setSelected(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed network call shows a fixed "收藏失败" toast and leaves the icon unchanged.
                Toast.makeText(JifenShangpinxiangqingActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Mirrors shoucang against the cancel endpoint. Success with recode 400 clears the selected
     * state, while an error shows no message and leaves the icon as it was.
     */
    private void quxiaoshoucang(String goods_id) {
        showLoadingDialog();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/member/cancelCollGoods";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Toast.makeText(JifenShangpinxiangqingActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("recode") == 400) {
                        shoucang_iv.setSelected(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onXiangqingTuijianChanpinListItemClick(View view, int position) {
        // Opens the regular detail page, not this points page, for the tapped recommended item,
        // using that item's goods_id.
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", goodsDatas.get(position).getGoods_id());
        startActivity(intent);
    }

    /**
     * 显示正在加载对话框
     */
    public void showLoadingDialog() {
        // The dialog is built once and then reused across the add and cancel requests.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils
                    .createLoadingDialog(this, "正在加载...");
        }

        // The isShowing check keeps a second request from calling show again on a dialog that is
        // already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消正在加载对话框
     */
    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
