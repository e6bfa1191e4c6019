/*
 * Shows MainTejiaBean.DataBean goods records as item_chanpin_list_list rows. Each row has an
 * image, the goods name, a badge visible only when is_self is 1, the rating percent, the comment
 * count, the price and the shop name. Records arrive either by replacing the list with setDatas or
 * by appending a page with updateList, which also refreshes every row. Row taps go to an optional
 * OnChanpinListListItemClickListener with the index into datas.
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

public class ChanpinListListAdapter extends RecyclerView.Adapter<ChanpinListListAdapter.ChanpinListListHolder> {

    private Context context;
    private List<MainTejiaBean.DataBean> datas;

    public List<MainTejiaBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the reference without notifying the RecyclerView; updateList later appends to whatever
     * list was set here.
     */
    public void setDatas(List<MainTejiaBean.DataBean> datas) {
        this.datas = datas;
    }

    public ChanpinListListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public ChanpinListListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list_list, parent, false);
        return new ChanpinListListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ChanpinListListHolder holder, int position) {

        // Glide loads asynchronously and replaces any pending load on the recycled ImageView, so
        // rows do not keep a previous record's picture.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());

        // Both branches set visibility because holders are recycled; without the else, a badge
        // left over from an earlier record could stay visible. Any is_self value other than 1
        // hides the badge.
        if (datas.get(position).getIs_self() == 1) {
            holder.ziying_iv.setVisibility(View.VISIBLE);
        } else {
            holder.ziying_iv.setVisibility(View.GONE);
        }

        // The percent is shown with a fixed suffix, e.g. a comment_percent of 98 becomes 98
        // followed by that suffix.
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");

        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");

        holder.price_tv.setText(datas.get(position).getPrice());
        // The shop name is followed by three spaces and a ">" character.
        holder.company_tv.setText(datas.get(position).getShop_name() + "   >");

        // The listener field is read at tap time, so a listener registered after binding still
        // receives the tap.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onChanpinListListItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnChanpinListListItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnChanpinListListItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnChanpinListListItemClickListener {
        void onChanpinListListItemClick(View view, int position);


    }

    /**
     * Finds the row's views once for each inflated row; the generic findViewById types each lookup
     * from the field it is assigned to.
     */
    class ChanpinListListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        ImageView ziying_iv;
        TextView haoping_tv;
        TextView pinglun_tv;
        TextView price_tv;
        TextView company_tv;
        TextView add_tv;


        public ChanpinListListHolder(View itemView) {
            super(itemView);

            ll = itemView.findViewById(R.id.item_chanpin_list_list_ll);
            iv = itemView.findViewById(R.id.item_chanpin_list_list_iv);
            name_tv = itemView.findViewById(R.id.item_chanpin_list_list_name_tv);
            ziying_iv = itemView.findViewById(R.id.item_chanpin_list_list_ziying_iv);
            haoping_tv = itemView.findViewById(R.id.item_chanpin_list_list_haoping_tv);
            pinglun_tv = itemView.findViewById(R.id.item_chanpin_list_list_pinglun_tv);
            price_tv = itemView.findViewById(R.id.item_chanpin_list_list_price_tv);
            company_tv = itemView.findViewById(R.id.item_chanpin_list_list_company_tv);

        }
    }

    /**
     * Appends rather than replaces, so calling it for each loaded page grows the list, e.g. two
     * pages of 10 give 20 rows. A null page leaves the list unchanged but still refreshes it.
     */
    public void updateList(List<MainTejiaBean.DataBean> datas, boolean isHasMore) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        // notifyDataSetChanged rebinds every row, including rows already on screen, not only the
        // appended range.
        notifyDataSetChanged();
    }
}
