/*
 * Shows GoodsAttrBean entries, one attribute per row, in two text columns, with no click handling.
 * setDatas keeps the caller's list reference and sends no change notification, so the host
 * refreshes the list after calling it. Until then, the constructor's empty list gives zero rows.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class XinxiListAdapter extends RecyclerView.Adapter<XinxiListAdapter.XinxiListHolder> {


    private List<ChanpinListBean.DataBean.GoodsAttrBean> datas;
    private Context context;

    public List<ChanpinListBean.DataBean.GoodsAttrBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ChanpinListBean.DataBean.GoodsAttrBean> datas) {
        this.datas = datas;
    }

    public XinxiListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public XinxiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_xinxi_list, parent, false);
        return new XinxiListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(XinxiListHolder holder, int position) {

        // The name column takes getAttr_value and the value column takes getAttr_value_name.
        holder.name_tv.setText(datas.get(position).getAttr_value());
        holder.value_tv.setText(datas.get(position).getAttr_value_name());
    }


    @Override
    public int getItemCount() {
        // Counts entries in datas; a list stored by setDatas is counted as it stands when the view
        // next asks.
        return datas.size();
    }

    class XinxiListHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView value_tv;

        public XinxiListHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.item_xinxi_list_name_tv);
            value_tv = (TextView) itemView.findViewById(R.id.item_xinxi_list_value_tv);
        }
    }
}
