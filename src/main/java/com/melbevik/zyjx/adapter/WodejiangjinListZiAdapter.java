/*
 * Shows the ValueBean entries of one month group. For each entry it loads a logo through Glide,
 * prints the name, creation time and amount, and switches two status images by the entry's state.
 * WodejiangjinListAdapter creates one of these per row as the nested adapter, and setDatas redraws
 * the list at once.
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
import com.melbevik.zyjx.bean.WodejiangjinListBean;

import java.util.ArrayList;
import java.util.List;

public class WodejiangjinListZiAdapter extends RecyclerView.Adapter<WodejiangjinListZiAdapter.WodejiangjinListZiHolder> {

    private List<WodejiangjinListBean.DataBean.ValueBean> datas;
    private Context context;

    public List<WodejiangjinListBean.DataBean.ValueBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list reference and redraws all rows, so the parent's single call while
     * binding a row is enough.
     */
    public void setDatas(List<WodejiangjinListBean.DataBean.ValueBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public WodejiangjinListZiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WodejiangjinListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zichanzhongxin_zi_list, parent, false);
        return new WodejiangjinListZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WodejiangjinListZiHolder holder, int position) {

        // Binding a recycled holder issues a new load into the same ImageView, and Glide replaces
        // the earlier request for that view.
        Glide.with(context).load(datas.get(position).getBank_logo())
                .into(holder.iv);
        holder.content_tv.setText(datas.get(position).getBank_name());
        holder.time_tv.setText(datas.get(position).getCreate_time());
        holder.jine_tv.setText(datas.get(position).getMoney());

        // Only states 0 and 1 change the two status images. For any other state, both images keep
        // the visibility left by the recycled holder, or the layout's defaults on a new holder.
        if (datas.get(position).getState() == 0) {//审核中
            holder.state_shenhezhong_iv.setVisibility(View.VISIBLE);
            holder.state_tongguo_iv.setVisibility(View.GONE);
        } else if (datas.get(position).getState() == 1) {//通过
            holder.state_shenhezhong_iv.setVisibility(View.GONE);
            holder.state_tongguo_iv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // The constructor starts with an empty list, so a newly made child adapter shows no rows
        // until setDatas is called.
        return datas.size();
    }

    class WodejiangjinListZiHolder extends RecyclerView.ViewHolder {


        ImageView iv;
        TextView content_tv;
        TextView time_tv;
        TextView jine_tv;
        ImageView state_shenhezhong_iv;
        ImageView state_tongguo_iv;

        public WodejiangjinListZiHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_iv);
            content_tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_time_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_jine_tv);
            state_shenhezhong_iv = (ImageView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_state_shenhezhong_iv);
            state_tongguo_iv = (ImageView) itemView.findViewById(R.id.item_zichanzhongxin_zi_list_state_tongguo_iv);


        }
    }
}
