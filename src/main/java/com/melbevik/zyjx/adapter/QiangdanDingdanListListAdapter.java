/*
 * Lists order entries and drives one action button per row from each entry's numeric status.
 * onBindViewHolder maps status 0 to 4 to a status label and a button label, shows the button for 0
 * to 2 and hides it for 3 and 4, then attaches two click handlers. The button routes a tap by the
 * status read at tap time: status 1 goes to the Peisong listener and status 2 to the Type
 * listener. A tap on the row's LinearLayout goes to the item listener. All three listeners are
 * optional fields set through their setters, and updateList appends pages to datas.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.melbevik.zyjx.bean.QiangdanDingdanListListBean;

import java.util.ArrayList;
import java.util.List;

public class QiangdanDingdanListListAdapter extends RecyclerView.Adapter<QiangdanDingdanListListAdapter.QiangdanDingdanListListHolder> {
    private Context context;
    /**
     * Binding reads rows from this list by position; updateList appends to it and setDatas
     * replaces the reference.
     */
    private List<QiangdanDingdanListListBean.DataBean> datas;
    private static final String TAG = QiangdanDingdanListListAdapter.class.getSimpleName();

    public List<QiangdanDingdanListListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QiangdanDingdanListListBean.DataBean> datas) {
        this.datas = datas;
    }

    public QiangdanDingdanListListAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public QiangdanDingdanListListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // This uses the same row layout as QiangdanListListAdapter, so both holders look up
        // identical ids.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiu_dingdan_list, viewGroup, false);
        return new QiangdanDingdanListListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(QiangdanDingdanListListHolder holder, final int position) {
        // CircleCrop makes the shop image round before Glide puts it into iv.
        Glide.with(context).load(datas.get(position).getShop_image()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getTitle());
        // The branches for 0 to 2 set the button visible again because a recycled holder may still
        // carry a button hidden by a status 3 or 4 row. A status outside 0 to 4 changes neither
        // label, so the holder keeps what it last showed.
        if (datas.get(position).getStatus() == 0) {
            holder.type_tv.setText("待接单");
            holder.btn_tv.setText("接单");
            holder.btn_tv.setClickable(true);
            holder.btn_tv.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getStatus() == 1) {
            holder.type_tv.setText("已接单");
            holder.btn_tv.setText("配送");
            holder.btn_tv.setClickable(false);
            holder.btn_tv.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getStatus() == 2) {
            holder.type_tv.setText("配送中");
            holder.btn_tv.setText("完成");
            holder.btn_tv.setClickable(false);
            holder.btn_tv.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getStatus() == 3) {
            holder.type_tv.setText("已完成");
            holder.btn_tv.setText("完成");
            //隐藏按钮
            holder.btn_tv.setVisibility(View.GONE);
        } else if (datas.get(position).getStatus() == 4) {
            holder.type_tv.setText("已取消");
            holder.btn_tv.setText("完成");
            //隐藏按钮
            holder.btn_tv.setVisibility(View.GONE);
        }
        holder.content_tv.setText(datas.get(position).getContent());
        holder.time_tv.setText(datas.get(position).getCreate_time());
        // Each bind attaches a new listener, which replaces the one from the holder's previous row
        // and captures this bind's position.
        holder.btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read when the button is tapped, not when the row is bound; a tap with
                // status 0, 3, 4 or any other value calls no listener.
                if(datas.get(position).getStatus()==1) {
                    Log.e(TAG, "=======1========" + datas.get(position).getStatus());

                    // A null listener turns the tap into a no-op.
                    if (onItemPeisongClickListener != null) {
                        onItemPeisongClickListener.onItemPeisongClick(v, position);
                    }
                }else if(datas.get(position).getStatus()==2) {
                    Log.e(TAG, "=======2========" + datas.get(position).getStatus());

                    if (onItemTypeClickListener != null) {
                        onItemTypeClickListener.onItemTypeClick(v, position);
                    }
                }
            }
        });
        // Row taps reach the item listener whatever the status.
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
     * Appends a page to the end of datas and redraws the whole list; a null page adds nothing but
     * still triggers the redraw. Example: 10 rows held plus a page of 10 gives 20, with the new
     * rows at positions 10 to 19.
     */
    public void updateList(List<QiangdanDingdanListListBean.DataBean> data, boolean hasMore) {
        if (data != null) {
            datas.addAll(data);
        }

        notifyDataSetChanged();
    }

    class QiangdanDingdanListListHolder extends RecyclerView.ViewHolder{
        LinearLayout ll;
        ImageView iv;
        TextView name_tv,type_tv,content_tv,time_tv,btn_tv;
        public QiangdanDingdanListListHolder(View itemView) {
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
     * Callbacks receive the tapped view and the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemPeisongClickListener {
        void onItemPeisongClick(View view, int position);
    }

    private OnItemPeisongClickListener onItemPeisongClickListener;

    public void setOnItemPeisongClickListener(OnItemPeisongClickListener listener) {
        this.onItemPeisongClickListener = listener;
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(View view, int position);
    }

    private OnItemTypeClickListener onItemTypeClickListener;

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        this.onItemTypeClickListener = listener;
    }
}
