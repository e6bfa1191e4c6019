/*
 * Lists orders the member can accept in a paged, pull-to-refresh list, and lets the member accept
 * one. getDatas posts member_id and page to getShopMessageList; a page-1 reply replaces the list,
 * and a later page is appended through the adapter. Tapping a row opens the order-detail screen,
 * while the row button calls jiedan for a status-0 order. jiedan posts status 1 and, on recode
 * 400, reloads from page 1. The page field is shared by the refresh listener, the error handler
 * and jiedan.
 */
package com.melbevik.zyjx.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.WeixiudingdanxiangqingActivity;
import com.melbevik.zyjx.adapter.QiangdanListListAdapter;
import com.melbevik.zyjx.bean.QiangdanListListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QiangdanFragment extends Fragment implements QiangdanListListAdapter.OnItemClickListener, QiangdanListListAdapter.OnItemTypeClickListener {
    private static final String TAG = QiangdanFragment.class.getSimpleName();
    private View view;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout refresh_sv;
    /**
     * The 1-based page last requested. Load-more raises it, while refresh and a successful accept
     * reset it to 1. A failed load-more lowers it again.
     */
    private int page;
    private QiangdanListListAdapter adapter;
    /**
     * Set only by page-1 replies; the row handlers index it by adapter position.
     */
    private List<QiangdanListListBean.DataBean> datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qiangdan, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_qiangdan_sv);
        // Refresh restarts at page 1 and load-more requests the next page; the error handler in
        // getDatas steps page back if that request fails.
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });

        rv = (RecyclerView) view.findViewById(R.id.fragment_qiangdan_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new QiangdanListListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemTypeClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The first load happens as soon as the views are wired, without a pull gesture.
        page = 1;
        getDatas(page);
    }

    /**
     * page is final, so the callback keeps the requested page even if the field changes before the
     * reply; QiangdanFragment.this.page names the field.
     */
    private void getDatas(final int page) {
        // member_id is final because the success log reads it inside the callback. An empty string
        // is sent when no member is saved.
        final String member_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/getShopMessageList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============抢单中心=========" + s + member_id);
                QiangdanListListBean bean = JsonUtil.json2Bean(s, QiangdanListListBean.class);
                // Page 1 replaces the rows and ends the refresh spinner; later pages append rows
                // and end the load-more spinner.
                if (page == 1) {
                    // 400 is the success code. On page 1, any other code leaves an empty list.
                    if (bean.getRecode() == 400) {
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                } else {
                    if (bean.getRecode() == 400) {
                        List<QiangdanListListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        // No rows are appended for a non-400 later page; updateList is given false
                        // here and true when rows arrived.
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Puts the page back so the next load-more retries it. For example, a failed page
                // 2 sets page back to 1, and the next pull requests page 2 again.
                if (page > 1) QiangdanFragment.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                // getContext is null once the fragment is detached, so the toast is skipped then.
                if (getContext() != null) Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onItemClick(View view, int position) {
        // Opens the detail screen with type 1 and the title, address, content and lal of the row
        // at the tapped position.
        Intent intent = new Intent(getContext(), WeixiudingdanxiangqingActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", datas.get(position).getTitle());
        intent.putExtra("address", datas.get(position).getAddress());
        intent.putExtra("content", datas.get(position).getContent());
        intent.putExtra("lal", datas.get(position).getLal());
        startActivity(intent);
    }

    @Override
    public void onItemTypeClick(View view, int position) {
        // Only an order still to accept (status 0) is accepted; "处理中" rows do nothing.
        if (datas.get(position).getStatus() == 0) {
            jiedan(datas.get(position).getId());
        }
    }

    private void jiedan(int id) {
        String member_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/changeMessageStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        // Posts status 1 for the chosen order id. On recode 400 the list reloads from page 1 so
        // the order's new state is shown. A reply without an integer recode is caught and only
        // logged, and a network failure is ignored.
        params.addBodyParameter("status", "1");
        params.addBodyParameter("message_id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============接单=========" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    int code = obj.getInt("recode");
                    if (code == 400) {
                        page = 1;
                        getDatas(page);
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
}
