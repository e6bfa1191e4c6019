/*
 * Displays one item_chanpin_list row for each ChanpinListBean in datas. Binding attaches only a
 * click listener to the row's container, which passes taps to an optional
 * OnChanpinListItemClickListener. The list starts empty, and setDatas swaps the reference without
 * notifying the RecyclerView.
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

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class ChanpinListAdapter extends RecyclerView.Adapter<ChanpinListAdapter.ChanpinListHolder> {

    private Context context;
    private List<ChanpinListBean> datas;

    public List<ChanpinListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the given reference; getItemCount calls size on it, so it must not be null, and the
     * caller has to notify the RecyclerView itself.
     */
    public void setDatas(List<ChanpinListBean> datas) {
        this.datas = datas;
    }

    public ChanpinListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public ChanpinListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself while the parent
        // still provides layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chanpin_list, parent, false);
        return new ChanpinListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ChanpinListHolder holder, int position) {

        // The listener field is read when the tap happens rather than at bind time, so a listener
        // registered later still receives taps on rows already bound.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while no listener is set.
                if (onItemClickListener != null){
                    onItemClickListener.onChanpinListItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    private OnChanpinListItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnChanpinListItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * position is the adapter position, which equals the index into datas because there is no
     * header row.
     */
    public interface OnChanpinListItemClickListener {
        void onChanpinListItemClick(View view, int position);


    }

    /**
     * Uses the generic findViewById, so each lookup takes the type of the field it is assigned to
     * and no cast is needed.
     */
    class ChanpinListHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        ImageView ziying_iv;
        TextView haoping_tv;
        TextView pinglun_tv;
        TextView price_tv;
        TextView company_tv;
        LinearLayout ll;
        TextView add_tv;


        public ChanpinListHolder(View itemView) {
            super(itemView);
            ll=itemView.findViewById(R.id.item_chanpin_list_ll);
            name_tv = itemView.findViewById(R.id.item_chanpin_list_name_tv);
            ziying_iv =itemView.findViewById(R.id.item_chanpin_list_ziying_iv);
            haoping_tv = itemView.findViewById(R.id.item_chanpin_list_haoping_tv);
            pinglun_tv =itemView.findViewById(R.id.item_chanpin_list_pinglun_tv);
            price_tv = itemView.findViewById(R.id.item_chanpin_list_price_tv);
            company_tv = itemView.findViewById(R.id.item_chanpin_list_company_tv);

        }
    }
}
