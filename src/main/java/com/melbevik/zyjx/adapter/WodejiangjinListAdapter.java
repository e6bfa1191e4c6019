/*
 * Shows WodejiangjinListBean.DataBean entries as month groups. Each row prints its month text and
 * fills a vertical nested RecyclerView with that month's ValueBean entries through a new
 * WodejiangjinListZiAdapter. Data is handed over with setDatas, and a null list counts as zero
 * rows.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WodejiangjinListBean;

import java.util.ArrayList;
import java.util.List;

public class WodejiangjinListAdapter extends RecyclerView.Adapter<WodejiangjinListAdapter.WodejiangjinListHolder> {

    private final static String TAG=WodejiangjinListAdapter.class.getSimpleName();
    private List<WodejiangjinListBean.DataBean> datas;
    private Context context;


    public List<WodejiangjinListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Only logs the call and stores the list reference. No change notification is sent from here,
     * so rows on screen change when the caller notifies the adapter or the view rebinds.
     */
    public void setDatas(List<WodejiangjinListBean.DataBean> datas) {
        Log.e(TAG,"===========setDatas===========");
        this.datas = datas;
    }


    public WodejiangjinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WodejiangjinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zichanzhongxin_list, parent, false);
        return new WodejiangjinListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WodejiangjinListHolder holder, int position) {

        holder.tv.setText(datas.get(position).getMonth());

        // Each bind builds a new vertical layout manager and child adapter, so a recycled holder
        // never keeps the previous month's entries.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        WodejiangjinListZiAdapter adapter = new WodejiangjinListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);

        // The child adapter's setDatas notifies its own list, so the nested rows draw as soon as
        // this month's values are passed in.
        adapter.setDatas(datas.get(position).getValue());


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException, because setDatas stores
        // null as readily as a list.
        return datas == null ? 0 : datas.size();
    }


    class WodejiangjinListHolder extends RecyclerView.ViewHolder {

        TextView tv;
        RecyclerView rv;

        public WodejiangjinListHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_list_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_zichanzhongxin_list_rv);
        }
    }
}
