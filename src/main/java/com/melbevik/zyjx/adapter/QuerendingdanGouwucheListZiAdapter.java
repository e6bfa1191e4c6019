/*
 * Shows the goods of one shop, one row per GoodsListBean: an image loaded with Glide, a badge that
 * depends on is_self, the goods name, SKU name, price and quantity. The parent shop adapter
 * creates one of these per bind, hands it a shop's goods list through setDatas and then notifies
 * it. Every view is set on each bind, so a recycled row takes on only the current item's values.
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
import com.melbevik.zyjx.bean.GouwucheListBean;

import java.util.ArrayList;
import java.util.List;

public class QuerendingdanGouwucheListZiAdapter extends RecyclerView.Adapter<QuerendingdanGouwucheListZiAdapter.QuerendingdanGouwucheListZiHolder> {
    private static final String TAG = QuerendingdanGouwucheListZiAdapter.class.getSimpleName();
    private Context context;
    /**
     * Goods rows. The list is empty until setDatas is called, and getItemCount reads its size, so
     * it must not be null.
     */
    private List<GouwucheListBean.DataBean.GoodsListBean> datas;

    public List<GouwucheListBean.DataBean.GoodsListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list reference; the rows change only after notifyDataSetChanged.
     */
    public void setDatas(List<GouwucheListBean.DataBean.GoodsListBean> datas) {
        this.datas = datas;
    }

    public QuerendingdanGouwucheListZiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public QuerendingdanGouwucheListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_querendingdan_gouwuche_zi_list, parent, false);
        return new QuerendingdanGouwucheListZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(QuerendingdanGouwucheListZiHolder holder, int position) {
        // Glide loads the image asynchronously into the view, so the row can appear before its
        // picture does.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.goodsImg_iv);
        // Only 0 hides the badge; 1 or any other value shows it. Both branches set visibility, so
        // a recycled row never keeps the previous item's badge state.
        if (datas.get(position).getIs_self() == 0) {
            holder.goodsZiying_iv.setVisibility(View.GONE);
        } else {
            holder.goodsZiying_iv.setVisibility(View.VISIBLE);
        }
        holder.goodsname_tv.setText(datas.get(position).getGoods_name());
        holder.goodstype_tv.setText(datas.get(position).getSku_name());
        // Prefixes the currency sign, so a price of 25.8 shows as "￥25.8".
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // Concatenation gives setText a String, so a count such as 2 shows as "2" and is not
        // passed to the TextView.setText overload that takes a string resource id.
        holder.shuliang_tv.setText(datas.get(position).getGoods_num() + "");
        holder.shuliang_jian_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.shuliang_jia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class QuerendingdanGouwucheListZiHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg_iv;
        TextView goodsname_tv;
        TextView goodstype_tv;
        ImageView goodsZiying_iv;
        TextView price_tv;
        TextView shuliang_jian_tv;
        TextView shuliang_tv;
        TextView shuliang_jia_tv;

        public QuerendingdanGouwucheListZiHolder(View itemView) {
            super(itemView);
            goodsImg_iv = (ImageView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_goodsImg_iv);
            goodsname_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_goodsname_tv);
            goodstype_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_goodstype_tv);
            goodsZiying_iv = (ImageView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_goodsZiying_iv);
            price_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_goods_price_tv);
            shuliang_jian_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_shuliang_jian_tv);
            shuliang_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_shuliang_tv);
            shuliang_jia_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_zi_list_shuliang_jia_tv);
        }
    }
}
