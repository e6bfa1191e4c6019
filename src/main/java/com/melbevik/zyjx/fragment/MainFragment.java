/*
 * Builds the home screen from a chain of xUtils POST requests and routes taps on it to other
 * activities. The screen holds a banner, horizontal industry and category strips, welfare and
 * promotion images, a daily-pick grid, two repair-shop cards and a paged special-price grid.
 * Loading starts when initView calls getImageData; each request starts the next from its
 * onFinished callback, and the chain ends by loading page 1 of the special-price list.
 * Pull-to-refresh restarts the whole chain, and load-more asks for the next special-price page.
 * Separately, onResume refreshes the user info (which sets shop_id), the unread-message badge and
 * an AMap location fix. The "user" preferences file is shared state: member_id decides which taps
 * need a login, and city_name decides whether a location fix may overwrite the top-bar text.
 */
package com.melbevik.zyjx.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.BaoxianActivity;
import com.melbevik.zyjx.activity.DashiFenxiangActivity;
import com.melbevik.zyjx.activity.DashishenqingActivity;
import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.DingweiActivity;
import com.melbevik.zyjx.activity.FaxiangengduohaohuoActivity;
import com.melbevik.zyjx.activity.IndustryActivity;
import com.melbevik.zyjx.activity.JifenduihuanquActivity;
import com.melbevik.zyjx.activity.JixingListActivity;
import com.melbevik.zyjx.activity.KaidianActivity;
import com.melbevik.zyjx.activity.KaidianxinxiActivity;
import com.melbevik.zyjx.activity.MainSearchActivity;
import com.melbevik.zyjx.activity.MessageActivity;
import com.melbevik.zyjx.activity.PintuanActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.WebViewActivity;
import com.melbevik.zyjx.activity.WeixiuFenleiActivity;
import com.melbevik.zyjx.activity.WeixiudianActivity;
import com.melbevik.zyjx.activity.YoukaActivity;
import com.melbevik.zyjx.activity.ZulinFenleiActivity;
import com.melbevik.zyjx.adapter.MainFenleiAdapter;
import com.melbevik.zyjx.adapter.MainIndustryAdapter;
import com.melbevik.zyjx.adapter.MainMeiribiguangAdapter;
import com.melbevik.zyjx.adapter.MainTejiaAdapter;
import com.melbevik.zyjx.bean.FenleiBean;
import com.melbevik.zyjx.bean.FuliBean;
import com.melbevik.zyjx.bean.IndustryBean;
import com.melbevik.zyjx.bean.LunbotuBean;
import com.melbevik.zyjx.bean.MainMeiribiguangBean;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.bean.MyInfoBean;
import com.melbevik.zyjx.bean.ShishiyouhuiBean;
import com.melbevik.zyjx.loader.GlideImageLoader;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener for plain views, for all four adapters' item clicks and
 * for AMap location updates, so each callback reads the lists and fields that the load chain fills
 * in.
 */
public class MainFragment extends Fragment implements View.OnClickListener, MainIndustryAdapter.OnMainIndustryItemClickListener, MainMeiribiguangAdapter.OnMainMeiribiguangItemClickListener, MainTejiaAdapter.OnMainTejiaItemClickListener, MainFenleiAdapter.OnMainFenleiItemClickListener, AMapLocationListener {

    private static final String TAG = MainFragment.class.getSimpleName();
    private View view;
    /**
     * Horizontal manager for the industry strip; it is kept as a field while the other strips
     * build their managers as locals.
     */
    private LinearLayoutManager mLayoutManagerIndustry;
    private RelativeLayout main_industry_parent_rl;
    private View main_industry_line_view, main_fenlei_line_view;

    private RecyclerView main_industry_rv, main_meiribiguang_rv, main_tejia_rv, main_fenlei_rv;

    private ImageView fuli_iv;
    /**
     * Largest horizontal scroll range each strip has reported so far. The scroll listeners only
     * ever raise it, so the indicator math keeps using the widest range once all items have been
     * laid out.
     */
    private int rangeIndustry, rangeFenlei;

    private NestedScrollView sv;

    /**
     * Set to 1 when the load chain ends, raised by one on each load-more, and lowered again when a
     * load-more request fails, so it always names the last page that was asked for.
     */
    private int page;//页数

    private LinearLayout shishiyouhui_include1, shishiyouhui_include2, shishiyouhui_include3;
    private ImageView shishiyouhui1_iv1, shishiyouhui2_iv1, shishiyouhui2_iv2, shishiyouhui_iv1, shishiyouhui_iv2, shishiyouhui_iv3;
    private TextView weixiuhaodian_name_tv1, weixiuhaodian_name_tv2, weixiuhaodian_description_tv1, weixiuhaodian_description_tv2;
    private ImageView weixiuhaodian_iv1, weixiuhaodian_iv2;

    /**
     * Filled by getIndustryDatas and indexed by position in onMainIndustryItemClick, so it must
     * match what the industry adapter shows.
     */
    private List<IndustryBean.DataBean> datasIndustry;
    private MainIndustryAdapter adapterIndustry;
    private List<MainMeiribiguangBean.DataBean> datasMeiribiguang;
    private MainMeiribiguangAdapter adapterMeiribiguang;
    /**
     * Holds only the first page; later pages are appended inside the adapter, which is why the
     * item click reads adapterTejia.getDatas() instead.
     */
    private List<MainTejiaBean.DataBean> datasTejia;
    private MainTejiaAdapter adapterTejia;
    private List<FenleiBean.DataBean> datasFenlei;
    private MainFenleiAdapter adapterFenlei;

    /**
     * Address entries of the first list item in the advertisement2 reply. The taps in onClick go
     * to fixed destinations and do not read these entries.
     */
    private List<ShishiyouhuiBean.DataBean.ListBean.AddressBean> datasShishiyouhui;

    /**
     * Address and type of the welfare image from the last advertisement1 reply whose recode was
     * 400.
     */
    private String fuli_str;
    private int fuli_type;

    /**
     * Copied from the user-info reply in getInfoDatas. Until that request succeeds it keeps its
     * default of 0, so the open-shop category leads to the open-shop page.
     */
    private int shop_id;//店铺id，为0时表示尚未开店

    private LinearLayout address_ll;
    private TextView address_tv, dingwei_tv;
    private RelativeLayout main_fenlei_parent_rl;

    /**
     * Created on the first shuaxinDingwei call that has the location permission, then reused;
     * onLocationChanged and onDestroy stop it.
     */
    public AMapLocationClient mlocationClient;
    private GeocodeSearch geocodeSearch;

    private TextView message_tv;

    /**
     * Request code for the city picker started from the address panel; onActivityResult acts only
     * on this code.
     */
    private static final int REQUEST_CODE_DINGWEI = 1;

    /**
     * Wraps the page and drives both pull-to-refresh and load-more. Its spinners are closed from
     * getInfoDatas and getTejiaDatas.
     */
    private SmartRefreshLayout refresh_sv;

    /**
     * banner shows the carousel images, and datasLunbo holds the entries that the banner click
     * reads by position. bean is the last parsed carousel reply from startBanner.
     */
    private Banner banner;
    private List<LunbotuBean.DataBean> datasLunbo;
    private LunbotuBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, and kept in the field because initView
        // looks up every child through it.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    /**
     * initView runs here, after onCreateView has set the view field, so every findViewById call
     * has an inflated layout to search.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    /**
     * Runs on every return to the screen, not just the first. The user info, the location fix and
     * the unread count therefore refresh each time, while the content chain reloads only through
     * initView or pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        getInfoDatas();
        shuaxinDingwei();
        getNumDatas();
    }

    /**
     * Without the fine location permission this only asks for it, under request code 200. With it,
     * the fragment's one client (made on the first call) is started, and onLocationChanged stops it
     * after the first good fix.
     */
    private void shuaxinDingwei() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(getContext());//初始化定位
                mlocationClient.setLocationListener(this);//设置定位回调监听
            }
            mlocationClient.startLocation();//开始定位
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A client still waiting for a good fix stops with the fragment.
        if (mlocationClient != null)
            mlocationClient.stopLocation();
    }

    /**
     * Looks up and wires every view on the home layout, gives each RecyclerView its layout manager
     * and adapter, and ends by starting the content load chain. Every lookup must finish before
     * getImageData, because its callbacks write into these views.
     */
    private void initView() {
        dingwei_tv = (TextView) view.findViewById(R.id.top_search_layout_dingwei_tv);
        // The top bar first shows the city the user last picked in the city picker, or nothing if
        // none was saved. onLocationChanged writes the street here only while that saved name is
        // empty.
        dingwei_tv.setText(getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("city_name", ""));

        banner = (Banner) view.findViewById(R.id.main_fragment_banner);
//设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Entry type picks the destination. 1 opens the link as a web page titled with the
                // entry title, 2 a shop and 3 a goods item, and any other type does nothing. For 2
                // and 3 the link is read with Integer.parseInt, which throws if it is not an
                // integer. Positions index datasLunbo, which startBanner sets from the response or
                // its saved copy.
                if (datasLunbo.get(position).getType() == 1) {//网页
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("name", datasLunbo.get(position).getTitle());
                    intent.putExtra("url", datasLunbo.get(position).getLink());
                    startActivity(intent);
                } else if (datasLunbo.get(position).getType() == 2) {//店铺
                    Intent intent = new Intent(getContext(), DianpuActivity.class);
                    intent.putExtra("shop_id", Integer.parseInt(datasLunbo.get(position).getLink()));
                    startActivity(intent);
                } else if (datasLunbo.get(position).getType() == 3) {//商品
                    Intent intent = new Intent(getContext(), ShangpinxiangqingActivity.class);
                    intent.putExtra("goods_id", Integer.parseInt(datasLunbo.get(position).getLink()));
                    startActivity(intent);
                }
            }
        });

        // Scroll-to-top button, handled in onClick.
        view.findViewById(R.id.fragment_main_zhiding_iv).setOnClickListener(this);

        sv = (NestedScrollView) view.findViewById(R.id.fragment_main_sv);

        view.findViewById(R.id.top_search_layout_search_ll).setOnClickListener(this);

        // Three promotion layouts for one, two or three images. getShishiyouhuiDatas makes only
        // one of them visible, chosen by how many entries come back.
        shishiyouhui_include1 = (LinearLayout) view.findViewById(R.id.main_shishiyouhui_layout_include1);
        shishiyouhui_include2 = (LinearLayout) view.findViewById(R.id.main_shishiyouhui_layout_include2);
        shishiyouhui_include3 = (LinearLayout) view.findViewById(R.id.main_shishiyouhui_layout_include3);
        // The first image of every promotion layout shares one click target in onClick, and so do
        // the second images of layouts 2 and 3.
        shishiyouhui1_iv1 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout1_iv1);
        shishiyouhui1_iv1.setOnClickListener(this);
        shishiyouhui2_iv1 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout2_iv1);
        shishiyouhui2_iv1.setOnClickListener(this);
        shishiyouhui2_iv2 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout2_iv2);
        shishiyouhui2_iv2.setOnClickListener(this);
        shishiyouhui_iv1 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout_iv1);
        shishiyouhui_iv1.setOnClickListener(this);
        shishiyouhui_iv2 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout_iv2);
        shishiyouhui_iv2.setOnClickListener(this);
        shishiyouhui_iv3 = (ImageView) view.findViewById(R.id.main_shishiyouhui_layout_iv3);
        shishiyouhui_iv3.setOnClickListener(this);

        view.findViewById(R.id.main_meiribiguang_layout_more_tv).setOnClickListener(this);

        view.findViewById(R.id.top_search_layout_dingwei_ll).setOnClickListener(this);

        view.findViewById(R.id.top_search_layout_message_ll).setOnClickListener(this);
        message_tv = (TextView) view.findViewById(R.id.top_search_layout_message_tv);

        // Hidden dropdown that shows the full address from the location fix. The location row
        // toggles it, and tapping it opens the city picker.
        address_ll = (LinearLayout) view.findViewById(R.id.fragment_main_top_address_ll);
        address_ll.setOnClickListener(this);
        address_tv = (TextView) view.findViewById(R.id.fragment_main_top_address_tv);


//行业
        main_industry_parent_rl = (RelativeLayout) view.findViewById(R.id.main_industry_recyclerview_layout_parent_rl);
        main_industry_line_view = view.findViewById(R.id.main_industry_recyclerview_layout_line_view);
        main_industry_rv = (RecyclerView) view.findViewById(R.id.main_industry_recyclerview_layout_rv);
        // A one-row horizontal strip; the thin line view under it acts as a scroll indicator that
        // moves in the scroll listener below.
        mLayoutManagerIndustry = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        main_industry_rv.setLayoutManager(mLayoutManagerIndustry);
        adapterIndustry = new MainIndustryAdapter(getContext());
        adapterIndustry.setOnMainIndustryItemClickListener(this);
        main_industry_rv.setItemAnimator(new DefaultItemAnimator());
        main_industry_rv.setAdapter(adapterIndustry);
        // Moves the indicator line across its parent in step with how far the strip has scrolled.
        main_industry_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // computeHorizontalScrollRange can report less before all items are measured, so
                // only a larger value replaces the stored range.
                int temp = main_industry_rv.computeHorizontalScrollRange();
                if (temp > rangeIndustry)
                    rangeIndustry = temp;
                int offset = main_industry_rv.computeHorizontalScrollOffset();
                int extent = main_industry_rv.computeHorizontalScrollExtent();

                // Fraction of the scrollable distance already covered. For example, with range
                // 2000, extent 1000 and offset 500, proportion is 500 / (2000 - 1000) = 0.5.
                float proportion = (float) ((offset) * 1.0 / (rangeIndustry - extent));
                float transMaxRange = (float) (main_industry_parent_rl.getWidth() - main_industry_line_view.getWidth());
                main_industry_line_view.setTranslationX(transMaxRange * proportion);
                Log.e("scrll", transMaxRange + "---" + rangeIndustry + "------" + proportion + "---" + offset + "----" + extent);
            }
        });

//分类图标
        main_fenlei_parent_rl = (RelativeLayout) view.findViewById(R.id.main_fenlei_recyclerview_layout_parent_rl);
        main_fenlei_line_view = view.findViewById(R.id.main_fenlei_recyclerview_layout_line_view);
        main_fenlei_rv = (RecyclerView) view.findViewById(R.id.main_fenlei_recyclerview_layout_rv);
        // With horizontal orientation the span count of 2 gives two rows, and the category icons
        // fill column by column as the strip scrolls sideways.
        GridLayoutManager gridLayoutManagerFenlei = new GridLayoutManager(getContext(), 2);
        gridLayoutManagerFenlei.setOrientation(GridLayoutManager.HORIZONTAL);
        main_fenlei_rv.setLayoutManager(gridLayoutManagerFenlei);
        adapterFenlei = new MainFenleiAdapter(getContext());
        adapterFenlei.setOnMainFenleiItemClickListener(this);
        main_fenlei_rv.setItemAnimator(new DefaultItemAnimator());
        main_fenlei_rv.setAdapter(adapterFenlei);
        // Same indicator logic as the industry strip, but using rangeFenlei and the category
        // strip's own parent and line views.
        main_fenlei_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int temp = main_fenlei_rv.computeHorizontalScrollRange();
                if (temp > rangeFenlei)
                    rangeFenlei = temp;
                int offset = main_fenlei_rv.computeHorizontalScrollOffset();
                int extent = main_fenlei_rv.computeHorizontalScrollExtent();

                float proportion = (float) ((offset) * 1.0 / (rangeFenlei - extent));
                float transMaxRange = (float) (main_fenlei_parent_rl.getWidth() - main_fenlei_line_view.getWidth());
                main_fenlei_line_view.setTranslationX(transMaxRange * proportion);
                Log.e("scrll", transMaxRange + "---" + rangeFenlei + "------" + proportion + "---" + offset + "----" + extent);
            }
        });

//福利
        fuli_iv = (ImageView) view.findViewById(R.id.main_fuli_layout_iv);
        fuli_iv.setOnClickListener(this);

//每日必逛
        main_meiribiguang_rv = (RecyclerView) view.findViewById(R.id.main_meiribiguang_layout_rv);
        // Daily-pick grid of three columns scrolling vertically inside the outer scroll view.
        GridLayoutManager gridLayoutManagerMeiribiguang = new GridLayoutManager(getContext(), 3);
        gridLayoutManagerMeiribiguang.setOrientation(LinearLayoutManager.VERTICAL);
        main_meiribiguang_rv.setLayoutManager(gridLayoutManagerMeiribiguang);
        adapterMeiribiguang = new MainMeiribiguangAdapter(getContext());
        adapterMeiribiguang.setOnItemClickListener(this);
        main_meiribiguang_rv.setItemAnimator(new DefaultItemAnimator());
        main_meiribiguang_rv.setAdapter(adapterMeiribiguang);

//维修好店
        view.findViewById(R.id.main_weixiuhaodian_layout_faxiangengduo_tv).setOnClickListener(this);
        view.findViewById(R.id.main_weixiuhaodian_layout_ll1).setOnClickListener(this);
        view.findViewById(R.id.main_weixiuhaodian_layout_ll2).setOnClickListener(this);
        weixiuhaodian_name_tv1 = (TextView) view.findViewById(R.id.main_weixiuhaodian_layout_name_tv1);
        weixiuhaodian_description_tv1 = (TextView) view.findViewById(R.id.main_weixiuhaodian_layout_description_tv1);
        weixiuhaodian_name_tv2 = (TextView) view.findViewById(R.id.main_weixiuhaodian_layout_name_tv2);
        weixiuhaodian_description_tv2 = (TextView) view.findViewById(R.id.main_weixiuhaodian_layout_description_tv2);
        weixiuhaodian_iv1 = (ImageView) view.findViewById(R.id.main_weixiuhaodian_layout_iv1);
        weixiuhaodian_iv2 = (ImageView) view.findViewById(R.id.main_weixiuhaodian_layout_iv2);

//特价
        main_tejia_rv = (RecyclerView) view.findViewById(R.id.chanpin_list_recyclerview_layout_rv);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, and the
        // list's height grows with its items.
        main_tejia_rv.setNestedScrollingEnabled(false);
        // Two vertical columns of special-price goods; new pages are added to the end of this
        // list.
        GridLayoutManager gridLayoutManagerTejia = new GridLayoutManager(getContext(), 2);
        gridLayoutManagerTejia.setOrientation(LinearLayoutManager.VERTICAL);
        main_tejia_rv.setLayoutManager(gridLayoutManagerTejia);
        adapterTejia = new MainTejiaAdapter(getContext());
        adapterTejia.setOnItemClickListener(this);
        main_tejia_rv.setItemAnimator(new DefaultItemAnimator());
        main_tejia_rv.setAdapter(adapterTejia);


        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_main_refresh_sv);

        // Load-more and pull-to-refresh share the one layout. Load-more touches only the
        // special-price list, while refresh reloads every section.
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; getTejiaDatas lowers it again if the
                // request fails.
                page++;
                getTejiaDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts the chain at the carousel. The last step resets page to 1 and loads the
                // first special-price page, which closes the refresh spinner.
                getImageData();
            }
        });


        // Starts the content chain once all views are wired.
        getImageData();
    }

    /**
     * Image URLs handed to the banner, rebuilt by startBanner from each carousel reply.
     */
    List<String> imageResIds;

    /**
     * Handles the city picker's result by showing the chosen name, saving it as city_name and
     * sending it to the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other request code leaves the top bar and the saved city
        // untouched.
        if (requestCode == REQUEST_CODE_DINGWEI && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "=========onActivityResult=====" + data.getStringExtra("name"));
            dingwei_tv.setText(data.getStringExtra("name"));
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saving city_name makes onLocationChanged stop writing the street into the top bar,
            // so the picked city stays on screen across later fixes.
            editor.putString("city_name", data.getStringExtra("name"));
            editor.commit();

            // Sends the picked city name to the server.
            getJingweidu(data.getStringExtra("name"));
        }
    }

    /**
     * Posts the city name as the "city" field to api/Index/getLngLat and logs the reply.
     */
    private void getJingweidu(String name) {
        String url = Contact.addressurl + "api/Index/getLngLat";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("city", name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=============getJingweidu=============" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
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

            }
        });
    }

    /**
     * Fetches the member's unread message counts and shows their total on the message badge.
     * member_id comes from the "user" preferences and is sent as an empty string if none is saved.
     */
    private void getNumDatas() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");

        String url = Contact.addressurl + "api/Message/noReadMessage";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + params);
                Log.e(TAG, "====================" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a recode of 400 updates the badge; any other code leaves it as it was.
                    if (jsonObject.getInt("recode") == 400) {
                        // The badge total is the sum of the three unread counters in data:
                        // pay/deliver, system and instant messages.
                        int num = jsonObject.getJSONObject("data").getInt("noread_pay_deliver_message") + jsonObject.getJSONObject("data").getInt("noread_sys_message")
                                + jsonObject.getJSONObject("data").getInt("noread_im_message");
                        // A total from 1 to 99 shows the number. 100 or more makes the badge
                        // visible without setting its text in this call, and 0 or less hides it;
                        // for example, 3 + 0 + 2 shows "5".
                        if (num > 0 && num < 100) {
                            message_tv.setVisibility(View.VISIBLE);
                            message_tv.setText(num + "");
                        } else if (num >= 100) {
                            message_tv.setVisibility(View.VISIBLE);
                        } else
                            message_tv.setVisibility(View.GONE);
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

            }
        });
    }

    /**
     * Fetches the logged-in user's profile, saves key fields to the "user" preferences and sets
     * shop_id. It also closes the refresh spinner when it succeeds.
     */
    private void getInfoDatas() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");

        String url = Contact.addressurl + "api/My/userinfo";
        RequestParams params = new RequestParams(url);
        // xUtils may answer from its cache for up to 60,000 ms, which is one minute, so resuming
        // the screen again soon need not hit the network.
        params.setCacheMaxAge(1000 * 60);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===========getInfoDatas()=============" + params);
                Log.e(TAG, "===========getInfoDatas()=============" + s);
                MyInfoBean bean = JsonUtil.json2Bean(s, MyInfoBean.class);
                // Nothing is saved unless the recode is 400.
                if (bean.getRecode() == 400) {
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("member_id", bean.getData().getMember_id());
                    editor.putString("user_headimg", bean.getData().getUser_headimg());
                    // The user name from the reply is saved under the key "tel".
                    editor.putString("tel", bean.getData().getUser_name());
                    editor.putInt("shop_id", bean.getData().getShop_id());
                    editor.commit();
                    // Saved both to preferences and to the field, because onMainFenleiItemClick
                    // reads the field to choose between the open-shop and shop-info pages.
                    shop_id = bean.getData().getShop_id();

                    // Closes a pull-to-refresh spinner that may be showing; getTejiaDatas closes
                    // it as well at the end of the chain.
                    refresh_sv.finishRefresh();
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


    /**
     * First step of the content chain: loads the carousel, saves the raw reply so the banner can
     * be rebuilt offline, and starts getIndustryDatas from onFinished.
     */
    private void getImageData() {
        String url = Contact.addressurl + "api/index/getCarousel";
        RequestParams params = new RequestParams(url);
        // Fixed category parameter sent with the carousel request; the category strip request
        // sends the same value as category_id.
        params.addBodyParameter("category_id_1", "999");
        params.setCacheMaxAge(1000 * 60);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============图片=========" + s);
                LunbotuBean bean = JsonUtil.json2Bean(s, LunbotuBean.class);
                // Set here as well as in startBanner, so the banner click can index this list as
                // soon as the reply is parsed.
                datasLunbo = bean.getData();

                // The raw JSON is written to the "lunbotu" preferences under "image" off the main
                // thread. onError reads it back when the network request fails.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("image", s);
                        editor.commit();
                    }
                }).start();

                // The same reply string is parsed again inside startBanner to build the image
                // list.
                startBanner(s);
            }

            // On a network error the banner is rebuilt from the last saved reply. The try block
            // keeps a failure to parse or show that saved copy to a printed stack trace.
            @Override
            public void onError(Throwable throwable, boolean b) {
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("lunbotu", Context.MODE_PRIVATE);
                String result = sharedPreferences.getString("image", "");
                if (result != null) {
                    try {
                        startBanner(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // The chain goes on from onFinished, which xUtils calls after success, error or
            // cancellation, so a failed carousel still lets the later sections load.
            @Override
            public void onFinished() {
                getIndustryDatas();
            }
        });
    }

    /**
     * Parses a carousel reply, copies each entry's image URL into imageResIds in the same order as
     * datasLunbo, and restarts the banner. Because the order matches, a banner position is also an
     * index into datasLunbo.
     */
    private void startBanner(String s) {
        bean = JsonUtil.json2Bean(s, LunbotuBean.class);
        if (bean != null) {
            datasLunbo = bean.getData();
            imageResIds = new ArrayList<>();
            for (int i = 0; i < bean.getData().size(); i++)
                imageResIds.add(bean.getData().get(i).getImage());

            // Each image stays on screen for 2000 ms before the banner moves to the next.
            banner.setImages(imageResIds).setDelayTime(2000).start();
        }
    }

    /**
     * Second chain step: fills the horizontal industry strip, then starts the category request.
     * Its cache also allows answers up to one minute old.
     */
    private void getIndustryDatas() {
        Log.e(TAG, "=======getIndustryDatas()======");
        String url = Contact.addressurl + "api/index/getLevel";
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(1000 * 60);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======getIndustryDatas()======" + s);
                IndustryBean bean = JsonUtil.json2Bean(s, IndustryBean.class);
                datasIndustry = bean.getData();
                adapterIndustry.setDatas(datasIndustry);
                adapterIndustry.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Category icons load next, whether or not the industry request succeeded.
                getFengleiDatas();
            }
        });
    }

    /**
     * Third chain step: fills the two-row category strip, whose template ids drive the switch in
     * onMainFenleiItemClick, then starts the welfare banner request.
     */
    private void getFengleiDatas() {
        String url = Contact.addressurl + "api/index/getmodule";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category_id", "999");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==================" + s);
                FenleiBean bean = JsonUtil.json2Bean(s, FenleiBean.class);
                datasFenlei = bean.getData();
                adapterFenlei.setDatas(datasFenlei);
                adapterFenlei.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                getFuliDatas();
            }
        });
    }

    /**
     * Fourth chain step: loads the welfare image into fuli_iv and saves its address and type, then
     * starts the promotion request.
     */
    private void getFuliDatas() {
        String url = Contact.addressurl + "api/index/advertisement1";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "========getFuliDatas()==========" + s);
                FuliBean bean = JsonUtil.json2Bean(s, FuliBean.class);
                if (bean.getRecode() == 400) {
                    Log.e(TAG, "========getFuliDatas()==========" + bean.getData().getImage());
                    // Glide loads the image from its URL into the view; the tap on it is handled
                    // in onClick under main_fuli_layout_iv.
                    Glide.with(getContext()).load(bean.getData().getImage()).into(fuli_iv);

                    fuli_str = bean.getData().getAddress();
                    fuli_type = bean.getData().getType();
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
                getShishiyouhuiDatas();
            }
        });
    }

    /**
     * Fifth chain step: shows one, two or three promotion images from the first list item of the
     * reply, then starts the daily-pick request.
     */
    private void getShishiyouhuiDatas() {
        String url = Contact.addressurl + "api/index/advertisement2";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category_id", "999");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===========实时优惠==========" + s);
                ShishiyouhuiBean bean = JsonUtil.json2Bean(s, ShishiyouhuiBean.class);
                if (bean.getRecode() == 400) {
                    // Only the first element of data.list is used; any further elements in the
                    // reply are ignored.
                    datasShishiyouhui = bean.getData().getList().get(0).getAddress();
                    // The entry count picks the layout. For example, two entries show layout 2
                    // with images 0 and 1 and hide the others. Any count other than 1, 2 or 3
                    // leaves all three layouts as they were.
                    if (bean.getData().getList().get(0).getAddress().size() == 1) {
                        shishiyouhui_include1.setVisibility(View.VISIBLE);
                        shishiyouhui_include2.setVisibility(View.GONE);
                        shishiyouhui_include3.setVisibility(View.GONE);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(0).getImage()).into(shishiyouhui1_iv1);
                    } else if (bean.getData().getList().get(0).getAddress().size() == 2) {
                        shishiyouhui_include1.setVisibility(View.GONE);
                        shishiyouhui_include2.setVisibility(View.VISIBLE);
                        shishiyouhui_include3.setVisibility(View.GONE);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(0).getImage()).into(shishiyouhui2_iv1);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(1).getImage()).into(shishiyouhui2_iv2);
                    } else if (bean.getData().getList().get(0).getAddress().size() == 3) {
                        shishiyouhui_include1.setVisibility(View.GONE);
                        shishiyouhui_include2.setVisibility(View.GONE);
                        shishiyouhui_include3.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(0).getImage()).into(shishiyouhui_iv1);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(1).getImage()).into(shishiyouhui_iv2);
                        Glide.with(getContext()).load(bean.getData().getList().get(0).getAddress().get(2).getImage()).into(shishiyouhui_iv3);
                    }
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
                getMeiribiguangDatas();
            }
        });
    }


    /**
     * Sixth chain step: fills the three-column daily-pick grid when recode is 400, then starts the
     * group-buy request. Its cache allows answers up to one minute old.
     */
    private void getMeiribiguangDatas() {
        String url = Contact.addressurl + "api/index/recommend";
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(1000 * 60);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                MainMeiribiguangBean bean = JsonUtil.json2Bean(s, MainMeiribiguangBean.class);
                if (bean.getRecode() == 400) {
                    datasMeiribiguang = bean.getData();
                    adapterMeiribiguang.setDatas(datasMeiribiguang);
                    adapterMeiribiguang.notifyDataSetChanged();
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
                getPintuanDatas();
            }
        });
    }


    /**
     * Seventh chain step, posting to api/index/assemble; its role in this chain is to start
     * getWeixiuDatas from onFinished.
     */
    private void getPintuanDatas() {
        String url = Contact.addressurl + "api/index/assemble";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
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
                getWeixiuDatas();
            }
        });
    }


    /**
     * Eighth chain step: fills the two repair-shop cards from the first two entries of the data
     * array, then resets paging and loads the first special-price page.
     */
    private void getWeixiuDatas() {
        String url = Contact.addressurl + "api/index/shopService";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Card 1 takes entry 0. If the array is empty, getJSONObject throws
                    // JSONException, which is caught and printed, and both cards keep their old
                    // content.
                    weixiuhaodian_name_tv1.setText(jsonArray.getJSONObject(0).getString("shop_name"));
                    weixiuhaodian_description_tv1.setText(jsonArray.getJSONObject(0).getString("shop_description"));
                    // A non-empty image URL is loaded; an empty string falls back to a bundled
                    // drawable.
                    if (!jsonArray.getJSONObject(0).getString("image").equals("") && jsonArray.getJSONObject(0).getString("image") != null)
                        Glide.with(getContext()).load(jsonArray.getJSONObject(0).getString("image")).into(weixiuhaodian_iv1);
                    else
                        Glide.with(getContext()).load(R.drawable.main_pintuan_background_image).into(weixiuhaodian_iv1);

                    // Card 2 takes entry 1. With a single entry, card 1 is already filled when
                    // this line throws, so only card 2 keeps its old content.
                    weixiuhaodian_name_tv2.setText(jsonArray.getJSONObject(1).getString("shop_name"));
                    weixiuhaodian_description_tv2.setText(jsonArray.getJSONObject(1).getString("shop_description"));
                    if (!jsonArray.getJSONObject(1).getString("image").equals("") && jsonArray.getJSONObject(1).getString("image") != null)
                        Glide.with(getContext()).load(jsonArray.getJSONObject(1).getString("image")).into(weixiuhaodian_iv2);
                    else
                        Glide.with(getContext()).load(R.drawable.main_pintuan_background_image).into(weixiuhaodian_iv2);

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
                // Every full reload starts the special-price list again from page 1, whatever page
                // load-more had reached.
                page = 1;
                getTejiaDatas(page);
            }
        });
    }

    /**
     * Loads one page of special-price goods. Page 1 or lower replaces the list and closes the
     * refresh spinner; higher pages append and close the load-more spinner. The parameter hides
     * the field, so inside the callbacks page means the page that was asked for.
     */
    private void getTejiaDatas(int page) {
        String url = Contact.addressurl + "api/index/priceHot";
        RequestParams params = new RequestParams(url);
        // The page number is sent as a decimal string, for example "3".
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======================" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Uses the page asked for, not the current field, so a slow page-1 reply still
                    // replaces the list even if load-more has already raised the field.
                    if (page <= 1) {
                        if (jsonObject.getInt("recode") == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(s, MainTejiaBean.class);
                            datasTejia = bean.getData();
                            adapterTejia.setDatas(datasTejia);
                            adapterTejia.notifyDataSetChanged();

                            refresh_sv.finishRefresh();
                        } else {
                            // A first-page reply with any recode other than 400 empties the grid.
                            adapterTejia.setDatas(new ArrayList<>());
                            adapterTejia.notifyDataSetChanged();
                            refresh_sv.finishRefresh();
                        }
                    } else {
                        // Later pages go through the adapter's updateList, which keeps earlier
                        // pages in the adapter's own list.
                        if (jsonObject.getInt("recode") == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(s, MainTejiaBean.class);
                            List<MainTejiaBean.DataBean> newDatas = bean.getData();
                            // The new page is passed with true. The non-400 branch below passes
                            // null and false, and both branches then close the load-more spinner.
                            adapterTejia.updateList(newDatas, true);

                            refresh_sv.finishLoadmore();
                        } else {
                            adapterTejia.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the raise from onLoadmore. For example, if page 3 fails the field goes
                // back to 2, so the next load-more asks for 3 again; a failed page 1 leaves the
                // field as it is.
                if (page > 1) MainFragment.this.page--;
                // Both spinners are closed because the failed request may have come from a refresh
                // or from a load-more.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                // The toast is skipped when getContext() returns null, as it does once the
                // fragment is detached.
                if (getContext() != null)
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Routes taps on plain views by view id. member_id is read fresh from preferences on each tap,
     * so a login made elsewhere takes effect without reloading this screen.
     */
    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        switch (v.getId()) {
            // fling(0) stops any running fling first, so the smooth scroll to the top is not
            // fought by leftover momentum.
            case R.id.fragment_main_zhiding_iv:
                sv.fling(0);
                sv.smoothScrollTo(0, 0);
                break;
            // The welfare image needs a login. Without a saved member_id it opens QuedingActivity
            // with type 2, the same login prompt used by the category strip; with one it asks the
            // server in panduanDashi which page to open.
            case R.id.main_fuli_layout_iv:
                if (member_id.equals("") || member_id == null) {
                    Intent quedingIntent = new Intent(getContext(), QuedingActivity.class);
                    quedingIntent.putExtra("type", 2);
                    startActivity(quedingIntent);
                } else {
                    panduanDashi(member_id);
                }
                break;
            // The first image of each promotion layout opens the same goods list, with fixed id
            // 10, title and category 0.
            case R.id.main_shishiyouhui_layout1_iv1:
            case R.id.main_shishiyouhui_layout2_iv1:
            case R.id.main_shishiyouhui_layout_iv1:
                Intent shuaihuoIntent = new Intent(getContext(), JixingListActivity.class);
                shuaihuoIntent.putExtra("id", 10);
                shuaihuoIntent.putExtra("name", "甩货");
                shuaihuoIntent.putExtra("category_id", 0);
                startActivity(shuaihuoIntent);
                break;
            // The second image of layouts 2 and 3 opens the group-buy page.
            case R.id.main_shishiyouhui_layout_iv2:
            case R.id.main_shishiyouhui_layout2_iv2:
                Intent pintuanIntent = new Intent(getContext(), PintuanActivity.class);
                pintuanIntent.putExtra("name", "拼团");
                startActivity(pintuanIntent);
                break;
            // The third image of layout 3 opens a shop page with a fixed shop id.
            case R.id.main_shishiyouhui_layout_iv3:

                Intent dianpuIntent = new Intent(getContext(), DianpuActivity.class);
                dianpuIntent.putExtra("shop_id", 78);
                startActivity(dianpuIntent);
                break;
            case R.id.top_search_layout_dingwei_ll://定位
                // The location row toggles the full-address panel, and tapping the panel closes
                // it and opens the city picker.
                if (address_ll.getVisibility() == View.VISIBLE)
                    address_ll.setVisibility(View.GONE);
                else
                    address_ll.setVisibility(View.VISIBLE);
                break;
            // Hides the panel before leaving, so it is closed when the picker returns; the
            // picker's result comes back in onActivityResult under REQUEST_CODE_DINGWEI.
            case R.id.fragment_main_top_address_ll:
                address_ll.setVisibility(View.GONE);
                startActivityForResult(new Intent(getContext(), DingweiActivity.class), REQUEST_CODE_DINGWEI);
                break;
            // Opens search with module_id 0.
            case R.id.top_search_layout_search_ll:
                Intent intent = new Intent(getContext(), MainSearchActivity.class);
                intent.putExtra("module_id", 0);
                startActivity(intent);
                break;
            // Opens the message list; the badge count refreshes on the next onResume, via
            // getNumDatas.
            case R.id.top_search_layout_message_ll:
                Intent messageIntent = new Intent(getContext(), MessageActivity.class);
                startActivity(messageIntent);
                break;
            // The daily-pick "more" link opens its own list page.
            case R.id.main_meiribiguang_layout_more_tv:
                Intent faxiangengduoIntent = new Intent(getContext(), FaxiangengduohaohuoActivity.class);
                startActivity(faxiangengduoIntent);
                break;
            // The repair section's "more" link opens the same repair category page as template 4
            // in the category strip.
            case R.id.main_weixiuhaodian_layout_faxiangengduo_tv:
                Intent weixiuFenleiIntent = new Intent(getContext(), WeixiuFenleiActivity.class);
                startActivity(weixiuFenleiIntent);
                break;
            // Opens the repair-shop page with a fixed set of shop details supplied as extras.
            // These do not depend on what getWeixiuDatas put on the card.
            case R.id.main_weixiuhaodian_layout_ll1:
                Intent haodian1Intent = new Intent(getContext(), WeixiudianActivity.class);
                haodian1Intent.putExtra("shop_name", "甲号商户");
                haodian1Intent.putExtra("shop_id", 78);
                haodian1Intent.putExtra("main_product", "叉车维修 旋挖钻机维修 挖掘机维修 装载机维修 推土机维修 起重机维修 随车吊维修 洒水车维修 扫路车维修 吸粪车维修 全套管钻机维修 厕所车维修 垃圾车维修 吸污车维修 铺管机维修 双轮铣维修 潜孔钻机维修 锚杆钻机维修 压桩机维修 长螺旋钻机维修 水井钻机维修 ");
                haodian1Intent.putExtra("shop_image", "http://images.example/uploads/shop_a.jpg");
                haodian1Intent.putExtra("introduce", "主营各类叉车维修，配件销售，整机销售");
                haodian1Intent.putExtra("shop_mobile", "00000000001");
                haodian1Intent.putExtra("address", "示例省示例市示例区示例路1号");
                haodian1Intent.putExtra("work_time", "9:00-21:00");
                haodian1Intent.putExtra("lal", "116.000000,39.000000");
                startActivity(haodian1Intent);
                break;
            // Same as the first card, with a second fixed set of shop details.
            case R.id.main_weixiuhaodian_layout_ll2:
                Intent haodian2Intent = new Intent(getContext(), WeixiudianActivity.class);
                haodian2Intent.putExtra("shop_name", "乙号商户");
                haodian2Intent.putExtra("shop_id", 96);
                haodian2Intent.putExtra("main_product", "挖掘机维修，装载机维修，起重机维修，叉车维修，压路机维修，自卸车维修，叉装机维修，推土机维修，铲运机维修");
                haodian2Intent.putExtra("shop_image", "http://images.example/uploads/shop_b.jpg");
                haodian2Intent.putExtra("introduce", "本店主营各类机械维修，配件买卖，价格公道，技艺精湛");
                haodian2Intent.putExtra("shop_mobile", "00000000002");
                haodian2Intent.putExtra("address", "示例省示例市示例区示例路2号");
                haodian2Intent.putExtra("work_time", "24小时营业");
                haodian2Intent.putExtra("lal", "116.000000,40.000000");
                startActivity(haodian2Intent);
                break;
        }
    }

    /**
     * Asks the server whether this member is already an agent. is_agent 0 opens the application
     * page with the server's content text; any other value opens the sharing page. Replies whose
     * recode is not 400 do nothing.
     */
    private void panduanDashi(String member_id) {
        String url = Contact.addressurl + "api/retail/isGeneralize";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("recode") == 400) {
                        // Example: data {"is_agent":0,"content":"..."} opens DashishenqingActivity
                        // with that content, and data {"is_agent":1} opens DashiFenxiangActivity.
                        if (jsonObject.getJSONObject("data").getInt("is_agent") == 0) {
                            Intent shenqingIntent = new Intent(getContext(), DashishenqingActivity.class);
                            shenqingIntent.putExtra("content", jsonObject.getJSONObject("data").getString("content"));
                            startActivity(shenqingIntent);
                        } else {
                            Intent fenxiangIntent = new Intent(getContext(), DashiFenxiangActivity.class);
                            startActivity(fenxiangIntent);
                        }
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

            }
        });

    }

    /**
     * Opens the industry page with the category id and name of the tapped item; the position
     * indexes datasIndustry, which getIndustryDatas keeps in step with the adapter.
     */
    @Override
    public void onMainIndustryItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), IndustryActivity.class);
        intent.putExtra("id", datasIndustry.get(position).getCategory_id());
        intent.putExtra("name", datasIndustry.get(position).getCategory_name());
        startActivity(intent);
    }

    /**
     * Opens goods details for the tapped daily pick, using datasMeiribiguang, the list the adapter
     * was last given.
     */
    @Override
    public void onMainMeiribiguangItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", datasMeiribiguang.get(position).getGoods_id());
        startActivity(intent);
    }

    /**
     * Reads the adapter's own list because load-more appends there, so a position past the first
     * page still finds its goods item.
     */
    @Override
    public void onMainTejiaItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", adapterTejia.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }

    /**
     * Dispatches on the tapped category's template id. Templates 2, 8 and 9 need a saved member_id
     * and otherwise open the type-2 login prompt, while 1, 3, 4, 5 and 7 open directly.
     */
    @Override
    public void onMainFenleiItemClick(View view, int position) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        // For example, a module with template_id 1 opens the goods list titled with its module
        // name, and template_id 6 or any other unlisted value falls to the "not yet open" toast.
        switch (datasFenlei.get(position).getTemplate_id()) {
            case 1: {
                Intent intent = new Intent(getContext(), JixingListActivity.class);
                intent.putExtra("id", datasFenlei.get(position).getId());
                intent.putExtra("name", datasFenlei.get(position).getModule_name());
                intent.putExtra("category_id", 0);
                startActivity(intent);
                break;
            }
            case 2: {//开店
                if (!member_id.equals("") && member_id != null) {
                    // shop_id 0 means no shop yet, so the open-shop page is shown; any other id
                    // opens the shop's info page. The value is whatever getInfoDatas last stored.
                    if (shop_id == 0) {
                        Intent kaidianIntent = new Intent(getContext(), KaidianActivity.class);
                        startActivity(kaidianIntent);
                    } else {
                        Intent kaidianxinxiIntent = new Intent(getContext(), KaidianxinxiActivity.class);
                        startActivity(kaidianxinxiIntent);
                    }
                } else {
                    Intent quedingIntent = new Intent(getContext(), QuedingActivity.class);
                    quedingIntent.putExtra("type", 2);
                    startActivity(quedingIntent);
                }
                break;
            }
            case 3: {//租赁
                Intent zulinIntent = new Intent(getContext(), ZulinFenleiActivity.class);
                startActivity(zulinIntent);
                break;
            }
            case 4: {//维修
                Intent weixiuFenleiIntent = new Intent(getContext(), WeixiuFenleiActivity.class);
                startActivity(weixiuFenleiIntent);
                break;
            }
            case 5: {//拼团

                Intent pintuanIntent = new Intent(getContext(), PintuanActivity.class);
                pintuanIntent.putExtra("name", "拼团");
                startActivity(pintuanIntent);
                break;
            }
            // There is no case 6, so template 6 ends in the default toast along with any other
            // unlisted id.
            case 7: {//保险
                Intent baoxianIntent = new Intent(getContext(), BaoxianActivity.class);
                startActivity(baoxianIntent);
                break;
            }
            // The points-exchange page gets the module id and category 0, but no name.
            case 8: {//积分兑换区
                if (!member_id.equals("") && member_id != null) {
                    Intent jifenIntent = new Intent(getContext(), JifenduihuanquActivity.class);
                    jifenIntent.putExtra("id", datasFenlei.get(position).getId());
                    jifenIntent.putExtra("category_id", 0);
                    startActivity(jifenIntent);
                } else {
                    Intent quedingIntent = new Intent(getContext(), QuedingActivity.class);
                    quedingIntent.putExtra("type", 2);
                    startActivity(quedingIntent);
                }
                break;
            }
            // The fuel-card page gets the module id, the module name and category 0, like template
            // 1.
            case 9: {
                if (!member_id.equals("") && member_id != null) {
                    Intent youkaIntent = new Intent(getContext(), YoukaActivity.class);
                    youkaIntent.putExtra("id", datasFenlei.get(position).getId());
                    youkaIntent.putExtra("name", datasFenlei.get(position).getModule_name());
                    youkaIntent.putExtra("category_id", 0);
                    startActivity(youkaIntent);
                } else {
                    Intent quedingIntent = new Intent(getContext(), QuedingActivity.class);
                    quedingIntent.putExtra("type", 2);
                    startActivity(quedingIntent);
                }
                break;
            }
            // Any template id not listed above shows a short "not yet open" toast.
            default:
                Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {//定位回调
        // A fix with error code 0 puts the street in the top bar (unless a city was picked) and the
        // full address in the dropdown, then stops the client, so updates end after the first good fix. Other codes
        // are only logged and the client keeps running.
        if (aMapLocation != null) {
            Log.e(TAG, "=========aMapLocation.getProvince()=====" + aMapLocation.getProvince());
            Log.e(TAG, "=========aMapLocation.getAddress()=====" + aMapLocation.getAddress());
            Log.e(TAG, "=========aMapLocation.getAoiName()=====" + aMapLocation.getAoiName());
            Log.e(TAG, "=========aMapLocation.getCity()=====" + aMapLocation.getCity());
            Log.e(TAG, "=========aMapLocation.getCountry()=====" + aMapLocation.getCountry());
            Log.e(TAG, "=========aMapLocation.getDistrict()=====" + aMapLocation.getDistrict());
            Log.e(TAG, "=========onLocationChanged=====" + aMapLocation.getStreet());
            if (aMapLocation.getErrorCode() == 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(aMapLocation.getTime());
                if (getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("city_name", "").equals(""))
                    dingwei_tv.setText(aMapLocation.getStreet());
                address_tv.setText(aMapLocation.getAddress());

                mlocationClient.stopLocation();//停止定位
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
