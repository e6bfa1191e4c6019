/*
 * Shows a list of goods, one inflated item_faxiangengduohaohuo_list row per datas entry, with a
 * Glide-loaded image, the name and the price, and with the ziying badge hidden. setDatas swaps the
 * list without notifying the RecyclerView, so the caller refreshes it. Taps on a row's layout go
 * to the single OnItemClickListener with the row position.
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
import com.melbevik.zyjx.bean.FaxiangengduohaohuoBean;

import java.util.ArrayList;
import java.util.List;

public class FaxiangengduohaohuoAdapter extends RecyclerView.Adapter<FaxiangengduohaohuoAdapter.FaxiangengduohaohuoHolder> {


    private Context context;

    private List<FaxiangengduohaohuoBean.DataBean> datas;


    public List<FaxiangengduohaohuoBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FaxiangengduohaohuoBean.DataBean> datas) {
        // Keeps the caller's list itself and triggers no refresh.
        this.datas = datas;
    }


    public FaxiangengduohaohuoAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public FaxiangengduohaohuoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_faxiangengduohaohuo_list, parent, false);
        return new FaxiangengduohaohuoHolder(view);
    }

    @Override
    public void onBindViewHolder(FaxiangengduohaohuoHolder holder, final int position) {


        // Glide loads the image asynchronously into the recycled view, replacing whatever that
        // view showed for an earlier row.
        Glide.with(context)
                .load(datas.get(position).getImage())
                .into(holder.iv);


        holder.name_tv.setText(datas.get(position).getGoods_name());

        // Hidden on every bind, so the badge never shows in this list.
        holder.ziying_iv.setVisibility(View.GONE);

        // The price follows a full-width yuan sign; for example, a price of 12.5 shows as ￥12.5.
        holder.price_tv.setText("￥" + datas.get(position).getPrice());


        // A new listener is set on each bind so the captured position matches the row now shown.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    onItemClickListener.onMeiribiguangListItemClick(view, position);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class FaxiangengduohaohuoHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv, ziying_iv;
        TextView name_tv, pinglun_tv, haoping_tv, price_tv, add_tv, company_tv;


        public FaxiangengduohaohuoHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_ll);

            iv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_iv);
            name_tv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_name_tv);
            ziying_iv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_ziying_iv);
            haoping_tv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_haoping_tv);
            pinglun_tv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_pinglun_tv);
            price_tv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_price_tv);

            company_tv = itemView.findViewById(R.id.item_faxiangengduohaohuo_list_company_tv);

        }
    }


    /**
     * Null until set, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void onMeiribiguangListItemClick(View view, int posi);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
