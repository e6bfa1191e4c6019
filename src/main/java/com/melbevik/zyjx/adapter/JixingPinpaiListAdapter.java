/*
 * Lists brand names from the bean's brand list as selectable text rows: the selected row gets
 * selected text and a visible marker, and the other rows hide the marker. The host supplies data
 * through setDatas and then refreshes. A tap updates selected and passes the position to the
 * listener, but only when one is registered. Because the adapter never notifies itself, the new
 * highlight appears only once the rows are rebound.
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
import com.melbevik.zyjx.bean.JixingPinpaiBean;

import java.util.ArrayList;
import java.util.List;

public class JixingPinpaiListAdapter extends RecyclerView.Adapter<JixingPinpaiListAdapter.JixingPinpaiListholder> {

    private Context context;
    private List<JixingPinpaiBean.DataBean.BrandListBean> datas;

    public List<JixingPinpaiBean.DataBean.BrandListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<JixingPinpaiBean.DataBean.BrandListBean> datas) {
        // Keeps the passed list itself and does not refresh. A null list would make getItemCount
        // fail on size().
        this.datas = datas;
    }

    public JixingPinpaiListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        // Row 0 stays highlighted until a tap selects another row.
        selected = 0;
    }

    @Override
    public JixingPinpaiListholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the category list adapter, so the view ids looked up in the
        // holder match that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list_leibie, parent, false);
        return new JixingPinpaiListholder(view);
    }

    private int selected;

    @Override
    public void onBindViewHolder(JixingPinpaiListholder holder, final int position) {

        holder.name_tv.setText(datas.get(position).getBrand_name());

        // Setting both branches clears the stale state left on recycled holders.
        if (position == selected) {
            holder.name_tv.setSelected(true);
            holder.fuhao_tv.setVisibility(View.VISIBLE);
        } else {
            holder.name_tv.setSelected(false);
            holder.fuhao_tv.setVisibility(View.GONE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recorded only when a listener exists; without one the tap does
                // nothing.
                if (null != onItemClickListener) {
                    selected = position;
                    onItemClickListener.onJixingPinpaiListItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class JixingPinpaiListholder extends RecyclerView.ViewHolder {
        TextView name_tv, fuhao_tv;
        LinearLayout ll;

        public JixingPinpaiListholder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_chanpin_list_leibie_ll);
            name_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_name_tv);
            fuhao_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_leibie_fuhao_tv);
        }
    }

    public interface OnJixingPinpaiListItemClickListener {
        void onJixingPinpaiListItemClick(View view, int position);
    }

    private OnJixingPinpaiListItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnJixingPinpaiListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
