/*
 * Lists the goods of a single order on the detail screen from DingdanxiangqingBean order goods,
 * reusing the order list's item_dingdan_zi_list row layout. Each row binds only image, name, sku
 * name, price and quantity. No click listeners are attached, and the layout's evaluation views are
 * never touched.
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
import com.melbevik.zyjx.bean.DingdanxiangqingBean;

import java.util.ArrayList;
import java.util.List;

public class DingdanxiangqingListAdapter extends RecyclerView.Adapter<DingdanxiangqingListAdapter.DingdanxiangqingListHolder> {

    private List<DingdanxiangqingBean.DataBean.OrderGoodsBean> datas;
    private Context context;

    public List<DingdanxiangqingBean.DataBean.OrderGoodsBean> getDatas() {
        return datas;
    }

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setDatas(List<DingdanxiangqingBean.DataBean.OrderGoodsBean> datas) {
        this.datas = datas;
    }


    public DingdanxiangqingListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DingdanxiangqingListAdapter.DingdanxiangqingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as DingdanListZiAdapter, so the view ids below come from that
        // layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dingdan_zi_list, parent, false);
        return new DingdanxiangqingListAdapter.DingdanxiangqingListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DingdanxiangqingListAdapter.DingdanxiangqingListHolder holder, final int position) {
        // The image comes from getPicture here, while the order list's goods rows use getImage.
        Glide.with(context).load(datas.get(position).getPicture()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        holder.type_tv.setText(datas.get(position).getSku_name());
        holder.money_tv.setText(datas.get(position).getPrice());
        holder.number_tv.setText(datas.get(position).getNum());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * ll is looked up, but no listener is ever set on it, so tapping a row does nothing.
     */
    class DingdanxiangqingListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        TextView type_tv;
        TextView money_tv;
        TextView number_tv;

        public DingdanxiangqingListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_dingdan_zi_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_dingdan_zi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_name_tv);
            type_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_type_tv);
            money_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_money_tv);
            number_tv = (TextView) itemView.findViewById(R.id.item_dingdan_zi_list_number_tv);


        }
    }
}
