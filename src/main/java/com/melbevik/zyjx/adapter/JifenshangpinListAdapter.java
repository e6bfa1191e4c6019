/*
 * Shows goods that are exchanged for points, each row with image, name, a badge when is_self is 1,
 * rating text and the points price. Taps anywhere on the row are reported with their position
 * through OnJifenshangpinListItemClickListener. setDatas swaps the list without refreshing, while
 * updateList appends a page and redraws.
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
import com.melbevik.zyjx.bean.MainTejiaBean;

import java.util.ArrayList;
import java.util.List;

public class JifenshangpinListAdapter extends RecyclerView.Adapter<JifenshangpinListAdapter.JifenshangpinListHolder> {

    private Context context;
    private List<MainTejiaBean.DataBean> datas;
    private JifenshangpinListAdapter.OnJifenshangpinListItemClickListener onItemClickListener;

    public List<MainTejiaBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list without notifying; updateList later appends to that same list.
     */
    public void setDatas(List<MainTejiaBean.DataBean> datas) {
        this.datas = datas;
    }

    public JifenshangpinListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public JifenshangpinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jifenshangpin_list, parent, false);
        return new JifenshangpinListAdapter.JifenshangpinListHolder(view);
    }

    @Override
    public void onBindViewHolder(JifenshangpinListHolder holder, final int position) {
        holder.name_tv.setText(datas.get(position).getGoods_name());
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        // GONE removes the badge's space for goods where is_self is not 1; both branches are set
        // so a recycled row does not keep the previous item's badge.
        if (datas.get(position).getIs_self() == 1) {
            holder.ziying_iv.setVisibility(View.VISIBLE);
        } else {
            holder.ziying_iv.setVisibility(View.GONE);
        }
        // The figures are joined to their suffix text, e.g. a comment_percent of 98 shows "98%好评"
        // and 12 comments show "12条评价".
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        // The price shows the point_exchange value, concatenated into a string so setText does not
        // take an int as a resource id.
        holder.price_tv.setText("" + datas.get(position).getPoint_exchange());
        // The whole row reports the tap, with the position captured when the row was bound.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onJifenshangpinListItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends a page to the held list and redraws every row; e.g. 20 rows plus 10 new gives 30,
     * and a null page changes nothing but still redraws.
     */
    public void updateList(List<MainTejiaBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated item; binding only sets their contents.
     */
    class JifenshangpinListHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private ImageView iv;
        private TextView name_tv;
        private ImageView ziying_iv;
        private TextView haoping_tv;
        private TextView pinglun_tv;
        private TextView company_tv;
        private TextView price_tv;


        public JifenshangpinListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_jifenshangpin_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_jifenshangpin_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_jifenshangpin_list_name_tv);
            ziying_iv = (ImageView) itemView.findViewById(R.id.item_jifenshangpin_list_ziying_iv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_jifenshangpin_list_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_jifenshangpin_list_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_jifenshangpin_list_price_tv);
        }
    }

    public void setOnItemClickListener(JifenshangpinListAdapter.OnJifenshangpinListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the screen hosting the list to react to a tapped goods row, given the row
     * view and its position.
     */
    public interface OnJifenshangpinListItemClickListener {
        void onJifenshangpinListItemClick(View view, int position);

    }
}
