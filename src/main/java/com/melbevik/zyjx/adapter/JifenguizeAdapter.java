/*
 * RecyclerView adapter that shows one string per row from a list swapped in by setDatas, with the
 * row count always equal to the list size.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Points rules, one rule line per row.
 */
public class JifenguizeAdapter extends RecyclerView.Adapter<JifenguizeAdapter.JifenguizeHolder> {

    private Context context;
    /**
     * Starts as an empty list in the constructor, so getItemCount returns 0 before any data is
     * set.
     */
    private List<String> datas;

    /**
     * Replaces the list and refreshes the rows, since the callers fill it from a reply and do not
     * notify.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public JifenguizeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public JifenguizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jifenguize, parent, false);
        return new JifenguizeHolder(view);
    }

    @Override
    public void onBindViewHolder(JifenguizeHolder holder, int position) {
        // Row i shows datas[i] unchanged.
        holder.tv.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class JifenguizeHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public JifenguizeHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_jifenguize_tv);
        }
    }
}
