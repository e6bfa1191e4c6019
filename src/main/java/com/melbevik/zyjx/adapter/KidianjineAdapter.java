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
 * Grid of payable amounts. The cell at selected is drawn as selected; a tap only reports the
 * position, and the caller moves the selection with setSelected and notifies.
 */
public class KidianjineAdapter extends RecyclerView.Adapter<KidianjineAdapter.KidianjineHolder> {

    private int selected;

    private Context context;
    private List<String> datas;

    /**
     * Replaces the list reference without refreshing, so the caller has to notify the adapter.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public KidianjineAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        // The first amount starts out selected, as the callers take datas.get(0) as the default.
        selected = 0;
    }

    @Override
    public KidianjineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kidianjine, parent, false);
        return new KidianjineHolder(view);
    }

    @Override
    public void onBindViewHolder(KidianjineHolder holder, final int position) {

        holder.tv.setText("￥" + datas.get(position));
        holder.tv.setSelected(position == selected);

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKidianjineItemClickListener != null) {
                    onKidianjineItemClickListener.onKidianjineItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class KidianjineHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public KidianjineHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_kidianjine_tv);
        }
    }

    public interface OnKidianjineItemClickListener {
        void onKidianjineItemClick(View v, int position);
    }

    private OnKidianjineItemClickListener onKidianjineItemClickListener;

    public void setOnItemClickListener(OnKidianjineItemClickListener listener) {
        this.onKidianjineItemClickListener = listener;
    }
}
