/*
 * Shows a list of products in a RecyclerView, one row per element of the adapter's list. Each row
 * gets its picture loaded by Glide, its name, a rating line and a comment-count line. It also
 * shows either a point-exchange figure or a yuan price, chosen by the product's exchange type. The
 * caller fills the list through setDatas and then triggers a refresh. A click on a row goes to the
 * listener registered with setOnItemClickListener, if one is set.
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
import com.melbevik.zyjx.bean.DianpuDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DianpuAdapter extends RecyclerView.Adapter<DianpuAdapter.DianpuHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until data arrives instead of throwing.
     */
    private List<DianpuDetailBean.DataBean.RecommendProductBean> datas;

    public List<DianpuDetailBean.DataBean.RecommendProductBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list reference as is and does not notify, so the caller must call
     * notifyDataSetChanged afterwards; passing null makes the next getItemCount throw
     * NullPointerException.
     */
    public void setDatas(List<DianpuDetailBean.DataBean.RecommendProductBean> datas) {
        this.datas = datas;
    }

    public DianpuAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public DianpuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's root layout params resolve against it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dianpu_list, parent, false);
        return new DianpuHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DianpuHolder holder, final int position) {
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);
        holder.name_tv.setText(datas.get(position).getGoods_name());
        // ziying_iv is hidden on every bind, whatever the data holds.
        holder.ziying_iv.setVisibility(View.GONE);
        // Both branches set visibility because holders are recycled; setting only one state would
        // leave the previous row's badge showing. is_assemble 1 shows pintuan_iv, while 0 or any
        // other value hides it.
        if (datas.get(position).getIs_assemble() == 1) {
            holder.pintuan_iv.setVisibility(View.VISIBLE);
        } else {
            holder.pintuan_iv.setVisibility(View.GONE);
        }
        // The percentage is concatenated before the fixed suffix, e.g. comment_percent 98 gives
        // "98" followed by that suffix.
        holder.haoping_tv.setText(datas.get(position).getComment_percent() + "%好评");
        holder.pinglun_tv.setText(datas.get(position).getComment_nums() + "条评价");
        // Concatenating with "" hands setText text whatever the getter's type, so a numeric value
        // is never taken as a string resource ID.
        holder.jifen_tv.setText("" + datas.get(position).getPoint_exchange());
        holder.price_tv.setText("￥" + datas.get(position).getPrice());
        // Exactly one of the two blocks stays visible: type 1 shows jifen_ll and hides price_ll,
        // and any other value does the reverse.
        if (datas.get(position).getPoint_exchange_type() == 1) {
            holder.jifen_ll.setVisibility(View.VISIBLE);
            holder.price_ll.setVisibility(View.GONE);
        } else {
            holder.jifen_ll.setVisibility(View.GONE);
            holder.price_ll.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the recycled row's old one on each bind. It reports the position
        // captured at bind time, and it reads the listener field only at click time, so a listener
        // set after binding still receives clicks.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDianpuItemClickListener != null) {
                    onDianpuItemClickListener.onDianpuItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    /**
     * Views are looked up once per holder so that binding does no findViewById calls; every ID
     * must exist in item_dianpu_list, or the field stays null and binding throws.
     */
    class DianpuHolder extends RecyclerView.ViewHolder {
        LinearLayout ll, price_ll, jifen_ll;
        ImageView iv, ziying_iv, pintuan_iv;
        TextView name_tv, haoping_tv, pinglun_tv, price_tv, jifen_tv;

        public DianpuHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_ll);
            price_ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_price_ll);
            jifen_ll = (LinearLayout) itemView.findViewById(R.id.item_dianpu_list_jifen_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_name_tv);
            ziying_iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_ziying_iv);
            pintuan_iv = (ImageView) itemView.findViewById(R.id.item_dianpu_list_pintuan_iv);
            haoping_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_haoping_tv);
            pinglun_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_pinglun_tv);
            price_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_price_tv);
            jifen_tv = (TextView) itemView.findViewById(R.id.item_dianpu_list_jifen_tv);
        }
    }

    /**
     * item点击事件
     */
    private OnDianpuItemClickListener onDianpuItemClickListener;


    /**
     * Receives the clicked row view and the position the row had when it was last bound.
     */
    public interface OnDianpuItemClickListener {
        void onDianpuItemClick(View view, int position);
    }

    /**
     * Passing null turns clicks off, because onClick checks the field before calling it.
     */
    public void setOnItemClickListener(OnDianpuItemClickListener listener) {
        this.onDianpuItemClickListener = listener;
    }
}
