/*
 * Lists selectable reasons, each as a tappable line of text from getRefund_reason, and reports the
 * tapped position to one OnItemClickListener. A separator view at the top of each row is hidden on
 * the first row only.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.TuihuoyuanyinBean;

import java.util.ArrayList;
import java.util.List;

public class HuanhuoyuanyinAdapter extends RecyclerView.Adapter<HuanhuoyuanyinAdapter.HuanhuoyuanyinHolder> {

    private Context context;
    private List<TuihuoyuanyinBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<TuihuoyuanyinBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter.
     */
    public void setDatas(List<TuihuoyuanyinBean.DataBean> datas) {
        this.datas = datas;
    }

    public HuanhuoyuanyinAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public HuanhuoyuanyinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_huanhuoyuanyin_list, parent, false);
        return new HuanhuoyuanyinHolder(view);
    }

    @Override
    public void onBindViewHolder(HuanhuoyuanyinHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the first row's separator space, so every row has the
        // same height; both branches are set because holders are recycled between positions.
        if (position == 0) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.tv.setText(datas.get(position).getRefund_reason());
        // Only the text view is clickable; the listener receives that view and the position
        // captured when the row was bound.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HuanhuoyuanyinHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tv;

        public HuanhuoyuanyinHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.item_huanhuoyuanyin_list_view);
            tv = (TextView) itemView.findViewById(R.id.item_huanhuoyuanyin_list_tv);
        }
    }


    /**
     * A single listener is kept; setting another replaces it, and null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
