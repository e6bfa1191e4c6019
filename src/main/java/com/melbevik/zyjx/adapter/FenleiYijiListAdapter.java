/*
 * Lists first-level categories as a single-choice column. selected holds the highlighted row
 * index, starting at 0, and -1 means no row is highlighted. Each bind sets the selected state of
 * both the layout and the text only when the row position equals selected. A tap stores its
 * position as selected, tells the listener, then calls notifyDataSetChanged so every visible row
 * is rebound and the old highlight cleared.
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
import com.melbevik.zyjx.bean.FenleiYijiBean;

import java.util.ArrayList;
import java.util.List;

public class FenleiYijiListAdapter extends RecyclerView.Adapter<FenleiYijiListAdapter.FenleiYijiListHolder> {


    private Context context;

    private List<FenleiYijiBean.DataBean> datas;


    /**
     * Row index to highlight: 0 highlights the first row by default, -1 none, and an index outside
     * the list highlights nothing.
     */
    private int selected = 0;

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the index; the caller must notify the adapter to redraw.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<FenleiYijiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FenleiYijiBean.DataBean> datas) {
        this.datas = datas;
    }


    public FenleiYijiListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public FenleiYijiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fenlei_yiji_list, parent, false);
        return new FenleiYijiListHolder(view);
    }

    @Override
    public void onBindViewHolder(final FenleiYijiListHolder holder, final int position) {

        holder.tv.setText(datas.get(position).getCategory_name());

        // With -1, no row is highlighted.
        if (selected == -1) {
            holder.ll.setSelected(false);
            holder.tv.setSelected(false);
        } else {
            // The row ends up selected exactly when position equals selected; for example,
            // selected 2 lights only the third row.
            for (int i = 0; i < datas.size(); i++) {
                if (position != selected) {
                    holder.ll.setSelected(false);
                    holder.tv.setSelected(false);
                } else {
                    holder.ll.setSelected(true);
                    holder.tv.setSelected(true);
                }
            }
        }





        //点击事件
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the listener runs, so the listener already sees the new index through
                // getSelected.
                setSelected(position);

                if (onItemClickListener != null) {
                    onItemClickListener.onYijiItemClick(view, position);

                }


                // Rebinding every row is what clears the previous highlight, since only the tapped
                // row's holder is at hand here.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class FenleiYijiListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView tv;


        public FenleiYijiListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_fenlei_yiji_list_ll);
            tv = itemView.findViewById(R.id.item_fenlei_yiji_list_tv);

        }
    }


    private OnYijiItemClickListener onItemClickListener;

    public interface OnYijiItemClickListener {

        void onYijiItemClick(View view, int posi);
    }

    public void setOnItemClickListener(OnYijiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
