/*
 * Shows category entries as cells of equal width, each with a picture loaded by Glide and a name,
 * and tracks one selected cell. The host fills the list through setDatas and then refreshes.
 * Binding reads the entry at the current position, gives the first two cells a different
 * background and marks the selected cell's text. A tap stores the position in selected, passes it
 * to the listener if one is set, and redraws every row so that the old and new highlights change
 * together.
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
import com.melbevik.zyjx.bean.FenleiYijiBean;
import com.melbevik.zyjx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class JixingLeixingAdapter extends RecyclerView.Adapter<JixingLeixingAdapter.JixingLeixingHolder> {

    /**
     * Used to inflate layouts and as the Glide context.
     */
    private Context context;
    /**
     * Cell width is computed once as the ScreenUtils.getScreenW result divided by 5 with integer
     * division, so a value of 1080 gives 216 and five cells span that width.
     */
    private int width;

    private List<FenleiYijiBean.DataBean> datas;

    public List<FenleiYijiBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Only replaces the list reference and does not notify, so the caller must refresh afterwards.
     * The list must not be null, because getItemCount calls size() on it.
     */
    public void setDatas(List<FenleiYijiBean.DataBean> datas) {
        this.datas = datas;
    }

    public JixingLeixingAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        width = ScreenUtils.getScreenW(context) / 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 report type 1 and all others report type 0. onCreateViewHolder
        // inflates the same layout for both, so the type only picks the background in
        // onBindViewHolder.
        return position == 0 || position == 1 ? 1 : 0;
    }

    @Override
    public JixingLeixingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jixing_leixing, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Overrides the inflated width with the precomputed fifth, so every cell gets the same
        // width whatever the layout file declares.
        params.width = width;
        view.setLayoutParams(params);
        return new JixingLeixingHolder(view);
    }

    /**
     * Index of the highlighted cell. As an int field it starts at 0, so the first cell is selected
     * until a tap changes it.
     */
    private int selected;

    @Override
    public void onBindViewHolder(JixingLeixingHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getCategory_pic()).into(holder.iv);
        holder.tv.setText(datas.get(position).getCategory_name());

        if (getItemViewType(position) == 0) {
            holder.ll.setBackgroundResource(R.drawable.jixing_leixing_background_0);
        } else {
            holder.ll.setBackgroundResource(R.drawable.jixing_leixing_background_1);
        }

        // Both branches are needed because holders are recycled: a view that showed the selected
        // item must be cleared when it is rebound to another position.
        if (position == selected) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                if (onJixingLeixingItemClickListener != null) {
                    onJixingLeixingItemClickListener.onJixingLeixingItemClick(v, position);
                }
                // The full refresh rebinds every cell, so the previously selected cell loses its
                // highlight and the tapped one gains it. It runs even when no listener is set.
                JixingLeixingAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class JixingLeixingHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv;
        LinearLayout ll;

        public JixingLeixingHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_jixing_leixing_iv);
            tv = (TextView) itemView.findViewById(R.id.item_jixing_leixing_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_jixing_leixing_ll);
        }
    }

    public interface OnJixingLeixingItemClickListener {
        void onJixingLeixingItemClick(View v, int position);
    }

    private OnJixingLeixingItemClickListener onJixingLeixingItemClickListener;

    public void setOnJixingLeixingItemClickListener(OnJixingLeixingItemClickListener onJixingLeixingItemClickListener) {
        this.onJixingLeixingItemClickListener = onJixingLeixingItemClickListener;
    }
}
