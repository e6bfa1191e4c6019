/*
 * Shows a two-level category browser: a vertical list of first-level categories next to a
 * three-column grid of their second-level categories. initView loads the first level, and that
 * load's callback fills the grid with the children of the first entry. Tapping a first-level row
 * reloads the grid for that row's category_id. Two tabs set module_id and module_name, which
 * travel only as extras to the search screen and the per-category list screen, so switching tabs
 * reloads neither list.
 */
package com.melbevik.zyjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.JixingListActivity;
import com.melbevik.zyjx.activity.MainSearchActivity;
import com.melbevik.zyjx.adapter.FenleiErjiListAdapter;
import com.melbevik.zyjx.adapter.FenleiYijiListAdapter;
import com.melbevik.zyjx.bean.FenleiErjiBean;
import com.melbevik.zyjx.bean.FenleiYijiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FenleiFragment extends Fragment implements View.OnClickListener, FenleiYijiListAdapter.OnYijiItemClickListener, FenleiErjiListAdapter.OnItemClickListener {
    private static final String TAG = FenleiFragment.class.getSimpleName();
    private View view;
    private TextView xinji_tv;
    private TextView ershou_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private FenleiYijiListAdapter yijiAdapter;
    private List<FenleiYijiBean.DataBean> datas;
    private RecyclerView rv2;
    private List<FenleiErjiBean.DataBean> datas2;
    private FenleiErjiListAdapter erjiAdapter;
    /**
     * Set by the tabs: 1 for the first tab and 3 for the second. It starts at 1 to match the tab
     * selected in initView.
     */
    private int module_id;
    private String module_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fenlei, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        view.findViewById(R.id.fragment_fenlei_search_ll).setOnClickListener(this);
        xinji_tv = (TextView) view.findViewById(R.id.fragment_fenlei_xinji_tv);
        xinji_tv.setOnClickListener(this);
        ershou_tv = (TextView) view.findViewById(R.id.fragment_fenlei_ershou_tv);
        ershou_tv.setOnClickListener(this);
        // The first tab starts selected, matching the module_id of 1 set at the end of this
        // method.
        xinji_tv.setSelected(true);
        ershou_tv.setSelected(false);

        rv = (RecyclerView) view.findViewById(R.id.fragment_fenlei_hangye_rv);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        yijiAdapter = new FenleiYijiListAdapter(getActivity());
        yijiAdapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(yijiAdapter);
        // Starts the first-level request. Its reply also triggers the grid load, so the grid needs
        // no request of its own here.
        getDatas();

        rv2 = (RecyclerView) view.findViewById(R.id.fragment_fenlei_rv2);
        // The grid has three columns and rows that grow downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv2.setLayoutManager(gridLayoutManager);
        erjiAdapter = new FenleiErjiListAdapter(getActivity());
        erjiAdapter.setOnItemClickListener(this);
        rv2.setItemAnimator(new DefaultItemAnimator());
        rv2.setAdapter(erjiAdapter);

        module_id = 1;
        module_name = "新机";
    }

    //二级分类
    private void getDatas2(int category_id) {
        String url = Contact.addressurl + "api/Goodscategory/category2";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("pid", category_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FenleiErjiBean bean = JsonUtil.json2Bean(s, FenleiErjiBean.class);
                // A recode of 400 counts as success. Any other code clears the grid instead of
                // leaving the previous category's items.
                if (bean.getRecode() == 400) {
                    datas2 = bean.getData();
                    erjiAdapter.setDatas(datas2);
                    erjiAdapter.notifyDataSetChanged();
                } else {
                    erjiAdapter.setDatas(new ArrayList<FenleiErjiBean.DataBean>());
                    erjiAdapter.notifyDataSetChanged();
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

    //一级分类
    private void getDatas() {
        // Loads first-level categories with no parameters. The grid then opens on the children of
        // the category at index 0, when there is one.
        String url = Contact.addressurl + "api/Goodscategory/category1";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FenleiYijiBean bean = JsonUtil.json2Bean(s, FenleiYijiBean.class);
                // Unlike the grid load, this makes no recode check: the data in the reply replaces
                // the list as given.
                datas = bean.getData();
                yijiAdapter.setDatas(datas);
                yijiAdapter.notifyDataSetChanged();
                // An empty first level stops here, leaving the grid as it was.
                if (datas.size() == 0) return;
                getDatas2(datas.get(0).getCategory_id());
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
        Intent intent;
        switch (v.getId()) {
            case R.id.fragment_fenlei_search_ll:
                intent = new Intent(getActivity(), MainSearchActivity.class);
                // The search screen gets the current module_id, so it follows the selected tab.
                intent.putExtra("module_id", module_id);
                startActivity(intent);
                break;
            case R.id.fragment_fenlei_xinji_tv:
                xinji_tv.setSelected(true);
                ershou_tv.setSelected(false);
                // Each tab flips both selected states, so exactly one shows as chosen, and updates
                // the module values used by the next search or grid tap.
                module_id = 1;
                module_name = "新机";
                break;
            case R.id.fragment_fenlei_ershou_tv:
                xinji_tv.setSelected(false);
                ershou_tv.setSelected(true);
                module_id = 3;
                module_name = "二手机";
                break;
        }
    }

    @Override
    public void onYijiItemClick(View view, int position) {
        // Reloads the grid for the tapped category's id; this fragment does not record which
        // first-level row was chosen.
        getDatas2(datas.get(position).getCategory_id());
    }

    @Override
    public void onErjiItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), JixingListActivity.class);
        // Passes the current tab's module values together with the tapped second-level
        // category_id, read from datas2 as last loaded.
        intent.putExtra("id", module_id);
        intent.putExtra("name", module_name);
        intent.putExtra("category_id_2", datas2.get(position).getCategory_id());
        startActivity(intent);
    }
}
