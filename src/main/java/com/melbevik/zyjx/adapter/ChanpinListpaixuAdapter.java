/*
 * Shows JixingPaixuBean.DataBean options by name as rows of a single-selection list, reusing the
 * item_chanpin_list_leibie row layout and its ids. The index of the selection is kept in selected,
 * which starts at 0. Binding highlights the name and shows fuhao_tv only on the row at that index.
 * A tap that reaches a listener stores the new index before passing the position on, and the
 * highlight changes on screen only when rows are rebound.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.JixingPaixuBean;

import java.util.ArrayList;
import java.util.List;

public class ChanpinListpaixuAdapter extends RecyclerView.Adapter<ChanpinListpaixuAdapter.ChanpinListpaixuholder> {
    private Context context;
    private List<JixingPaixuBean.DataBean> datas;
    /**
     * Index of the highlighted row; it starts at 0 so that the first option is highlighted, and
     * setDatas does not reset it.
     */
    private int selected;

    public List<JixingPaixuBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<JixingPaixuBean.DataBean> datas) {
        this.datas = datas;
    }

    public ChanpinListpaixuAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selected = 0;
    }

    @Override
    public ChanpinListpaixuholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as the category list, which is why the holder below looks
        // up the leibie ids.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list_leibie, parent, false);
        return new ChanpinListpaixuholder(inflate);
    }

    @Override
    public void onBindViewHolder(ChanpinListpaixuholder holder, int position) {
        holder.name_tv.setText(datas.get(position).getName());

        // Both branches set the state because holders are recycled, e.g. with selected 1, row 0
        // loses any earlier highlight and hides fuhao_tv.
        if (position == selected) {
            holder.name_tv.setSelected(true);
            holder.fuhao_tv.setVisibility(View.VISIBLE);
        } else {
            holder.name_tv.setSelected(false);
            holder.fuhao_tv.setVisibility(View.GONE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selected changes only when a listener is set, so taps without a listener leave
                // the highlight unchanged.
                if (onItemClickListener != null) {
                    // No notify call follows, so the new highlight appears only when the affected
                    // rows are bound again.
                    selected = position;
                    onItemClickListener.onChanpinListpaixuItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private OnChanpinListpaixuItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnChanpinListpaixuItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnChanpinListpaixuItemClickListener {
        void onChanpinListpaixuItemClick(View view, int position);
    }

    /**
     * Caches the container, name and marker views; the ids come from the shared leibie row layout.
     */
    class ChanpinListpaixuholder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView name_tv, fuhao_tv;

        public ChanpinListpaixuholder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_chanpin_list_leibie_ll);
            name_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_name_tv);
            fuhao_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_fuhao_tv);
        }
    }
}
