/*
 * Builds the account screen as a support-library fragment. It inflates a fixed layout and looks up
 * its widgets once the host activity exists. On every resume it reads the saved member id from the
 * "user" preferences and either shows a logged-out header or fetches the profile from the server.
 * Two POST requests go through the xUtils HTTP client, one for the profile and one for the
 * per-category counters, and their success callbacks write straight into the widget fields, so
 * initView must have run before onResume. Taps on the many rows all go to one onClick switch,
 * which gates most destinations on a non-empty member id and asks the server first for the agent
 * and promotion rows.
 */
package com.melbevik.zyjx.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.DailifenxiangActivity;
import com.melbevik.zyjx.activity.DailixieyiActivity;
import com.melbevik.zyjx.activity.DashiFenxiangActivity;
import com.melbevik.zyjx.activity.DashishenqingActivity;
import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.GuanzhudianpuActivity;
import com.melbevik.zyjx.activity.LogInActivity;
import com.melbevik.zyjx.activity.MessageActivity;
import com.melbevik.zyjx.activity.PinglunzhongxinActivity;
import com.melbevik.zyjx.activity.QiangdanActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.SetActivity;
import com.melbevik.zyjx.activity.ShoucangjiaActivity;
import com.melbevik.zyjx.activity.TuikuanshouhouActivity;
import com.melbevik.zyjx.activity.WodeWeixiuActivity;
import com.melbevik.zyjx.activity.WodedianpuActivity;
import com.melbevik.zyjx.activity.WodedingdanActivity;
import com.melbevik.zyjx.activity.WodejiangjinActivity;
import com.melbevik.zyjx.activity.WodepingguActivity;
import com.melbevik.zyjx.activity.WodeziliaoActivity;
import com.melbevik.zyjx.activity.WodezulinActivity;
import com.melbevik.zyjx.activity.XiadanActivity;
import com.melbevik.zyjx.activity.YouhuiquanActivity;
import com.melbevik.zyjx.activity.ZujiActivity;
import com.melbevik.zyjx.bean.MyInfoBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Root of the inflated layout, set in onCreateView and used by initView and the profile
     * callback for every findViewById lookup.
     */
    private View view;
    /**
     * Avatar target: it gets the bundled default drawable when logged out or when the server sends
     * no image, and otherwise the server URL cropped to a circle.
     */
    private ImageView ziliao_iv;
    private TextView name_tv;
    /**
     * Counters for the four header rows; the counts callback always sets them, including a count
     * of zero.
     */
    private TextView shoucangjia_tv;
    private TextView guanzhudianpu_tv;
    private TextView zuji_tv;
    private TextView tiezi_tv;
    /**
     * Badge views for the five order counters; each one is visible, with its number, only while
     * its count is above zero.
     */
    private TextView daifukuan_tv;
    private TextView daifahuo_tv;
    private TextView daishouhuo_tv;
    private TextView daipingjia_tv;
    private TextView shouhou_tv;
    /**
     * Visible when no member id is stored and hidden after a profile load succeeds; onClick reads
     * its visibility to choose between WodeziliaoActivity and LogInActivity for the profile row.
     */
    private TextView denglu_tv;
    /**
     * Always toggled opposite to denglu_tv: gone while logged out and visible once a profile has
     * loaded.
     */
    private LinearLayout ziliao_neibu_ll;
    /**
     * Read from preferences on each resume, with 0 when the key is absent, and overwritten by the
     * profile response; onClick treats 0 as the member having no shop.
     */
    private int shop_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // keeping the view in the field lets later steps find its children.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are looked up here rather than in onCreateView so that they exist before
        // onResume, whose branches and callbacks use them.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the same "user" file that getInfoDatas writes, so a member id saved there by a
        // successful load drives this check on the next resume.
        SharedPreferences preferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = preferences.getString("member_id", "");
        // The 0 default is the value onClick reads as having no shop, so a missing key behaves
        // like a member without one.
        shop_id = preferences.getInt("shop_id", 0);
        // A non-empty id leaves the header as it is until getInfoDatas swaps the views. The empty
        // default switches to the logged-out state at once, with the bundled avatar.
        if(!"".equals(member_id) && member_id != null){
            getInfoDatas(member_id);
        }else{
            denglu_tv.setVisibility(View.VISIBLE);
            ziliao_neibu_ll.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.morentouxiang).into(ziliao_iv);
        }
        //获取收货数量
        getShouhuoDatas(member_id);
    }

    /**
     * Posts member_id to the myinfocount endpoint and fills the counters from the "data" object of
     * the reply. The request runs asynchronously, so the fields it writes must already be set by
     * initView. A missing key or a non-JSON body throws JSONException partway through: counters
     * written before the failing key keep their new values, and the rest keep whatever they showed
     * before.
     */
    private void getShouhuoDatas(String member_id) {
        // The path has no leading slash, so the base prefix in Contact.addressurl has to supply
        // the separator.
        String url = Contact.addressurl + "api/my/myinfocount";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        // xUtils delivers these callbacks on the main thread, which is why onSuccess can update
        // views directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=================收货===============" + result);
                try {
                    // Each count is read from the "data" object and concatenated with "" to turn
                    // it into text. Passing the bare int to setText would make Android look it up
                    // as a string resource id.
                    JSONObject  object = new JSONObject(result);
                    //收藏夹
                    shoucangjia_tv.setText(object.getJSONObject("data").getInt("goods_collect") + "");
                    //关注店铺
                    guanzhudianpu_tv.setText(object.getJSONObject("data").getInt("shop_follow") + "");
                    //足迹
                    zuji_tv.setText(object.getJSONObject("data").getInt("goods_history") + "");
                    //帖子
                    tiezi_tv.setText(object.getJSONObject("data").getInt("article") + "");
                    //待付款
                    if(object.getJSONObject("data").getInt("no_pay") > 0){
                        // All five order badges follow one rule. A count above zero shows the view
                        // with that number, and zero or less hides it. For example, no_pay 3 shows
                        // "3" and no_pay 0 hides the badge.
                        daifukuan_tv.setVisibility(View.VISIBLE);
                        daifukuan_tv.setText(object.getJSONObject("data").getInt("no_pay") + "");
                    }else{
                        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
                        daifukuan_tv.setVisibility(View.GONE);
                    }
                    //待发货
                    if(object.getJSONObject("data").getInt("no_send") > 0){
                        daifahuo_tv.setVisibility(View.VISIBLE);
                        daifahuo_tv.setText(object.getJSONObject("data").getInt("no_send") + "");
                    }else{
                        daifahuo_tv.setVisibility(View.GONE);
                    }
                    //待收货
                    if(object.getJSONObject("data").getInt("send") > 0){
                        daishouhuo_tv.setVisibility(View.VISIBLE);
                        daishouhuo_tv.setText(object.getJSONObject("data").getInt("send") + "");
                    }else{
                        daishouhuo_tv.setVisibility(View.GONE);
                    }

                    //待评价
                    if(object.getJSONObject("data").getInt("comment") > 0){
                        daipingjia_tv.setVisibility(View.VISIBLE);
                        daipingjia_tv.setText(object.getJSONObject("data").getInt("comment") + "");
                    }else{
                        daipingjia_tv.setVisibility(View.GONE);
                    }
                    //退货/售后
                    if(object.getJSONObject("data").getInt("refund") > 0){
                        // The refund count uses the same badge rule on the view found by the
                        // tuihuo_shouhou id.
                        shouhou_tv.setVisibility(View.VISIBLE);
                        shouhou_tv.setText(object.getJSONObject("data").getInt("refund") + "");
                    }else{
                        shouhou_tv.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A parse failure only prints the trace; nothing is shown to the user, and the
                    // counts are not requested again until the next onResume.
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion are all ignored, so a failed request
            // leaves the previous counts on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts member_id to the userinfo endpoint. Only when the parsed recode is 400 does it store
     * the returned member id, avatar, user name (under the "tel" key) and shop id in the "user"
     * preferences, then switch the header to its logged-in state. Any other recode leaves both the
     * preferences and the views as they were. It also updates the shop_id field, so onClick sees
     * the new value without waiting for another resume.
     */
    private void getInfoDatas(String member_id) {
        String url = Contact.addressurl + "api/My/userinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===========getInfoDatas=============" + result);
                // JsonUtil maps the whole body onto MyInfoBean, and everything stored and
                // displayed below is read from this bean's data object.
                MyInfoBean bean = JsonUtil.json2Bean(result, MyInfoBean.class);
                if(bean.getRecode() == 400){
                    SharedPreferences user = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = user.edit();
                    edit.putString("member_id",bean.getData().getMember_id());
                    edit.putString("user_headimg",bean.getData().getUser_headimg());
                    edit.putString("tel",bean.getData().getUser_name());
                    edit.putInt("shop_id",bean.getData().getShop_id());//店铺id
                    // commit writes synchronously, so the new values are saved before the views
                    // change and before any later tap reads member_id again.
                    edit.commit();
                    // onClick inspects this visibility state: once denglu_tv is GONE, the profile
                    // row opens WodeziliaoActivity instead of LogInActivity.
                    denglu_tv.setVisibility(View.GONE);
                    ziliao_neibu_ll.setVisibility(View.VISIBLE);
                    // An avatar that is null or empty falls back to the bundled morentouxiang
                    // drawable, without a crop. Any other value is loaded by Glide as an address
                    // and cropped to a circle.
                    if(bean.getData().getUser_headimg()==null||bean.getData().getUser_headimg().equals("")){
                        Glide.with(getContext()).load(R.drawable.morentouxiang).into(ziliao_iv);
                    }else{
                        Glide.with(getContext()).load(bean.getData().getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ziliao_iv);
                    }
                    ziliao_iv = (ImageView)view.findViewById(R.id.fragment_mine_ziliao_iv);
                    name_tv.setText(bean.getData().getNick_name());
                    // Keeps the field in step with the value just saved, because onResume had read
                    // the older stored one.
                    shop_id = bean.getData().getShop_id();
                }
            }

            // On an error the logged-in header is not shown. The views stay in whatever state the
            // layout or an earlier load left them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Looks up every widget field and registers this fragment as the click listener for each
     * tappable row, so all taps arrive at onClick and are told apart by view id. It must finish
     * before onResume runs, because the logged-out branch and both network callbacks use denglu_tv
     * and ziliao_neibu_ll, and those are assigned at the end of this method.
     */
    private void initView() {
        ziliao_iv = (ImageView)view.findViewById(R.id.fragment_mine_ziliao_iv);
        name_tv = (TextView)view.findViewById(R.id.fragment_mine_ziliao_name_tv);

        shoucangjia_tv = (TextView)view.findViewById(R.id.fragment_mine_shoucangjia_tv);
        guanzhudianpu_tv = (TextView)view.findViewById(R.id.fragment_mine_guanzhudianpu_tv);
        zuji_tv = (TextView)view.findViewById(R.id.fragment_mine_zuji_tv);
        tiezi_tv = (TextView)view.findViewById(R.id.fragment_mine_tiezi_tv);

        daifukuan_tv = (TextView)view.findViewById(R.id.fragment_mine_daifukuan_tv);
        daifahuo_tv = (TextView)view.findViewById(R.id.fragment_mine_daifahuo_tv);
        daishouhuo_tv = (TextView)view.findViewById(R.id.fragment_mine_daishouhuo_tv);
        daipingjia_tv = (TextView)view.findViewById(R.id.fragment_mine_daipingjia_tv);
        shouhou_tv = (TextView)view.findViewById(R.id.fragment_mine_tuihuo_shouhou_tv);

        // The profile row, the settings icon and the message icon share the single onClick handler
        // with every row below.
        view.findViewById(R.id.fragment_mine_ziliao_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_set_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_message_iv).setOnClickListener(this);
        //头部
        view.findViewById(R.id.fragment_mine_shoucangjia_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_guanzhudianpu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_zuji_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_tiezi_ll).setOnClickListener(this);
        //全部订单
        view.findViewById(R.id.fragment_mine_quanbudingdan_ll).setOnClickListener(this);
        //待付款、待发货、待收货、待评价、退货/售后
        view.findViewById(R.id.fragment_mine_daifukuan_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_daifahuo_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_daishouhuo_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_daipingjia_rl).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_tuihuo_shouhou_rl).setOnClickListener(this);

        //底部
        view.findViewById(R.id.fragment_mine_dianpu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_wuliu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_kefu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_pingjia_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_youhuiquan_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_ziying_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_fapiao_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_pinggu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_zulin_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_weixiu_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_tuiguang_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_jiangjin_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_daili_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_qiangdan_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_xiadan_ll).setOnClickListener(this);
        // These two are assigned last, but they are the views that onResume and onClick test
        // first.
        denglu_tv = (TextView)view.findViewById(R.id.fragment_mine_denglu_tv);
        ziliao_neibu_ll = (LinearLayout)view.findViewById(R.id.fragment_mine_ziliao_neibu_ll);

    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = preferences.getString("member_id", "");
        switch (v.getId()){
            case R.id.fragment_mine_ziliao_ll:
                // This row is gated on the header state set by onResume and getInfoDatas, not on
                // the stored id. It keeps opening LogInActivity until a profile load has
                // succeeded, even if an id is already stored.
                if(denglu_tv.getVisibility() == View.GONE){
                    Intent intent = new Intent(getContext(), WodeziliaoActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), LogInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_set_iv:
                Intent settingsIntent = new Intent(getContext(), SetActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.fragment_mine_message_iv:
                Intent messageIntent = new Intent(getContext(), MessageActivity.class);
                startActivity(messageIntent);
                break;

            case R.id.fragment_mine_shoucangjia_ll:
                // member_id comes from getString with a "" default, so the empty check is what
                // catches a member who has not logged in.
                if(member_id.equals("") || member_id == null){
                    Intent intent = new Intent(getContext(), QuedingActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }else {
                    Intent shoucangjiaIntent = new Intent(getContext(), ShoucangjiaActivity.class);
                    startActivity(shoucangjiaIntent);
                }
                break;
            case R.id.fragment_mine_guanzhudianpu_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent guanzhudianpuIntent = new Intent(getContext(), GuanzhudianpuActivity.class);
                    startActivity(guanzhudianpuIntent);
                }
                break;
            case R.id.fragment_mine_zuji_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent zujiIntent = new Intent(getContext(), ZujiActivity.class);
                    startActivity(zujiIntent);
                }
                  break;
            case R.id.fragment_mine_tiezi_ll:
                  break;
            case R.id.fragment_mine_quanbudingdan_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent dingdanIntent = new Intent(getContext(), WodedingdanActivity.class);
                    // WodedingdanActivity receives its tab as a string "type" extra: "all" here,
                    // then "0", "1", "2" and "3" for the pay, send, receive and comment rows
                    // below, in the same order as their badges.
                    dingdanIntent.putExtra("type","all");
                    startActivity(dingdanIntent);
                }
                break;
            case R.id.fragment_mine_daifukuan_rl:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent dingdanIntent = new Intent(getContext(), WodedingdanActivity.class);
                    dingdanIntent.putExtra("type","0");
                    startActivity(dingdanIntent);
                }
                break;
            case R.id.fragment_mine_daifahuo_rl:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent dingdanIntent = new Intent(getContext(), WodedingdanActivity.class);
                    dingdanIntent.putExtra("type","1");
                    startActivity(dingdanIntent);
                }
                break;
            case R.id.fragment_mine_daishouhuo_rl:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                    }else {
                    Intent dingdanIntent = new Intent(getContext(), WodedingdanActivity.class);
                    dingdanIntent.putExtra("type","2");
                    startActivity(dingdanIntent);
                }

                break;
            case R.id.fragment_mine_daipingjia_rl:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent dingdanIntent = new Intent(getContext(), WodedingdanActivity.class);
                    dingdanIntent.putExtra("type","3");
                    startActivity(dingdanIntent);
                }

                break;
            case R.id.fragment_mine_tuihuo_shouhou_rl:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent tuikuanIntent = new Intent(getContext(), TuikuanshouhouActivity.class);
                    startActivity(tuikuanIntent);
                }

                break;
            case R.id.fragment_mine_dianpu_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    // A logged-in member with shop_id 0 gets QuedingActivity with type 1 instead
                    // of the shop screen, and any other shop id opens WodedianpuActivity. For
                    // example, a profile reply carrying shop_id 0 leads to the type 1 prompt even
                    // after login.
                    if(shop_id == 0){
                        Intent kaidianPromptIntent = new Intent(getContext(), QuedingActivity.class);
                        kaidianPromptIntent.putExtra("type",1);
                        startActivity(kaidianPromptIntent);
                    }else{
                        Intent dianpuIntent = new Intent(getContext(), WodedianpuActivity.class);
                        startActivity(dianpuIntent);
                    }
                }

                break;
            case R.id.fragment_mine_wuliu_ll:

                break;
            case R.id.fragment_mine_kefu_ll:

                break;
            case R.id.fragment_mine_pingjia_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else{
                    Log.e(TAG, "=====================我的评价=======");
                    Intent pinglunIntent = new Intent(getContext(), PinglunzhongxinActivity.class);
                    startActivity(pinglunIntent);
                }

                break;
            case R.id.fragment_mine_youhuiquan_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent youhuiquanIntent = new Intent(getContext(), YouhuiquanActivity.class);
                    startActivity(youhuiquanIntent);
                }

                break;
            // This row has no login gate. It opens DianpuActivity with the fixed int extra shop_id
            // 78, and its braces scope the local intent name to this case.
            case R.id.fragment_mine_ziying_ll: {
                Intent ziyingIntent = new Intent(getContext(), DianpuActivity.class);
                ziyingIntent.putExtra("shop_id", 78);
                startActivity(ziyingIntent);
                break;
            }
            case R.id.fragment_mine_fapiao_ll:

                break;
            case R.id.fragment_mine_pinggu_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent pingguIntent = new Intent(getContext(), WodepingguActivity.class);
                    startActivity(pingguIntent);
                }

                break;
            case R.id.fragment_mine_zulin_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent zulinIntent = new Intent(getContext(), WodezulinActivity.class);
                    startActivity(zulinIntent);
                }

                break;
            case R.id.fragment_mine_weixiu_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent weixiuIntent = new Intent(getContext(), WodeWeixiuActivity.class);
                    startActivity(weixiuIntent);
                }

                break;
            case R.id.fragment_mine_tuiguang_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    // The destination depends on a server answer, so the screen opens later from
                    // panduanDashi's callback rather than here.
                    panduanDashi(member_id);
                }

                break;
            case R.id.fragment_mine_jiangjin_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent jiangjinIntent = new Intent(getContext(), WodejiangjinActivity.class);
                    startActivity(jiangjinIntent);
                }

                break;
            case R.id.fragment_mine_daili_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    // Like the promotion row, the screen opens from panduanDaili's callback once
                    // the server reports the member's agent status.
                    panduanDaili(member_id);
                }
                break;
            case R.id.fragment_mine_qiangdan_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent qiangdanIntent = new Intent(getContext(), QiangdanActivity.class);
                    startActivity(qiangdanIntent);
                }

                break;
            case R.id.fragment_mine_xiadan_ll:
                if(member_id.equals("") || member_id == null){
                    Intent loginPromptIntent = new Intent(getContext(), QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else {
                    Intent xiadanIntent = new Intent(getContext(), XiadanActivity.class);
                    startActivity(xiadanIntent);
                }

                break;
        }
    }

    /**
     * Asks the isAddAgent endpoint whether the member has joined as an agent. It opens
     * DailixieyiActivity when data.isAddAgent is 0 and DailifenxiangActivity for any other value.
     * Nothing opens when recode is not 400, when a key is missing, or when the request fails. The
     * final modifiers let the anonymous callback use the locals.
     */
    private void panduanDaili(final String member_id) {
        final String url = Contact.addressurl + "api/agent/isAddAgent";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "========panduanDaili============" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // For example, {"recode":400,"data":{"isAddAgent":1}} opens
                    // DailifenxiangActivity, and the same reply with 0 opens DailixieyiActivity.
                    // Any recode other than 400 leaves the tap without a visible result.
                    if(object.getInt("recode") == 400){
                        if(object.getJSONObject("data").getInt("isAddAgent") == 0){
                            Intent xieyiIntent = new Intent(getContext(), DailixieyiActivity.class);
                            startActivity(xieyiIntent);
                        }else{
                            Intent fenxiangIntent = new Intent(getContext(), DailifenxiangActivity.class);
                            startActivity(fenxiangIntent);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply ends the flow with only a stack trace, so the tap appears
                    // to do nothing.
                    e.printStackTrace();
                }
            }

            // Network failures are also silent here, and the request is not retried.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Follows the same pattern as panduanDaili against the isGeneralize endpoint, with the flag
     * under data.is_agent. A value of 0 opens DashishenqingActivity and forwards data.content as
     * its "content" extra. Any other value opens DashiFenxiangActivity. Only a recode of 400 leads
     * to either screen.
     */
    private void panduanDashi(String member_id) {
        String url = Contact.addressurl + "api/retail/isGeneralize";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "====================" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getInt("recode") == 400){
                        if(object.getJSONObject("data").getInt("is_agent") == 0){
                            Intent shenqingIntent = new Intent(getContext(), DashishenqingActivity.class);
                            // content is read only on this branch, so a reply for a member whose
                            // is_agent is not 0 can leave it out. If it is missing when is_agent
                            // is 0, JSONException is thrown and no screen opens.
                            shenqingIntent.putExtra("content",object.getJSONObject("data").getString("content"));
                            startActivity(shenqingIntent);
                        }else{
                            Intent fenxiangIntent = new Intent(getContext(), DashiFenxiangActivity.class);
                            startActivity(fenxiangIntent);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors end the flow with only a stack trace; the user sees no response
                    // to the tap.
                    e.printStackTrace();
                }
            }

            // Request failures are silent too, so a tap on the promotion row can appear to do
            // nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
