/*
 * Shows the user's repair records as RecyclerView rows, each with a round-cropped shop image, shop
 * name, creation time and amount prefixed by the yuan sign. The backing list starts empty and
 * either grows by appending pages through updateList or is replaced through setDatas. Rows have no
 * click handlers, and each bind only sets images and text.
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
import com.melbevik.zyjx.bean.WodeWeixiuListBean;

import java.util.ArrayList;
import java.util.List;

public class WodeWeixiuListAdapter extends RecyclerView.Adapter<WodeWeixiuListAdapter.WodeWeixiuListHolder> {
    private Context context;
    /**
     * getItemCount returns this list's size, so the constructor starts it empty instead of null.
     */
    private List<WodeWeixiuListBean.DataBean> datas;

    public List<WodeWeixiuListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the reference without notifying the RecyclerView; the caller must trigger a
     * refresh, for example through updateList(null, ...).
     */
    public void setDatas(List<WodeWeixiuListBean.DataBean> datas) {
        this.datas = datas;
    }
    private OnItemClickListener onItemClickListener;

    public WodeWeixiuListAdapter(Context context) {
        this.context = context;
        datas= new ArrayList<>();
    }

    @NonNull
    @Override
    public WodeWeixiuListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wodeweixiu_list, viewGroup, false);
        return new WodeWeixiuListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WodeWeixiuListHolder wodeWeixiuListHolder,final int position) {
        // CircleCrop makes Glide draw the shop image as a circle.
        Glide.with(context).load(datas.get(position).getShop_image()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(wodeWeixiuListHolder.iv);
        wodeWeixiuListHolder.name_tv.setText(datas.get(position).getShop_name());
        wodeWeixiuListHolder.time_tv.setText(datas.get(position).getCreate_time());
        // The amount is concatenated as-is after the yuan sign, so an amount of 12.5 shows "￥12.5"
        // with no number formatting.
        wodeWeixiuListHolder.content_tv.setText("￥"+datas.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views, looked up once when the holder is created, so binding does not
     * search the view tree again.
     */
    class WodeWeixiuListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv,content_tv,time_tv;
        public WodeWeixiuListHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.item_wodeweixiu_list_iv);
            name_tv=itemView.findViewById(R.id.item_wodeweixiu_list_name_tv);
            time_tv=itemView.findViewById(R.id.item_wodeweixiu_list_time_tv);
            content_tv=itemView.findViewById(R.id.item_wodeweixiu_list_content_tv);
        }
    }
    /**
     * Appends a page, skipping null, then redraws every row with notifyDataSetChanged.
     */
    public void updateList(List<WodeWeixiuListBean.DataBean> moreDatas, boolean hasMore){
        if (moreDatas!=null){
            this.datas.addAll(moreDatas);
        }
        notifyDataSetChanged();
    }
    //创建set方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //声明接口
    public interface OnItemClickListener {
        /**
         * position indexes into getDatas().
         */
        void onItemClick(View outView, int position);
    }
}
