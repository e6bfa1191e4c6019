/*
 * Shows each MainTejiaBean.DataBean as a cell with its picture, name, self-run badge, rating,
 * review count, price and shop name. The list is either swapped with setDatas or grown with
 * updateList, which appends and redraws every row. getDatas hands out the same list the adapter
 * draws from, so a change made through it shows after the next notify.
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
import com.melbevik.zyjx.bean.MainTejiaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of bargain goods. Pages are added to the end through updateList, and a tap is reported by
 * position (nothing happens without a listener).
 */
public class MainTejiaAdapter extends RecyclerView.Adapter<MainTejiaAdapter.MainTejiaHolder> {

    private Context context;
    private List<MainTejiaBean.DataBean> datas;

    /**
     * Returns the live list, not a copy, so a caller can read an item by the position that a tap
     * reported.
     */
    public List<MainTejiaBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<MainTejiaBean.DataBean> datas) {
        this.datas = datas;
    }

    public MainTejiaAdapter(Context context) {
        this.context = context;
        // Starts empty, so appending with updateList works before setDatas is ever called.
        datas = new ArrayList<>();
    }

    @Override
    public MainTejiaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_tejia, parent, false);
        return new MainTejiaHolder(view);
    }

    @Override
    public void onBindViewHolder(MainTejiaHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // The self-run badge shows only when getIs_self() is 1.
        if (datas.get(position).getIs_self() == 1) {
            holder.ziying_tv.setVisibility(View.VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the badge takes no space. The else branch is
            // needed because a recycled holder may still show the badge from an earlier item.
            holder.ziying_tv.setVisibility(View.GONE);
        }
        // A comment_percent of 98 shows as 98%好评, and a comment_nums of 120 shows as 120条评价.
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // The shop name is followed by three spaces and a > sign, so a shop name X shows as X   >.
        holder.company_tv.setText(datas.get(position).getShop_name() + "   >");

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMainTejiaItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends a page to the current list. A null page adds nothing, but the list is still
     * refreshed.
     */
    public void updateList(List<MainTejiaBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            // addAll works on whatever list is current, which after setDatas is the caller's own
            // list. That list must allow adding, or addAll throws UnsupportedOperationException.
            datas.addAll(newDatas);
        }
        // notifyDataSetChanged redraws every row rather than only the appended range.
        notifyDataSetChanged();
    }

    class MainTejiaHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, ziying_tv, haoping_tv, pinglun_tv, price_tv, company_tv;

        public MainTejiaHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_main_tejia_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_main_tejia_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_name_tv);
            ziying_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_ziying_tv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_price_tv);
            company_tv = (TextView) itemView.findViewById(R.id.item_main_tejia_company_tv);
        }
    }

    public interface OnMainTejiaItemClickListener {
        void onMainTejiaItemClick(View view, int position);
    }

    private OnMainTejiaItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnMainTejiaItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
