/*
 * Lists records grouped by month: each row shows the month text above a vertical nested list of
 * that month's entries, drawn by YingshoujiluZiAdapter. It inflates the same
 * item_zichanzhongxin_list layout and ids that ZichanzhongxinListAdapter uses.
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
import com.melbevik.zyjx.bean.YingshoujiluBean;

import java.util.ArrayList;
import java.util.List;

public class YingshoujiluAdapter extends RecyclerView.Adapter<YingshoujiluAdapter.YingshoujiluHolder> {
    private Context context;
    private List<YingshoujiluBean.DataBean> datas;

    public List<YingshoujiluBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the groups without notifying; callers refresh the view after setting them.
     */
    public void setDatas(List<YingshoujiluBean.DataBean> datas) {
        this.datas = datas;
    }

    public YingshoujiluAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public YingshoujiluHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zichanzhongxin_list, parent, false);
        return new YingshoujiluHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YingshoujiluHolder holder, int position) {
        holder.tv.setText(datas.get(position).getMonth());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);

        // Each bind builds a new child adapter and layout manager, so a recycled row never keeps
        // entries from the month it showed before.
        YingshoujiluZiAdapter adapter = new YingshoujiluZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // Setting data after setAdapter still works because the child's setDatas calls
        // notifyDataSetChanged.
        adapter.setDatas(datas.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // Counts zero when setDatas was given null, instead of failing.
        return datas == null ? 0 : datas.size();
    }

    class YingshoujiluHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RecyclerView rv;

        public YingshoujiluHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_list_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_zichanzhongxin_list_rv);
        }
    }
}
