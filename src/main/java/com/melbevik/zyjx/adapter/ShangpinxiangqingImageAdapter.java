/*
 * Shows up to five spec values of a product, each either as its name in text or as a color swatch,
 * depending on the type the caller sets. setType and setDatas should both be called before the
 * adapter is notified. onBindViewHolder reads type on every bind, and the default 0 matches none
 * of its branches.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class ShangpinxiangqingImageAdapter extends RecyclerView.Adapter<ShangpinxiangqingImageAdapter.ShangpinxiangqingImageHolder> {
    private Context context;
    private List<ChanpinListBean.DataBean.SpecBean.ValueBean> datas;
    /**
     * 1 shows names only. 2 and 3 behave the same: a swatch when the value has color data and its
     * name otherwise. Any other value sets neither view, leaving them as an earlier bind left
     * them.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ChanpinListBean.DataBean.SpecBean.ValueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ChanpinListBean.DataBean.SpecBean.ValueBean> datas) {
        this.datas = datas;
    }

    public ShangpinxiangqingImageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ShangpinxiangqingImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shangpinxiangqing_image, parent, false);
        return new ShangpinxiangqingImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ShangpinxiangqingImageHolder holder, int position) {
        if (type == 1) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(datas.get(position).getSpec_value_name());
            holder.iv.setVisibility(View.GONE);
        } else if (type == 2) {
            // Null or empty color data falls back to the name, so a value without a color is still
            // shown.
            if (datas.get(position).getSpec_value_data() == null || datas.get(position).getSpec_value_data().equals("")) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(datas.get(position).getSpec_value_name());
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);
                // The data must be a string that Color.parseColor accepts, such as "#FF0000"; the
                // swatch is drawn as the ImageView's background.
                holder.iv.setBackgroundColor(Color.parseColor(datas.get(position).getSpec_value_data()));
            }
        } else if (type == 3) {
            if (datas.get(position).getSpec_value_data() == null || datas.get(position).getSpec_value_data().equals("")) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(datas.get(position).getSpec_value_name());
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);
                holder.iv.setBackgroundColor(Color.parseColor(datas.get(position).getSpec_value_data()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: 3 values give 3 rows, 8 values give 5, and the values past the
        // fifth are never bound.
        return datas.size() <= 5 ? datas.size() : 5;
    }

    class ShangpinxiangqingImageHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;

        public ShangpinxiangqingImageHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_shangpinxiangqing_image_iv);
            tv = (TextView) itemView.findViewById(R.id.item_shangpinxiangqing_image_tv);
        }
    }
}
