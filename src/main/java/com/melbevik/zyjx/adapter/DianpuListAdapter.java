/*
 * Shows a growing, paged list of products using the same row layout and the same per-row binding
 * as DianpuAdapter. Rows show the picture, name, rating, comment count, and either a point figure
 * or a price. Pages are added through updateList, which appends to the current list and refreshes
 * every row. setDatas swaps in a whole list instead, without notifying. Row clicks are passed to
 * the listener set with setOnDianpuListItemClickListener.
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
import com.melbevik.zyjx.bean.DianpuTuijianBean;

import java.util.ArrayList;
import java.util.List;

public class DianpuListAdapter extends RecyclerView.Adapter<DianpuListAdapter.DianpuListHolder> {

    private Context context;
    /**
     * Initialised empty so that updateList can append on the first page and getItemCount starts at
     * 0.
     */
    private List<DianpuTuijianBean.DataBean> datas;

    public List<DianpuTuijianBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's reference without notifying; later updateList calls append into this same
     * list object, so the caller's list grows too.
     */
    public void setDatas(List<DianpuTuijianBean.DataBean> datas) {
        this.datas = datas;
    }

    public DianpuListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DianpuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to parent itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dianpu_list, parent, false);
        return new DianpuListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DianpuListHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // ziying_iv is always hidden here, regardless of the item.
        holder.ziying_iv.setVisibility(View.GONE);
        // Visibility is set in both branches so a recycled holder cannot keep the badge from an
        // earlier row; only is_assemble equal to 1 shows it.
        if (datas.get(position).getIs_assemble() == 1) {
            holder.pintuan_iv.setVisibility(View.VISIBLE);
        } else {
            holder.pintuan_iv.setVisibility(View.GONE);
        }
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        // The "" prefix makes setText receive text, so a numeric value is never taken as a
        // resource ID.
        holder.jifen_tv.setText("" + datas.get(position).getPoint_exchange());
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // Point type 1 shows the jifen block and hides the price block; every other value shows
        // the price, e.g. "￥" plus 12.5 gives "￥12.5".
        if (datas.get(position).getPoint_exchange_type() == 1) {
            holder.jifen_ll.setVisibility(View.VISIBLE);
            holder.price_ll.setVisibility(View.GONE);
        } else {
            holder.jifen_ll.setVisibility(View.GONE);
            holder.price_ll.setVisibility(View.VISIBLE);
        }
        // The listener is rebuilt each bind and carries the bound position; the field is read at
        // click time, so clicks are dropped while it is null.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDianpuListItemClickListener != null) {
                    onDianpuListItemClickListener.onDianpuListItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends the page to the end and rebinds every row with notifyDataSetChanged, e.g. 10 rows
     * plus a page of 5 gives 15. A null page only triggers the refresh.
     */
    public void updateList(List<DianpuTuijianBean.DataBean> newDatas, boolean hasMore) {
        if (null != newDatas) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once at creation; IDs come from the shared item_dianpu_list
     * layout.
     */
    class DianpuListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll, price_ll, jifen_ll;
        ImageView iv, ziying_iv, pintuan_iv;
        TextView name_tv, haoping_tv, pinglun_tv, price_tv, jifen_tv;

        public DianpuListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_ll);
            price_ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_price_ll);
            jifen_ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_jifen_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_name_tv);
            ziying_iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_ziying_iv);
            pintuan_iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_pintuan_iv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_price_tv);
            jifen_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_jifen_tv);
        }
    }

    /**
     * item点击事件
     */
    private OnDianpuListItemClickListener onDianpuListItemClickListener;


    public interface OnDianpuListItemClickListener {
        void onDianpuListItemClick(View view, int position);
    }

    /**
     * The listener may be set before or after data arrives, because each click reads the field
     * afresh.
     */
    public void setOnDianpuListItemClickListener(OnDianpuListItemClickListener listener) {
        this.onDianpuListItemClickListener = listener;
    }
}
