/*
 * Lists after-sale entries, each showing company, name, type, price and quantity from
 * ShouhouListBean objects the caller supplies through setDatas. Taps on either of the row's two
 * areas go to one OnItemClickListener with the row position, and the passed view tells the
 * listener which area was tapped.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ShouhouListBean;

import java.util.ArrayList;
import java.util.List;

public class ShouhouListAdapter extends RecyclerView.Adapter<ShouhouListAdapter.ShouhouListHolder> {
    private Context context;
    /**
     * Empty until setDatas is called; the list must stay non-null because getItemCount reads its
     * size.
     */
    private List<ShouhouListBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<ShouhouListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list reference without notifying, so rows change only after the caller
     * calls notifyDataSetChanged.
     */
    public void setDatas(List<ShouhouListBean> datas) {
        this.datas = datas;
    }

    public ShouhouListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ShouhouListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shouhou_list, parent, false);
        return new ShouhouListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ShouhouListHolder holder, final int position) {
        holder.com_tv.setText(datas.get(position).getCompany());
        holder.name_tv.setText(datas.get(position).getName());
        holder.type_tv.setText(datas.get(position).getType());
        // Concatenation yields a String, so a numeric price such as 99 is shown as "99" and is not
        // passed to the setText overload that takes a resource id.
        holder.money_tv.setText(datas.get(position).getPrice() + "");
        // A count of 3 shows as "x3".
        holder.number_tv.setText("x" + datas.get(position).getNumber());
        // Both listeners are set on every bind, so a recycled view reports its current row
        // position. With no listener registered, a tap does nothing.
        holder.top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShouhouListHolder extends RecyclerView.ViewHolder {
        LinearLayout top_ll;
        LinearLayout content_ll;
        TextView com_tv;
        TextView name_tv;
        TextView type_tv;
        TextView money_tv;
        TextView number_tv;

        public ShouhouListHolder(View itemView) {
            super(itemView);
            top_ll = (LinearLayout) itemView.findViewById(R.id.item_shouhou_list_top_ll);
            content_ll = (LinearLayout) itemView.findViewById(R.id.item_shouhou_list_content_ll);
            com_tv = (TextView) itemView.findViewById(R.id.item_shouhou_list_com_tv);
            name_tv = (TextView) itemView.findViewById(R.id.item_shouhou_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_shouhou_list_type_tv);
            money_tv = (TextView) itemView.findViewById(R.id.item_shouhou_list_money_tv);
            number_tv = (TextView) itemView.findViewById(R.id.item_shouhou_list_number_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * view is top_ll or content_ll, whichever was tapped, and position indexes the list from
         * getDatas.
         */
        void onItemClick(View view, int position);
    }
}
