/*
 * Shows a two-level list: each outer row is a date heading with a nested three-column grid of
 * goods under it. onBindViewHolder writes the date into the row, then gives the row's inner
 * RecyclerView a fresh grid layout manager and a fresh ZujiListZiAdapter fed with that date's
 * value list. setDatas only replaces the list reference and does not notify, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ZujiListBean;

import java.util.ArrayList;
import java.util.List;

public class ZujiListAdapter extends RecyclerView.Adapter<ZujiListAdapter.ZujiListHolder>{

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ZujiListBean.DataBean> datas;

    public List<ZujiListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZujiListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZujiListAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZujiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuji_list,parent,false);
        return new ZujiListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZujiListHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getDate());

        // A new manager and adapter are built on every bind, so a recycled row's inner grid is
        // rebuilt for the new date instead of keeping the goods of the date it showed before.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rv.setLayoutManager(gridLayoutManager);
        ZujiListZiAdapter adapter = new ZujiListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // Hands over the date's own value list by reference; the notify call that follows is
        // needed because ZujiListZiAdapter.setDatas does not notify on its own.
        adapter.setDatas(datas.get(position).getValue());
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(ZujiListAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Holds the date label and the nested grid, both looked up once per inflated row.
     */
    class ZujiListHolder extends RecyclerView.ViewHolder{

        TextView tv;
        RecyclerView rv;

        public ZujiListHolder(View view) {
            super(view);
            tv=(TextView)view.findViewById(R.id.item_zuji_list_tv);
            rv=(RecyclerView)view.findViewById(R.id.item_zuji_list_rv);
        }
    }

}
