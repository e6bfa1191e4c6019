/*
 * Shows WodeshebeiBean entries with a name, price, number, a selection image and action texts, and
 * passes delete, list and delist clicks to listeners that the host registers. One adapter-wide
 * flag, quanxuan, sets the selected state of every row's selection image at bind time. The
 * list/delist text comes from each entry's state, and its click handler routes by that text, so
 * the state decides which listener fires. setDatas and setQuanxuan store values without notifying,
 * so the host refreshes the list afterwards to show them.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WodeshebeiBean;

import java.util.ArrayList;
import java.util.List;

public class WodeshebeiAdapter extends RecyclerView.Adapter<WodeshebeiAdapter.WodeshebeiHolder> {

    private List<WodeshebeiBean> datas;
    private Context context;
    /**
     * One flag for all rows: true marks every selection image as selected and false clears them
     * all. There is no selection for a single row.
     */
    private boolean quanxuan;

    public boolean getQuanxuan() {
        return quanxuan;
    }

    /**
     * Only stores the flag. Rows pick it up the next time they are bound.
     */
    public void setQuanxuan(boolean quanxuan) {
        this.quanxuan = quanxuan;
    }

    public List<WodeshebeiBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WodeshebeiBean> datas) {
        this.datas = datas;
    }

    public WodeshebeiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        quanxuan = false;
    }


    @Override
    public WodeshebeiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wodeshebei_list, parent, false);
        return new WodeshebeiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final WodeshebeiHolder holder, final int position) {

        holder.name_tv.setText(datas.get(position).getName());
        holder.price_tv.setText(datas.get(position).getPrice() + "");
        holder.number_tv.setText(datas.get(position).getNumber() + "");
        // State 1 shows "下架" and any other state shows "上架". For example, state 0 gives "上架", so a
        // click on that row goes to the Shangjia listener.
        holder.shangjia_tv.setText(datas.get(position).getState() == 1 ? "下架" : "上架");

        // Both branches are needed because a recycled holder keeps its last selected state, which
        // must be cleared when the flag is false.
        if (quanxuan) {
            holder.xuanzhong_iv.setSelected(true);
        } else {
            holder.xuanzhong_iv.setSelected(false);
        }


        // Each bind sets a new listener that captures this bind's position, and that position is
        // what the callback reports. While no listener is registered, the click does nothing.
        holder.shanchu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemShanchuClickListener != null) {
                    onItemShanchuClickListener.onItemShanchuClick(view, position);
                }
            }
        });

        holder.shangjia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing depends on the button's current text: "上架" goes to the listing listener
                // and "下架" to the delisting listener. Any other text does nothing. The text
                // follows the device's state, set on bind.
                if (holder.shangjia_tv.getText().equals("上架")) {
                    if (onItemShangjiaClickListener != null) {
                        onItemShangjiaClickListener.onItemShangjiaClick(view, position);
                    }
                } else if (holder.shangjia_tv.getText().equals("下架")) {
                    if (onItemXiajiaClickListener != null) {
                        onItemXiajiaClickListener.onItemXiajiaClick(view, position);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class WodeshebeiHolder extends RecyclerView.ViewHolder {

        ImageView xuanzhong_iv;
        TextView name_tv;
        TextView price_tv;
        TextView number_tv;
        TextView bianji_tv;
        TextView shanchu_tv;
        TextView shangjia_tv;

        public WodeshebeiHolder(View itemView) {
            super(itemView);
            xuanzhong_iv = (ImageView) itemView.findViewById(R.id.item_wodeshebei_list_xuanzhong_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_name_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_price_tv);
            number_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_number_tv);
            bianji_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_bianji_tv);
            shanchu_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_shanchu_tv);
            shangjia_tv = (TextView) itemView.findViewById(R.id.item_wodeshebei_list_shangjia_tv);
        }

    }


    /**
     * Null until the host sets it, and taps on the delete text are ignored until then.
     */
    private OnItemShanchuClickListener onItemShanchuClickListener;

    public void setOnItemShanchuClickListener(OnItemShanchuClickListener onItemShanchuClickListener) {
        this.onItemShanchuClickListener = onItemShanchuClickListener;
    }

    /**
     * Receives the clicked view and the position captured when the row was bound.
     */
    public interface OnItemShanchuClickListener {
        void onItemShanchuClick(View v, int position);
    }

    /**
     * Fires when the action text reads "下架", which bind sets only for entries whose state is 1.
     */
    private OnItemXiajiaClickListener onItemXiajiaClickListener;

    public void setOnItemXiajiaClickListener(OnItemXiajiaClickListener onItemXiajiaClickListener) {
        this.onItemXiajiaClickListener = onItemXiajiaClickListener;
    }

    public interface OnItemXiajiaClickListener {
        void onItemXiajiaClick(View v, int position);
    }


    /**
     * Fires when the action text reads "上架", which bind sets for entries with any state other than
     * 1.
     */
    private OnItemShangjiaClickListener onItemShangjiaClickListener;

    public void setOnItemShangjiaClickListener(OnItemShangjiaClickListener onItemShangjiaClickListener) {
        this.onItemShangjiaClickListener = onItemShangjiaClickListener;
    }

    public interface OnItemShangjiaClickListener {
        void onItemShangjiaClick(View v, int position);
    }
}
