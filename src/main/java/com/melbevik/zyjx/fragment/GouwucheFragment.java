/*
 * Shows the signed-in member's shopping cart, grouped by shop, and tracks which goods the user has
 * picked for checkout or deletion. getDatas loads the cart over HTTP into datas and resets all
 * selection state. The adapter's six click callbacks and the bottom-bar clicks then edit the
 * shared selected map and recompute select_num, goodsNum and zongJine from it. The 管理/完成 label
 * switches the bottom bar between a checkout row and a delete row, and both rows share one
 * selection. Checkout first fetches the member's addresses and then opens the address form or the
 * order confirmation screen; deleting posts the joined cart ids and reloads the cart when the
 * server reports success.
 */
package com.melbevik.zyjx.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.GouwucheActivity;
import com.melbevik.zyjx.activity.QuerendingdanGouwucheActivity;
import com.melbevik.zyjx.activity.TianxiedizhiActivity;
import com.melbevik.zyjx.adapter.GouwucheListAdapter;
import com.melbevik.zyjx.bean.DizhiBean;
import com.melbevik.zyjx.bean.GouwucheListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车页面fragment
 */

public class GouwucheFragment extends Fragment implements View.OnClickListener, GouwucheListAdapter.OnItemFalseClickListener, GouwucheListAdapter.OnItemTrueClickListener, GouwucheListAdapter.OnItemJianClickListener, GouwucheListAdapter.OnItemJiaClickListener, GouwucheListAdapter.OnItemShuliangJianClickListener, GouwucheListAdapter.OnItemShuliangJiaClickListener {

    /**
     * Root view inflated in onCreateView and kept so initView can look up its children once the
     * activity exists.
     */
    private View view;
    private GouwucheListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private TextView guanli_tv;
    private LinearLayout jiesuan_ll;
    private ImageView select_iv;
    private LinearLayout shanchu_ll;
    private ImageView shanchu_select_iv;
    private TextView jiesuan_jine_tv;
    private TextView jiesuan_btn_tv;

    // 店铺下标 -> 选中的商品下标
    private Map<Integer, List<Integer>> selected;

    /**
     * Number of shops whose goods are all in selected; when it reaches datas.size() the two
     * select-all icons are switched on.
     */
    private int select_num;
    /**
     * Counts selected goods entries, not their quantities, so two picked items with quantities 3
     * and 1 give 2.
     */
    private int goodsNum;//商品数量
    private RecyclerView rv;
    /**
     * Shops in server order; their list positions are the keys and values stored in selected, so
     * the map only matches the list it was built against.
     */
    private List<GouwucheListBean.DataBean> datas = new ArrayList<>();
    private LinearLayout neirong_ll;
    private ImageView wushuju_iv;
    private static final String TAG = GouwucheActivity.class.getSimpleName();
    /**
     * Sum of price × goods_num over every selected item, rebuilt from zero after each selection or
     * quantity change.
     */
    private double zongJine;
    /**
     * Created lazily on first show and reused afterwards.
     */
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_gouwuche, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host activity is created, so the context that initView and getDatas need
        // is available.
        initView();
    }

    /** 控件及recycleView 初始化 */
    private void initView() {
        neirong_ll = view.findViewById(R.id.fragment_gouwuche_neirong_ll);
        wushuju_iv = view.findViewById(R.id.fragment_gouwuche_wushuju_iv);
        view.findViewById(R.id.fragment_gouwuche_guanli_ll).setOnClickListener(this);
        guanli_tv = view.findViewById(R.id.fragment_gouwuche_guanli_tv);
        jiesuan_ll = view.findViewById(R.id.fragment_gouwuche_jiesuan_ll);
        view.findViewById(R.id.fragment_gouwuche_jiesuan_select_ll).setOnClickListener(this);
        select_iv = view.findViewById(R.id.fragment_gouwuche_jiesuan_select_iv);
        jiesuan_jine_tv = view.findViewById(R.id.fragment_gouwuche_jiesuan_jine_tv);
        jiesuan_btn_tv = view.findViewById(R.id.fragment_gouwuche_jiesuan_btn_tv);
        jiesuan_btn_tv.setOnClickListener(this);
        shanchu_ll = view.findViewById(R.id.fragment_gouwuche_shanchu_ll);
        view.findViewById(R.id.fragment_gouwuche_shanchu_select_ll).setOnClickListener(this);
        shanchu_select_iv = view.findViewById(R.id.fragment_gouwuche_shanchu_select_iv);
        view.findViewById(R.id.fragment_gouwuche_shanchu_btn_tv).setOnClickListener(this);

        rv = view.findViewById(R.id.fragment_gouwuche_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new GouwucheListAdapter(getContext());
        adapter.setOnItemFalseClickListener(this);
        adapter.setOnItemTrueClickListener(this);
        adapter.setOnItemJianClickListener(this);
        adapter.setOnItemJiaClickListener(this);
        adapter.setOnItemShuliangJianClickListener(this);
        adapter.setOnItemShuliangJiaClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The request is asynchronous and its reply is handled after this method returns, so the
        // map created just below already exists when onSuccess clears it.
        getDatas();
        select_num = 0;
        goodsNum = 0;
        zongJine = 0;
        // This map instance is never reassigned after this point; every later change clears, puts
        // or removes in place, so the reference given to the adapter stays current.
        selected = new HashMap<>();
        adapter.setSelects(selected);
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        // The member id saved under "user" tells the server whose cart to return.
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getShoppingCart";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "==========购物车========" + s);
                GouwucheListBean bean = JsonUtil.json2Bean(s, GouwucheListBean.class);
                // Every reply first puts the screen back into checkout mode and drops the whole
                // selection, because the stored indices point into the old datas list and would
                // not match the new one.
                guanli_tv.setText("管理");
                jiesuan_ll.setVisibility(View.VISIBLE);
                shanchu_ll.setVisibility(View.GONE);
                select_iv.setSelected(false);
                shanchu_select_iv.setSelected(false);
                adapter.setSelected(false);
                selected.clear();
                select_num = 0;
                goodsNum = 0;
                zongJine = 0;
                jiesuan_jine_tv.setText("￥" + zongJine);
                jiesuan_btn_tv.setText("结算");
                // Only a recode of 400 is treated as a cart with contents; any other code shows
                // the empty-cart image and installs an empty list, so the click handlers iterate
                // nothing.
                if (bean.getRecode() == 400) {
                    neirong_ll.setVisibility(View.VISIBLE);
                    wushuju_iv.setVisibility(View.GONE);
                    datas = bean.getData();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    neirong_ll.setVisibility(View.GONE);
                    wushuju_iv.setVisibility(View.VISIBLE);
                    datas = new ArrayList<>();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The reply can arrive after the fragment has been detached, when getContext()
                // returns null, so the toast is shown only while attached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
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
        switch (view.getId()) {
            case R.id.fragment_gouwuche_guanli_ll:
                // The label text doubles as the mode flag: 管理 means the checkout row is shown, 完成
                // means the delete row is shown. Switching modes keeps the current selection,
                // since both rows read the same map.
                if (guanli_tv.getText().toString().equals("管理")) {
                    guanli_tv.setText("完成");
                    jiesuan_ll.setVisibility(View.GONE);
                    shanchu_ll.setVisibility(View.VISIBLE);

                } else if (guanli_tv.getText().toString().equals("完成")) {
                    guanli_tv.setText("管理");
                    jiesuan_ll.setVisibility(View.VISIBLE);
                    shanchu_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.fragment_gouwuche_jiesuan_btn_tv:
                // An empty map means nothing is picked; otherwise panduan checks for a saved
                // address before leaving this screen.
                if (selected.size() > 0) {
                    panduan();
                } else {
                    Toast.makeText(getContext(), "没有选择商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_gouwuche_jiesuan_select_ll:
                // Select-all in checkout mode clears the map first, so both branches start from no
                // selection.
                selected.clear();
                if (select_iv.isSelected()) {
                    select_iv.setSelected(false);
                    adapter.setSelected(false);
                    goodsNum = 0;
                    zongJine = 0;
                    jiesuan_jine_tv.setText("￥" + zongJine);
                    jiesuan_btn_tv.setText("结算");
                } else {
                    select_iv.setSelected(true);
                    adapter.setSelected(true);
                    goodsNum = 0;
                    zongJine = 0;
                    // Puts every goods index of every shop into the map and adds each line's price
                    // × quantity. Example: one shop with goods priced 12.5 × 2 and 3 × 1 gives
                    // zongJine 0 + 25.0 + 3 = 28.0, goodsNum 2 and the button text 结算（2).
                    for (int i = 0; i < datas.size(); i++) {
                        List<Integer> list = new ArrayList<>();
                        for (int j = 0; j < datas.get(i).getGoods_list().size(); j++) {
                            list.add(j);
                            // The running double is rebuilt from its Double.toString text, so each
                            // addition starts from its shortest decimal form before the result is
                            // turned back into a double.
                            BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                            BigDecimal b2 = new BigDecimal(datas.get(i).getGoods_list().get(j).getPrice());
                            BigDecimal b3 = new BigDecimal(Double.toString(datas.get(i).getGoods_list().get(j).getGoods_num()));
                            zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                        }
                        selected.put(i, list);
                        goodsNum = goodsNum + datas.get(i).getGoods_list().size();
                    }
                    jiesuan_jine_tv.setText("￥" + zongJine);
                    jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
                }
                // After select-all every shop is complete, so select_num equals the shop count;
                // after clearing it is 0.
                select_num = select_iv.isSelected() ? datas.size() : 0;
                adapter.notifyDataSetChanged();
                break;
            case R.id.fragment_gouwuche_shanchu_btn_tv:
                //删除
                Set<Integer> set = selected.keySet();
                StringBuffer buffer = new StringBuffer();
                // The cart ids of all picked goods are joined with commas in the map's key order,
                // for example ids 5 and 8 give "5,8".
                if (set.size() > 0) {
                    for (Integer it : set) {
                        goodsNum = goodsNum + selected.get(it).size();
                        for (int i = 0; i < selected.get(it).size(); i++) {
                            if (buffer.length() == 0) {
                                buffer.append(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getCart_id());
                            } else {
                                buffer.append("," + datas.get(it).getGoods_list().get(selected.get(it).get(i)).getCart_id());
                            }
                        }
                    }
                } else {
                    // This break leaves the switch before any delete request is sent.
                    Toast.makeText(getContext(), "没有选择商品", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e(TAG, "====================" + buffer.toString());
                // The server deletes by id; when it succeeds, shanchu reloads the cart, which also
                // clears the selection.
                shanchu(buffer.toString());
                break;
            // Select-all in delete mode fills the same map as checkout mode, with its amount and
            // button text.
            case R.id.fragment_gouwuche_shanchu_select_ll:
                // The totals are reset before either branch, so clearing leaves ￥0.0 and a plain
                // 结算 label.
                selected.clear();
                goodsNum = 0;
                zongJine = 0;
                if (shanchu_select_iv.isSelected()) {
                    shanchu_select_iv.setSelected(false);
                    adapter.setSelected(false);
                } else {
                    shanchu_select_iv.setSelected(true);
                    adapter.setSelected(true);
                    for (int i = 0; i < datas.size(); i++) {
                        List<Integer> list = new ArrayList<>();
                        for (int j = 0; j < datas.get(i).getGoods_list().size(); j++) {
                            list.add(j);
                            zongJine = new BigDecimal(Double.toString(zongJine)).add(new BigDecimal(datas.get(i).getGoods_list().get(j).getPrice())
                                    .multiply(new BigDecimal(Double.toString(datas.get(i).getGoods_list().get(j).getGoods_num())))).doubleValue();
                        }
                        selected.put(i, list);
                        goodsNum = goodsNum + list.size();
                    }
                }
                // Copies the delete row's icon state onto the checkout row's icon, so both rows
                // agree when the user switches mode.
                select_iv.setSelected(shanchu_select_iv.isSelected());
                select_num = select_iv.isSelected() ? datas.size() : 0;
                jiesuan_jine_tv.setText("￥" + zongJine);
                // The count is added to the button text only when something is picked.
                jiesuan_btn_tv.setText(goodsNum > 0 ? "结算（" + goodsNum + ")" : "结算");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 判断地址
     */
    private void panduan() {
        // The dialog stays up until onFinished dismisses it.
        showLoadingDialog();
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getMemberExpressAddressList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        Log.e(TAG, "=========panduan()======" + member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======panduan()========" + s);
                DizhiBean bean = JsonUtil.json2Bean(s, DizhiBean.class);
                // This local datas holds the address list and hides the cart field of the same
                // name inside this callback.
                List<DizhiBean.DataBean> datas = bean.getData();
                // With no saved address the user is sent to the address form instead of order
                // confirmation, and the selection is left unchanged.
                if (datas.size() <= 0) {
                    Intent intent = new Intent(getContext(), TianxiedizhiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), QuerendingdanGouwucheActivity.class);
                    // Only the first address in the reply is passed on, together with the
                    // selection map as an extra; HashMap implements Serializable, so the cast
                    // holds.
                    intent.putExtra("id", datas.get(0).getId());
                    intent.putExtra("select", (Serializable) selected);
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
                // onFinished runs once the request has ended, so the dialog closes on failure as
                // well as on success.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 删除购物车
     */
    private void shanchu(String cart_id_array) {
        showLoadingDialog();
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/goods/deleteShoppingCartById";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        // cart_id_array is the comma-joined id string built in onClick.
        params.addBodyParameter("cart_id_array", cart_id_array);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "======================" + s);
                try {
                    // A reply that is not JSON or lacks reinfo or recode throws JSONException,
                    // which is only printed, so no reload happens.
                    JSONObject object = new JSONObject(s);
                    // The server's reinfo message is shown whatever the recode is; only 400
                    // triggers a reload.
                    Toast.makeText(getContext(), object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        getDatas();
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

    /**
     * 点击选中状态false
     */
    @Override
    public void onItemFalseClick(View view, int position) {
        // Called when a whole shop is unchecked: its entry is removed from the map and the
        // complete-shop count drops by one.
        Set<Integer> set = selected.keySet();
        if (set.contains(position)) {
            selected.remove(position);
        }
        select_num--;

        // With a shop now unchecked not everything can be selected, so both select-all icons are
        // turned off.
        select_iv.setSelected(false);
        shanchu_select_iv.setSelected(false);
        set = selected.keySet();
        // The totals are rebuilt from the remaining map entries rather than subtracted, so they
        // follow the selection exactly; the same rebuild ends every selection and quantity handler
        // below.
        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            // The button shows the picked-line count only while at least one shop still has
            // entries.
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 点击选中状态true
     */
    @Override
    public void onItemTrueClick(View view, int position) {
        // Called when a whole shop is checked: any partial list for it is replaced by all its
        // goods indices 0..n-1.
        Set<Integer> set = selected.keySet();
        if (set.contains(position)) {
            selected.remove(position);
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < datas.get(position).getGoods_list().size(); i++) {
            list.add(i);
        }
        selected.put(position, list);
        // Example: with 3 shops and 2 already complete, select_num goes from 2 to 3, which equals
        // datas.size(), and both select-all icons turn on.
        select_num++;
        if (select_num == datas.size()) {
            select_iv.setSelected(true);
            shanchu_select_iv.setSelected(true);
        }

        set = selected.keySet();
        // Example of the rebuild: map {0:[0,1]} with items priced 5 × 4 and 2.5 × 2 gives goodsNum
        // 2 and zongJine 20 + 5 = 25.0.
        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 商品取消选中
     *
     * @param position 店铺下标
     * @param posi     商品下标
     */
    @Override
    public void onItemJianClick(int position, int posi) {

        // Called when one goods item is unchecked; the shop must already have an entry in the map,
        // because selected.get(position) is dereferenced without a null check.
        if (selected.get(position).contains(posi)) {
            // indexOf is used so that List.remove(int) drops the element whose value is posi;
            // passing posi itself would remove by position instead.
            selected.get(position).remove(selected.get(position).indexOf(posi));
            // After the removal, a size of one less than the shop's goods count means the shop was
            // fully selected before this click. Only then does the count of fully selected shops
            // go down. An emptied list leaves the map, so the shop no longer counts as picked.
            if (selected.get(position).size() == datas.get(position).getGoods_list().size() - 1) {
                select_num--;

            }
            if (selected.get(position).isEmpty()) {
                selected.remove(position);
            }
        }
        // Any unchecked item means not everything is selected, so both select-all icons go off.
        shanchu_select_iv.setSelected(false);
        select_iv.setSelected(false);
        Set<Integer> set = selected.keySet();
        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 商品选中
     *
     * @param position 店铺下标
     * @param posi     商品下标
     */
    @Override
    public void onItemJiaClick(int position, int posi) {
        // An index that is already picked is not added again, so each goods index appears at most
        // once in a shop's list.
        if (selected.containsKey(position)) {
            if (!selected.get(position).contains(posi))
                selected.get(position).add(posi);
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(posi);
            selected.put(position, list);
        }
        // select_num is recounted from scratch here rather than adjusted; if some shop has no
        // entry at all it stays 0. Example: two shops with 3 and 1 goods and map {0:[0,1,2],
        // 1:[0]} give select_num 2, which equals the shop count and switches both icons on.
        select_num = 0;
        if (selected.size() == datas.size()) {
            Set<Integer> set = selected.keySet();
            for (Integer it : set) {
                if (selected.get(it).size() == datas.get(it).getGoods_list().size()) {
                    select_num++;
                }
            }
            if (select_num == datas.size()) {
                select_iv.setSelected(true);
                shanchu_select_iv.setSelected(true);
            }
        }

        Set<Integer> set = selected.keySet();

        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 店铺内的商品数量 减少
     */
    @Override
    public void onItemShuliangJianClick(int position, int posi) {
        // Minus control: the local quantity is changed before the rebuild so the new count is
        // priced in. This method does not itself stop the count at any minimum, so a quantity of 1
        // becomes 0.
        int num = datas.get(position).getGoods_list().get(posi).getGoods_num();
        num--;
        datas.get(position).getGoods_list().get(posi).setGoods_num(num);

        // The server is sent the new count without waiting for its reply, and the local value
        // stays changed whatever that request returns.
        setNum(datas.get(position).getGoods_list().get(posi).getCart_id(), num);
        Set<Integer> set = selected.keySet();
        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 店铺内商品数量 增加
     */
    @Override
    public void onItemShuliangJiaClick(int position, int posi) {
        // Plus control: same order as the minus handler, local quantity first, then the server
        // update, then the rebuild. Example: a single selected line priced 10 going from quantity
        // 2 to 3 moves the total from 20.0 to 30.0.
        int num = datas.get(position).getGoods_list().get(posi).getGoods_num();
        num++;
        datas.get(position).getGoods_list().get(posi).setGoods_num(num);

        setNum(datas.get(position).getGoods_list().get(posi).getCart_id(), num);
        Set<Integer> set = selected.keySet();
        zongJine = 0;
        goodsNum = 0;
        if (set.size() > 0) {
            for (Integer it : set) {
                goodsNum = goodsNum + selected.get(it).size();
                for (int i = 0; i < selected.get(it).size(); i++) {
                    BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                    BigDecimal b2 = new BigDecimal(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                    BigDecimal b3 = new BigDecimal(Double.toString(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num()));
                    zongJine = (b1.add(b2.multiply(b3))).doubleValue();
                }
            }
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算（" + goodsNum + ")");
        } else {
            jiesuan_jine_tv.setText("￥" + zongJine);
            jiesuan_btn_tv.setText("结算");
        }
    }

    /**
     * 设置数量
     */
    private void setNum(int cart_id, int num) {
        // The reply to this update is only logged; nothing on screen changes in response to it.
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/goods/updateCartGoodsNumber";
        RequestParams params = new RequestParams(url);
        Log.e(TAG, "+===========设置数量===========" + member_id + "====" + cart_id + "===" + num);
        params.addBodyParameter("member_id", member_id);
        // The numeric cart id and count are sent as decimal text through + "".
        params.addBodyParameter("cart_id", cart_id + "");
        params.addBodyParameter("num", num + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "+===========设置数量===========" + s);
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
     * 显示弹出框
     */
    public void showLoadingDialog() {
        // The dialog is created once with the current context and reused, so repeated calls do not
        // build new dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏弹出框
     */
    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


}
