/*
 * Shows one listing entry per row, each row filled with six text fields from the bean: name, time,
 * price, date, type and address. The holder finds the six TextViews once when it is created.
 * Binding copies the values into them by position from datas.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.QiuzuListBean;

import java.util.ArrayList;
import java.util.List;

public class QiuzudatingAdapter extends RecyclerView.Adapter<QiuzudatingAdapter.QiuzudatingHolder> {
    private Context context;
    /**
     * This starts empty; setDatas swaps the reference without a notify call, so the caller must
     * trigger the refresh.
     */
    private List<QiuzuListBean> datas;

    public List<QiuzuListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QiuzuListBean> datas) {
        this.datas = datas;
    }

    public QiuzudatingAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public QiuzudatingHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_qiuzu_list, viewGroup, false);
        return new QiuzudatingHolder(inflate);
    }

    @Override
    public void onBindViewHolder(QiuzudatingHolder holder, int position) {
        // All six fields are set on every bind, so a recycled holder never keeps text from the row
        // it showed before.
        holder.biaoti_tv.setText(datas.get(position).getName());
        holder.shijian_tv.setText(datas.get(position).getTime());
        holder.jiage_tv.setText(datas.get(position).getPrice());
        holder.gongqi_tv.setText(datas.get(position).getDate());
        holder.leixing_tv.setText(datas.get(position).getType());
        holder.didian_tv.setText(datas.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class QiuzudatingHolder extends RecyclerView.ViewHolder{
        TextView biaoti_tv,shijian_tv,jiage_tv,gongqi_tv,leixing_tv,didian_tv;
        /**
         * The lookups run only when a holder is created, and RecyclerView reuses the holder for
         * later rows.
         */
        public QiuzudatingHolder(View itemView) {
            super(itemView);
            biaoti_tv = itemView.findViewById(R.id.item_qiuzu_list_biaoti_tv);
            shijian_tv = itemView.findViewById(R.id.item_qiuzu_list_shijian_tv);
            jiage_tv = itemView.findViewById(R.id.item_qiuzu_list_jiage_tv);
            gongqi_tv = itemView.findViewById(R.id.item_qiuzu_list_gongqi_tv);
            leixing_tv = itemView.findViewById(R.id.item_qiuzu_list_leixing_tv);
            didian_tv = itemView.findViewById(R.id.item_qiuzu_list_didian_tv);
        }
    }
}
