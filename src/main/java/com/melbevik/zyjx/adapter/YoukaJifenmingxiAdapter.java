/*
 * Lists the points records of a card; each shows a transaction-type label, a creation time and the
 * point amount. Data arrives either through setDatas, which replaces the list, or through
 * updateList, which appends a page to it. Both refresh the view.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.YoukaJifenmingxiBean;

import java.util.ArrayList;
import java.util.List;

public class YoukaJifenmingxiAdapter extends RecyclerView.Adapter<YoukaJifenmingxiAdapter.YoukaJifenmingxiHolder> {
    private Context context;
    private List<YoukaJifenmingxiBean.DataBean> datas;

    public List<YoukaJifenmingxiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<YoukaJifenmingxiBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public YoukaJifenmingxiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public YoukaJifenmingxiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_youka_jifenmingxi_list, parent, false);
        return new YoukaJifenmingxiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YoukaJifenmingxiHolder holder, int position) {
        // Type 1 and type 2 each get a fixed label; for any other type, the text stays as the
        // recycled view last had it.
        if (datas.get(position).getType() == 1) {
            holder.type_tv.setText("交易类型：赠送");
        }else if (datas.get(position).getType() == 2) {
            holder.type_tv.setText("交易类型：消费");
        }
        holder.time_tv.setText("交易时间：  " + datas.get(position).getCreate_time());
        // Appending an empty string makes the point value display as text, so 100 shows as "100".
        holder.jifen_tv.setText(datas.get(position).getPoint()+"");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class YoukaJifenmingxiHolder extends RecyclerView.ViewHolder {
        TextView type_tv;
        TextView time_tv;
        TextView jifen_tv;

        public YoukaJifenmingxiHolder(View itemView) {
            super(itemView);
            type_tv = (TextView) itemView.findViewById(R.id.item_youka_jifenmingxi_list_type_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_youka_jifenmingxi_list_time_tv);
            jifen_tv = (TextView) itemView.findViewById(R.id.item_youka_jifenmingxi_list_jifen_tv);
        }
    }

    /**
     * Appends instead of replacing: 20 rows on screen plus 10 new ones give 30. A null page adds
     * nothing but still refreshes. It adds into the list last given to setDatas, so that list must
     * accept addAll.
     */
    public void updateList(List<YoukaJifenmingxiBean.DataBean> newDatas, boolean hasMore) {
        if (null != newDatas) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }
}
