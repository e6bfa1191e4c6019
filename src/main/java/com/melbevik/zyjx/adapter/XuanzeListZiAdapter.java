/*
 * Shows the values of one spec group as selectable chips, each with a name and, depending on show
 * type, no image, a colour swatch or a loaded picture. One index, selected, marks the highlighted
 * chip and starts at the first item. A tap moves that index and rebinds every row, so one chip
 * stays highlighted. Taps are reported with their position to the listener that XuanzeListAdapter
 * installs.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class XuanzeListZiAdapter extends RecyclerView.Adapter<XuanzeListZiAdapter.XuanzeListZiHolder> {
    private Context context;
    private List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> datas;
    private int selected = -1;
    private OnXuanzeListZiItemClickListener onItemClickListener;

    public XuanzeListZiAdapter(Context context) {
        this.context = context;
        // Overrides the -1 initial value, so the first chip is highlighted until a tap changes it.
        selected = 0;
        datas = new ArrayList<>();
    }

    public List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying; the caller must set it before layout or refresh
     * afterwards.
     */
    public void setDatas(List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> datas) {
        this.datas = datas;
    }

    @Override
    public XuanzeListZiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_xuanze_zi_list, parent, false);
        return new XuanzeListZiHolder(inflate);
    }

    @Override
    public void onBindViewHolder(XuanzeListZiHolder holder, final int position) {
        // A null name and an empty name both end up as blank text, which also clears text left
        // behind by a recycled view.
        if (datas.get(position).getSpec_value_name() != null && !datas.get(position).getSpec_value_name().equals("")) {
            holder.tv.setText(datas.get(position).getSpec_value_name());
        } else {
            holder.tv.setText("");
        }
        // Type 1 is text only, type 2 is a colour swatch and type 3 is an image; for any other
        // type, the image keeps the visibility the recycled view last had.
        if (datas.get(position).getSpec_show_type() == 1) {
            holder.iv.setVisibility(View.GONE);
        } else if (datas.get(position).getSpec_show_type() == 2) {
            if (datas.get(position).getSpec_value_data() != null && !datas.get(position).getSpec_value_data().equals("")) {
                holder.iv.setVisibility(View.VISIBLE);
                // parseColor reads strings such as "#FF0000" or "#80FF0000" into an ARGB int,
                // which is used as the swatch background.
                holder.iv.setBackgroundColor(Color.parseColor(datas.get(position).getSpec_value_data()));
            } else {
                holder.iv.setVisibility(View.GONE);
            }
        } else if (datas.get(position).getSpec_show_type() == 3) {
            if (datas.get(position).getSpec_value_data_src() != null && !datas.get(position).getSpec_value_data_src().equals("")) {
                holder.iv.setVisibility(View.VISIBLE);
                // Glide loads the source string into the ImageView asynchronously.
                Glide.with(context).load(datas.get(position).getSpec_value_data_src()).into(holder.iv);
            } else {
                holder.iv.setVisibility(View.GONE);
            }
        }
        // The container is marked selected only when this position equals selected, so one chip
        // per group shows as highlighted.
        for (int i = 0; i < datas.size(); i++) {
            if (position != selected) {
                holder.ll.setSelected(false);
            } else {
                holder.ll.setSelected(true);
            }
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection moves only when a listener is set; without one, a tap changes nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onXuanzeListZiItemClick(view, position);
                    selected = position;
                    // A full refresh is needed because the chip that was highlighted before sits
                    // at another position and must be rebound to clear its state.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class XuanzeListZiHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        LinearLayout ll;

        public XuanzeListZiHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_xuanze_zi_list_iv);
            tv = (TextView) itemView.findViewById(R.id.item_xuanze_zi_list_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_xuanze_zi_list_ll);
        }
    }

    public interface OnXuanzeListZiItemClickListener {
        void onXuanzeListZiItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnXuanzeListZiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
