/*
 * Shows a paged list of orders, each row holding a buyer avatar, buyer name, status, item count,
 * total and shipping. Each row also holds a nested RecyclerView that lists that order's items
 * through DianpudingdanZiAdapter. Pages arrive through updateList, which appends and refreshes all
 * rows. setDatas replaces the list without notifying. Rows have no click handling.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpudingdanListBean;

import java.util.ArrayList;
import java.util.List;

public class DianpudingdanAdapter extends RecyclerView.Adapter<DianpudingdanAdapter.DianpudingdanHolder> {

    private static final String TAG = DianpudingdanAdapter.class.getSimpleName();

    private Context context;
    /**
     * Starts empty so updateList can append from the first page and getItemCount starts at 0.
     */
    private List<DianpudingdanListBean.DataBean.ListBean> datas;

    public List<DianpudingdanListBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Stores the given reference without notifying; null makes getItemCount throw on the next
     * layout.
     */
    public void setDatas(List<DianpudingdanListBean.DataBean.ListBean> datas) {
        this.datas = datas;
    }

    public DianpudingdanAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DianpudingdanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dianpudingdan_list, parent, false);
        return new DianpudingdanHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DianpudingdanHolder holder, final int position) {
        // Logs the avatar URL at error level on every bind.
        Log.e(TAG, "========" + datas.get(position).getUser_headimg());
        // The CircleCrop transformation makes Glide crop the avatar to a circle before setting it.
        Glide.with(context).load(datas.get(position).getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getUser_name());
        holder.zhuangtai_tv.setText(datas.get(position).getStatus_name());
        // goods_num 3 produces the fixed text around "3", and the total and shipping lines below
        // likewise wrap order_money and shipping_money with a "￥" sign.
        holder.shuliang_tv.setText("共" + datas.get(position).getGoods_num() + "件商品");
        holder.jiage_tv.setText("合计：￥" + datas.get(position).getOrder_money());
        holder.yunfei_tv.setText("（含运费￥" + datas.get(position).getShipping_money() + "）");
        // Each bind builds a fresh layout manager and child adapter, so a recycled row never shows
        // the previous order's items; the cost is new objects on every bind.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        final DianpudingdanZiAdapter adapter = new DianpudingdanZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // The child adapter gets this order's item list reference and then refreshes; a null item
        // list makes the child's getItemCount throw.
        adapter.setDatas(datas.get(position).getOrder_item_list());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Adds the page after the existing orders and rebinds all rows, e.g. 20 orders plus 10 gives
     * 30; null only refreshes.
     */
    public void updateList(List<DianpudingdanListBean.DataBean.ListBean> newDatas, boolean hasMore) {
        if (null != newDatas) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, including the nested list that onBindViewHolder fills per order.
     */
    class DianpudingdanHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv, zhuangtai_tv, shuliang_tv, jiage_tv, yunfei_tv;
        RecyclerView rv;

        public DianpudingdanHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_dianpudingdan_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dianpudingdan_list_name_tv);
            zhuangtai_tv = (TextView) itemView.findViewById(R.id.item_dianpudingdan_list_zhuangtai_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_dianpudingdan_list_rv);
            shuliang_tv = (TextView) itemView.findViewById(R.id.item_dianpudingdan_list_shuliang_tv);
            jiage_tv = (TextView) itemView.findViewById(R.id.item_dianpudingdan_list_jiage_tv);
            yunfei_tv = (TextView) itemView.findViewById(R.id.item_dianpudingdan_list_yunfei_tv);
        }
    }

}
