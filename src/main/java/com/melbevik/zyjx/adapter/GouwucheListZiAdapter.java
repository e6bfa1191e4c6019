/*
 * Renders the goods of one cart group as rows with image, name, SKU, price and quantity, and turns
 * taps into callbacks. A row's checkmark comes from two sources: the group-wide selected flag and
 * the selects list of individually picked goods, and setSelected changes the flag while emptying
 * that list. The minus and plus buttons tell their listener first, then change both the shown
 * count and the bean's goods_num in place, so the caller's own objects from setDatas carry the new
 * quantity. Tapping the row body opens ShangpinxiangqingActivity with the goods id.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;
import com.melbevik.zyjx.bean.GouwucheListBean;

import java.util.ArrayList;
import java.util.List;

public class GouwucheListZiAdapter extends RecyclerView.Adapter<GouwucheListZiAdapter.GouwucheListZiHolder> {

    private static final String TAG = GouwucheListZiAdapter.class.getSimpleName();
    private Context context;
    private List<GouwucheListBean.DataBean.GoodsListBean> datas;
    /**
     * Individually picked goods; binding checks membership with contains, so a row is checked when
     * an element equal to its bean (by equals) is in this list.
     */
    private List<GouwucheListBean.DataBean.GoodsListBean> selects;
    private OnItemJianClickListener onItemJianClickListener;
    private OnItemJiaClickListener onItemJiaClickListener;
    private OnItemShuliangJianClickListener onItemShuliangJianClickListener;
    private OnItemShuliangJiaClickListener onItemShuliangJiaClickListener;
    /**
     * Group-wide check flag; while true every row is drawn checked, whatever selects holds.
     */
    private boolean selected;

    public List<GouwucheListBean.DataBean.GoodsListBean> getSelects() {
        return selects;
    }

    /**
     * Stores the caller's list itself, so later binds read it and setSelected clears that same
     * list.
     */
    public void setSelects(List<GouwucheListBean.DataBean.GoodsListBean> selects) {
        this.selects = selects;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Setting the flag either way empties selects, so turning the group on or off drops single
     * picks; nothing is notified here, so rows redraw only on their next bind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        selects.clear();
    }

    public GouwucheListZiAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.selects = new ArrayList<>();
    }

    public List<GouwucheListBean.DataBean.GoodsListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list rather than a copy, which is why the quantity buttons' writes to
     * goods_num are seen by the caller; no notify is issued.
     */
    public void setDatas(List<GouwucheListBean.DataBean.GoodsListBean> datas) {
        this.datas = datas;
    }

    @Override
    public GouwucheListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gouwuche_zi_list, parent, false);
        return new GouwucheListZiHolder(view);
    }

    @Override
    public void onBindViewHolder(final GouwucheListZiHolder holder, final int position) {
        // The row body opens the detail screen, passing this bean's goods id under the key
        // "goods_id".
        holder.content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangpinxiangqingActivity.class);
                intent.putExtra("goods_id", datas.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        Glide.with(context).load(datas.get(position).getImage()).into(holder.pic_iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        holder.type_tv.setText(datas.get(position).getSku_name());
        holder.jine_tv.setText("￥" + datas.get(position).getPrice());
        // The count is concatenated into a string because TextView.setText(int) would treat a bare
        // int as a resource id.
        holder.nums_tv.setText("" + datas.get(position).getGoods_num());
        // A row is checked by the group-wide flag, or when it is among the picked goods.
        if (selected || selects.contains(datas.get(position))) {
            holder.select_iv.setSelected(true);
        } else {
            holder.select_iv.setSelected(false);
        }
        holder.select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the check view's current state, not selects: a checked row
                // turns off and reports onItemJianClick, an unchecked one turns on and reports
                // onItemJiaClick. Neither selects nor the flag changes here, so a later rebind
                // redraws from whatever the listener did to them.
                if (holder.select_iv.isSelected()) {
                    holder.select_iv.setSelected(false);
                    if (onItemJianClickListener != null) {
                        onItemJianClickListener.onItemJianClick(v, position);
                    }
                } else {
                    holder.select_iv.setSelected(true);
                    if (onItemJiaClickListener != null) {
                        onItemJiaClickListener.onItemJiaClick(v, position);
                    }
                }

            }
        });
        //商品数量减点击事件
        holder.jian_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stays at least 1.
                if (datas.get(position).getGoods_num() <= 1) {
                    return;
                }
                // The listener hears of the change before the count moves, with the position
                // captured when this row was bound.
                if (onItemShuliangJianClickListener != null) {
                    onItemShuliangJianClickListener.onItemShuliangJianClick(position);
                }
                // The new count is parsed from the shown text, not the bean; e.g. "3" becomes 2,
                // written to both the view and goods_num, which keeps them equal for the guard's
                // next check.
                int num = Integer.parseInt(holder.nums_tv.getText().toString());
                num--;
                holder.nums_tv.setText("" + num);
                datas.get(position).setGoods_num(num);
            }
        });
        //商品数量加点击事件
        holder.jia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied: each tap adds one, e.g. a count of 1 becomes 2, after
                // the listener is told.
                if (onItemShuliangJiaClickListener != null) {
                    onItemShuliangJiaClickListener.onItemShuliangJiaClick(position);
                }
                int num = Integer.parseInt(holder.nums_tv.getText().toString());
                num++;
                holder.nums_tv.setText("" + num);
                datas.get(position).setGoods_num(num);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views once per inflated item so binding does no lookups.
     */
    class GouwucheListZiHolder extends RecyclerView.ViewHolder {
        private LinearLayout content_ll;
        private ImageView select_iv;
        private ImageView pic_iv;
        private TextView name_tv;
        private TextView type_tv;
        private TextView jine_tv;
        private TextView jian_tv;
        private TextView nums_tv;
        private TextView jia_tv;

        public GouwucheListZiHolder(View itemView) {
            super(itemView);
            content_ll = (LinearLayout) itemView.findViewById(R.id.item_gouwuche_zi_list_content_ll);
            select_iv = (ImageView) itemView.findViewById(R.id.item_gouwuche_zi_list_select_iv);
            pic_iv = (ImageView) itemView.findViewById(R.id.item_gouwuche_zi_list_pic_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_type_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_jine_tv);
            jian_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_jian_tv);
            nums_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_nums_tv);
            jia_tv = (TextView) itemView.findViewById(R.id.item_gouwuche_zi_list_jia_tv);
        }
    }

    /**
     * Called with the row position just before a plus tap raises that row's count.
     */
    public interface OnItemShuliangJiaClickListener {
        void onItemShuliangJiaClick(int position);
    }

    /**
     * Called with the row position before a minus tap lowers a count that is above 1.
     */
    public interface OnItemShuliangJianClickListener {
        void onItemShuliangJianClick(int position);
    }

    public void setOnItemJianClickListener(OnItemJianClickListener onItemClickListener) {
        this.onItemJianClickListener = onItemClickListener;
    }

    public void setOnItemShuliangJianClickListener(OnItemShuliangJianClickListener onItemShuliangJianClickListener) {
        this.onItemShuliangJianClickListener = onItemShuliangJianClickListener;
    }

    /**
     * Reports a row's checkmark being turned off, with the tapped view and position.
     */
    public interface OnItemJianClickListener {
        void onItemJianClick(View view, int position);
    }

    /**
     * Reports a row's checkmark being turned on, with the tapped view and position.
     */
    public interface OnItemJiaClickListener {
        void onItemJiaClick(View view, int position);
    }

    public void setOnItemShuliangJiaClickListener(OnItemShuliangJiaClickListener onItemShuliangJiaClickListener) {
        this.onItemShuliangJiaClickListener = onItemShuliangJiaClickListener;
    }

    public void setOnItemJiaClickListener(OnItemJiaClickListener onItemJiaClickListener) {
        this.onItemJiaClickListener = onItemJiaClickListener;
    }
}
