/*
 * Shows the details of one goods. getDatas posts goods_id and member_id to api/goods/goodsinfo
 * and, from that one reply, fills the banner, price, freight, spec summary, service tags, first
 * review, shop, related goods and H5 description. The same reply seeds the spec panel with each
 * spec's first value and calls getSku, which posts the chosen values to api/goods/getSpecInfo and
 * stores sku_id, stock and price. On the panel, OK checks stock; then panduan reads the addresses
 * and opens order confirmation, or jiarugouwuche adds to the cart. Favouriting and opening the
 * panel need a saved member_id; otherwise the sign-in prompt opens.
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
import com.melbevik.zyjx.adapter.FuwuAdapter;
import com.melbevik.zyjx.adapter.ShangpinxiangqingImageAdapter;
import com.melbevik.zyjx.adapter.XiangqingTuijianChanpinListAdapter;
import com.melbevik.zyjx.adapter.XuanzeListAdapter;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.bean.DizhiBean;
import com.melbevik.zyjx.loader.GlideImageLoader;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods details: the goods from api/goods/goodsinfo, favourite on and off, and the spec panel that
 * buy now and add to cart open (a spec choice checked against stock by api/goods/getSpecInfo).
 */
public class ShangpinxiangqingActivity extends Activity implements View.OnClickListener, XiangqingTuijianChanpinListAdapter.OnXiangqingTuijianChanpinListItemClickListener, XuanzeListAdapter.OnXuanzeListItemClickListener {

    /**
     * Read from the int extra "goods_id", or -1 when absent. It is sent to every endpoint as a
     * decimal string.
     */
    private int goods_id;
    private RelativeLayout top_rl;
    private LinearLayout top_ll;
    private Banner banner;
    /**
     * Banner image URLs. The server's list replaces this on load, and it is copied to an array
     * when a banner image is tapped.
     */
    private List<String> imageResIds = new ArrayList<>();
    /**
     * Related goods shown in the grid; a tapped grid position indexes this list.
     */
    private List<ChanpinListBean.DataBean.ShopGoodsBean> goodsDatas;
    private TextView jine_tv, name_tv, yunfei_tv, dizhi_tv, xuanze_tv, xinxi_tv, dianpu_name_tv, leixing_tv, leixing_content_tv;
    private TextView pingjiashuliang_tv, pinglun_name_tv, pinglun_content_tv, shoucang_tv;
    private ImageView dianpu_name_iv, pinglun_iv;
    private RecyclerView leixing_image_rv;
    private ShangpinxiangqingImageAdapter adapterLeixing;
    private LinearLayout pinglun_ll;
    private WebView wv;
    private XiangqingTuijianChanpinListAdapter adapter;
    private FuwuAdapter fuwuAdapter;

    private String shop_phone;
    /**
     * Set from the goodsinfo reply. It stays 0 until then, and that is what the shop button would
     * send before loading.
     */
    private int shop_id;
    /**
     * The raw goodsinfo reply text. It is passed unparsed to XinxiActivity and to order
     * confirmation.
     */
    private String neirong;
    /**
     * 1 shows as favourited and any other value as not. Toggling uses 1 - is_collect, so it moves
     * between 0 and 1 when the server sends one of those.
     */
    private int is_collect;

    // The spec panel: buy now (goumai true) or add to cart
    private View panel;
    /**
     * Set by whichever button opened the panel, and read only when the panel's OK is pressed.
     */
    private boolean goumai;
    private XuanzeListAdapter xuanzeAdapter;
    /**
     * Spec groups with their values. Their order fixes the order of the sku key built in getSku.
     */
    private List<ChanpinListBean.DataBean.GoodsSpecFormatBean> datas = new ArrayList<>();
    /**
     * Maps spec_id to the chosen spec_value_id. It is seeded with one entry per spec on load and
     * overwritten on each pick; its size is compared with datas.size() on OK.
     */
    private Map<Integer, Integer> intMp = new HashMap<>();
    /**
     * Maps spec name to the chosen value name and builds the readable sku_name. Specs with equal
     * names share one entry.
     */
    private Map<String, String> strMp = new HashMap<>();
    private TextView panel_jine_tv, kucun_tv, miaoshu_tv, shuliang_et;
    private ImageView panel_iv;
    /**
     * Quantity. The minus button never takes it below 1, plus has no upper limit, and it is
     * checked against stock only on OK.
     */
    private int shuliang = 1;
    /**
     * The whole getSpecInfo reply text, forwarded to order confirmation.
     */
    private String sku_str;
    private int sku_id;
    private String sku_price;
    /**
     * Stock of the current sku. It is 0 before the first reply and after an unparsable one, so OK
     * then reports insufficient stock.
     */
    private int stock;

    /**
     * Created lazily and reused by the favourite, address and cart requests.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window styling before super.onCreate: the app draws a transparent status bar and lays
        // content under it. The second setSystemUiVisibility replaces the first, so light status
        // bar and layout fullscreen remain.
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
        setContentView(R.layout.activity_shangpinxiangqing);

        Intent intent = getIntent();
        goods_id = intent.getIntExtra("goods_id", -1);

        initView();
    }

    private void initView() {
        banner = (Banner) findViewById(R.id.activity_shangpinxiangqing_banner);
        banner.setImageLoader(new GlideImageLoader());
        // The viewer gets the tapped page and every URL as a String array, so it can page through
        // all the images.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(ShangpinxiangqingActivity.this, TupianliulanActivity.class);
                intent.putExtra("page", position);
                intent.putExtra("datas", imageResIds.toArray(new String[imageResIds.size()]));
                startActivity(intent);
            }
        });

        top_ll = (LinearLayout) findViewById(R.id.activity_shangpinxiangqing_top_ll);
        top_rl = (RelativeLayout) findViewById(R.id.activity_shangpinxiangqing_top_rl);
        NestedScrollView sv = (NestedScrollView) findViewById(R.id.activity_shangpinxiangqing_sv);
        // Swaps the headers when scrolling reaches top_rl's top. At or past that point top_ll
        // shows and top_rl hides. For example, with a top of 300, scrollY 320 shows top_ll and
        // scrollY 200 shows top_rl.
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

        jine_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_jine_tv);
        name_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_name_tv);
        yunfei_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_yunfei_tv);
        dizhi_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_dizhi_tv);
        xuanze_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_xuanze_tv);
        xinxi_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_xinxi_tv);
        dianpu_name_iv = (ImageView) findViewById(R.id.activity_shangpinxiangqing_dianpu_name_iv);
        dianpu_name_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_dianpu_name_tv);
        shoucang_tv = (TextView) findViewById(R.id.chanpinxiangqing_bottom_layout_shoucang_tv);

        findViewById(R.id.chanpinxiangqing_top_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_shangpinxiangqing_back_iv).setOnClickListener(this);
        findViewById(R.id.chanpinxiangqing_top_layout_jiarugouwuche_ll).setOnClickListener(this);
        findViewById(R.id.activity_shangpinxiangqing_xinxi_ll).setOnClickListener(this);
        findViewById(R.id.activity_shangpinxiangqing_xuanze_ll).setOnClickListener(this);
        findViewById(R.id.activity_shangpinxiangqing_gengduopinjia_tv).setOnClickListener(this);
        findViewById(R.id.activity_shangpinxiangqing_jindianguangguang_tv).setOnClickListener(this);
        shoucang_tv.setOnClickListener(this);
        findViewById(R.id.chanpinxiangqing_bottom_layout_lianxishangjia_tv).setOnClickListener(this);
        findViewById(R.id.chanpinxiangqing_bottom_layout_jiarugouwuche_tv).setOnClickListener(this);
        findViewById(R.id.chanpinxiangqing_bottom_layout_lijigoumai_tv).setOnClickListener(this);

        leixing_content_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_leixing_content_tv);
        leixing_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_leixing_tv);
        leixing_image_rv = (RecyclerView) findViewById(R.id.activity_shangpinxiangqing_leixing_image_rv);
        leixing_image_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterLeixing = new ShangpinxiangqingImageAdapter(this);
        leixing_image_rv.setItemAnimator(new DefaultItemAnimator());
        leixing_image_rv.setAdapter(adapterLeixing);

        RecyclerView fuwu_rv = (RecyclerView) findViewById(R.id.activity_shangpinxiangqing_fuwu_rv);
        fuwu_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fuwuAdapter = new FuwuAdapter(this);
        fuwu_rv.setAdapter(fuwuAdapter);

        pinglun_ll = (LinearLayout) findViewById(R.id.activity_shangpinxiangqing_pinglun_ll);
        pingjiashuliang_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_pingjiashuliang_tv);
        pinglun_iv = (ImageView) findViewById(R.id.activity_shangpinxiangqing_pinglun_iv);
        pinglun_name_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_pinglun_name_tv);
        pinglun_content_tv = (TextView) findViewById(R.id.activity_shangpinxiangqing_pinglun_content_tv);
        wv = (WebView) findViewById(R.id.activity_shangpinxiangqing_wv);
        // Kept unfocusable so the loaded description does not take focus from the scroll view.
        wv.setFocusable(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        RecyclerView chanpin_list_rv = (RecyclerView) findViewById(R.id.activity_shangpinxiangqing_chanpin_list_rv);
        // With nested scrolling off, the grid moves with the outer NestedScrollView instead of
        // scrolling on its own.
        chanpin_list_rv.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        chanpin_list_rv.setLayoutManager(gridLayoutManager);
        adapter = new XiangqingTuijianChanpinListAdapter(this);
        adapter.setOnItemClickListener(this);
        chanpin_list_rv.setItemAnimator(new DefaultItemAnimator());
        chanpin_list_rv.setAdapter(adapter);

        // The spec panel sits in this layout and is toggled by visibility only; its views keep
        // their state between openings.
        panel = findViewById(R.id.activity_shangpinxiangqing_xuanze_panel);
        findViewById(R.id.activity_jifen_xuanze_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_queding_tv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_jian_tv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_jia_tv).setOnClickListener(this);
        shuliang_et = (TextView) findViewById(R.id.activity_jifen_xuanze_shuliang_et);
        // The panel starts with the quantity 1.
        shuliang_et.setText("" + shuliang);
        panel_jine_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_jine_tv);
        kucun_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_kucun_tv);
        miaoshu_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_miaoshu_tv);
        panel_iv = (ImageView) findViewById(R.id.activity_jifen_xuanze_iv);
        RecyclerView rv = (RecyclerView) findViewById(R.id.activity_jifen_xuanze_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        xuanzeAdapter = new XuanzeListAdapter(this);
        xuanzeAdapter.setOnItemClickListener(this);
        rv.setAdapter(xuanzeAdapter);

        // Runs after every view is found, because the callback writes to all of them.
        getDatas();
    }

    private void getDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // This is empty when no one is signed in, and it is still sent.
        String member_id = sp.getString("member_id", "");

        String url = Contact.addressurl + "api/goods/goodsinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("goods_id", "" + goods_id);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw text is kept before parsing, whatever the reply code.
                neirong = s;
                ChanpinListBean bean = JsonUtil.json2Bean(s, ChanpinListBean.class);
                if (bean.getRecode() == 400) {
                    ChanpinListBean.DataBean data = bean.getData();
                    imageResIds = data.getImage();
                    // Images rotate every 2000 ms.
                    banner.setImages(imageResIds).setDelayTime(2000).start();

                    // shop_id and shop_phone are kept for the shop and contact buttons in onClick.
                    shop_id = data.getShop().getShop_id();
                    shop_phone = data.getShop().getShop_phone();
                    jine_tv.setText("￥" + data.getPrice());
                    name_tv.setText(data.getGoods_name());
                    // Freight of exactly "0.00" reads as free shipping. Any other text, e.g.
                    // "8.00", shows as 运费￥8.00.
                    yunfei_tv.setText(data.getShipping_fee().equals("0.00") ? "免运费" : "运费￥" + data.getShipping_fee());
                    dizhi_tv.setText(data.getProvince_name() + data.getCity_name());
                    xuanze_tv.setText(data.getSpec().getSpec_name());
                    // Only the first attribute value is shown, followed by an "other" hint; the
                    // full reply goes to XinxiActivity.
                    if (data.getGoods_attr().size() > 0)
                        xinxi_tv.setText(data.getGoods_attr().get(0).getAttr_value() + "  其他...");
                    // Service tags arrive as one underscore-joined string, e.g. "A_B_C" becomes
                    // three rows.
                    fuwuAdapter.setDatas(Arrays.asList(data.getService_str().split("_")));
                    fuwuAdapter.notifyDataSetChanged();
                    pingjiashuliang_tv.setText("产品评价（" + data.getCommend().getCommend_nums() + "）");
                    // The review block shows only when the first review has a non-empty member
                    // name; otherwise it is hidden.
                    if (data.getCommend().getInfo().getMember_name() == null || data.getCommend().getInfo().getMember_name().equals("")) {
                        pinglun_ll.setVisibility(View.GONE);
                    } else {
                        pinglun_ll.setVisibility(View.VISIBLE);
                        Glide.with(ShangpinxiangqingActivity.this)
                                .load(data.getCommend().getInfo().getUser_headimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(pinglun_iv);
                        pinglun_name_tv.setText(data.getCommend().getInfo().getMember_name());
                        pinglun_content_tv.setText(data.getCommend().getInfo().getContent());
                    }
                    Glide.with(ShangpinxiangqingActivity.this).load(data.getShop().getShop_avatar()).into(dianpu_name_iv);
                    dianpu_name_tv.setText(data.getShop().getShop_name());
                    // The count is the number of values of the single spec in getSpec.
                    leixing_tv.setText("共有" + data.getSpec().getValue().size() + "种颜色类型");
                    // show_type 1 shows the first value as text. Any other type shows all values
                    // in the horizontal list, and the adapter is given the type.
                    if (data.getSpec().getShow_type() == 1) {
                        leixing_image_rv.setVisibility(View.GONE);
                        leixing_content_tv.setVisibility(View.VISIBLE);
                        leixing_content_tv.setText(data.getSpec().getValue().get(0).getSpec_value_name());
                    } else {
                        leixing_content_tv.setVisibility(View.GONE);
                        leixing_image_rv.setVisibility(View.VISIBLE);
                        adapterLeixing.setType(data.getSpec().getShow_type());
                        adapterLeixing.setDatas(data.getSpec().getValue());
                        adapterLeixing.notifyDataSetChanged();
                    }
                    goodsDatas = data.getShop_goods();
                    adapter.setDatas(goodsDatas);
                    adapter.notifyDataSetChanged();
                    // The description page loads with JavaScript enabled, as set in initView.
                    wv.loadUrl(data.getDescriptiion_h5());
                    is_collect = data.getIs_collect();
                    showShoucang();

                    // The spec panel starts on the first value of every spec
                    Glide.with(ShangpinxiangqingActivity.this).load(imageResIds.get(0)).into(panel_iv);
                    panel_jine_tv.setText("￥" + data.getPrice());
                    datas = data.getGoods_spec_format();
                    xuanzeAdapter.setDatas(datas);
                    xuanzeAdapter.notifyDataSetChanged();
                    // Each spec's first value goes into both maps. intMp.size() then equals
                    // datas.size() unless two specs share a spec_id, and getSku can build a full
                    // key at once.
                    for (int i = 0; i < datas.size(); i++) {
                        intMp.put(datas.get(i).getSpec_id(), datas.get(i).getValue().get(0).getSpec_value_id());
                        strMp.put(datas.get(i).getSpec_name(), datas.get(i).getValue().get(0).getSpec_value_name());
                    }
                    // Fetches the stock and price of that default choice, so the panel is ready
                    // before it is opened.
                    getSku();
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

            }
        });
    }

    private void showShoucang() {
        // The selected state and the label both follow is_collect: 1 shows 已收藏, anything else
        // shows 收藏.
        shoucang_tv.setSelected(is_collect == 1);
        shoucang_tv.setText(is_collect == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        // member_id is read on every click; an empty value means not signed in.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        // This first switch handles actions open to everyone and returns. Only ids it does not
        // match fall through to the sign-in check.
        switch (v.getId()) {
            case R.id.chanpinxiangqing_top_layout_back_ll:
            case R.id.activity_shangpinxiangqing_back_iv:
                finish();
                return;
            case R.id.activity_shangpinxiangqing_gengduopinjia_tv:
                Intent pingjiaIntent = new Intent(this, QuanbupinglunActivity.class);
                // Sent as a string because QuanbupinglunActivity reads it with getStringExtra.
                pingjiaIntent.putExtra("goods_id", goods_id + "");
                startActivity(pingjiaIntent);
                return;
            case R.id.activity_shangpinxiangqing_jindianguangguang_tv:
                Intent intent = new Intent(this, DianpuActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
                return;
            case R.id.activity_shangpinxiangqing_xinxi_ll:
                Intent xinxiIntent = new Intent(this, XinxiActivity.class);
                xinxiIntent.putExtra("neirong", neirong);
                startActivity(xinxiIntent);
                return;
            case R.id.chanpinxiangqing_bottom_layout_lianxishangjia_tv:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialler with the shop's number; the member still
                // places the call.
                dialIntent.setData(Uri.parse("tel:" + shop_phone));
                startActivity(dialIntent);
                return;
            case R.id.activity_jifen_xuanze_back_ll:
                panel.setVisibility(View.GONE);
                return;
            case R.id.activity_jifen_xuanze_jia_tv:
                // No upper bound here; stock is checked only when OK is pressed.
                shuliang++;
                shuliang_et.setText("" + shuliang);
                return;
            case R.id.activity_jifen_xuanze_jian_tv:
                if (shuliang > 1) {
                    shuliang--;
                    shuliang_et.setText("" + shuliang);
                }
                return;
            case R.id.activity_jifen_xuanze_queding_tv:
                // A typed quantity overrides the counter; blank text keeps the current value.
                if (!shuliang_et.getText().toString().trim().equals("")) {
                    shuliang = Integer.parseInt(shuliang_et.getText().toString().trim());
                }
                // Checks run in order: a spec without a choice, then stock, then buy or cart. For
                // example, stock 3 with shuliang 5 shows the insufficient-stock toast.
                if (datas.size() != intMp.size()) {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                } else if (stock < shuliang) {
                    Toast.makeText(this, "商品库存不足", Toast.LENGTH_SHORT).show();
                } else if (goumai) {
                    panduan(member_id);
                } else {
                    jiarugouwuche(member_id);
                }
                return;
        }
        // The rest need a signed-in member
        if (member_id.equals("")) {
            // type 2 makes the prompt ask for sign-in and open LogInActivity on OK.
            Intent quedingIntent = new Intent(this, QuedingActivity.class);
            quedingIntent.putExtra("type", 2);
            startActivity(quedingIntent);
            return;
        }
        switch (v.getId()) {
            case R.id.chanpinxiangqing_bottom_layout_shoucang_tv:
                // The endpoint follows the current state: a favourited goods calls
                // cancelCollGoods, otherwise collectionGoods.
                shoucang(member_id, is_collect == 1 ? "api/member/cancelCollGoods" : "api/member/collectionGoods");
                break;
            case R.id.activity_shangpinxiangqing_xuanze_ll:
            case R.id.chanpinxiangqing_bottom_layout_lijigoumai_tv:
                // goumai records which button opened the panel, so the same panel's OK either buys
                // or adds to the cart.
                goumai = true;
                panel.setVisibility(View.VISIBLE);
                break;
            case R.id.chanpinxiangqing_top_layout_jiarugouwuche_ll:
            case R.id.chanpinxiangqing_bottom_layout_jiarugouwuche_tv:
                goumai = false;
                panel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Favourite on or off by the given endpoint; the toast shows the server's reinfo.
     */
    private void shoucang(String member_id, String api) {
        // The dialog is dismissed in onFinished, which runs after success, error or cancel.
        showLoadingDialog();
        RequestParams params = new RequestParams(Contact.addressurl + api);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_id", goods_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("recode") == 400) {
                        // The state flips between 0 and 1 locally instead of reloading the goods.
                        is_collect = 1 - is_collect;
                        showShoucang();
                    }
                    // reinfo is shown whatever the code.
                    Toast.makeText(ShangpinxiangqingActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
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

    /**
     * Buy now: with no saved address the address entry opens, else the order confirmation.
     */
    private void panduan(String member_id) {
        // The loading dialog covers the address lookup and is hidden in onFinished.
        showLoadingDialog();
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/getMemberExpressAddressList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only the size of the list decides the branch, and the first saved address is the
                // one sent on.
                DizhiBean bean = JsonUtil.json2Bean(s, DizhiBean.class);
                List<DizhiBean.DataBean> dizhi = bean.getData();
                // With no address, the entry screen opens and the panel stays open, so OK can be
                // pressed again after returning.
                if (dizhi.size() <= 0) {
                    startActivity(new Intent(ShangpinxiangqingActivity.this, TianxiedizhiActivity.class));
                } else {
                    panel.setVisibility(View.GONE);
                    Intent intent = new Intent(ShangpinxiangqingActivity.this, QuerendingdanActivity.class);
                    // Order confirmation gets the first address id, the chosen sku, the shop, the
                    // sku price, the quantity and both raw replies (goodsinfo and getSpecInfo).
                    intent.putExtra("id", dizhi.get(0).getId());
                    intent.putExtra("sku_id", "" + sku_id);
                    intent.putExtra("shop_id", shop_id);
                    intent.putExtra("jine", sku_price);
                    intent.putExtra("neirong", neirong);
                    intent.putExtra("sku_str", sku_str);
                    intent.putExtra("num", shuliang);
                    startActivity(intent);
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

    /**
     * Adds the chosen sku and quantity to the cart. The panel closes only on recode 400, and the
     * reinfo toast shows either way.
     */
    private void jiarugouwuche(String member_id) {
        showLoadingDialog();
        RequestParams params = new RequestParams(Contact.addressurl + "api/goods/addShoppingCart");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_id", goods_id + "");
        params.addBodyParameter("sku_id", sku_id + "");
        params.addBodyParameter("num", shuliang + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On failure codes the panel stays open with the same choice, ready to retry.
                    if (jsonObject.getInt("recode") == 400) {
                        panel.setVisibility(View.GONE);
                    }
                    Toast.makeText(ShangpinxiangqingActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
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
    public void onXuanzeListItemClick(View view, int spec_id, int spec_value_id, String spec_name, String spec_value_name) {
        // Replaces the choice for that spec in both maps and re-queries the sku, so price and
        // stock follow each pick.
        intMp.put(spec_id, spec_value_id);
        strMp.put(spec_name, spec_value_name);
        getSku();
    }

    /**
     * Looks up the sku of the chosen values ("specId:valueId;..." in spec order) for its id, stock and price.
     */
    private void getSku() {
        StringBuffer in = new StringBuffer();
        StringBuffer str = new StringBuffer();
        // Walks datas in order, so the key follows spec order. For example, specs 3 and 7 with
        // values 11 and 25 give "3:11;7:25;" before the trailing ";" is cut.
        for (int i = 0; i < datas.size(); i++) {
            in.append(datas.get(i).getSpec_id() + ":" + intMp.get(datas.get(i).getSpec_id()) + ";");
            str.append(datas.get(i).getSpec_name() + ":" + strMp.get(datas.get(i).getSpec_name()) + ";");
        }
        RequestParams params = new RequestParams(Contact.addressurl + "api/goods/getSpecInfo");
        params.addBodyParameter("goods_id", goods_id + "");
        // With no specs, both parameters are empty strings; otherwise the last character, a ";",
        // is dropped.
        params.addBodyParameter("attr_value_items", datas.size() > 0 ? in.substring(0, in.length() - 1) : "");
        params.addBodyParameter("sku_name", datas.size() > 0 ? str.substring(0, str.length() - 1) : "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The whole reply text is kept as sku_str for order confirmation.
                    sku_str = s;
                    // A reply without data, sku_id, stock, price or sku_name lands in the catch,
                    // which sets stock to 0 so OK reports insufficient stock. Fields read before
                    // the failing one keep their new values.
                    JSONObject object = new JSONObject(s).getJSONObject("data");
                    sku_id = object.getInt("sku_id");
                    stock = object.getInt("stock");
                    sku_price = object.getString("price");
                    panel_jine_tv.setText("￥" + sku_price);
                    kucun_tv.setText("库存" + stock);
                    // The panel shows the server's sku_name, not the local strMp text.
                    miaoshu_tv.setText("已选" + object.getString("sku_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    stock = 0;
                    kucun_tv.setText("库存" + stock);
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

            }
        });
    }

    @Override
    public void onXiangqingTuijianChanpinListItemClick(View view, int position) {
        // Opens another copy of this screen for the tapped related goods, whose position indexes
        // goodsDatas.
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", goodsDatas.get(position).getGoods_id());
        startActivity(intent);
    }

    public void showLoadingDialog() {
        // The dialog is built on first use and reused afterwards. show is skipped when it is
        // already visible, so overlapping requests share one dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing before the dialog exists or while it is hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
