/*
 * Binds a list of module entries to a RecyclerView of single-text rows, with one row highlighted
 * at a time. The highlighted row's index is kept in selected. A click stores the new index,
 * notifies the optional listener, then redraws every row so the old highlight clears and the new
 * one appears. setDatas swaps the backing list without any redraw, so a caller must refresh the
 * adapter after it.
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

public class SousuoLeixingAdapter extends RecyclerView.Adapter<SousuoLeixingAdapter.SousuoLeixingHolder> {

    /**
     * Starts at 0, so the first row is highlighted until a click. It is not reset by setDatas, so
     * after a shorter list arrives it can exceed the last index, and then no row is highlighted.
     */
    private int selected;

    private Context context;
    private List<MeiribiguangTopListBean.DataBean> datas;

    public List<MeiribiguangTopListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MeiribiguangTopListBean.DataBean> datas) {
        this.datas = datas;
    }

    public SousuoLeixingAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selected = 0;
    }


    @Override
    public SousuoLeixingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_sousuo_leixing, parent, false);
        return new SousuoLeixingHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SousuoLeixingHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getModule_name());
        // The selected flag is written on every bind, both true and false, because a recycled
        // holder still carries the state of the row it showed before.
        if (position == selected) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated before the listener runs, so the callback already sees
                // the clicked position as selected.
                selected = position;
                if (onSousuoLeixingItemClickListener != null) {
                    onSousuoLeixingItemClickListener.onSousuoLeixingItemClick(view, position);
                }
                // A full refresh is needed because both the previously highlighted row and the
                // clicked row must rebind to swap their highlight.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SousuoLeixingHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public SousuoLeixingHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_sousuo_leixing_tv);
        }
    }

    //为item设置点击事件的接口回调
    public interface OnSousuoLeixingItemClickListener {
        void onSousuoLeixingItemClick(View v, int position);
    }

    private OnSousuoLeixingItemClickListener onSousuoLeixingItemClickListener;

    public void setOnSousuoLeixingItemClickListener(OnSousuoLeixingItemClickListener listener) {
        this.onSousuoLeixingItemClickListener = listener;
    }


}
