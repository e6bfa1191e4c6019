/*
 * Lists shops in a RecyclerView; each row shows the shop image through Glide, plus its name,
 * distance and address. setDatas replaces the backing list without redrawing and there is no
 * append method, so the caller refreshes the adapter after each new list. Row taps go with the
 * bound position to an optional OnItemClickListener.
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
import com.melbevik.zyjx.bean.WeixiuListBean;

import java.util.ArrayList;
import java.util.List;

public class WeixiuListAdapter extends RecyclerView.Adapter<WeixiuListAdapter.WeixiuListHolder> {


    private Context context;
    /**
     * Empty at construction, so the list shows no rows until setDatas is called and the adapter is
     * notified.
     */
    private List<WeixiuListBean.DataBean> datas;

    public List<WeixiuListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WeixiuListBean.DataBean> datas) {
        this.datas = datas;
    }

    public WeixiuListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WeixiuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiu_list, parent, false);
        return new WeixiuListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WeixiuListHolder holder, final int position) {

        // Glide clears any pending load on the recycled ImageView before this one, so the image
        // always matches the current shop.
        Glide.with(context).load(datas.get(position).getShop_image())
                .into(holder.iv);
        holder.name_tv.setText(datas.get(position).getShop_name());
        // The distance is shown as received, with no unit or formatting added here.
        holder.juli_tv.setText(datas.get(position).getDistance());
        holder.address_tv.setText(datas.get(position).getAddress());
        // A fresh listener is attached on each bind so a recycled row reports its own current
        // position.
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
     * Caches the row's container, image and three text views once, when the holder is created.
     */
    class WeixiuListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, juli_tv, address_tv;

        public WeixiuListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiu_list_ll);
            iv = itemView.findViewById(R.id.item_weixiu_list_iv);
            name_tv = itemView.findViewById(R.id.item_weixiu_list_name_tv);
            juli_tv = itemView.findViewById(R.id.item_weixiu_list_juli_tv);
            address_tv = itemView.findViewById(R.id.item_weixiu_list_address_tv);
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
