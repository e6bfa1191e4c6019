/*
 * Shows a paged log of points transactions, each row with an image, goods name, a type label
 * chosen from from_type, the time and the number. setDatas replaces the whole list and redraws,
 * while updateList appends another page to the held list and redraws.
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
import com.melbevik.zyjx.bean.JifenmingxiBean;

import java.util.ArrayList;
import java.util.List;

public class JifenmingxiAdapter extends RecyclerView.Adapter<JifenmingxiAdapter.JifenmingxiHolder> {

    private Context context;
    private List<JifenmingxiBean.DataBean.ListBean> datas;

    public List<JifenmingxiBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Unlike the sibling adapters, this setter refreshes the view itself.
     */
    public void setDatas(List<JifenmingxiBean.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public JifenmingxiAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public JifenmingxiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jifenmingxi_list, parent, false);
        return new JifenmingxiHolder(view);
    }

    @Override
    public void onBindViewHolder(JifenmingxiHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getPic_cover()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // from_type 1 is labelled as a points exchange and 10 as a shop entry. Any other value
        // leaves the label empty, as laid out.
        if (datas.get(position).getFrom_type() == 1) {
            holder.type_tv.setText("交易类型：  积分兑换");
        } else if (datas.get(position).getFrom_type() == 10) {
            holder.type_tv.setText("交易类型：  店铺入住");
        } else {
            holder.type_tv.setText("");
        }
        // The create time is shown as the bean returns it, after the label prefix.
        holder.time_tv.setText("交易时间：  " + datas.get(position).getCreate_time());
        holder.jifen_tv.setText(datas.get(position).getNumber());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends to the held list, which may be the caller's own list from setDatas, and redraws all
     * rows; e.g. 10 rows plus a page of 10 gives 20, and a null page adds nothing but still
     * redraws.
     */
    public void updateList(List<JifenmingxiBean.DataBean.ListBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the five row views once per inflated item so binding only sets their contents.
     */
    class JifenmingxiHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView name_tv;
        private TextView type_tv;
        private TextView time_tv;
        private TextView jifen_tv;

        public JifenmingxiHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_jifenmingxi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_jifenmingxi_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_jifenmingxi_list_type_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_jifenmingxi_list_time_tv);
            jifen_tv = (TextView) itemView.findViewById(R.id.item_jifenmingxi_list_jifen_tv);
        }
    }

}
