/*
 * Lists order entries with the same row layout as QiangdanDingdanListListAdapter, but here the
 * action button only tells status 0 apart from the rest. onBindViewHolder sets the status label,
 * content and time, then sets the button label and clickability. It attaches two handlers: a
 * button tap always goes to the Type listener and a row tap goes to the item listener, and both
 * listeners are optional. updateList appends pages to datas, which binding and getItemCount read
 * by position.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.QiangdanListListBean;

import java.util.ArrayList;
import java.util.List;

public class QiangdanListListAdapter extends RecyclerView.Adapter<QiangdanListListAdapter.QiangdanListListHolder> {
    private Context context;
    /**
     * This starts empty; setDatas replaces it without notifying, while updateList appends to it
     * and notifies.
     */
    private List<QiangdanListListBean.DataBean> datas;

    public List<QiangdanListListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QiangdanListListBean.DataBean> datas) {
        this.datas = datas;
    }

    public QiangdanListListAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public QiangdanListListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiu_dingdan_list, viewGroup, false);
        return new QiangdanListListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(QiangdanListListHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getShop_image()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getTitle());
        // Status 0 to 4 picks the status label; any other value leaves the label as the recycled
        // holder last set it.
        if(datas.get(position).getStatus()==0){
            holder.type_tv.setText("待接单");
        }else if(datas.get(position).getStatus()==1){
            holder.type_tv.setText("已接单");
        }else if(datas.get(position).getStatus()==2){
            holder.type_tv.setText("配送中");
        }else if(datas.get(position).getStatus()==3){
            holder.type_tv.setText("已完成");
        }else if(datas.get(position).getStatus()==4){
            holder.type_tv.setText("已取消");
        }
        holder.content_tv.setText(datas.get(position).getContent());
        holder.time_tv.setText(datas.get(position).getCreate_time());
        // This sets the status label again together with the button. Status 0 gets the accept
        // label and is made clickable, and 1 to 4 share one processing label and are made not
        // clickable. Button visibility is never changed in this adapter.
        if (datas.get(position).getStatus() == 0) {
            holder.type_tv.setText("待接单");
            holder.btn_tv.setText("接单");
            holder.btn_tv.setClickable(true);
        } else if (datas.get(position).getStatus() == 1) {
            holder.type_tv.setText("已接单");
            holder.btn_tv.setText("处理中");
            holder.btn_tv.setClickable(false);
        } else if (datas.get(position).getStatus() == 2) {
            holder.type_tv.setText("配送中");
            holder.btn_tv.setText("处理中");
            holder.btn_tv.setClickable(false);
        } else if (datas.get(position).getStatus() == 3) {
            holder.type_tv.setText("已完成");
            holder.btn_tv.setText("处理中");
            holder.btn_tv.setClickable(false);
        } else if (datas.get(position).getStatus() == 4) {
            holder.type_tv.setText("已取消");
            holder.btn_tv.setText("处理中");
            holder.btn_tv.setClickable(false);
        }
        // Every tap is forwarded to the Type listener without a status check, so any filtering by
        // status is left to the listener.
        holder.btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemTypeClickListener!=null){
                    onItemTypeClickListener.onItemTypeClick(v,position);
                }
            }
        });
        // Row taps go to the item listener; a null listener drops the tap.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends a page and redraws everything; a null page adds nothing. Example: 20 rows plus a
     * page of 5 leaves 25, which getItemCount then returns.
     */
    public void updateList(List<QiangdanListListBean.DataBean> data, boolean hasMore) {
        if (data != null) {
            datas.addAll(data);
        }

        notifyDataSetChanged();
    }

    class QiangdanListListHolder extends RecyclerView.ViewHolder{
        LinearLayout ll;
        ImageView iv;
        TextView name_tv,type_tv,content_tv,time_tv,btn_tv;
        public QiangdanListListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiu_dingdan_list_ll);
            iv = itemView.findViewById(R.id.item_weixiu_dingdan_list_iv);
            name_tv = itemView.findViewById(R.id.item_weixiu_dingdan_list_name_tv);
            type_tv = itemView.findViewById(R.id.item_weixiu_dingdan_list_type_tv);
            content_tv = itemView.findViewById(R.id.item_weixiu_dingdan_list_content_tv);
            time_tv = itemView.findViewById(R.id.item_weixiu_dingdan_list_time_tv);
            btn_tv = itemView.findViewById(R.id.item_weixiu_dingdan_list_btn_tv);
        }
    }

    /**
     * The position passed to callbacks is the one captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(View view, int position);
    }

    private OnItemTypeClickListener onItemTypeClickListener;

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.onItemTypeClickListener = listener;
    }
}
