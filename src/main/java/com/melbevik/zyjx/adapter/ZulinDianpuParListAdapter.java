/*
 * Shows a goods record's parameters as two-column rows. The caller passes a parameter list to
 * setDatas, which swaps the reference without notifying, so the caller must redraw.
 * onBindViewHolder copies two string fields of the entry at each position into the row's two text
 * views, which the holder finds once when the row is inflated.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ZulinDianpuListBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinDianpuParListAdapter extends RecyclerView.Adapter<ZulinDianpuParListAdapter.ZulinDianpuParListHolder>{

    private Context context;
    /**
     * Empty until setDatas is called, so the list shows no rows rather than failing on a null
     * list.
     */
    private List<ZulinDianpuListBean.DataBean.ParameterBean> datas;

    public List<ZulinDianpuListBean.DataBean.ParameterBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinDianpuListBean.DataBean.ParameterBean> datas) {
        this.datas = datas;
    }

    public ZulinDianpuParListAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZulinDianpuParListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_dianpu_par_list,parent,false);
        return new ZulinDianpuParListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinDianpuParListHolder holder, final int position) {
        // The row is fully rewritten on each bind, so a recycled row carries nothing over from the
        // parameter it showed before.
        holder.name_tv.setText(datas.get(position).getAttr_value());
        holder.value_tv.setText(datas.get(position).getAttr_value_name());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the two text views of a parameter row.
     */
    class ZulinDianpuParListHolder extends RecyclerView.ViewHolder{
        TextView name_tv;
        TextView value_tv;

        public ZulinDianpuParListHolder(View view) {
            super(view);
            name_tv=(TextView)view.findViewById(R.id.item_zulin_dianpu_par_list_name_tv);
            value_tv=(TextView)view.findViewById(R.id.item_zulin_dianpu_par_list_value_tv);
        }
    }
}
