/*
 * Lists filter attribute groups. Each row shows a group title from getAttr_value_name and a
 * three-column grid of that group's values, handed to a new ShaixuanzibujuAdapter on every bind.
 * The caller fills the groups through setDatas and then notifies the adapter.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ShaixuanBean;

import java.util.ArrayList;
import java.util.List;

public class ShaixuantiaojianAdapter extends RecyclerView.Adapter<ShaixuantiaojianAdapter.ShaixuantiaojianHolder> {
    private Context context;
    /**
     * Empty at construction, so no rows show before setDatas; getItemCount reads its size.
     */
    private List<ShaixuanBean.DataBean> datas;

    public List<ShaixuanBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShaixuanBean.DataBean> datas) {
        this.datas = datas;
    }

    public ShaixuantiaojianAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public ShaixuantiaojianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shaixuan_list, parent, false);
        return new ShaixuantiaojianHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ShaixuantiaojianHolder holder, int position) {
        holder.tv.setText(datas.get(position).getAttr_value_name());

        // Three spans with vertical orientation fill each row left to right, so a group of 7
        // values lays out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rv.setLayoutManager(layoutManager);
        // A fresh child adapter per bind keeps a recycled row from showing the previous group's
        // values.
        ShaixuanzibujuAdapter adapter = new ShaixuanzibujuAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        adapter.setDatas(datas.get(position).getAttr_value());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShaixuantiaojianHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RecyclerView rv;

        public ShaixuantiaojianHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_shaixuan_list_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_shaixuan_list_rv);
        }
    }
}
