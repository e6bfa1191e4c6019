/*
 * Shows one status image per record, picking its background drawable from the record's type code.
 * Data comes in through setDatas, which swaps the list reference without notifying, so the caller
 * must redraw. The holder finds the image view once when the row is inflated.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ZulinQiangdanBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinQiangdanAdapter extends RecyclerView.Adapter<ZulinQiangdanAdapter.ZulinQiangdanHolder>{

    private Context context;
    /**
     * Empty until setDatas is called, so no rows are shown at first.
     */
    private List<ZulinQiangdanBean> datas;

    public List<ZulinQiangdanBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinQiangdanBean> datas) {
        this.datas = datas;
    }

    public ZulinQiangdanAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZulinQiangdanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_qiangdan_list,parent,false);
        return new ZulinQiangdanHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinQiangdanHolder holder, final int position) {
        // Types 1, 2 and 3 each map to their own drawable; any other value leaves the background
        // from this view's previous bind in place.
        if(datas.get(position).getType()==1){
            holder.iv.setBackgroundResource(R.drawable.qiangdan_chenggong_image);
        }else if(datas.get(position).getType()==2){
            holder.iv.setBackgroundResource(R.drawable.qiangdan_shibai_image);
        }else if(datas.get(position).getType()==3){
            holder.iv.setBackgroundResource(R.drawable.qiangdan_qiangdanzhong_image);

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the single status image of a row.
     */
    class ZulinQiangdanHolder extends RecyclerView.ViewHolder{
        ImageView iv;

        public ZulinQiangdanHolder(View view) {
            super(view);
            iv=(ImageView)view.findViewById(R.id.item_zulin_qiangdan_list_iv);
        }
    }
}
