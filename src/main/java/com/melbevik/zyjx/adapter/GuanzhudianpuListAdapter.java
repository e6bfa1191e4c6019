/*
 * Lists followed shops, each row showing a circular avatar, the shop name, a horizontal strip of
 * goods pictures and a "more" link. Every bind gives the row's inner RecyclerView a new horizontal
 * layout manager and a new GuanzhudianpuListImageAdapter filled with that shop's pictures, so a
 * recycled row never keeps the previous shop's images. Only the more link reports back, through
 * OnItemClickListener with the row position.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpuListBean;

import java.util.ArrayList;
import java.util.List;

public class GuanzhudianpuListAdapter extends RecyclerView.Adapter<GuanzhudianpuListAdapter.GuanzhudianpuListHolder> {

    private Context context;
    private List<DianpuListBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<DianpuListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying; the caller must refresh the adapter
     * afterwards.
     */
    public void setDatas(List<DianpuListBean.DataBean> datas) {
        this.datas = datas;
    }

    public GuanzhudianpuListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public GuanzhudianpuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhudianpu_list, parent, false);
        return new GuanzhudianpuListHolder(view);
    }

    @Override
    public void onBindViewHolder(GuanzhudianpuListHolder holder, final int position) {
        // CircleCrop is applied as a bitmap transform so the avatar is drawn as a circle.
        Glide.with(context).load(datas.get(position).getShop_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getShop_name());
        // Building the layout manager, animator and adapter on every bind costs some work but ties
        // the inner list to exactly this position's shop.
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.rv.setLayoutManager(imageLayoutManager);
        GuanzhudianpuListImageAdapter adapter = new GuanzhudianpuListImageAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // The inner adapter shows at most five of these pictures; notifyDataSetChanged is needed
        // because its setDatas does not notify.
        adapter.setDatas(datas.get(position).getGoods_picture());
        adapter.notifyDataSetChanged();
        // The position is captured at bind time and handed to the listener with the tapped view.
        holder.gengduo_tv.setOnClickListener(new View.OnClickListener() {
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

    class GuanzhudianpuListHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView name_tv;
        private RecyclerView rv;
        private TextView gengduo_tv;

        public GuanzhudianpuListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_guanzhudianpu_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_guanzhudianpu_list_name_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_guanzhudianpu_list_rv);
            gengduo_tv = (TextView) itemView.findViewById(R.id.item_guanzhudianpu_list_gengduo_tv);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
