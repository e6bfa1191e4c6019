/*
 * Shows categories as image-and-name cells in a RecyclerView, with images loaded through Glide.
 * There is no paging: setDatas replaces the whole list and does not redraw, so the caller must
 * notify the adapter afterwards. Taps on a cell's container are forwarded with the bound position
 * to an optional OnItemClickListener.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WeixiuBean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuFenleiAdapter extends RecyclerView.Adapter<WeixiuFenleiAdapter.WeixiuFenleiHolder> {


    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing is drawn before data is set.
     */
    private List<WeixiuBean.DataBean> datas;

    public List<WeixiuBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WeixiuBean.DataBean> datas) {
        this.datas = datas;
    }

    public WeixiuFenleiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WeixiuFenleiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiu_fenlei_list, parent, false);
        return new WeixiuFenleiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WeixiuFenleiHolder holder, final int position) {

        // Starting a new Glide load into the recycled ImageView cancels that view's earlier
        // request, so a slow previous image cannot land on this cell.
        Glide.with(context).load(datas.get(position).getImage())
                .into(holder.iv);
        holder.tv.setText(datas.get(position).getName());
        // The listener is replaced on every bind, so a recycled cell reports its current position
        // rather than the one it had before.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class WeixiuFenleiHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView tv;

        public WeixiuFenleiHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiu_fenlei_list_ll);
            iv = itemView.findViewById(R.id.item_weixiu_fenlei_list_iv);
            tv = itemView.findViewById(R.id.item_weixiu_fenlei_list_tv);
        }
    }


    //为item设置点击事件的接口回调
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * The listener can be set or replaced at any time, because clicks read the field when they
     * happen.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
