/*
 * Shows a list of value records in a RecyclerView, one row per record with its remark, creation
 * time and money amount. The caller fills the list through setDatas, which swaps in the given list
 * and redraws every row. onCreateViewHolder inflates a row layout and the holder looks up its
 * child views once, so onBindViewHolder only copies the fields of the record at a position into
 * them. Both state images in each row are hidden on every bind.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpuzichanListBean;

import java.util.ArrayList;
import java.util.List;

public class ZichanzhongxinListZiAdapter extends RecyclerView.Adapter<ZichanzhongxinListZiAdapter.ZichanzhongxinListZiHolder>{
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing is drawn before setDatas is
     * called; setDatas stores the caller's list reference itself.
     */
    private List<DianpuzichanListBean.DataBean.ValueBean> datas;

    public List<DianpuzichanListBean.DataBean.ValueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DianpuzichanListBean.DataBean.ValueBean> datas) {
        this.datas = datas;
        // Tells the RecyclerView that the whole data set changed, so every visible row is bound
        // again from the new list.
        this.notifyDataSetChanged();
    }

    public ZichanzhongxinListZiAdapter(Context context){
        this.context=context;
        datas = new ArrayList<>();
    }
    @Override
    public ZichanzhongxinListZiAdapter.ZichanzhongxinListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zichanzhongxin_zi_list,parent,false);
        return new ZichanzhongxinListZiHolder(view);
    }

    @Override
    public void onBindViewHolder(ZichanzhongxinListZiAdapter.ZichanzhongxinListZiHolder holder, final int position) {
        holder.content_tv.setText(datas.get(position).getRemark());
        holder.time_tv.setText(datas.get(position).getCreate_time());
        holder.jine_tv.setText(datas.get(position).getMoney());
        // Both state images are hidden on every bind whatever the record holds, so a recycled row
        // never shows either one.
        holder.state_shenhezhong_iv.setVisibility(View.GONE);
        holder.state_tongguo_iv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so binding does no view
     * lookups.
     */
    class ZichanzhongxinListZiHolder extends RecyclerView.ViewHolder{

        ImageView iv;
        TextView content_tv;
        TextView time_tv;
        TextView jine_tv;
        ImageView state_shenhezhong_iv;
        ImageView state_tongguo_iv;

        public ZichanzhongxinListZiHolder(View view) {
            super(view);
            iv = (ImageView)view.findViewById(R.id.item_zichanzhongxin_zi_list_iv);
            content_tv = (TextView)view.findViewById(R.id.item_zichanzhongxin_zi_list_content_tv);
            time_tv = (TextView)view.findViewById(R.id.item_zichanzhongxin_zi_list_time_tv);
            jine_tv = (TextView)view.findViewById(R.id.item_zichanzhongxin_zi_list_jine_tv);
            state_shenhezhong_iv = (ImageView)view.findViewById(R.id.item_zichanzhongxin_zi_list_state_shenhezhong_iv);
            state_tongguo_iv = (ImageView)view.findViewById(R.id.item_zichanzhongxin_zi_list_state_tongguo_iv);
        }
    }
}
