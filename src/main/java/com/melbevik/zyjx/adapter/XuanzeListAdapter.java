/*
 * Renders a list of product spec groups; each row shows the group name above a nested grid of that
 * group's values, drawn by XuanzeListZiAdapter. A tap on a value in a child grid comes back
 * through this adapter. It looks that value up in its own data and reports the value's ids and
 * names to the one OnXuanzeListItemClickListener. The outer list and the listener are set from
 * outside, and setDatas does not notify, so callers refresh the view themselves.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;

import java.util.ArrayList;
import java.util.List;

public class XuanzeListAdapter extends RecyclerView.Adapter<XuanzeListAdapter.XuanzeListHolder> {
    private Context context;
    private List<ChanpinListBean.DataBean.GoodsSpecFormatBean> datas;
    private OnXuanzeListItemClickListener onItemClickListener;
    /**
     * Overwritten with the value list of whichever row was bound last, so it follows scrolling
     * order rather than any chosen group.
     */
    private List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> valueDatas;

    public List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> getValueDatas() {
        return valueDatas;
    }

    public void setValueDatas(List<ChanpinListBean.DataBean.GoodsSpecFormatBean.ValueBeanX> valueDatas) {
        this.valueDatas = valueDatas;
    }

    public List<ChanpinListBean.DataBean.GoodsSpecFormatBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying the RecyclerView; call notifyDataSetChanged afterwards
     * to redraw.
     */
    public void setDatas(List<ChanpinListBean.DataBean.GoodsSpecFormatBean> datas) {
        this.datas = datas;
    }

    public XuanzeListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public XuanzeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_xuanze_list, parent, false);
        return new XuanzeListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(XuanzeListHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getSpec_name());
        GridLayoutManager mLayoutManager;
        // Show type 1 gets four columns and any other type gets three; for example, ten type-1
        // values lay out as rows of 4, 4 and 2.
        if (datas.get(position).getSpec_show_type() == 1) {
            mLayoutManager = new GridLayoutManager(context, 4);
        } else {
            mLayoutManager = new GridLayoutManager(context, 3);
        }

        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rv.setLayoutManager(mLayoutManager);

        // A fresh child adapter is made on every bind, so the highlighted chip goes back to the
        // first value whenever a row is rebound.
        XuanzeListZiAdapter ziAdapter = new XuanzeListZiAdapter(context);
        ziAdapter.setOnItemClickListener(new XuanzeListZiAdapter.OnXuanzeListZiItemClickListener() {
            @Override
            public void onXuanzeListZiItemClick(View view, int ziposi) {
                if (onItemClickListener != null) {
                    // ziposi indexes the same value list that was handed to the child, so tapping
                    // the third chip of group 1 reports value index 2 of group 1; position is the
                    // one captured when this row was bound.
                    onItemClickListener.onXuanzeListItemClick(view, datas.get(position).getValue().get(ziposi).getSpec_id(),
                            datas.get(position).getValue().get(ziposi).getSpec_value_id(),
                            datas.get(position).getValue().get(ziposi).getSpec_name(),
                            datas.get(position).getValue().get(ziposi).getSpec_value_name());
                }
            }
        });
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(ziAdapter);

        valueDatas = datas.get(position).getValue();
        // The child's setDatas does not notify, so the list is handed over in this same bind,
        // before the child lays itself out.
        ziAdapter.setDatas(valueDatas);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class XuanzeListHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RecyclerView rv;

        public XuanzeListHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_xuanze_list_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_xuanze_list_rv);
        }
    }

    public interface OnXuanzeListItemClickListener {
        void onXuanzeListItemClick(View view, int spec_id, int spec_value_id, String spec_name, String spec_value_name);
    }

    public void setOnItemClickListener(OnXuanzeListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
