/*
 * Shows WodeduihuanBean.DataBean entries, each with a Glide-loaded image, a goods name, a point
 * value and a horizontal nested list of sku names. Entries arrive either all at once through
 * setDatas or appended through updateList, and both redraw the whole list. Each bind creates a new
 * WodeduihuanZiAdapter for the row's nested RecyclerView and gives it at most four sku names.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WodeduihuanBean;

import java.util.ArrayList;
import java.util.List;

public class WodeduihuanAdapter extends RecyclerView.Adapter<WodeduihuanAdapter.WodeduihuanHolder>{

    private List<WodeduihuanBean.DataBean> datas;
    private Context context;
    /**
     * Holds the sku-name list of the row bound most recently. Every bind overwrites it, so it
     * carries no state from one row to the next.
     */
    private List<String> valueDatas;

    public List<WodeduihuanBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then redraws every row.
     */
    public void setDatas(List<WodeduihuanBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public WodeduihuanAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }





    @Override
    public WodeduihuanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wodeduihuan_list, parent, false);
        return new WodeduihuanHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WodeduihuanHolder holder, int position) {

        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);

        holder.name_tv.setText(datas.get(position).getGoods_name());

        // Concatenating with an empty string makes sure a String reaches setText. If the value is
        // numeric, passing a bare int would select the setText overload that takes a resource id.
        holder.jifen_tv.setText(datas.get(position).getPoint_exchange() + "");


        // A new layout manager and child adapter are made on every bind. A recycled holder's
        // nested list is therefore reset to this entry's sku names and does not keep the previous
        // row's.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        WodeduihuanZiAdapter adapter = new WodeduihuanZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        valueDatas = datas.get(position).getSku_name();

        // Caps the nested list at four names. With six sku names only indexes 0 to 3 are copied
        // into a new list. With four or fewer, the bean's own list is passed as is.
        if (valueDatas.size() > 4) {
            List<String> data = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                data.add(valueDatas.get(i));
            }
            adapter.setDatas(data);
        } else {
            adapter.setDatas(valueDatas);
        }






    }

    @Override
    public int getItemCount() {
        // The constructor starts datas as an empty list, so before any data arrives the adapter
        // reports zero rows.
        return datas.size();
    }

    class WodeduihuanHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView name_tv;
        RecyclerView rv;
        TextView jifen_tv;

        public WodeduihuanHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_wodeduihuan_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wodeduihuan_list_name_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_wodeduihuan_list_type_rv);
            jifen_tv = (TextView) itemView.findViewById(R.id.item_wodeduihuan_list_jifen_tv);

        }
    }

    /**
     * Appends newDatas after the entries already held, so a second page follows the first. A null
     * argument adds nothing, but the list is still redrawn.
     */
    public void updateList(List<WodeduihuanBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }
}
