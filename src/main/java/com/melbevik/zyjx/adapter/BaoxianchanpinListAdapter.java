/*
 * Shows a list of BaoxianchanpinBean.DataBean records in a RecyclerView, one inflated
 * item_baoxianchanpin_list row per record with its name, introduction, price and a Glide-loaded
 * image. The list starts empty and can be replaced as a whole through setDatas. getItemCount reads
 * the size of that list, so a caller that swaps the list also has to call a notify method before
 * the RecyclerView shows the change. Row taps are passed on, with the index into datas, to a
 * single optional OnItemClickListener.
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
import com.melbevik.zyjx.bean.BaoxianchanpinBean;

import java.util.ArrayList;
import java.util.List;

public class BaoxianchanpinListAdapter extends RecyclerView.Adapter<BaoxianchanpinListAdapter.BaoxianchanpinListHolder> {
    private static final String TAG = BaoxianchanpinListAdapter.class.getSimpleName();


    private Context context;
    private List<BaoxianchanpinBean.DataBean> datas;

    public List<BaoxianchanpinBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Stores the given reference as is and does not notify the RecyclerView; the list must not be
     * null, since getItemCount calls size on it.
     */
    public void setDatas(List<BaoxianchanpinBean.DataBean> datas) {
        this.datas = datas;
    }

    public BaoxianchanpinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public BaoxianchanpinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_baoxianchanpin_list, parent, false);
        return new BaoxianchanpinListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaoxianchanpinListHolder holder, int position) {
        holder.name_tv.setText(datas.get(position).getName());
        holder.jianjie_tv.setText(datas.get(position).getIntroduction());
        // The price follows a currency sign, e.g. a price of 99 is shown as ￥99.
        holder.jine_tv.setText("￥" + datas.get(position).getPrice());
        // Glide loads the image asynchronously into iv and cancels any earlier request on that
        // view, so a recycled holder does not end up showing an older record's image.
        Glide.with(context).load(datas.get(position).getImage()).into(holder.iv);

        // A new listener is attached on every bind, and it reads onItemClickListener only at click
        // time, so a listener set after binding still receives clicks.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Tap callback; position is the index into datas, because this adapter has no header row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds the row's child views once for each inflated row, so that binding does not repeat the
     * findViewById lookups.
     */
    class BaoxianchanpinListHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView jianjie_tv, name_tv, jine_tv;

        public BaoxianchanpinListHolder(View itemView) {
            super(itemView);

            ll = (LinearLayout) itemView.findViewById(R.id.item_baoxianchanpin_list_ll);
            iv = (ImageView) itemView.findViewById(R.id.item_baoxianchanpin_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_baoxianchanpin_list_name_tv);
            jianjie_tv = (TextView) itemView.findViewById(R.id.item_baoxianchanpin_list_jianjie_tv);
            jine_tv = (TextView) itemView.findViewById(R.id.item_baoxianchanpin_list_jine_tv);
        }
    }
}
