/*
 * Shows comments in a RecyclerView, each row holding a circle-cropped avatar, a user name and the
 * comment text. updateList appends a page and redraws everything, while setDatas swaps the backing
 * list without redrawing. Taps on a row's container reach an optional OnItemClickListener together
 * with the bound position.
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
import com.melbevik.zyjx.bean.WeixiuAnliPinglunListBean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuAnliPinglunListAdapter extends RecyclerView.Adapter<WeixiuAnliPinglunListAdapter.WeixiuAnliPinglunListHolder> {

    private Context context;
    /**
     * updateList appends into this list with addAll, so a list given to setDatas must allow
     * additions.
     */
    private List<WeixiuAnliPinglunListBean.DataBean> datas;

    public List<WeixiuAnliPinglunListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WeixiuAnliPinglunListBean.DataBean> datas) {
        this.datas = datas;
    }

    public WeixiuAnliPinglunListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WeixiuAnliPinglunListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiudian_anli_pinglun_list, parent, false);
        return new WeixiuAnliPinglunListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WeixiuAnliPinglunListHolder holder, final int position) {

        // Passing CircleCrop as a bitmap transform makes Glide crop the loaded avatar to a circle
        // before it is shown. Glide also drops any earlier request on this recycled ImageView.
        Glide.with(context).load(datas.get(position).getImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.iv);
        holder.name_tv.setText(datas.get(position).getUser_name());
        holder.content_tv.setText(datas.get(position).getContent());
        // A new listener is attached on every bind and replaces the one the recycled holder
        // carried, so the reported position is the one from the latest bind.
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


    /**
     * Adds the new page after the existing comments and refreshes all rows. A null page adds
     * nothing but still redraws, and existing rows are never cleared here.
     */
    public void updateList(List<WeixiuAnliPinglunListBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById calls.
     */
    class WeixiuAnliPinglunListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, content_tv;

        public WeixiuAnliPinglunListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiudian_anli_pinglun_list_ll);
            iv = itemView.findViewById(R.id.item_weixiudian_anli_pinglun_list_iv);
            name_tv = itemView.findViewById(R.id.item_weixiudian_anli_pinglun_list_name_tv);
            content_tv = itemView.findViewById(R.id.item_weixiudian_anli_pinglun_list_content_tv);
        }
    }


    //为item设置点击事件的接口回调
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
