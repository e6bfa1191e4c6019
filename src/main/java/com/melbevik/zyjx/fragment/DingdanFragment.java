/*
 * Shows the current member's repair orders in a paged, pull-to-refresh list and lets the member
 * move an order to another status. initView wires the refresh layout and adapter, then loads page
 * 1. getDatas posts member_id and page; a page-1 reply replaces the list, and a later page is
 * appended through the adapter. The two row buttons call wancheng or peisong, which post a status
 * change for that order's id and, on a recode of 400, reload from page 1. The page field is shared
 * by the refresh listener, the error handler and both status calls.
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
import com.melbevik.zyjx.adapter.QiangdanDingdanListListAdapter;
import com.melbevik.zyjx.bean.QiangdanDingdanListListBean;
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

/**
 * Receives three row events from the adapter: a row tap opens the detail screen, and two row
 * buttons each send a different status change.
 */
public class DingdanFragment extends Fragment implements QiangdanDingdanListListAdapter.OnItemClickListener, QiangdanDingdanListListAdapter.OnItemTypeClickListener, QiangdanDingdanListListAdapter.OnItemPeisongClickListener {
    private static final String TAG = DingdanFragment.class.getSimpleName();
    private View view;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout refresh_sv;
    /**
     * The 1-based page last requested. Load-more raises it, while refresh and a successful status
     * change reset it to 1. A failed load-more lowers it again.
     */
    private int page;
    private QiangdanDingdanListListAdapter adapter;
    /**
     * Assigned only when a page-1 reply arrives; the row handlers read it by adapter position.
     */
    private List<QiangdanDingdanListListBean.DataBean> datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dingdan, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated layout that initView searches is already stored
        // in view.
        initView();
    }

    private void initView() {
        refresh_sv = (SmartRefreshLayout) view.findViewById(R.id.fragment_dingdan_sv);
        // Refresh restarts from page 1 and load-more asks for the next page; the error handler in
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
        rv = (RecyclerView) view.findViewById(R.id.fragment_dingdan_rv);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new QiangdanDingdanListListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemPeisongClickListener(this);
        adapter.setOnItemTypeClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The first load starts as soon as the views are wired, without waiting for a pull
        // gesture.
        page = 1;
        getDatas(page);
    }

    /**
     * The page argument is final and captured by the callback, so the reply is handled for the
     * page that was asked for even if the field changes meanwhile. The field itself is reached as
     * DingdanFragment.this.page.
     */
    private void getDatas(final int page) {
        // member_id is read from the "user" preferences; when none is saved, an empty string is
        // sent.
        String member_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/myMessageList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============我的订单=========" + s);
                QiangdanDingdanListListBean bean = JsonUtil.json2Bean(s, QiangdanDingdanListListBean.class);
                // A page-1 reply replaces the whole list and ends the refresh spinner; a later
                // page appends rows and ends the load-more spinner.
                if (page == 1) {
                    // A recode of 400 is treated as success. Any other code on page 1 shows an
                    // empty list rather than keeping the old rows.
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
                        List<QiangdanDingdanListListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        // A later page with a non-400 code appends nothing; updateList gets false
                        // here and true when rows arrived.
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the load-more step so the next pull retries the same page. For example, a
                // failed request for page 3 leaves page at 2, and the next load-more asks for 3
                // again. A failed page 1 keeps page at 1.
                if (page > 1) DingdanFragment.this.page--;
                // Both finish calls run because the failed request may have come from either
                // gesture.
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


    /**
     * Opens the order-detail screen with type 1 and the title, address, content and lal values of
     * the row at the tapped position in datas.
     */
    @Override
    public void onItemClick(View view, int position) {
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
        wancheng(datas.get(position).getId());
    }

    //完成
    private void wancheng(int id) {
        // Posts status 3 with the order id as message_id. Only a recode of 400 triggers a reload
        // from page 1; a reply without an integer recode is caught and logged, and a network
        // failure changes nothing.
        String member_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/changeMessageStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("status", "3");
        params.addBodyParameter("message_id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============完成=========" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    int code = obj.getInt("recode");
                    if (code == 400) {
                        // Resetting to page 1 also drops any load-more position reached before the
                        // change.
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

    @Override
    public void onItemPeisongClick(View view, int position) {
        // Follows the same path as onItemTypeClick, but goes through peisong.
        peisong(datas.get(position).getId());
    }

    //配送
    private void peisong(int id) {
        // Matches wancheng except that it sends status 2; both calls post to changeMessageStatus
        // and reload page 1 on recode 400.
        String member_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/changeMessageStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("status", "2");
        params.addBodyParameter("message_id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============配送=========" + s);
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
