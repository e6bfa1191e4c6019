/*
 * Lists rental entries as rows of five text fields taken from each record's name, pinpai, year,
 * address and money values. The caller sets the list with setDatas, which replaces the reference
 * without notifying, so the caller must redraw. onBindViewHolder copies each value of the record
 * at the given position into the matching text view, which the holder looks up once per inflated
 * row.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ZulinListBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinListAdapter extends RecyclerView.Adapter<ZulinListAdapter.ZulinListHolder>{

    private Context context;
    /**
     * Empty until setDatas is called, so the list starts with no rows.
     */
    private List<ZulinListBean> datas;

    public List<ZulinListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinListBean> datas) {
        this.datas = datas;
    }

    public ZulinListAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZulinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_list,parent,false);
        return new ZulinListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinListHolder holder, final int position) {
        // All five views are written on every bind, so a recycled row keeps nothing from the
        // record it showed before.
        holder.name_tv.setText(datas.get(position).getName());
        holder.pinpai_tv.setText(datas.get(position).getPinpai());
        holder.year_tv.setText(datas.get(position).getYear());
        holder.address_tv.setText(datas.get(position).getAddress());
        holder.money_tv.setText(datas.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's five text views.
     */
    class ZulinListHolder extends RecyclerView.ViewHolder{
        TextView name_tv;
        TextView pinpai_tv;
        TextView year_tv;
        TextView address_tv;
        TextView money_tv;

        public ZulinListHolder(View view) {
            super(view);
            name_tv=(TextView)view.findViewById(R.id.item_zulin_list_name_tv);
            pinpai_tv=(TextView)view.findViewById(R.id.item_zulin_list_pinpai_tv);
            year_tv=(TextView)view.findViewById(R.id.item_zulin_list_year_tv);
            address_tv=(TextView)view.findViewById(R.id.item_zulin_list_address_tv);
            money_tv=(TextView)view.findViewById(R.id.item_zulin_list_money_tv);
        }
    }
}
