/*
 * Shows a RecyclerView whose first row is an optional caller-supplied header view, followed by one
 * item_baoxiangongsi_list row per BaoxiangongsiBean.DataBean with its name and a Glide-loaded
 * image. Adapter positions are offset by one throughout. getItemCount adds a slot for the header,
 * binding reads datas.get(position - 1), and clicks report the data index rather than the adapter
 * position. Whether position 0 receives the header view or an inflated row is decided in
 * onCreateViewHolder, so the header has to be set with setmHeaderView before that row is created.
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
import com.melbevik.zyjx.bean.BaoxiangongsiBean;

import java.util.ArrayList;
import java.util.List;

public class BaoxiangongsiHasHeadAdapter extends RecyclerView.Adapter<BaoxiangongsiHasHeadAdapter.BaoxiangongsiHasHeadHolder> {


    private static final String TAG = BaoxiangongsiHasHeadAdapter.class.getSimpleName();

    private Context context;
    private List<BaoxiangongsiBean.DataBean> datas;
    private View mHeaderView;

    /**
     * Its value only has to differ from the 0 that getItemViewType returns for data rows.
     */
    public static final int TYPE_HEADER = 21;

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public List<BaoxiangongsiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<BaoxiangongsiBean.DataBean> datas) {
        this.datas = datas;
    }

    public BaoxiangongsiHasHeadAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public BaoxiangongsiHasHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Both conditions matter: with no header view set, position 0 falls through and gets an
        // ordinary inflated row, which onBindViewHolder then leaves unfilled because its type is
        // still TYPE_HEADER.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The holder constructor runs the row-id lookups inside the header view, but binding
            // never touches those fields for position 0.
            return new BaoxiangongsiHasHeadHolder(mHeaderView);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_baoxiangongsi_list, parent, false);
            return new BaoxiangongsiHasHeadHolder(inflate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, e.g. with 3 records, adapter positions 1 to 3 map to
        // datas indices 0 to 2.
        if (position == 0) return TYPE_HEADER;
        return 0;
    }

    @Override
    public void onBindViewHolder(BaoxiangongsiHasHeadHolder holder, int position) {


        String user_id = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");

        int viewtype = getItemViewType(position);

        // The header view keeps whatever content it already has; nothing is bound to it here.
        if (viewtype == TYPE_HEADER){

        } else {
            // Position 0 is the header, so data items are shifted by one
            holder.name_tv.setText(datas.get(position - 1).getName());
            Glide.with(context).load(datas.get(position - 1).getImage()).into(holder.iv);

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemClickListener != null) {
                        // Reports the data index instead of the adapter position, so listeners can
                        // index getDatas() directly; a tap on adapter position 1 reports 0.
                        onItemClickListener.onItemClick(view, position - 1);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still yields one row.
        return datas.size() + 1;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * Serves both view types and holds the image, name and click container of a data row.
     */
    class BaoxiangongsiHasHeadHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name_tv;
        LinearLayout ll;

        public BaoxiangongsiHasHeadHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.item_baoxiangongsi_list_iv);
            name_tv = (TextView) itemView.findViewById(R.id.item_baoxiangongsi_list_name_tv);
            ll =(LinearLayout)itemView.findViewById(R.id.item_baoxiangongsi_list_ll);
        }
    }
}
