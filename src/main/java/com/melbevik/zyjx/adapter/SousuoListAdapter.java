/*
 * Renders a growing list of goods in a RecyclerView. Each row shows a Glide-loaded image, the
 * name, a marker that appears only when is_self equals 1, the comment percentage and count, the
 * price, and the shop name. Pages arrive through updateList, which appends to the existing rows
 * and redraws everything. setDatas instead replaces the backing list without a redraw. Taps on a
 * row's container are forwarded with the bound position to an optional OnItemClickListener.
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

public class SousuoListAdapter extends RecyclerView.Adapter<SousuoListAdapter.SousuoListHolder> {

    private Context context;
    /**
     * updateList calls addAll on this list, so any list handed to setDatas must be growable. An
     * unmodifiable list would make the next page throw UnsupportedOperationException.
     */
    private List<MainTejiaBean.DataBean> datas;

    public List<MainTejiaBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MainTejiaBean.DataBean> datas) {
        this.datas = datas;
    }

    public SousuoListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public SousuoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_sousuo_list, parent, false);
        return new SousuoListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SousuoListHolder holder, final int position) {

        holder.name_tv.setText(datas.get(position).getGoods_name());
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        // Visibility is set in both branches because a recycled holder may still show the marker
        // from an earlier self-run row.
        if (datas.get(position).getIs_self() == 1) {
            holder.ziying_iv.setVisibility(View.VISIBLE);
        } else {
            holder.ziying_iv.setVisibility(View.GONE);
        }
        // The getter values are concatenated as they are. For example, comment_percent 98 and
        // comment_nums 120 give "98%好评" and "120条评价".
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        // The yuan sign is prefixed directly to the raw price value with no number formatting, so
        // 25.5 shows as ￥25.5.
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // The shop name always gets three spaces and a ">" appended.
        holder.company_tv.setText(datas.get(position).getShop_name() + "   >");

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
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
     * Appends a loaded page after the current rows and redraws the whole list. A null page leaves
     * the rows unchanged but still triggers the redraw. Rows only accumulate here; to start over,
     * a caller must clear or replace the list.
     */
    public void updateList(List<MainTejiaBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }


    class SousuoListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, haoping_tv, pinglun_tv, price_tv, company_tv;
        ImageView ziying_iv;

        public SousuoListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_sousuo_list_ll);
            iv = itemView.findViewById(R.id.item_sousuo_list_iv);
            name_tv = itemView.findViewById(R.id.item_sousuo_list_name_tv);
            ziying_iv = itemView.findViewById(R.id.item_sousuo_list_ziying_iv);

            haoping_tv = itemView.findViewById(R.id.item_sousuo_list_haoping_tv);
            pinglun_tv = itemView.findViewById(R.id.item_sousuo_list_pinglun_tv);
            price_tv = itemView.findViewById(R.id.item_sousuo_list_price_tv);
            company_tv = itemView.findViewById(R.id.item_sousuo_list_company_tv);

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
