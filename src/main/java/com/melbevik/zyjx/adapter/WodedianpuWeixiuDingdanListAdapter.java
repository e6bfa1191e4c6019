/*
 * Lists the repair orders of the user's shop; each row shows the shop image cropped to a circle,
 * the title, a status word, the content and the creation time. Rows are bound straight from datas,
 * and tapping a row only passes its position to the registered listener. The list grows through
 * updateList, which appends a page and redraws every row.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WeixiuxiadanListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的店铺的维修订单列表
 */
public class WodedianpuWeixiuDingdanListAdapter extends RecyclerView.Adapter<WodedianpuWeixiuDingdanListAdapter.WodedianpuWeixiuDingdanListHolder> {

    private Context context;
    private List<WeixiuxiadanListBean.DataBean> datas;
    /**
     * Holds the click listener type nested in WeixiuxiadanListAdapter rather than the interface
     * declared in this class; while it is null, taps do nothing.
     */
    private WeixiuxiadanListAdapter.OnItemClickListener onItemClickListener;

    public List<WeixiuxiadanListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WeixiuxiadanListBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Starts with an empty list, so getItemCount is zero until data arrives.
     */
    public WodedianpuWeixiuDingdanListAdapter(Context mContext) {
        this.context = mContext;
        datas = new ArrayList<WeixiuxiadanListBean.DataBean>();
    }

    @Override
    public WodedianpuWeixiuDingdanListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wode_dianpu_weixiu_dingdan_list, parent, false);
        return new WodedianpuWeixiuDingdanListHolder(view);
    }

    @Override
    public void onBindViewHolder(WodedianpuWeixiuDingdanListHolder holder, final int position) {

        //加载图片
        Glide
                .with(context)
                .load(datas.get(position).getShop_image())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.iv);
        //名字
        holder.name_tv.setText(datas.get(position).getTitle());
        //类型 状态（0待接单 1：已接单.2配送中.3已完成.4已取消）
        if (datas.get(position).getStatus() == 0) {
            // Status 0 to 4 maps onto five words; any other value matches no branch and leaves
            // type_tv as it was, which on a reused row is the previous order's word.
            holder.type_tv.setText("待接单");
        } else if (datas.get(position).getStatus() == 1) {
            holder.type_tv.setText("已接单");
        } else if (datas.get(position).getStatus() == 2) {
            holder.type_tv.setText("配送中");
        } else if (datas.get(position).getStatus() == 3) {
            holder.type_tv.setText("已完成");
        } else if (datas.get(position).getStatus() == 4) {
            holder.type_tv.setText("已取消");
        }
        //内容
        holder.content_tv.setText(datas.get(position).getContent());
        //时间
        holder.time_tv.setText(datas.get(position).getCreate_time());

        // The whole row is the tap target, and the listener gets the position this row was bound
        // at.
        holder.ll.setOnClickListener(new View.OnClickListener() {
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

    //追加数据并刷新列表
    public void updateList(List<WeixiuxiadanListBean.DataBean> newDatas, boolean hasMore) {
        // A null page adds nothing, but the list is still fully redrawn.
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    class WodedianpuWeixiuDingdanListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView type_tv;
        TextView content_tv;
        TextView time_tv;

        public WodedianpuWeixiuDingdanListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_type_tv);
            content_tv = (TextView) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_wode_dianpu_weixiu_dingdan_list_time_tv);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View ll, int position);
    }

    /**
     * Takes the same WeixiuxiadanListAdapter listener type as the field, so callers register that
     * type.
     */
    public void setOnItemClickListener(WeixiuxiadanListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
