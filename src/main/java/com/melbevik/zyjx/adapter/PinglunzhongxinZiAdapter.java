/*
 * Shows one row per goods entry in datas, with an image loaded through Glide and text for goods
 * name, sku name, price and num. The owner fills the list through setDatas, or through the live
 * list that getDatas returns. The adapter reads the list only when rows are created and bound.
 * Each holder finds its child views once, so binding a recycled row does not repeat the lookups.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.PingjiaListBean;

import java.util.ArrayList;
import java.util.List;

public class PinglunzhongxinZiAdapter extends RecyclerView.Adapter<PinglunzhongxinZiAdapter.PinglunzhongxinZiHolder> {
    private Context context;
    /**
     * Binding reads this list by position and getItemCount sizes it; it starts as an empty list.
     */
    private List<PingjiaListBean.DataBean.ListBean.GoodsListBean> datas;

    public List<PingjiaListBean.DataBean.ListBean.GoodsListBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the list reference without calling any notify method, so rows already on screen change
     * only after the caller notifies the adapter.
     */
    public void setDatas(List<PingjiaListBean.DataBean.ListBean.GoodsListBean> datas) {
        this.datas = datas;
    }

    public PinglunzhongxinZiAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public PinglunzhongxinZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_pinglunzhongxin_zi_list, parent, false);
        return new PinglunzhongxinZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PinglunzhongxinZiHolder holder, final int position) {
        // Glide loads the image asynchronously into iv. Loading into the same ImageView again for
        // a recycled row replaces the earlier request for that view.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        holder.type_tv.setText(datas.get(position).getSku_name());
        holder.money_tv.setText(datas.get(position).getPrice());
        holder.number_tv.setText(datas.get(position).getNum());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class PinglunzhongxinZiHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView name_tv,type_tv,money_tv,number_tv;
        /**
         * The five lookups run only when a holder is created, and RecyclerView reuses the holder
         * for later rows.
         */
        public PinglunzhongxinZiHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_pinglunzhongxin_zi_list_iv);
            name_tv = itemView.findViewById(R.id.item_pinglunzhongxin_zi_list_name_tv);
            type_tv = itemView.findViewById(R.id.item_pinglunzhongxin_zi_list_type_tv);
            money_tv = itemView.findViewById(R.id.item_pinglunzhongxin_zi_list_money_tv);
            number_tv = itemView.findViewById(R.id.item_pinglunzhongxin_zi_list_number_tv);
        }
    }
}
