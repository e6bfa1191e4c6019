/*
 * Renders the entries of one month for YingshoujiluAdapter; each shows an avatar image, a mobile
 * number, a creation time and a retail amount. The parent supplies the list through setDatas,
 * which refreshes the view at once.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.YingshoujiluBean;

import java.util.ArrayList;
import java.util.List;

public class YingshoujiluZiAdapter extends RecyclerView.Adapter<YingshoujiluZiAdapter.YingshoujiluZiHolder> {
    private Context context;
    private List<YingshoujiluBean.DataBean.ValueBean> datas;

    public List<YingshoujiluBean.DataBean.ValueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<YingshoujiluBean.DataBean.ValueBean> datas) {
        this.datas = datas;
        // Notifying here lets the parent hand over data after attaching this adapter and still
        // have it drawn.
        notifyDataSetChanged();
    }

    public YingshoujiluZiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public YingshoujiluZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_yingshoujilu_zi_list, parent, false);
        return new YingshoujiluZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YingshoujiluZiHolder holder, int position) {
        // Glide fetches the head image named by the value string asynchronously into the row's
        // ImageView.
        Glide.with(context).load(datas.get(position).getUser_headimg()).into(holder.iv);
        holder.content_tv.setText(datas.get(position).getMobile());
        holder.time_tv.setText(datas.get(position).getCreate_time());
        // Each text view is overwritten on every bind, so a recycled row shows only this entry's
        // values.
        holder.jine_tv.setText(datas.get(position).getRetail_money());
    }

    @Override
    public int getItemCount() {
        // Zero by default, because the constructor starts with an empty list.
        return datas.size();
    }

    class YingshoujiluZiHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView content_tv;
        TextView time_tv;
        TextView jine_tv;

        public YingshoujiluZiHolder(View itemView) {
            super(itemView);
            content_tv = (TextView) itemView.findViewById(R.id.item_yingshoujilu_zi_list_content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_yingshoujilu_zi_list_time_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_yingshoujilu_zi_list_jine_tv);
            iv = (ImageView) itemView.findViewById(R.id.item_yingshoujilu_zi_list_iv);
        }
    }
}
