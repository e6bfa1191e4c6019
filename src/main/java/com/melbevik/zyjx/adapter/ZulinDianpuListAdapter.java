/*
 * Lists rental goods, one row per record showing its first picture, name, province and city, and a
 * daily rental price. Pages arrive through updateList, which appends to the current list and
 * redraws, so the list grows with each page; setDatas instead replaces the list and does not
 * redraw. A tap on a row is passed, with the row's position, to the listener registered through
 * setOnItemClickListener, and the caller can read the record at that position through getDatas.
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
import com.melbevik.zyjx.bean.ZulinDianpuListBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinDianpuListAdapter extends RecyclerView.Adapter<ZulinDianpuListAdapter.ZulinDianpuListHolder>{

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty so updateList can append the first page to it; setDatas replaces it with the
     * caller's list reference.
     */
    private List<ZulinDianpuListBean.DataBean> datas;

    public List<ZulinDianpuListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinDianpuListBean.DataBean> datas) {
        this.datas = datas;
    }

    public ZulinDianpuListAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZulinDianpuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_dianpu_list,parent,false);
        return new ZulinDianpuListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinDianpuListHolder holder, final int position) {
        // Expects each record to carry at least one image: only entry 0 of its image list is
        // loaded as the cover.
        Glide.with(context).load(datas.get(position).getImage().get(0).getPic_cover()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // Province and city are joined with two spaces, so a province A and a city B show as "A
        // B".
        holder.didian_tv.setText(datas.get(position).getProvince_name()+"  "+datas.get(position).getCity_name());
        // The rental gets the yuan-per-day unit appended, so a rental of 50 shows as 50元/天.
        holder.price_tv.setText(datas.get(position).getRental()+"元/天");

        // The listener field is read at click time, so one registered after binding still receives
        // taps; with no listener the tap does nothing.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * Appends rather than replaces: a null page adds nothing, but the list is still redrawn.
     */
    public void updateList(List<ZulinDianpuListBean.DataBean> data, boolean isHasMore) {
        if (data!=null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ZulinDianpuListAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Holds the clickable row container and its image and text views, looked up once per inflated
     * row.
     */
    class ZulinDianpuListHolder extends RecyclerView.ViewHolder{
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView didian_tv;
        TextView price_tv;

        public ZulinDianpuListHolder(View view) {
            super(view);
            ll=(LinearLayout)view.findViewById(R.id.item_zulin_dianpu_list_ll);
            iv=(ImageView)view.findViewById(R.id.item_zulin_dianpu_list_iv);
            name_tv=(TextView)view.findViewById(R.id.item_zulin_dianpu_list_name_tv);
            didian_tv=(TextView)view.findViewById(R.id.item_zulin_dianpu_list_didian_tv);
            price_tv=(TextView)view.findViewById(R.id.item_zulin_dianpu_list_price_tv);
        }
    }

}
