/*
 * Shows recommended brands as rows that hold only a picture. Each bind loads the entry's brand
 * picture with Glide into the row's image and sets a tap handler on the row container that reports
 * the position to the listener. There is no selection state. The host supplies the list through
 * setDatas and then refreshes it.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.JixingPinpaiBean;

import java.util.ArrayList;
import java.util.List;

public class JixingRemenPinpaiListAdapter extends RecyclerView.Adapter<JixingRemenPinpaiListAdapter.JixingRemenPinpaiListHolder> {

    private Context context;
    /**
     * Holds the recommended-brand entries, which are distinct from the brand list used by the name
     * list adapter, although both come from the same brand bean.
     */
    private List<JixingPinpaiBean.DataBean.BrandRecommendBean> datas;

    public List<JixingPinpaiBean.DataBean.BrandRecommendBean> getDatas() {
        return datas;
    }

    public void setDatas(List<JixingPinpaiBean.DataBean.BrandRecommendBean> datas) {
        // Stores the reference only, so a notify call must follow. A null list would break
        // getItemCount.
        this.datas = datas;
    }

    public JixingRemenPinpaiListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public JixingRemenPinpaiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jixing_remenpinpai_list, parent, false);
        return new JixingRemenPinpaiListHolder(view);
    }

    @Override
    public void onBindViewHolder(JixingRemenPinpaiListHolder holder, final int position) {

        // Glide loads the picture on every bind, replacing the image the recycled view still holds
        // from its previous row.
        Glide.with(context).load(datas.get(position).getBrand_pic()).into(holder.iv);

        // The listener is read at click time, not at bind time, so a listener set after binding
        // still receives taps.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener is registered.
                if (null != onItemClickListener) {
                    onItemClickListener.onJixingRemenPinpaiItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class JixingRemenPinpaiListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;

        public JixingRemenPinpaiListHolder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_jixing_remenpinpai_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_jixing_remenpinpai_list_iv);
        }
    }

    public interface OnJixingRemenPinpaiItemClickListener {
        void onJixingRemenPinpaiItemClick(View view, int position);
    }

    private OnJixingRemenPinpaiItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnJixingRemenPinpaiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
