/*
 * Shows each MeiribiguangTopListBean.DataBean as one module name and keeps a single selected index
 * across rows. A tap stores the new index, tells the optional listener, then redraws all rows. The
 * redraw clears the old highlight and draws the new one through the views' selected state.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.MeiribiguangTopListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row of module names. The index in selected is drawn as selected, and a tap moves
 * it.
 */
public class MeiribiguangTopListAdapter extends RecyclerView.Adapter<MeiribiguangTopListAdapter.MeiribiguangTopListHolder> {

    private int selected;

    private Context context;
    private List<MeiribiguangTopListBean.DataBean> datas;

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<MeiribiguangTopListBean.DataBean> datas) {
        // selected is not reset here, so if the new list is shorter than the selected index, no
        // row is highlighted.
        this.datas = datas;
    }

    public MeiribiguangTopListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        // Index 0 is selected from the start, so the first module is highlighted as soon as data
        // is shown.
        selected = 0;
    }

    @Override
    public MeiribiguangTopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_meiribiguang_top_list, parent, false);
        return new MeiribiguangTopListHolder(view);
    }

    @Override
    public void onBindViewHolder(MeiribiguangTopListHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getModule_name());
        // setSelected is called on every bind with true or false, so a recycled view never keeps
        // another row's highlight.
        holder.tv.setSelected(position == selected);

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before the callback, so the listener already sees the new
                // selection. Going from 2 to 4, for example, makes both rows rebind through the
                // notify below.
                selected = position;
                if (onMeiribiguangTopListItemClickListener != null) {
                    onMeiribiguangTopListItemClickListener.onMeiribiguangTopListItemClick(view, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MeiribiguangTopListHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MeiribiguangTopListHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_meiribiguang_top_list_tv);
        }
    }

    public interface OnMeiribiguangTopListItemClickListener {
        void onMeiribiguangTopListItemClick(View view, int position);
    }

    private OnMeiribiguangTopListItemClickListener onMeiribiguangTopListItemClickListener;

    public void setOnMeiribiguangTopListItemClickListener(OnMeiribiguangTopListItemClickListener listener) {
        this.onMeiribiguangTopListItemClickListener = listener;
    }
}
