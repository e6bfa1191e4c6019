/*
 * Shows asset records grouped by date: each row has the date text above a vertical nested list of
 * that date's entries, drawn by ZichanzhongxinListZiAdapter. It has the same structure as
 * YingshoujiluAdapter and uses the same row layout and ids.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpuzichanListBean;

import java.util.ArrayList;
import java.util.List;

public class ZichanzhongxinListAdapter extends RecyclerView.Adapter<ZichanzhongxinListAdapter.ZichanzhongxinListHolder> {
    private Context context;
    private List<DianpuzichanListBean.DataBean> datas;

    public List<DianpuzichanListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the groups without notifying; the caller refreshes the view afterwards.
     */
    public void setDatas(List<DianpuzichanListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZichanzhongxinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ZichanzhongxinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zichanzhongxin_list, parent, false);
        return new ZichanzhongxinListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ZichanzhongxinListHolder holder, int position) {
        // getDate supplies the heading text for this row's group.
        holder.tv.setText(datas.get(position).getDate());

        // A new vertical layout manager and child adapter are made on each bind, so a recycled row
        // keeps no state from the date it showed before.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);

        ZichanzhongxinListZiAdapter adapter = new ZichanzhongxinListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // The date's value list is handed to the child after the child adapter is attached to the
        // nested RecyclerView.
        adapter.setDatas(datas.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // Returns zero when setDatas was given null.
        return datas == null ? 0 : datas.size();
    }

    class ZichanzhongxinListHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RecyclerView rv;

        public ZichanzhongxinListHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_list_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_zichanzhongxin_list_rv);
        }
    }
}
