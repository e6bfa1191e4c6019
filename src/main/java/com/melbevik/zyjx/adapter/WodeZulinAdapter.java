/*
 * Renders the user's rental orders as RecyclerView rows: shop logo and name, a status label, the
 * order's paid total, and details of the order's first goods entry. Those details are image, name,
 * daily rent, quantity, deposit, rental period, order number, creation time and payment time. A
 * pay button appears only for status 0 and forwards taps, with the row position, to the listener
 * set through setOnItemClickListener. The list starts empty and either grows through updateList
 * appends or is swapped through setDatas; each updateList call redraws all rows.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WodeZulinListBean;

import java.util.ArrayList;
import java.util.List;

public class WodeZulinAdapter extends RecyclerView.Adapter<WodeZulinAdapter.WodeZulinHolder> {
    private Context context;
    /**
     * getItemCount returns this list's size, so the constructor starts it empty instead of null.
     */
    private List<WodeZulinListBean.DataBean> datas;

    public List<WodeZulinListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the reference without notifying the RecyclerView, so the caller must refresh, for
     * example through updateList(null, ...).
     */
    public void setDatas(List<WodeZulinListBean.DataBean> datas) {
        this.datas = datas;
    }

    public WodeZulinAdapter(Context context) {
        this.context = context;
        datas= new ArrayList<>();
    }
    /**
     * Receives pay-button taps; while null, those taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    @NonNull
    @Override
    public WodeZulinHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_wode_zulin_list, viewGroup, false);
        return new WodeZulinHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WodeZulinHolder wodeZulinHolder,final int position) {
        // The shop logo is loaded with no transform, unlike the round crop used by the other two
        // adapters.
        Glide.with(context).load(datas.get(position).getShop_image()).into(wodeZulinHolder.gongsilogo_iv);
        wodeZulinHolder.gongsiname_tv.setText(datas.get(position).getShop_name());
        // Maps order_status to a label: 0 awaiting payment, 1 paid, 2 closed, 3 completed; any
        // other value sets no label here.
        if (datas.get(position).getOrder_status()==0){
            wodeZulinHolder.zhuangtai_tv.setText("待付款");
        }else if (datas.get(position).getOrder_status()==1){
            wodeZulinHolder.zhuangtai_tv.setText("已付款");
        }else if (datas.get(position).getOrder_status()==2){
            wodeZulinHolder.zhuangtai_tv.setText("已关闭");
        }else if (datas.get(position).getOrder_status()==3){
            wodeZulinHolder.zhuangtai_tv.setText("已完成");
        }
        // Only the first goods entry is shown, so each order needs at least one, because get(0) on
        // an empty goodsinfo list throws IndexOutOfBoundsException.
        Glide.with(context).load(datas.get(position).getGoodsinfo().get(0).getShop_image()).into(wodeZulinHolder.shangpinImg_iv);
        wodeZulinHolder.shangpinmsg_tv.setText(datas.get(position).getGoodsinfo().get(0).getGoods_name());
        // Example: a rental of 50 shows "￥50/天" (per day), and nums 2 on the next line shows "2台"
        // (units).
        wodeZulinHolder.shangpin_price_tv.setText("￥"+datas.get(position).getGoodsinfo().get(0).getRental()+"/天");
        wodeZulinHolder.shangpin_shuliang_tv.setText(datas.get(position).getGoodsinfo().get(0).getNums()+"台");
        wodeZulinHolder.yajin_tv.setText("￥"+datas.get(position).getGoodsinfo().get(0).getDeposit()+"/台");
        // Builds "start-end(N天)" from the first entry, e.g. days 3 gives the suffix "(3天)".
        wodeZulinHolder.time_tv.setText(datas.get(position).getGoodsinfo().get(0).getStart_time()+"-"+datas.get(position).getGoodsinfo().get(0).getEnd_time()+"("+datas.get(position).getGoodsinfo().get(0).getDays()+"天)");
        // The total count comes from the first entry's nums alone, e.g. nums 2 shows "共2件产品" (2
        // products in all).
        wodeZulinHolder.shuliang_tv.setText("共"+datas.get(position).getGoodsinfo().get(0).getNums()+"件产品");
        // The total is read from the order itself, not from the goods entry.
        wodeZulinHolder.zong_jine_tv.setText("￥"+datas.get(position).getPay_amount());
        wodeZulinHolder.bianhao_tv.setText(datas.get(position).getGoodsinfo().get(0).getOrder_sn());
        wodeZulinHolder.chuangjian_tv.setText(datas.get(position).getGoodsinfo().get(0).getCreate_time());

            // An all-zero timestamp marks an order with no payment and is shown as "未付款" (unpaid);
            // pay_time must not be null, since equals is called on it.
            if (!datas.get(position).getGoodsinfo().get(0).getPay_time().equals("0000-00-00 00:00:00")){
                wodeZulinHolder.fukuanshijian_tv.setText(datas.get(position).getGoodsinfo().get(0).getPay_time());
            }else {
                wodeZulinHolder.fukuanshijian_tv.setText("未付款");
            }

        // The pay button shows only while the order awaits payment (status 0); GONE hides it
        // without leaving space.
        if (datas.get(position).getOrder_status()==0){
            wodeZulinHolder.zhifu_tv.setVisibility(View.VISIBLE);
        }else {
            wodeZulinHolder.zhifu_tv.setVisibility(View.GONE);
        }
        // Recreated on every bind, so the captured position matches this bind; the host can use it
        // to index getDatas().
        wodeZulinHolder.zhifu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views, looked up once when the holder is created, for reuse on every bind.
     */
    class WodeZulinHolder extends RecyclerView.ViewHolder {
        ImageView gongsilogo_iv,shangpinImg_iv;
        TextView gongsiname_tv,zhuangtai_tv,shangpinmsg_tv,shangpin_price_tv,yajin_tv,time_tv,shuliang_tv,zong_jine_tv,shangpin_shuliang_tv,zhifu_tv,yunfei_tv,bianhao_tv,chuangjian_tv,fukuanshijian_tv;

        public WodeZulinHolder(@NonNull View itemView) {
            super(itemView);
            gongsilogo_iv=itemView.findViewById(R.id.item_wode_zulin_list_gongsilogo_iv);
            gongsiname_tv=itemView.findViewById(R.id.item_wode_zulin_list_gongsiname_tv);
            zhuangtai_tv=itemView.findViewById(R.id.item_wode_zulin_list_zhuangtai_tv);
            shangpinImg_iv=itemView.findViewById(R.id.item_wode_zulin_list_shangpinImg_iv);
            shangpinmsg_tv=itemView.findViewById(R.id.item_wode_zulin_list_shangpinmsg_tv);
            shangpin_price_tv=itemView.findViewById(R.id.item_wode_zulin_list_shangpin_price_tv);
            yajin_tv=itemView.findViewById(R.id.item_wode_zulin_list_yajin_tv);
            time_tv=itemView.findViewById(R.id.item_wode_zulin_list_time_tv);
            shuliang_tv=itemView.findViewById(R.id.item_wode_zulin_list_shuliang_tv);
            zong_jine_tv=itemView.findViewById(R.id.item_wode_zulin_list_zong_jine_tv);
            shangpin_shuliang_tv=itemView.findViewById(R.id.item_wode_zulin_list_shangpin_shuliang_tv);
            zhifu_tv=itemView.findViewById(R.id.item_wode_zulin_list_zhifu_tv);
            bianhao_tv=itemView.findViewById(R.id.item_wode_zulin_list_bianhao_tv);
            chuangjian_tv=itemView.findViewById(R.id.item_wode_zulin_list_chuangjian_tv);
            fukuanshijian_tv=itemView.findViewById(R.id.item_wode_zulin_list_fukuanshijian_tv);
        }
    }
    /**
     * Appends a page, skipping null, then redraws every row with notifyDataSetChanged.
     */
    public void updateList(List<WodeZulinListBean.DataBean> newDatas, boolean hasMore){
        if (newDatas!=null){
            this.datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }
    //创建set方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //声明接口
    public interface OnItemClickListener {
        /**
         * outView is the tapped pay button; position indexes into getDatas().
         */
        void onItemClick(View outView, int position);
    }
}
