/*
 * Shows a list of orders as cards, one per WodedingdanBean.DataBean. Each card has a circular shop
 * avatar, a status label, a nested list of the order's goods, a total item count and the order
 * money. onBindViewHolder maps order_status to the label and to the action buttons that are shown,
 * then builds a new DingdanListZiAdapter for the goods and forwards its clicks. Button clicks and
 * the top-row click go to listener interfaces that the host sets, while tapping a goods row starts
 * DingdanxiangqingActivity directly. setDatas replaces the data and updateList appends to it, but
 * only updateList notifies the view.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.melbevik.zyjx.activity.DingdanxiangqingActivity;
import com.melbevik.zyjx.bean.WodedingdanBean;

import java.util.ArrayList;
import java.util.List;

public class DingdanListListAdapter extends RecyclerView.Adapter<DingdanListListAdapter.DingdanListListHolder> {

    /**
     * Backing list of orders, read by position in every bind and in getItemCount. The constructor
     * starts it empty, so the list shows zero rows until data is supplied.
     */
    private List<WodedingdanBean.DataBean> datas;
    private Context context;

    public List<WodedingdanBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards. A later updateList appends to whichever list was set here.
     */
    public void setDatas(List<WodedingdanBean.DataBean> datas) {
        this.datas = datas;
    }


    /**
     * The context is used to inflate rows, for Glide image loads, and to start the detail
     * activity.
     */
    public DingdanListListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DingdanListListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dingdan_list, parent, false);
        return new DingdanListListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DingdanListListHolder holder, final int position) {
        // CircleCrop makes Glide draw the shop avatar as a circle.
        Glide.with(context).load(datas.get(position).getShop_avatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv);
        holder.com_tv.setText(datas.get(position).getShop_name());
        // Status codes 0 to 5 each set the label and all six action buttons; for example, status 0
        // shows only the cancel and pay buttons. Any other code changes none of them, so a
        // recycled holder keeps the label and buttons from the order it showed before. The invoice
        // and logistics buttons are set again after this chain.
        if (datas.get(position).getOrder_status() == 0) {
            holder.style_tv.setText("待付款");
            holder.quxiaodingdan_tv.setVisibility(View.VISIBLE);
            holder.shenqingtuihuo_tv.setVisibility(View.GONE);
            holder.fapiao_tv.setVisibility(View.GONE);
            holder.wuliu_tv.setVisibility(View.GONE);
            holder.shouhuo_tv.setVisibility(View.GONE);
            holder.zhifu_tv.setVisibility(View.VISIBLE);
        } else if (datas.get(position).getOrder_status() == 1) {
            holder.style_tv.setText("待发货");
            holder.quxiaodingdan_tv.setVisibility(View.GONE);
            holder.shenqingtuihuo_tv.setVisibility(View.VISIBLE);
            holder.fapiao_tv.setVisibility(View.VISIBLE);
            holder.wuliu_tv.setVisibility(View.GONE);
            holder.shouhuo_tv.setVisibility(View.GONE);
            holder.zhifu_tv.setVisibility(View.GONE);
        } else if (datas.get(position).getOrder_status() == 2) {
            holder.style_tv.setText("待收货");
            holder.quxiaodingdan_tv.setVisibility(View.GONE);
            holder.shenqingtuihuo_tv.setVisibility(View.GONE);
            holder.fapiao_tv.setVisibility(View.VISIBLE);
            holder.wuliu_tv.setVisibility(View.VISIBLE);
            holder.shouhuo_tv.setVisibility(View.VISIBLE);
            holder.zhifu_tv.setVisibility(View.GONE);
        } else if (datas.get(position).getOrder_status() == 3) {
            holder.style_tv.setText("已收货");
            holder.quxiaodingdan_tv.setVisibility(View.GONE);
            holder.shenqingtuihuo_tv.setVisibility(View.GONE);
            holder.fapiao_tv.setVisibility(View.VISIBLE);
            holder.wuliu_tv.setVisibility(View.GONE);
            holder.shouhuo_tv.setVisibility(View.GONE);
            holder.zhifu_tv.setVisibility(View.GONE);
        } else if (datas.get(position).getOrder_status() == 4) {
            holder.style_tv.setText("已完成");
            holder.quxiaodingdan_tv.setVisibility(View.GONE);
            holder.shenqingtuihuo_tv.setVisibility(View.GONE);
            holder.fapiao_tv.setVisibility(View.GONE);
            holder.wuliu_tv.setVisibility(View.GONE);
            holder.shouhuo_tv.setVisibility(View.GONE);
            holder.zhifu_tv.setVisibility(View.GONE);
        } else if (datas.get(position).getOrder_status() == 5) {
            holder.style_tv.setText("关闭");
            holder.quxiaodingdan_tv.setVisibility(View.GONE);
            holder.shenqingtuihuo_tv.setVisibility(View.GONE);
            holder.fapiao_tv.setVisibility(View.GONE);
            holder.wuliu_tv.setVisibility(View.GONE);
            holder.shouhuo_tv.setVisibility(View.GONE);
            holder.zhifu_tv.setVisibility(View.GONE);
        }
        // A new layout manager and child adapter are built on every bind, so the nested goods list
        // never carries state over from the order this holder showed before.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        final DingdanListZiAdapter adapter = new DingdanListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);
        // setDatas and setOrder_status only store values, so the notifyDataSetChanged call below
        // is what makes the nested list bind. The status must be set before that call, because the
        // child uses it to decide whether each goods row shows its evaluation area.
        adapter.setDatas(datas.get(position).getGoods_list());
        adapter.setOrder_status(datas.get(position).getOrder_status());
        adapter.notifyDataSetChanged();
        // position is captured as a final value at bind time, so every callback in this method
        // reports the index the card had when it was last bound.
        adapter.setOnItemClickListener(new DingdanListZiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int posi) {
                // Any goods item opens the detail page of the order that contains it
                Intent intent = new Intent(context, DingdanxiangqingActivity.class);
                intent.putExtra("order_id", datas.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });
        // An evaluation tap on a goods row reaches the host with both the order index and the
        // index of the goods item within that order.
        adapter.setOnItemPingjiaClickListener(new DingdanListZiAdapter.OnItemPingjiaClickListener() {
            @Override
            public void onItemClick(View view, int posi) {
                if (onPinglunItemClickListener != null) {
                    onPinglunItemClickListener.onPinglunItemClick(position, posi);
                }
            }
        });
        // Adds up each goods entry's num string with Integer.parseInt. For nums "2" and "3", the
        // label reads 共5件. A num that is not numeric throws NumberFormatException during binding.
        int number_all = 0;
        for (WodedingdanBean.DataBean.GoodsListBean goods : datas.get(position).getGoods_list()) {
            number_all += Integer.parseInt(goods.getNum());
        }
        holder.number_all_tv.setText("共" + number_all + "件");
        // order_money is shown exactly as the bean holds it, after the currency sign, with no
        // formatting.
        holder.money_all_tv.setText("￥" + datas.get(position).getOrder_money());
        // Tapping the card's top row reports the order position to onItemClickListener, if one is
        // set. Tapping a goods row goes to the detail activity instead.
        holder.top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Every button handler checks its listener for null, so taps before the host registers a
        // listener do nothing.
        holder.quxiaodingdan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onQuxiaodingdanItemClickListener != null) {
                    onQuxiaodingdanItemClickListener.onQuxiaodingdanItemClick(view, position);
                }
            }
        });
        holder.shenqingtuihuo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShenqingtuihuoItemClickListener != null) {
                    onShenqingtuihuoItemClickListener.onShenqingtuihuoItemClick(view, position);
                }
            }
        });
        // This runs after the status chain, so the invoice button's final visibility depends only
        // on invoice_id. It is hidden when invoice_id is 0 and shown otherwise, for every status.
        if (datas.get(position).getInvoice_id() == 0) {
            holder.fapiao_tv.setVisibility(View.GONE);
        } else{
            holder.fapiao_tv.setVisibility(View.VISIBLE);
        }
        holder.fapiao_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFapiaoItemClickListener != null) {
                    onFapiaoItemClickListener.onFapiaoItemClick(view, position);
                }
            }
        });
        // This runs after the status chain, so the logistics button ends up hidden for every
        // status, including 2.
        holder.wuliu_tv.setVisibility(View.GONE);
        holder.wuliu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWuliuItemClickListener != null) {
                    onWuliuItemClickListener.onWuliuItemClick(view, position);
                }
            }
        });
        holder.shouhuo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShouhuoItemClickListener != null) {
                    onShouhuoItemClickListener.onShouhuoItemClick(view, position);
                }
            }
        });
        holder.zhifu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onZhifuItemClickListener != null) {
                    onZhifuItemClickListener.onZhifuItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the card's views, looked up once when item_dingdan_list is inflated, so that each bind
     * avoids repeated findViewById calls.
     */
    class DingdanListListHolder extends RecyclerView.ViewHolder {
        LinearLayout top_ll;
        ImageView iv;
        TextView com_tv;
        TextView style_tv;
        RecyclerView rv;
        TextView number_all_tv;
        TextView money_all_tv;
        TextView quxiaodingdan_tv;
        TextView shenqingtuihuo_tv;
        TextView fapiao_tv;
        TextView wuliu_tv;
        TextView shouhuo_tv;
        TextView zhifu_tv;

        public DingdanListListHolder(View itemView) {
            super(itemView);
            top_ll = (LinearLayout) itemView.findViewById(R.id.item_dingdan_list_top_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_dingdan_list_iv);
            com_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_com_tv);
            style_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_style_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_dingdan_list_rv);
            number_all_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_number_all_tv);
            money_all_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_money_all_tv);
            quxiaodingdan_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_quxiaodingdan_tv);
            shenqingtuihuo_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_shenqingtuihuo_tv);
            fapiao_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_fapiao_tv);
            wuliu_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_wuliu_tv);
            shouhuo_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_shouhuo_tv);
            zhifu_tv = (TextView) itemView.findViewById(R.id.item_dingdan_list_zhifu_tv);


        }
    }

    /**
     * Appends newDatas to the current list instead of replacing it, then rebinds every row. If
     * newDatas is null, only the rebind happens.
     */
    public void updateList(List<WodedingdanBean.DataBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();

    }


    //取消订单
    private OnQuxiaodingdanItemClickListener onQuxiaodingdanItemClickListener;

    /**
     * position is the order's index in getDatas() at the time the card was bound.
     */
    public interface OnQuxiaodingdanItemClickListener {
        public void onQuxiaodingdanItemClick(View view, int position);
    }

    public void setOnQuxiaodingdanItemClickListener(OnQuxiaodingdanItemClickListener onQuxiaodingdanItemClickListener) {
        this.onQuxiaodingdanItemClickListener = onQuxiaodingdanItemClickListener;
    }

    //申请售后
    private OnShenqingtuihuoItemClickListener onShenqingtuihuoItemClickListener;

    public interface OnShenqingtuihuoItemClickListener {
        public void onShenqingtuihuoItemClick(View view, int position);
    }

    public void setOnShenqingtuihuoItemClickListener(OnShenqingtuihuoItemClickListener onShenqingtuihuoItemClickListener) {
        this.onShenqingtuihuoItemClickListener = onShenqingtuihuoItemClickListener;
    }


    //点击订单item
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    //发票
    private OnFapiaoItemClickListener onFapiaoItemClickListener;

    public interface OnFapiaoItemClickListener {
        public void onFapiaoItemClick(View view, int position);
    }

    public void setOnFapiaoItemClickListener(OnFapiaoItemClickListener onFapiaoItemClickListener) {
        this.onFapiaoItemClickListener = onFapiaoItemClickListener;
    }
    //查看物流
    private OnWuliuItemClickListener onWuliuItemClickListener;

    public interface OnWuliuItemClickListener {
        public void onWuliuItemClick(View view, int position);
    }

    public void setOnWuliuItemClickListener(OnWuliuItemClickListener onWuliuItemClickListener) {
        this.onWuliuItemClickListener = onWuliuItemClickListener;
    }

    private OnPinglunItemClickListener onPinglunItemClickListener;

    /**
     * Unlike the other callbacks, this one receives no view. position is the order index and posi
     * is the goods index inside that order's goods list.
     */
    public interface OnPinglunItemClickListener {
        public void onPinglunItemClick(int position, int posi);
    }

    public void setOnPinglunItemClickListener(OnPinglunItemClickListener onPinglunItemClickListener) {
        this.onPinglunItemClickListener = onPinglunItemClickListener;
    }

    //确认收货
    private OnShouhuoItemClickListener onShouhuoItemClickListener;

    /**
     * Receives the order position when the receive button is tapped; the status chain shows that
     * button only for status 2.
     */
    public interface OnShouhuoItemClickListener {
        public void onShouhuoItemClick(View view, int position);
    }

    public void setOnShouhuoItemClickListener(OnShouhuoItemClickListener onShouhuoItemClickListener) {
        this.onShouhuoItemClickListener = onShouhuoItemClickListener;
    }

    //去支付
    private OnZhifuItemClickListener onZhifuItemClickListener;

    /**
     * Receives the order position when the pay button is tapped; the status chain shows that
     * button only for status 0.
     */
    public interface OnZhifuItemClickListener {
        public void onZhifuItemClick(View view, int position);
    }

    public void setOnZhifuItemClickListener(OnZhifuItemClickListener onZhifuItemClickListener) {
        this.onZhifuItemClickListener = onZhifuItemClickListener;
    }

}
