/*
 * Displays a list of coupons, showing only each coupon's price in a single text view.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.YouhuiquanBean;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanAdapter extends RecyclerView.Adapter<YouhuiquanAdapter.YouhuiquanHolder> {
    private Context context;
    private List<YouhuiquanBean> datas;

    public List<YouhuiquanBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying, so callers must refresh the view after setting it.
     */
    public void setDatas(List<YouhuiquanBean> datas) {
        this.datas = datas;
    }

    public YouhuiquanAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public YouhuiquanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_youhuiquan_list, parent, false);
        return new YouhuiquanHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YouhuiquanHolder holder, int position) {
        // Concatenating with an empty string turns the price into text, so 50 shows as "50"; if
        // the price is an int, this also stops setText from treating it as a resource id.
        holder.jine_tv.setText("" + datas.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // Zero rows until setDatas supplies a list.
        return datas.size();
    }

    class YouhuiquanHolder extends RecyclerView.ViewHolder {
        TextView jine_tv;

        public YouhuiquanHolder(View itemView) {
            super(itemView);
            jine_tv = (TextView) itemView.findViewById(R.id.item_youhuiquan_list_jine_tv);
        }
    }
}
