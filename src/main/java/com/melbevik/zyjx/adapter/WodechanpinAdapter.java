/*
 * Shows the user's goods as a RecyclerView list; each row has an image, name, price, stock, a
 * listed or unlisted label, a selection tick, a delete button and a list/unlist button. Rows are
 * filled from datas in onBindViewHolder. The buttons only flip the drawn tick or report the row's
 * position to whichever listener the owning screen registered; the adapter never changes a goods
 * item or its state. The tick is drawn from the xuanzhong id list the screen hands in, so the
 * screen must keep that list in step with the tick callbacks. updateList appends a page and
 * redraws every row.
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
import com.melbevik.zyjx.bean.WodechanpinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的产品列表
 */
public class WodechanpinAdapter extends RecyclerView.Adapter<WodechanpinAdapter.WodechanpinHolder> {

    private Context context;
    /**
     * Backing list for the rows; setDatas swaps in the caller's list, and updateList then appends
     * to that same list.
     */
    private List<WodechanpinBean.DataBean> datas;
    private OnItemShanchuClickListener onItemShanchuClickListener;
    private OnItemXiajiaClickListener onItemXiajiaClickListener;
    private OnItemShangjiaClickListener onItemShangjiaClickListener;
    /**
     * Tick listeners: the false one fires after a row is unticked and the true one after it is
     * ticked; either may be null, in which case a click only flips the drawn tick.
     */
    private OnItemXuanzhongFalseClickListener onItemXuanzhongFalseClickListener;
    private OnItemXuanzhongTrueClickListener onItemXuanzhongTrueClickListener;
    /**
     * The select-all state the screen last set. Rows draw their tick from xuanzhong, which
     * select-all fills with every id.
     */
    private boolean quanxuan;
    /**
     * Ids are held as strings because onBindViewHolder compares each row's goods id turned into
     * text; it starts empty, so no row is ticked until the screen supplies ids.
     */
    private List<String> xuanzhong = new ArrayList<>();
    /**
     * Returns the last value passed to setQuanxuan, not a count of ticked rows, so it can disagree
     * with xuanzhong if the screen updates only one of them.
     */
    public boolean getQuanxuan() {
        return quanxuan;
    }

    /**
     * Only records the state; rows draw from the selected ids.
     */
    public void setQuanxuan(boolean quanxuan) {
        this.quanxuan = quanxuan;
    }

    /**
     * The selected goods ids (the caller's list itself), from which rows draw their tick.
     */
    public void setXuanzhong(List<String> xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    /**
     * Returns the live list, so a caller's changes show after the next notify.
     */
    public List<WodechanpinBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WodechanpinBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Starts with an empty list and select-all off, so nothing is shown until data is added.
     */
    public WodechanpinAdapter(Context mContext) {
        this.context = mContext;
        datas = new ArrayList<WodechanpinBean.DataBean>();
        quanxuan = false;
    }

    @Override
    public WodechanpinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wodechanpin_list, parent, false);
        return new WodechanpinHolder(view);
    }

    @Override
    public void onBindViewHolder(final WodechanpinHolder holder, final int position) {

        //加载图片
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        //商品名称
        holder.name_tv.setText(datas.get(position).getGoods_name());
        //价格
        holder.price_tv.setText(datas.get(position).getPrice()+"");
        //数量
        holder.number_tv.setText(datas.get(position).getStock()+"");

        // State 0 shows the unlisted label and offers 上架; any other value, not just 1, shows the
        // listed label and offers 下架. The button text set here is what the button's click handler
        // later reads to pick a listener.
        if (datas.get(position).getState() == 0) {
            holder.yishangjia_tv.setVisibility(View.GONE);
            holder.yixiajia_tv.setVisibility(View.VISIBLE);
            holder.shangjia_tv.setText("上架");
        } else {
            holder.yishangjia_tv.setVisibility(View.VISIBLE);
            holder.yixiajia_tv.setVisibility(View.GONE);
            holder.shangjia_tv.setText("下架");
        }

        // Selection comes from the selected ids, which select-all fills too, so a row toggled by
        // hand keeps its tick when it is rebound.
        if (xuanzhong.contains(datas.get(position).getGoods_id() + "")) {
            holder.xuanzhong_iv.setSelected(true);
        } else {
            holder.xuanzhong_iv.setSelected(false);
        }

        // The tick is flipped on the view at once and the matching listener gets the bound
        // position. The adapter leaves xuanzhong alone, so a tick survives a rebind only if the
        // listener's owner adds or removes the id there.
        holder.xuanzhong_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.xuanzhong_iv.isSelected()) {
                    holder.xuanzhong_iv.setSelected(false);
                    if (onItemXuanzhongFalseClickListener != null) {
                        onItemXuanzhongFalseClickListener.onItemXuanzhongFalseClick(v, position);
                    }
                } else {
                    holder.xuanzhong_iv.setSelected(true);
                    if (onItemXuanzhongTrueClickListener != null) {
                        onItemXuanzhongTrueClickListener.onItemXuanzhongTrueClick(v, position);
                    }
                }
            }
        });

        holder.shanchu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShanchuClickListener != null) {
                    onItemShanchuClickListener.onItemShanchuClick(v, position);
                }
            }
        });

        holder.shangjia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by the button's current text, which onBindViewHolder set from the row's
                // state: 上架 goes to the list listener and 下架 to the unlist listener.
                if (holder.shangjia_tv.getText().equals("上架")) {
                    if (onItemShangjiaClickListener != null) {
                        onItemShangjiaClickListener.onItemShangjiaClick(v, position);
                    }
                } else if (holder.shangjia_tv.getText().equals("下架")) {
                    if (onItemXiajiaClickListener != null) {
                        onItemXiajiaClickListener.onItemXiajiaClick(v, position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts datas, so with no data the list is simply empty.
        return datas.size();
    }

    //追加数据并刷新列表
    public void updateList(List<WodechanpinBean.DataBean> newDatas, boolean hasMore) {
        // A null page adds nothing, but the list is still redrawn in full; appended rows leave
        // earlier positions unchanged, so ticks keyed by id stay on the same goods.
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    class WodechanpinHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView xuanzhong_iv;
        TextView name_tv;
        TextView price_tv;
        TextView number_tv;
        TextView yishangjia_tv;
        TextView yixiajia_tv;
        TextView shanchu_tv;
        TextView shangjia_tv;

        /**
         * Views are looked up once per holder, so binding, which runs on every scroll, does not
         * search the layout again.
         */
        public WodechanpinHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_wodechanpin_list_iv);
            xuanzhong_iv = (ImageView) itemView.findViewById(R.id.item_wodechanpin_list_xuanzhong_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_name_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_price_tv);
            number_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_number_tv);
            yishangjia_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_yishangjia_tv);
            yixiajia_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_yixiajia_tv);
            shanchu_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_shanchu_tv);
            shangjia_tv = (TextView) itemView.findViewById(R.id.item_wodechanpin_list_shangjia_tv);
        }
    }

    public interface OnItemShanchuClickListener {
        void onItemShanchuClick(View shanchu_tv, int position);
    }

    public void setOnItemShanchuClickListener(OnItemShanchuClickListener onItemShanchuClickListener) {
        this.onItemShanchuClickListener = onItemShanchuClickListener;
    }

    public interface OnItemXiajiaClickListener {
        void onItemXiajiaClick(View xiajia_tv, int position);
    }

    public void setOnItemXiajiaClickListener(OnItemXiajiaClickListener onItemXiajiaClickListener) {
        this.onItemXiajiaClickListener = onItemXiajiaClickListener;
    }

    public interface OnItemShangjiaClickListener {
        void onItemShangjiaClick(View shangjia_tv, int position);
    }

    public void setOnItemShangjiaClickListener(OnItemShangjiaClickListener onItemShangjiaClickListener) {
        this.onItemShangjiaClickListener = onItemShangjiaClickListener;
    }

    public interface OnItemXuanzhongFalseClickListener {
        void onItemXuanzhongFalseClick(View xuanzhong_iv, int position);
    }

    public void setOnItemXuanzhongFalseClickListener(OnItemXuanzhongFalseClickListener onItemXuanzhongFalseClickListener) {
        this.onItemXuanzhongFalseClickListener = onItemXuanzhongFalseClickListener;
    }

    public interface OnItemXuanzhongTrueClickListener {
        void onItemXuanzhongTrueClick(View xuanzhong_iv, int position);
    }

    public void setOnItemXuanzhongTrueClickListener(OnItemXuanzhongTrueClickListener onItemXuanzhongTrueClickListener) {
        this.onItemXuanzhongTrueClickListener = onItemXuanzhongTrueClickListener;
    }

}
