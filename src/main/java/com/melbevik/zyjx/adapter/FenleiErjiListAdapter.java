/*
 * Lists second-level categories as image-and-name cells, one item_fenlei_erji_list row per datas
 * entry, with Glide loading each category picture. setDatas swaps the list without notifying, so
 * the caller must refresh the view. A tap on a cell's layout reports its position to the
 * OnItemClickListener, if one is set.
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
import com.melbevik.zyjx.bean.FenleiErjiBean;

import java.util.ArrayList;
import java.util.List;

public class FenleiErjiListAdapter extends RecyclerView.Adapter<FenleiErjiListAdapter.FenleiErjiListHolder> {


    private Context context;

    private List<FenleiErjiBean.DataBean> datas;

    public List<FenleiErjiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FenleiErjiBean.DataBean> datas) {
        this.datas = datas;
    }


    public FenleiErjiListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public FenleiErjiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fenlei_erji_list, parent, false);
        return new FenleiErjiListHolder(view);
    }

    @Override
    public void onBindViewHolder(FenleiErjiListHolder holder, final int position) {

        // Both values come from the same datas entry, and this Glide request replaces the image in
        // a recycled holder.
        Glide.with(context).load(datas.get(position).getCategory_pic()).into(holder.iv);
        holder.tv.setText(datas.get(position).getCategory_name());

        //点击事件
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    // position is the one captured at bind time, so it matches the row until the
                    // list changes without a rebind.
                    onItemClickListener.onErjiItemClick(view, position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class FenleiErjiListHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv;
        TextView tv;


        public FenleiErjiListHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_fenlei_erji_list_ll);
            iv = itemView.findViewById(R.id.item_fenlei_erji_list_iv);
            tv = itemView.findViewById(R.id.item_fenlei_erji_list_tv);

        }
    }


    /**
     * Stays null until setOnItemClickListener is called, and taps are dropped until then.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void onErjiItemClick(View view, int posi);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
