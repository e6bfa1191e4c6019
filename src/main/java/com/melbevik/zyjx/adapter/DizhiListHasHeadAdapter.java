/*
 * Feeds a RecyclerView of saved addresses topped by one header row. Adapter position 0 is always
 * typed as the header, and positions 1..n show datas entries 0..n-1, so the count is datas.size()
 * + 1. The header View comes from setmHeaderView and is used as it is for the header holder, while
 * other rows inflate item_dizhi_list. Taps on a row and on its edit area are forwarded with the
 * adapter position, which counts the header.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DizhiBean;

import java.util.ArrayList;
import java.util.List;

public class DizhiListHasHeadAdapter extends RecyclerView.Adapter<DizhiListHasHeadAdapter.DizhiListHasHeadHolder> {


    private Context context;

    private List<DizhiBean.DataBean> datas;


    /**
     * View type returned for position 0; every other row gets type 1.
     */
    public static final int TYPE_HEADER = 21; //说明是带有Header的
    private View mHeaderView;

    public List<DizhiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DizhiBean.DataBean> datas) {
        this.datas = datas;
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Must be set before the RecyclerView creates row 0; with no header view, row 0 gets an
     * inflated item layout that onBindViewHolder leaves unfilled.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }



    public DizhiListHasHeadAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;


        return 1;
    }

    @Override
    public DizhiListHasHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DizhiListHasHeadHolder holder;

        // The header holder wraps the caller's View, so its id lookups find the item ids only if
        // that View contains them; they are never read for the header row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new DizhiListHasHeadHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dizhi_list, parent, false);
            holder = new DizhiListHasHeadHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final DizhiListHasHeadHolder holder, final int position) {


        int viewType = getItemViewType(position);
        // The data index is position - 1 because row 0 is the header; for example, position 3
        // shows datas.get(2).
        if (viewType != TYPE_HEADER) {

            holder.name_tv.setText(datas.get(position - 1).getConsigner());

            holder.tel_tv.setText(datas.get(position - 1).getMobile());

            holder.address_tv.setText(datas.get(position - 1).getAddress_str());

            holder.bianji_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBianjiClickListener != null) {
                        // posi still counts the header, so a caller reading datas must subtract
                        // one.
                        onItemBianjiClickListener.onItemBianjiClick(view, position);
                    }
                }
            });


            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows the header.
        return datas.size() + 1;
    }


    class DizhiListHasHeadHolder extends RecyclerView.ViewHolder {

        LinearLayout ll, bianji_ll;
        TextView name_tv, tel_tv, address_tv;


        public DizhiListHasHeadHolder(View itemView) {
            super(itemView);

            ll = itemView.findViewById(R.id.item_dizhi_list_ll);
            bianji_ll = itemView.findViewById(R.id.item_dizhi_list_bianji_ll);
            name_tv = itemView.findViewById(R.id.item_dizhi_list_name_tv);
            tel_tv = itemView.findViewById(R.id.item_dizhi_list_tel_tv);
            address_tv = itemView.findViewById(R.id.item_dizhi_list_address_tv);


        }
    }


    private OnItemBianjiClickListener onItemBianjiClickListener;
    private OnItemClickListener onItemClickListener;

    public interface OnItemBianjiClickListener {

        void onItemBianjiClick(View view, int posi);
    }

    public void setOnItemBianjiClickListener(OnItemBianjiClickListener onItemBianjiClickListener) {
        this.onItemBianjiClickListener = onItemBianjiClickListener;
    }


    public interface OnItemClickListener {

        void onItemClick(View view, int posi);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
