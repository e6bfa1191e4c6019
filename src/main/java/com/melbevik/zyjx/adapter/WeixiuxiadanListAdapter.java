/*
 * Binds repair order entries into RecyclerView rows, each showing a round-cropped shop image,
 * title, status label, content and creation time, plus a cancel button shown only for status 0 or
 * 1. The backing list starts empty and either grows through updateList, which appends a page and
 * redraws every row, or is swapped whole through setDatas. Taps on the cancel button and on the
 * row's LinearLayout go to two optional listeners, each with the bound position. The host
 * registers those listeners through their setters, and while a listener is null its taps do
 * nothing.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.melbevik.zyjx.bean.WeixiuxiadanListBean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuxiadanListAdapter extends RecyclerView.Adapter<WeixiuxiadanListAdapter.WeixiuxiadanListHolder> {
    /**
     * Used both to inflate rows and as the Glide request context.
     */
    private Context context;
    /**
     * Rows read this list by index and getItemCount returns its size, so the constructor starts it
     * as an empty list rather than null.
     */
    private List<WeixiuxiadanListBean.DataBean> datas;

    public List<WeixiuxiadanListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so the caller must refresh
     * afterwards, for example with updateList(null, ...), which adds nothing but still calls
     * notifyDataSetChanged.
     */
    public void setDatas(List<WeixiuxiadanListBean.DataBean> datas) {
        this.datas = datas;
    }
    /**
     * Receives cancel-button taps; while null, those taps are ignored.
     */
    private OnItemQuxiaoClickListener onItemQuxiaoClickListener;
    private OnItemClickListener onItemClickListener;

    public WeixiuxiadanListAdapter(Context context) {
        this.context = context;
        datas= new ArrayList<>();
    }

    @NonNull
    @Override
    public WeixiuxiadanListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiu_dingdan_list, viewGroup, false);
        return new WeixiuxiadanListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WeixiuxiadanListHolder weixiuxiadanListHolder, final int position) {
        // CircleCrop makes Glide draw the shop image as a circle inside the row's ImageView.
        Glide.with(context).load(datas.get(position).getShop_image()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(weixiuxiadanListHolder.iv);
        weixiuxiadanListHolder.name_tv.setText(datas.get(position).getTitle());
        // Maps status to a label: 0 awaiting acceptance, 1 accepted, 2 in delivery, 3 completed, 4
        // cancelled; any other value sets no label here.
        if (datas.get(position).getStatus()==0){
            weixiuxiadanListHolder.type_tv.setText("待接单");
        }else if (datas.get(position).getStatus()==1){
            weixiuxiadanListHolder.type_tv.setText("已接单");
        }else if (datas.get(position).getStatus()==2){
            weixiuxiadanListHolder.type_tv.setText("配送中");
        }else if (datas.get(position).getStatus()==3){
            weixiuxiadanListHolder.type_tv.setText("已完成");
        }else if (datas.get(position).getStatus()==4){
            weixiuxiadanListHolder.type_tv.setText("已取消");
        }

        weixiuxiadanListHolder.content_tv.setText(datas.get(position).getContent());
        weixiuxiadanListHolder.time_tv.setText(datas.get(position).getCreate_time());
        // The button text is fixed as "cancel order"; only its visibility changes from row to row.
        weixiuxiadanListHolder.btn_tv.setText("取消订单");
        // Status 0 or 1 shows the button; every other status hides it with GONE, so it also takes
        // no space in the row.
        if(datas.get(position).getStatus()==0||datas.get(position).getStatus()==1){
            weixiuxiadanListHolder.btn_tv.setVisibility(View.VISIBLE);
        }else {
            weixiuxiadanListHolder.btn_tv.setVisibility(View.GONE);
        }
        // Both listeners are recreated on every bind and capture this bind's position, which the
        // host can use to index getDatas().
        weixiuxiadanListHolder.btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemQuxiaoClickListener!=null){
                    onItemQuxiaoClickListener.onItemQuxiaoClick(view,position);
                }
            }
        });
        weixiuxiadanListHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class WeixiuxiadanListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv,type_tv,content_tv,time_tv,btn_tv;
        public WeixiuxiadanListHolder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiu_dingdan_list_ll);
            iv=itemView.findViewById(R.id.item_weixiu_dingdan_list_iv);
            name_tv=itemView.findViewById(R.id.item_weixiu_dingdan_list_name_tv);
            type_tv=itemView.findViewById(R.id.item_weixiu_dingdan_list_type_tv);
            content_tv=itemView.findViewById(R.id.item_weixiu_dingdan_list_content_tv);
            time_tv=itemView.findViewById(R.id.item_weixiu_dingdan_list_time_tv);
            btn_tv=itemView.findViewById(R.id.item_weixiu_dingdan_list_btn_tv);
        }
    }
    /**
     * Appends a page to the current list; a null page adds nothing but still refreshes, and every
     * row is rebound, e.g. 10 rows plus a page of 10 rebinds all 20.
     */
    public void updateList(List<WeixiuxiadanListBean.DataBean> moreDatas, boolean hasMore){
        if (moreDatas!=null){
            this.datas.addAll(moreDatas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemQuxiaoClickListener(OnItemQuxiaoClickListener listener) {
        this.onItemQuxiaoClickListener = listener;
    }

    //声明接口
    public interface OnItemQuxiaoClickListener {
        /**
         * outView is the tapped cancel button; position indexes into getDatas().
         */
        void onItemQuxiaoClick(View outView, int position);
    }
    //创建set方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //声明接口
    public interface OnItemClickListener {
        /**
         * outView is the row's LinearLayout; position indexes into getDatas().
         */
        void onItemClick(View outView, int position);
    }
}
