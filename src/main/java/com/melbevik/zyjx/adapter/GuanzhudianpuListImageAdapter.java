/*
 * Feeds the goods-picture strip inside each followed-shop row, loading each picture with Glide
 * into a single image view. It displays at most the first five pictures of the list it is given.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpuListBean;

import java.util.ArrayList;
import java.util.List;

public class GuanzhudianpuListImageAdapter extends RecyclerView.Adapter<GuanzhudianpuListImageAdapter
        .GuanzhudianpuListImageHolder> {

    private Context context;
    private List<DianpuListBean.DataBean.GoodsPictureBean> datas;

    public List<DianpuListBean.DataBean.GoodsPictureBean> getDatas() {
        return datas;
    }

    /**
     * Stores the list without notifying; GuanzhudianpuListAdapter calls notifyDataSetChanged right
     * after setting it.
     */
    public void setDatas(List<DianpuListBean.DataBean.GoodsPictureBean> datas) {
        this.datas = datas;
    }

    public GuanzhudianpuListImageAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public GuanzhudianpuListImageHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guanzhudianpu_image, parent, false);
        return new GuanzhudianpuListImageHolder(view);
    }

    @Override
    public void onBindViewHolder(GuanzhudianpuListImageHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: a list of 8 pictures binds indexes 0 to 4 and the rest are never
        // shown, while a list of 3 shows all three.
        return datas.size() <= 5 ? datas.size() : 5;
    }

    class GuanzhudianpuListImageHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public GuanzhudianpuListImageHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_guanzhudianpu_image_iv);
        }
    }

}
