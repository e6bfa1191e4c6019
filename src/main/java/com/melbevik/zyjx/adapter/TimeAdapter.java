/*
 * Lists "year-month" strings as equal-width cells, each one fifth of the screen width, with one
 * cell highlighted. Each string is split on "-" into a year label and a month label. A click first
 * informs the optional listener, then stores the position as selected and redraws all cells.
 * setSelected lets the host move the highlight without a click, but it does not redraw on its own.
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
import com.melbevik.zyjx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {

    private Context context;
    private List<String> datas;
    /**
     * Computed once in the constructor with integer division. If getScreenW returns 1080, each
     * cell gets 216; a value of 1084 also gives 216, because the remainder is dropped.
     */
    private int width;
    /**
     * Index of the highlighted cell. It is 0 until changed, so the first cell starts highlighted.
     */
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public TimeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        width = ScreenUtils.getScreenW(context) / 5;
    }


    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_time_list, parent, false);
        TimeHolder viewHolder = new TimeHolder(inflate);
        // The item is inflated with the parent but not attached, so it already has
        // parent-generated layout params. Overwriting their width forces every cell to the same
        // width, whatever the item layout declares.
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = width;
        inflate.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, final int position) {
        // Each entry needs text on both sides of a "-". For example, "A-B" shows A as the year and
        // "B月" as the month. "A" or "A-" splits into one part, because split drops trailing empty
        // strings, and strings[1] then throws ArrayIndexOutOfBoundsException.
        String[] strings = datas.get(position).split("-");
        holder.year_tv.setText(strings[0]);
        holder.month_tv.setText(strings[1] + "月");

        // Both labels are written in both branches so a recycled holder does not keep an old
        // highlight.
        if (position == selected) {
            holder.year_tv.setSelected(true);
            holder.month_tv.setSelected(true);
        } else {
            holder.year_tv.setSelected(false);
            holder.month_tv.setSelected(false);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selected changes; the redraw then moves the highlight.
                if (onTimeItemClickListener != null) {
                    onTimeItemClickListener.onTimeItemClick(view, position);
                }
                setSelected(position);
                // The full refresh makes the previously highlighted cell rebind and lose its
                // highlight.
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class TimeHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView month_tv;
        TextView year_tv;

        public TimeHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_time_list_ll);
            month_tv = itemView.findViewById(R.id.item_time_list_month_tv);
            year_tv = itemView.findViewById(R.id.item_time_list_year_tv);
        }
    }


    //为item设置点击事件的接口回调
    public interface OnTimeItemClickListener {
        void onTimeItemClick(View v, int position);
    }

    private OnTimeItemClickListener onTimeItemClickListener;

    public void setOnTimeItemClickListener(OnTimeItemClickListener listener) {
        this.onTimeItemClickListener = listener;
    }


}
