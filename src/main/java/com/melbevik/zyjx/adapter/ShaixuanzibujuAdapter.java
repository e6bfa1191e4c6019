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
 * Values of one filter group, one cell per value; a tap chooses that value (one per group), a
 * second tap on it clears the choice.
 */
public class ShaixuanzibujuAdapter extends RecyclerView.Adapter<ShaixuanzibujuAdapter.ShaixuanzibujuHolder> {

    private Context context;
    private List<String> datas;
    private int selected = -1;

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        selected = -1;
    }

    public ShaixuanzibujuAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public ShaixuanzibujuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shaixuanzibuju, parent, false);
        return new ShaixuanzibujuHolder(view);
    }

    @Override
    public void onBindViewHolder(ShaixuanzibujuHolder holder, final int position) {
        holder.tv.setText(datas.get(position));
        holder.tv.setSelected(position == selected);
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = selected == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShaixuanzibujuHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ShaixuanzibujuHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_shaixuanzibuju_tv);
        }
    }
}
