/*
 * Fills the inner grid of a date row with goods, each cell showing the goods name and a cover
 * picture loaded by Glide. ZujiListAdapter creates one instance per bound row and passes it a list
 * through setDatas, which does not notify, so that caller calls notifyDataSetChanged itself.
 * onBindViewHolder reads the record at the given position and writes its name and cover into the
 * cell.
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
import com.melbevik.zyjx.bean.ZujiListBean;

import java.util.ArrayList;
import java.util.List;

public class ZujiListZiAdapter extends RecyclerView.Adapter<ZujiListZiAdapter.ZujiListZiHolder>{
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Empty until setDatas is called, so a freshly built grid shows no cells.
     */
    private List<ZujiListBean.DataBean.ValueBean> datas;

    public List<ZujiListBean.DataBean.ValueBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZujiListBean.DataBean.ValueBean> datas) {
        this.datas = datas;
    }

    public ZujiListZiAdapter(Context context){
        this.context=context;
        datas = new ArrayList<>();
    }

    @Override
    public ZujiListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuji_zi_list,parent,false);
        return new ZujiListZiHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZujiListZiHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getGoods_name());
        // Glide ties the load to the cell's image view, so when a cell is reused the new record's
        // request replaces the one started for the old record.
        Glide.with(context).load(datas.get(position).getPic_cover()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(ZujiListZiAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Holds the cell's container, image and name views, found once when the cell is inflated.
     */
    class ZujiListZiHolder extends RecyclerView.ViewHolder{
        LinearLayout ll;
        ImageView iv;
        TextView tv;

        public ZujiListZiHolder(View view) {
            super(view);
            ll = (LinearLayout)view.findViewById(R.id.item_zuji_zi_list_ll);
            iv = (ImageView)view.findViewById(R.id.item_zuji_zi_list_iv);
            tv = (TextView)view.findViewById(R.id.item_zuji_zi_list_tv);

        }
    }
}
