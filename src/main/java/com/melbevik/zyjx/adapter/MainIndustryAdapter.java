/*
 * Shows each IndustryBean.DataBean as a cell with its category picture and name, and forwards taps
 * on a cell to an optional listener. The owner fills the list with setDatas and then notifies the
 * adapter. RecyclerView then calls onCreateViewHolder to inflate cells and onBindViewHolder to
 * fill them from datas by position.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.IndustryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of industries on the main page, each with a picture and a name.
 */
public class MainIndustryAdapter extends RecyclerView.Adapter<MainIndustryAdapter.MainIndustryHolder> {

    private Context context;
    private List<IndustryBean.DataBean> datas;

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<IndustryBean.DataBean> datas) {
        this.datas = datas;
    }

    public MainIndustryAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getItemCount returns 0 before any data arrives instead of
        // failing on null.
        datas = new ArrayList<>();
    }

    @Override
    public MainIndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's root take its size rules from
        // the parent, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_industry, parent, false);
        return new MainIndustryHolder(view);
    }

    @Override
    public void onBindViewHolder(MainIndustryHolder holder, final int position) {

        // Glide loads the picture URL of the bound item into the holder's ImageView, so a reused
        // holder shows the new item's picture instead of the old one.
        Glide.with(context).load(datas.get(position).getCategory_pic()).into(holder.iv);
        holder.tv.setText(datas.get(position).getCategory_name());

        // A new listener is set on every bind. The final position captured here is the index the
        // row had when it was bound, and that is the index the callback receives.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMainIndustryItemClickListener != null) {
                    onMainIndustryItemClickListener.onMainIndustryItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MainIndustryHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView tv;

        public MainIndustryHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_main_industry_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_main_industry_iv);
            tv = (TextView) itemView.findViewById(R.id.item_main_industry_tv);
        }
    }

    public interface OnMainIndustryItemClickListener {
        void onMainIndustryItemClick(View view, int position);
    }

    private OnMainIndustryItemClickListener onMainIndustryItemClickListener;

    public void setOnMainIndustryItemClickListener(OnMainIndustryItemClickListener onMainIndustryItemClickListener) {
        this.onMainIndustryItemClickListener = onMainIndustryItemClickListener;
    }
}
