/*
 * Lists goods with image, name, a badge, rating percentage, review count, price and shop name, and
 * in edit mode a toggle on each row. Toggle states live in xuanzhong, keyed by goods id. Taps
 * update that list one row at a time, and setQuanxuan sets it for all rows at once. setBianji and
 * setQuanxuan only change fields, so the caller notifies the adapter to redraw. Each tap reports
 * the row position to the true listener when the toggle turns on and to the false listener when it
 * turns off.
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

public class ShoucangjiaAdapter extends RecyclerView.Adapter<ShoucangjiaAdapter.ShoucangjiaHolder> {
    private Context context;
    private List<MainTejiaBean.DataBean> datas;
    /**
     * When true, binds show each row's toggle; when false they hide it but leave xuanzhong as it
     * is.
     */
    private boolean bianji;
    /**
     * Holds the last value passed to setQuanxuan. Row taps never change it, so it can still read
     * true after a row was unticked.
     */
    private boolean quanxuan;
    /**
     * Goods ids of the rows whose toggle is on, so a rebind shows each row as it was left.
     */
    private List<Integer> xuanzhong = new ArrayList<>();
    private OnItemTrueClickListener onItemTrueClickListener;
    private OnItemFalseClickListener onItemFalseClickListener;

    public boolean isQuanxuan() {
        return quanxuan;
    }

    /**
     * Ticks every row, or none; the change shows only after the caller notifies the adapter.
     */
    public void setQuanxuan(boolean quanxuan) {
        this.quanxuan = quanxuan;
        xuanzhong.clear();
        if (quanxuan) {
            // Reads datas at call time, so rows added later through setDatas start unticked even
            // while quanxuan is true.
            for (MainTejiaBean.DataBean d : datas) {
                xuanzhong.add(d.getGoods_id());
            }
        }
    }

    public boolean isBianji() {
        return bianji;
    }

    public void setBianji(boolean bianji) {
        this.bianji = bianji;
    }

    public List<MainTejiaBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MainTejiaBean.DataBean> datas) {
        this.datas = datas;
    }

    public ShoucangjiaAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        bianji = false;
        quanxuan = false;

    }

    @Override
    public ShoucangjiaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shoucangjia_list, parent, false);
        return new ShoucangjiaHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ShoucangjiaHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // Only 1 shows the badge; 0 or any other value hides it.
        if (datas.get(position).getIs_self() == 1) {
            holder.ziying_iv.setVisibility(View.VISIBLE);
        } else {
            holder.ziying_iv.setVisibility(View.GONE);
        }
        // A percentage of 98 and 120 comments read "98%好评" and "120条评价".
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        holder.company_tv.setText(datas.get(position).getShop_name());
        // The listener flips the view's own selected state first, then updates xuanzhong, then
        // tells the caller. A new listener is set on every bind, replacing the one from the view's
        // previous row.
        holder.shanchu_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.shanchu_iv.isSelected()) {
                    holder.shanchu_iv.setSelected(false);
                    // The Integer cast makes this remove(Object), which drops the goods id.
                    // Without it, remove(int) would take the id as an index into the list.
                    xuanzhong.remove((Integer) datas.get(position).getGoods_id());
                    if (onItemFalseClickListener != null) {
                        onItemFalseClickListener.onItemFalseClick(v, position);
                    }
                } else {
                    holder.shanchu_iv.setSelected(true);
                    // Adds the id so the next rebind of this row finds it and keeps the toggle on.
                    xuanzhong.add(datas.get(position).getGoods_id());
                    if (onItemTrueClickListener != null) {
                        onItemTrueClickListener.onItemTrueClick(v, position);
                    }
                }
            }
        });
        if (bianji) {// 可以编辑
            holder.shanchu_iv.setVisibility(View.VISIBLE);
        } else {
            holder.shanchu_iv.setVisibility(View.GONE);
        }
        // Each rebind shows the row as quanxuan or the row's own taps since then left it.
        if (xuanzhong.contains(datas.get(position).getGoods_id())) {
            holder.shanchu_iv.setSelected(true);
        } else {
            holder.shanchu_iv.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShoucangjiaHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        ImageView ziying_iv;
        ImageView shanchu_iv;
        TextView name_tv;
        TextView haoping_tv;
        TextView pinglun_tv;
        TextView price_tv;
        TextView company_tv;

        public ShoucangjiaHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_shoucangjia_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_shoucangjia_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shoucangjia_list_name_tv);
            ziying_iv = (ImageView) itemView.findViewById(R.id.item_shoucangjia_list_ziying_iv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_shoucangjia_list_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_shoucangjia_list_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_shoucangjia_list_price_tv);
            company_tv = (TextView) itemView.findViewById(R.id.item_shoucangjia_list_company_tv);
            shanchu_iv = (ImageView) itemView.findViewById(R.id.item_shoucangjia_list_shanchu_iv);
        }
    }

    public void setOnItemTrueClickListener(OnItemTrueClickListener onItemTrueClickListener) {
        this.onItemTrueClickListener = onItemTrueClickListener;
    }

    public interface OnItemTrueClickListener {
        void onItemTrueClick(View view, int position);
    }

    public void setOnItemFalseClickListener(OnItemFalseClickListener onItemFalseClickListener) {
        this.onItemFalseClickListener = onItemFalseClickListener;
    }

    public interface OnItemFalseClickListener {
        void onItemFalseClick(View view, int position);
    }
}
