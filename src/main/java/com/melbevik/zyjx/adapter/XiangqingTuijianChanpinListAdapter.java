/*
 * Shows ShopGoodsBean products, each with a Glide-loaded image, name, an is_self badge, comment
 * percentage, comment count, price and shop name. Taps on the row's LinearLayout are reported to a
 * listener that the host registers. setDatas stores the list reference without notifying, so the
 * host refreshes the list after setting it. Each bind also writes a log line with the list size
 * and the bound product's name.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class XiangqingTuijianChanpinListAdapter extends RecyclerView.Adapter<XiangqingTuijianChanpinListAdapter.XiangqingTuijianChanpinListHolder> {

    private final static String TAG = XiangqingTuijianChanpinListAdapter.class.getSimpleName();
    private List<ChanpinListBean.DataBean.ShopGoodsBean> datas;
    private Context context;

    public List<ChanpinListBean.DataBean.ShopGoodsBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ChanpinListBean.DataBean.ShopGoodsBean> datas) {
        this.datas = datas;
    }

    public XiangqingTuijianChanpinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public XiangqingTuijianChanpinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list, parent, false);
        return new XiangqingTuijianChanpinListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(XiangqingTuijianChanpinListHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);

        holder.name_tv.setText(datas.get(position).getGoods_name());

        // Only is_self equal to 1 shows the badge. Any other value hides it, which also clears a
        // recycled holder that showed it before.
        if (datas.get(position).getIs_self() == 1) {//是
            holder.ziying_iv.setVisibility(View.VISIBLE);
        } else {
            holder.ziying_iv.setVisibility(View.GONE);
        }

        // Labels append fixed text to the values. For example, 98 and 12 give "98好评" and "12条评价",
        // and a price of 59.9 shows as "￥59.9".
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        holder.company_tv.setText(datas.get(position).getShop_name() + "  >");

        // The listener is set on the row's LinearLayout rather than on itemView, and it reports
        // the position captured at this bind. While no listener is registered, a tap does nothing.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onXiangqingTuijianChanpinListItemClick(view, position);
                }
            }
        });
        // Uses Log.e on every bind, so scrolling writes one error-level line for each row drawn.
        Log.e(TAG, "=======================================================" + datas.size() + "======" + datas.get(position).getGoods_name());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class XiangqingTuijianChanpinListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView name_tv;
        ImageView ziying_iv;
        TextView haoping_tv;
        TextView pinglun_tv;
        TextView price_tv;
        TextView company_tv;
        TextView add_tv;

        public XiangqingTuijianChanpinListHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_chanpin_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_chanpin_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_name_tv);
            ziying_iv = (ImageView) itemView.findViewById(R.id.item_chanpin_list_ziying_iv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_price_tv);
            company_tv = (TextView) itemView.findViewById(R.id.item_chanpin_list_company_tv);

        }
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    private OnXiangqingTuijianChanpinListItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnXiangqingTuijianChanpinListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped LinearLayout and the position of its row.
     */
    public interface OnXiangqingTuijianChanpinListItemClickListener {
        void onXiangqingTuijianChanpinListItemClick(View v, int position);
    }


}
