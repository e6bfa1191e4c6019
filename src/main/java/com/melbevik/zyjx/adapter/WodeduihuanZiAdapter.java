/*
 * Renders a list of strings as one text cell each, with no click handling. Unlike the other
 * RecyclerView adapters here, this one notifies on its own in setDatas.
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
 * SKU names of one exchanged good, one chip per name.
 */
public class WodeduihuanZiAdapter extends RecyclerView.Adapter<WodeduihuanZiAdapter.WodeduihuanZiHolder> {

    private Context context;
    private List<String> datas;

    /**
     * Replaces the list and refreshes the chips; the parent row sets it after setAdapter and does
     * not notify.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public WodeduihuanZiAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount is 0 until setDatas runs.
        datas = new ArrayList<>();
    }

    @Override
    public WodeduihuanZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the view itself while the
        // parent supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wodeduihuan_zi, parent, false);
        return new WodeduihuanZiHolder(view);
    }

    @Override
    public void onBindViewHolder(WodeduihuanZiHolder holder, int position) {
        // Sets only the text, and a null entry shows as blank text.
        holder.tv.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the single TextView, looked up once per inflated cell.
     */
    class WodeduihuanZiHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public WodeduihuanZiHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_wodeduihuan_zi_tv);
        }
    }
}
