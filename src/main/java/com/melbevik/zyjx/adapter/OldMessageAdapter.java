/*
 * Displays the older message entries. Each row shows the title, content and creation time as text,
 * plus an unread marker driven by the entry's read flag. The host supplies entries through
 * setDatas and then refreshes. A tap on a row's container reports the position to the listener,
 * and the adapter never changes the read state itself.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.MessageShouyeBean;

import java.util.ArrayList;
import java.util.List;

public class OldMessageAdapter extends RecyclerView.Adapter<OldMessageAdapter.OldMessageHolder> {

    private Context context;
    /**
     * Holds the entries of the two-weeks-ago message list from the message home data.
     */
    private List<MessageShouyeBean.DataBean.TwoWeekAgoMessageBean> datas;

    public List<MessageShouyeBean.DataBean.TwoWeekAgoMessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageShouyeBean.DataBean.TwoWeekAgoMessageBean> datas) {
        // Swaps the reference only, so refresh afterwards. Keep the list non-null, because
        // getItemCount calls size().
        this.datas = datas;
    }

    public OldMessageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public OldMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows inflate the same message list layout; the adapter defines no view types.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        return new OldMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(OldMessageHolder holder, final int position) {

        holder.name_tv.setText(datas.get(position).getTitle());
        holder.content_tv.setText(datas.get(position).getContent());
        // The creation time is shown exactly as the entry returns it, with no formatting here.
        holder.time_tv.setText(datas.get(position).getCreate_time());

        // A read flag of 0 shows the unread marker, and any other value, such as 1, hides it. Both
        // branches are set because recycled rows keep their previous visibility.
        if (datas.get(position).getIs_read() == 0) {
            holder.weidu_view.setVisibility(View.VISIBLE);
        } else {
            holder.weidu_view.setVisibility(View.GONE);
        }

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap is ignored.
                if (null != onItemClickListener) {
                    onItemClickListener.onOldItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class OldMessageHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv, content_tv, time_tv;
        View weidu_view;
        RelativeLayout rl;

        public OldMessageHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.item_message_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_message_list_name_tv);
            content_tv = (TextView) itemView.findViewById(R.id.item_message_list_content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_message_list_time_tv);
            weidu_view = itemView.findViewById(R.id.item_message_list_weidu_view);
            rl = (RelativeLayout) itemView.findViewById(R.id.item_message_list_rl);
        }
    }

    public interface OnOldItemClickListener {
        void onOldItemClick(View view, int position);
    }

    private OnOldItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnOldItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
