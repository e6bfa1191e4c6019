/*
 * Shows the user's bank cards; each card has a logo loaded by Glide, the bank name, a fixed
 * card-type label and a masked account number. Tapping a row's container reports the view and the
 * row position to an OnItemClickListener that the host sets. setDatas replaces the list and
 * refreshes the view at once.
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
import com.melbevik.zyjx.bean.YinhangkaListBean;

import java.util.ArrayList;
import java.util.List;

public class YinhangkaListAdapter extends RecyclerView.Adapter<YinhangkaListAdapter.YinhangkaListHolder> {
    private Context context;
    private List<YinhangkaListBean.DataBean.ListBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<YinhangkaListBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Notifies right away, so a new list shows without a separate refresh call.
     */
    public void setDatas(List<YinhangkaListBean.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public YinhangkaListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public YinhangkaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_yinhangka_list, parent, false);
        return new YinhangkaListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YinhangkaListHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getBank_logo()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getBank_name());
        // Every row gets the same type label; no field of the card decides it.
        holder.type_tv.setText("储蓄卡");
        // The value is shown as stored, after four asterisks: "1234" becomes "****1234".
        holder.num_tv.setText("****" + datas.get(position).getAccount_number());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // position is the value captured when this row was bound; it is not read again
                    // at click time.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class YinhangkaListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView type_tv;
        TextView num_tv;

        public YinhangkaListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_yinhangka_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_yinhangka_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_yinhangka_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_yinhangka_list_type_tv);
            num_tv = (TextView) itemView.findViewById(R.id.item_yinhangka_list_num_tv);
        }
    }
    // 对外提供的点击接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped container view and the row index into the adapter's list.
         */
        void onItemClick(View v, int position);
    }

    //点击方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Only one listener is kept: a later call replaces the earlier one, and passing null stops
        // click reports.
        this.onItemClickListener = onItemClickListener;
    }
}
