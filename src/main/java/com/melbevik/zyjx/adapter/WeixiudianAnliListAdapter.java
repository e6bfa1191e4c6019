/*
 * Lists cases in a RecyclerView; each row shows a title, the agree count in parentheses and a
 * Glide-loaded image. updateList appends a page and redraws everything, while setDatas replaces
 * the backing list without a redraw. Taps on a row's container are forwarded with the bound
 * position to an optional OnItemClickListener.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WeixiudianAnliListBean;

import java.util.ArrayList;
import java.util.List;

public class WeixiudianAnliListAdapter extends RecyclerView.Adapter<WeixiudianAnliListAdapter.WeixiudianAnliListHolder> {

    private Context context;
    /**
     * updateList appends into this list, so a list passed to setDatas must accept additions.
     */
    private List<WeixiudianAnliListBean.DataBean> datas;

    public List<WeixiudianAnliListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WeixiudianAnliListBean.DataBean> datas) {
        this.datas = datas;
    }

    public WeixiudianAnliListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    @Override
    public WeixiudianAnliListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_weixiudian_anli_list, parent, false);
        return new WeixiudianAnliListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WeixiudianAnliListHolder holder, final int position) {

        holder.name_tv.setText(datas.get(position).getTitle());
        // The agree count is wrapped in parentheses, so agree_nums 12 shows as "(12)".
        holder.pinglun_tv.setText("(" + datas.get(position).getAgree_nums() + ")");
        // Glide cancels the recycled ImageView's previous request before loading this row's image.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        // Re-attaching the listener on each bind keeps the reported position in step with the row
        // currently shown.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Appends the page after the current cases and redraws all rows. A null page leaves the list
     * unchanged but still refreshes it, and nothing is cleared, so reloading from the start needs
     * the caller to empty the list first.
     */
    public void updateList(List<WeixiudianAnliListBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }


    /**
     * Finds the container, image and two text views once per holder, so binding only sets their
     * content.
     */
    class WeixiudianAnliListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv, pinglun_tv;

        public WeixiudianAnliListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_weixiudian_anli_list_ll);
            iv = itemView.findViewById(R.id.item_weixiudian_anli_list_iv);
            name_tv = itemView.findViewById(R.id.item_weixiudian_anli_list_name_tv);
            pinglun_tv = itemView.findViewById(R.id.item_weixiudian_anli_list_pinglun_tv);
        }
    }


    //为item设置点击事件的接口回调
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
