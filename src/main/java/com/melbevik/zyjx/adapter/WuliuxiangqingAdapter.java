/*
 * Shows WuliuBean entries as a column of address and time rows. Binding depends only on the row's
 * position. The first row has its image and address text marked selected and view1 and view3
 * hidden, and the last row has view2 hidden. setDatas stores the list without notifying, so the
 * host refreshes after setting it.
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
import com.melbevik.zyjx.bean.WuliuBean;

import java.util.ArrayList;
import java.util.List;

public class WuliuxiangqingAdapter extends RecyclerView.Adapter<WuliuxiangqingAdapter.WuliuxiangqingHolder> {


    private List<WuliuBean> datas;
    private Context context;

    public List<WuliuBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WuliuBean> datas) {
        this.datas = datas;
    }

    public WuliuxiangqingAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public WuliuxiangqingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wuliuxiangqing_list, parent, false);
        return new WuliuxiangqingHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WuliuxiangqingHolder holder, int position) {

        // With a single entry, position 0 is also size - 1, so both this branch and the last-row
        // branch apply to the same row. The else branches reset a recycled holder.
        if (position == 0) {
            holder.view1.setVisibility(View.INVISIBLE);
            holder.view3.setVisibility(View.INVISIBLE);
            holder.iv.setSelected(true);
            holder.address_tv.setSelected(true);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view3.setVisibility(View.VISIBLE);
            holder.iv.setSelected(false);
            holder.address_tv.setSelected(false);
        }
        // With three entries, position 2 hides view2 while positions 0 and 1 show it. With an
        // empty list no row is bound, so this check never runs.
        if (position == datas.size() - 1) {
            holder.view2.setVisibility(View.INVISIBLE);
        } else {
            holder.view2.setVisibility(View.VISIBLE);
        }
        holder.address_tv.setText(datas.get(position).getAddress());
        holder.time_tv.setText(datas.get(position).getTime());


    }


    @Override
    public int getItemCount() {
        // Counts the entries in datas, so the position size - 1 checked in onBindViewHolder is the
        // final row.
        return datas.size();
    }

    class WuliuxiangqingHolder extends RecyclerView.ViewHolder {


        /**
         * view1 and view3 are hidden only at position 0 and view2 only at the last position. Bind
         * sets no text or image on any of the three.
         */
        View view1;
        View view2;
        View view3;
        ImageView iv;
        TextView address_tv;
        TextView time_tv;

        public WuliuxiangqingHolder(View itemView) {
            super(itemView);

            view1 = itemView.findViewById(R.id.item_wuliuxiangqing_list_view1);
            view2 = itemView.findViewById(R.id.item_wuliuxiangqing_list_view2);
            view3 = itemView.findViewById(R.id.item_wuliuxiangqing_list_view3);
            iv = (ImageView) itemView.findViewById(R.id.item_wuliuxiangqing_list_iv);
            address_tv = (TextView) itemView.findViewById(R.id.item_wuliuxiangqing_list_address_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_wuliuxiangqing_list_time_tv);
        }
    }


}
