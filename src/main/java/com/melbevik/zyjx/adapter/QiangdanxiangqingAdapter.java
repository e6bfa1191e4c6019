/*
 * Supplies a RecyclerView with one row per entry in datas and inflates a fixed layout for each
 * row. The holder caches one ImageView, but onBindViewHolder writes nothing into the row. Only the
 * row count comes from the data.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.QiangdanxiangqingBean;

import java.util.ArrayList;
import java.util.List;

public class QiangdanxiangqingAdapter extends RecyclerView.Adapter<QiangdanxiangqingAdapter.QiangdanxiangqingHolder> {
    private Context context;
    /**
     * Only its size is used: getItemCount returns it, and no entry is ever read.
     */
    private List<QiangdanxiangqingBean> datas;

    public List<QiangdanxiangqingBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QiangdanxiangqingBean> datas) {
        this.datas = datas;
    }

    public QiangdanxiangqingAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public QiangdanxiangqingHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_qiangdanxiangqing_list, viewGroup, false);
        return new QiangdanxiangqingHolder(inflate);
    }

    /**
     * The row is left untouched, so every row, recycled or not, shows the layout as inflated.
     */
    @Override
    public void onBindViewHolder(QiangdanxiangqingHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class QiangdanxiangqingHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        public QiangdanxiangqingHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_zulin_qiangdan_list_iv);
        }
    }
}
