/*
 * Lists the rental orders of the user's shop. Each row takes its status and total paid amount from
 * the order and every other shown value from the order's first goods entry. For example, rental
 * 50, nums 2, deposit 300 and days 7 show as ￥50/天, 2台, ￥300/台, (7天) and 共2件产品. The pay button
 * appears only for unpaid orders, and tapping it passes the row's position to the registered
 * listener. updateList appends a page and redraws every row.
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
import com.melbevik.zyjx.bean.WodedianpuZulinDingdanListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的租赁订单列表
 */
public class WodedianpuZulinDingdanAdapter extends RecyclerView.Adapter<WodedianpuZulinDingdanAdapter.WodedianpuZulinDingdanHolder> {

    private Context context;
    /**
     * Orders to show; binding reads goodsinfo.get(0) for each one, so an order with no goods entry
     * throws when its row is bound.
     */
    private List<WodedianpuZulinDingdanListBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<WodedianpuZulinDingdanListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WodedianpuZulinDingdanListBean.DataBean> datas) {
        this.datas = datas;
    }

    public WodedianpuZulinDingdanAdapter(Context mContext) {
        this.context = mContext;
        datas = new ArrayList<WodedianpuZulinDingdanListBean.DataBean>();
    }

    @Override
    public WodedianpuZulinDingdanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wode_zulin_list, parent, false);
        return new WodedianpuZulinDingdanHolder(view);
    }

    @Override
    public void onBindViewHolder(WodedianpuZulinDingdanHolder holder, final int position) {

        // Company logo and name are hidden but keep their space, since INVISIBLE views still take
        // part in layout, while zhifu_ll is removed from layout with GONE.
        holder.gongsilogo_iv.setVisibility(View.INVISIBLE);
        holder.gongsiname_tv.setVisibility(View.INVISIBLE);
        holder.zhifu_ll.setVisibility(View.GONE);
        //订单状态（0待付款 1：已付款.2已关闭.3已完成）
        if (datas.get(position).getOrder_status() == 0) {
            // Status 0 to 3 picks one of four words; any other value leaves the text a reused row
            // already had.
            holder.zhuangtai_tv.setText("待付款");
        } else if (datas.get(position).getOrder_status() == 1) {
            holder.zhuangtai_tv.setText("已付款");
        } else if (datas.get(position).getOrder_status() == 2) {
            holder.zhuangtai_tv.setText("已关闭");
        } else if (datas.get(position).getOrder_status() == 3) {
            holder.zhuangtai_tv.setText("已完成");
        }

        //产品图片
        Glide.with(context).load(datas.get(position).getGoodsinfo().get(0).getShop_image()).into(holder.shangpinImg_iv);
        //产品信息
        holder.shangpinmsg_tv.setText(datas.get(position).getGoodsinfo().get(0).getGoods_name());
        //产品价钱
        holder.shangpin_price_tv.setText("￥" + datas.get(position).getGoodsinfo().get(0).getRental() + "/天");
        //产品数量
        holder.shangpin_shuliang_tv.setText(datas.get(position).getGoodsinfo().get(0).getNums() + "台");
        //押金
        holder.yajin_tv.setText("￥" + datas.get(position).getGoodsinfo().get(0).getDeposit() + "/台");
        //租赁时间
        holder.time_tv.setText("(" + datas.get(position).getGoodsinfo().get(0).getDays() + "天)");
        //共多少商品
        holder.shuliang_tv.setText("共" + datas.get(position).getGoodsinfo().get(0).getNums() + "件产品");
        //总金额
        holder.zong_jine_tv.setText("￥" + datas.get(position).getPay_amount());

        //订单编号
        holder.bianhao_tv.setText(datas.get(position).getGoodsinfo().get(0).getOrder_sn());
        //创建时间
        holder.chuangjian_tv.setText(datas.get(position).getGoodsinfo().get(0).getCreate_time());
        //付款时间
        if (!datas.get(position).getGoodsinfo().get(0).getPay_time().equals("0000-00-00 00:00:00")) {
            // An all-zero pay time is treated as unpaid and shown as 未付款 instead; the comparison
            // needs a non-null pay time.
            holder.fukuanshijian_tv.setText(datas.get(position).getGoodsinfo().get(0).getPay_time());
        } else {
            holder.fukuanshijian_tv.setText("未付款");
        }

        // Only unpaid orders (status 0) show the pay button; visibility is set on every bind
        // because holders are reused across rows.
        if (datas.get(position).getOrder_status() == 0) {
            holder.zhifu_tv.setVisibility(View.VISIBLE);
        } else {
            holder.zhifu_tv.setVisibility(View.GONE);
        }

        // Set on every bind, so the listener receives this row's bound position; with no listener
        // registered, the tap does nothing.
        holder.zhifu_tv.setOnClickListener(new View.OnClickListener() {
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
    public void updateList(List<WodedianpuZulinDingdanListBean.DataBean> newDatas, boolean hasMore) {
        // Null pages are skipped; the list is still fully redrawn.
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    class WodedianpuZulinDingdanHolder extends RecyclerView.ViewHolder {

        LinearLayout zhifu_ll;
        ImageView gongsilogo_iv;
        TextView gongsiname_tv;
        TextView zhuangtai_tv;
        ImageView shangpinImg_iv;
        TextView shangpinmsg_tv;
        TextView shangpin_price_tv;
        TextView shangpin_shuliang_tv;
        TextView yajin_tv;
        TextView time_tv;
        TextView shuliang_tv;
        TextView zong_jine_tv;
        TextView yunfei_tv;
        TextView zhifu_tv;
        TextView bianhao_tv;
        TextView chuangjian_tv;
        TextView fukuanshijian_tv;

        /**
         * Views are found once when the holder is made, so binding does not search the layout
         * again.
         */
        public WodedianpuZulinDingdanHolder(View itemView) {
            super(itemView);
            zhifu_ll = (LinearLayout) itemView.findViewById(R.id.item_wode_zulin_list_zhifu_ll);
            gongsilogo_iv = (ImageView) itemView.findViewById(R.id.item_wode_zulin_list_gongsilogo_iv);
            gongsiname_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_gongsiname_tv);
            zhuangtai_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_zhuangtai_tv);
            shangpinImg_iv = (ImageView) itemView.findViewById(R.id.item_wode_zulin_list_shangpinImg_iv);
            shangpinmsg_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_shangpinmsg_tv);
            shangpin_price_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_shangpin_price_tv);
            yajin_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_yajin_tv);
            time_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_time_tv);
            shuliang_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_shuliang_tv);
            zong_jine_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_zong_jine_tv);
            zhifu_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_zhifu_tv);
            shangpin_shuliang_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_shangpin_shuliang_tv);
            bianhao_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_bianhao_tv);
            chuangjian_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_chuangjian_tv);
            fukuanshijian_tv = (TextView) itemView.findViewById(R.id.item_wode_zulin_list_fukuanshijian_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View txt, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
