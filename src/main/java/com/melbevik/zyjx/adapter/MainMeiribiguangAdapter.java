/*
 * Shows each MainMeiribiguangBean.DataBean as a cell with its picture, goods name and price, and
 * reports taps by position to an optional listener. Data arrives through setDatas, after which the
 * caller notifies the adapter so RecyclerView rebinds the cells from datas.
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
import com.melbevik.zyjx.bean.MainMeiribiguangBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recommended goods on the main page: picture, name and price.
 */
public class MainMeiribiguangAdapter extends RecyclerView.Adapter<MainMeiribiguangAdapter.MainMeiribiguangHolder> {

    private Context context;
    private List<MainMeiribiguangBean.DataBean> datas;

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<MainMeiribiguangBean.DataBean> datas) {
        this.datas = datas;
    }

    public MainMeiribiguangAdapter(Context context) {
        this.context = context;
        // An empty list at start keeps getItemCount at 0 until setDatas is called.
        datas = new ArrayList<>();
    }

    @Override
    public MainMeiribiguangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_meiribiguang, parent, false);
        return new MainMeiribiguangHolder(view);
    }

    @Override
    public void onBindViewHolder(MainMeiribiguangHolder holder, final int position) {

        // Glide fetches the image URL into the holder's ImageView, so a reused holder gets the new
        // item's picture.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // The price string is shown after a yuan sign, so a price of 25.00 becomes ￥25.00. A null
        // price would show as ￥null through string concatenation.
        holder.price_tv.setText("￥" + datas.get(position).getPrice());

        // The whole cell layout is the tap target, and position is the index captured at bind
        // time.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMainMeiribiguangItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the four views once per inflated cell, so binding does not search the layout again.
     */
    class MainMeiribiguangHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, price_tv;

        public MainMeiribiguangHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_main_meiribiguang_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_main_meiribiguang_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_main_meiribiguang_name_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_main_meiribiguang_price_tv);
        }
    }

    public interface OnMainMeiribiguangItemClickListener {
        void onMainMeiribiguangItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnMainMeiribiguangItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnMainMeiribiguangItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
