/*
 * Renders the items of one order inside a row of the order list. DianpudingdanAdapter creates one
 * instance per bound row, hands it that order's item list through setDatas, then calls
 * notifyDataSetChanged. Each item row shows a picture, name, SKU name, price and quantity, with no
 * click handling.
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
import com.melbevik.zyjx.bean.DianpudingdanListBean;

import java.util.ArrayList;
import java.util.List;

public class DianpudingdanZiAdapter extends RecyclerView.Adapter<DianpudingdanZiAdapter.DianpudingdanZiHolder> {

    private Context context;
    /**
     * Empty by default, so a row whose list is never set shows no items instead of throwing.
     */
    private List<DianpudingdanListBean.DataBean.ListBean.OrderItemListBean> datas;

    public List<DianpudingdanListBean.DataBean.ListBean.OrderItemListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the given reference without notifying; the caller must refresh, and null makes
     * getItemCount throw.
     */
    public void setDatas(List<DianpudingdanListBean.DataBean.ListBean.OrderItemListBean> datas) {
        this.datas = datas;
    }

    public DianpudingdanZiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DianpudingdanZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dianpu_dingdan_zi_list, parent, false);
        return new DianpudingdanZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DianpudingdanZiHolder holder, int position) {
        // Glide loads the picture asynchronously into the ImageView, and a new request on a
        // recycled view replaces the old one.
        Glide.with(context).load(datas.get(position).getPicture()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        holder.type_tv.setText(datas.get(position).getSku_name());
        // Price and quantity go to setText exactly as returned, with no currency sign or prefix
        // added, unlike the parent row's totals.
        holder.price_tv.setText(datas.get(position).getPrice());
        holder.num_tv.setText(datas.get(position).getNum());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Looks up the five child views once per holder from item_dianpu_dingdan_zi_list.
     */
    class DianpudingdanZiHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv, type_tv, price_tv, num_tv;

        public DianpudingdanZiHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_dianpu_dingdan_zi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dianpu_dingdan_zi_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_dianpu_dingdan_zi_list_type_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_dianpu_dingdan_zi_list_price_tv);
            num_tv = (TextView) itemView.findViewById(R.id.item_dianpu_dingdan_zi_list_num_tv);
        }
    }

}
