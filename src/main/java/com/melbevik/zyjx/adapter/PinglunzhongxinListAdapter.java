/*
 * Lists orders grouped by shop. Each row shows the shop avatar and name, a status label, and a
 * nested vertical list of the order's goods rendered by PinglunzhongxinZiAdapter. The host fills
 * the list either through setDatas followed by a refresh, or through updateList, which appends
 * another page and refreshes. Each row has two tappable texts whose taps go to two separate
 * listeners along with the row position.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.PingjiaListBean;

import java.util.ArrayList;
import java.util.List;

public class PinglunzhongxinListAdapter extends RecyclerView.Adapter<PinglunzhongxinListAdapter.PinglunzhongxinHolder> {

    private Context context;
    private List<PingjiaListBean.DataBean.ListBean> datas;

    public List<PingjiaListBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<PingjiaListBean.DataBean.ListBean> datas) {
        // Replaces the backing list without notifying. updateList later appends to whatever list
        // is set here, so it must be non-null and support addAll.
        this.datas = datas;
    }

    public PinglunzhongxinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public PinglunzhongxinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pinglunzhongxin_list, parent, false);
        return new PinglunzhongxinHolder(view);
    }

    @Override
    public void onBindViewHolder(PinglunzhongxinHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getShop_avatar()).into(holder.iv);
        holder.com_tv.setText(datas.get(position).getShop_name());
        // Statuses 3, 4 and 5 each get their own label. Any other status leaves whatever text the
        // recycled view already shows.
        if (datas.get(position).getOrder_status() == 3) {
            holder.style_tv.setText("已收货");
        } else if (datas.get(position).getOrder_status() == 4) {
            holder.style_tv.setText("已完成");
        } else if (datas.get(position).getOrder_status() == 5) {
            holder.style_tv.setText("已关闭");
        }

        // A new layout manager and child adapter are created on every bind, so the nested list
        // shows this row's goods and never those of the row the holder displayed before.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        PinglunzhongxinZiAdapter adapter = new PinglunzhongxinZiAdapter(context);

        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);

        adapter.setDatas(datas.get(position).getGoods_list());
        adapter.notifyDataSetChanged();

        // Both listeners are read at click time, and each tap is ignored when its listener is
        // absent.
        holder.chakanpinglun_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChakanpinglunItemClickListener) {
                    onChakanpinglunItemClickListener.onChakanpinglunItemClick(v, position);
                }
            }
        });

        holder.pinglun_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onPinglunItemClickListener) {
                    onPinglunItemClickListener.onPinglunClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends a further page to the current list and keeps the existing rows. For example, 10 rows
     * plus a page of 10 gives getItemCount 20. A null page adds nothing, but the list is still
     * refreshed in full.
     */
    public void updateList(List<PingjiaListBean.DataBean.ListBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    class PinglunzhongxinHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView com_tv, style_tv;
        RecyclerView rv;
        TextView chakanpinglun_tv, pinglun_tv;

        public PinglunzhongxinHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_pinglunzhongxin_list_iv);
            com_tv = (TextView) itemView.findViewById(R.id.item_pinglunzhongxin_list_com_tv);
            style_tv = (TextView) itemView.findViewById(R.id.item_pinglunzhongxin_list_style_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_pinglunzhongxin_list_rv);
            chakanpinglun_tv = (TextView) itemView.findViewById(R.id.item_pinglunzhongxin_list_chakanpinglun_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_pinglunzhongxin_list_pinglun_tv);
        }
    }

    /**
     * Callback for taps on a row's chakanpinglun_tv; it receives the row position.
     */
    public interface OnChakanpinglunItemClickListener {
        void onChakanpinglunItemClick(View v, int position);
    }

    private OnChakanpinglunItemClickListener onChakanpinglunItemClickListener;

    public void setOnChakanpinglunItemClickListener(OnChakanpinglunItemClickListener onChakanpinglunItemClickListener) {
        this.onChakanpinglunItemClickListener = onChakanpinglunItemClickListener;
    }

    /**
     * Callback for taps on a row's pinglun_tv. It is separate from the other listener, so the host
     * may register either one or both.
     */
    public interface OnPinglunItemClickListener {
        void onPinglunClick(View v, int position);
    }

    private OnPinglunItemClickListener onPinglunItemClickListener;

    public void setOnPinglunItemClickListener(OnPinglunItemClickListener onPinglunItemClickListener) {
        this.onPinglunItemClickListener = onPinglunItemClickListener;
    }
}
