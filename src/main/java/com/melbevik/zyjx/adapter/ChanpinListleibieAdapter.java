/*
 * Shows JixingLeibieBean.DataBean categories as item_chanpin_list_leibie rows, one of which is
 * highlighted according to the index kept in selected. A row whose position equals selected gets a
 * selected name and a visible fuhao_tv, and every other row is cleared. A tap that reaches a
 * listener stores the new index before passing the position on. The highlight on screen follows
 * only when rows are rebound, for example after a notify call.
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
import com.melbevik.zyjx.bean.JixingLeibieBean;

import java.util.ArrayList;
import java.util.List;

public class ChanpinListleibieAdapter extends RecyclerView.Adapter<ChanpinListleibieAdapter.ChanpinListleibieholder> {
    private Context context;
    private List<JixingLeibieBean.DataBean> datas;
    /**
     * Index of the highlighted row; it starts at 0 so that the first row is highlighted, and
     * setDatas does not change it.
     */
    private int selected;

    public List<JixingLeibieBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the reference without notifying the RecyclerView; selected keeps its index even if the
     * new list is shorter.
     */
    public void setDatas(List<JixingLeibieBean.DataBean> datas) {
        this.datas = datas;
    }

    public ChanpinListleibieAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        selected = 0;
    }

    @Override
    public ChanpinListleibieholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list_leibie, parent, false);
        return new ChanpinListleibieholder(inflate);
    }

    @Override
    public void onBindViewHolder(ChanpinListleibieholder holder, int position) {
        holder.name_tv.setText(datas.get(position).getModule_name());

        // Both branches set the state because holders are recycled, e.g. with selected 2, rows 0,
        // 1 and 3 lose the selected state and hide fuhao_tv.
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
                // selected changes only when a listener is set, so taps with no listener leave the
                // highlight where it is.
                if (onItemClickListener != null) {
                    // Only the field is updated and no notify call is made, so rows already on
                    // screen keep their old state until they are rebound.
                    selected = position;
                    onItemClickListener.onChanpinListleibieItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private OnChanpinListleibieItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnChanpinListleibieItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnChanpinListleibieItemClickListener {
        void onChanpinListleibieItemClick(View view, int position);
    }

    /**
     * Finds the click container, the name and the marker view once for each inflated row.
     */
    class ChanpinListleibieholder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView name_tv, fuhao_tv;

        public ChanpinListleibieholder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_chanpin_list_leibie_ll);
            name_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_name_tv);
            fuhao_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_fuhao_tv);
        }
    }
}
