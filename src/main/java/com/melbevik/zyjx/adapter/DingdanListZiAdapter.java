/*
 * Binds one order's goods into rows that show image, name, sku name, price and quantity, and
 * serves as the nested list inside each order card. The parent sets the goods list and the order
 * status, then notifies. The status decides whether each row shows its evaluation area. Row taps
 * and evaluation taps go to two separate listeners, each with the goods position.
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
import com.melbevik.zyjx.bean.WodedingdanBean;

import java.util.ArrayList;
import java.util.List;

public class DingdanListZiAdapter extends RecyclerView.Adapter<DingdanListZiAdapter.DingdanListZiHolder> {
    private List<WodedingdanBean.DataBean.GoodsListBean> datas;
    private Context context;

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Starts at 0 in the constructor. Only 3 and 4 reveal the evaluation area, so rows bound
     * before setOrder_status is called keep it hidden.
     */
    private int order_status;

    public List<WodedingdanBean.DataBean.GoodsListBean> getDatas() {
        return datas;
    }

    /**
     * Stores the reference without notifying, so the caller must notify afterwards;
     * DingdanListListAdapter does this right after setting the status.
     */
    public void setDatas(List<WodedingdanBean.DataBean.GoodsListBean> datas) {
        this.datas = datas;
    }


    public DingdanListZiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        order_status = 0;
    }

    @Override
    public DingdanListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dingdan_zi_list, parent, false);
        return new DingdanListZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DingdanListZiHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        holder.type_tv.setText(datas.get(position).getSku_name());
        // price and num go straight to setText, so they appear exactly as the bean holds them.
        holder.money_tv.setText(datas.get(position).getPrice());
        holder.number_tv.setText(datas.get(position).getNum());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Visibility is set in both branches because holders are recycled. A row that showed the
        // evaluation area for a status 3 order must hide it when rebound for an order in another
        // status.
        if (order_status == 3 || order_status == 4) {
            holder.pingjia_ll.setVisibility(View.VISIBLE);

        } else {
            holder.pingjia_ll.setVisibility(View.GONE);

        }
        // The listener is attached even while the area is hidden, but a GONE view receives no
        // taps, so it fires only for status 3 or 4.
        holder.pingjia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPingjiaClickListener != null) {
                    onItemPingjiaClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DingdanListZiHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView type_tv;
        TextView money_tv;
        TextView number_tv;
        LinearLayout pingjia_ll;
        TextView pingjia_tv;

        public DingdanListZiHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_dingdan_zi_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_dingdan_zi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_type_tv);
            money_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_money_tv);
            number_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_number_tv);
            pingjia_ll = (LinearLayout) itemView.findViewById(R.id.item_dingdan_zi_list_pingjia_ll);
            pingjia_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_pingjia_tv);


        }
    }
    /**
     * The parent registers this listener to open the order detail page whenever any goods row is
     * tapped.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The parent registers this listener and passes the goods position on to the host together
     * with the order position.
     */
    private OnItemPingjiaClickListener onItemPingjiaClickListener;

    public interface OnItemPingjiaClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemPingjiaClickListener(OnItemPingjiaClickListener onItemPingjiaClickListener) {
        this.onItemPingjiaClickListener = onItemPingjiaClickListener;
    }
}
