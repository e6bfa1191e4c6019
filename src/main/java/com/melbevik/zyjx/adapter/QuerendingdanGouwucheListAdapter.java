/*
 * Lists cart goods grouped by shop. Each row shows one DataBean's avatar and name, a nested
 * vertical list of that shop's goods run by QuerendingdanGouwucheListZiAdapter, and an EditText
 * holding the buyer message. The caller fills the rows through setDatas and then notifies the
 * adapter. It registers an OnItemClickListener to hear every edit of a message together with the
 * row position. Each bind builds a fresh child adapter and a fresh TextWatcher, and the EditText's
 * tag carries the watcher from one bind to the next so that one watcher is attached per row view.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.GouwucheListBean;

import java.util.ArrayList;
import java.util.List;

public class QuerendingdanGouwucheListAdapter extends RecyclerView.Adapter<QuerendingdanGouwucheListAdapter.QuerendingdanGouwucheListHolder> {
    private static final String TAG = QuerendingdanGouwucheListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Shop rows. The list starts empty, so getItemCount is 0 until setDatas is called, and it must
     * not be null because getItemCount calls size() on it.
     */
    private List<GouwucheListBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public List<GouwucheListBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying, so the caller calls notifyDataSetChanged
     * afterwards for the rows to change.
     */
    public void setDatas(List<GouwucheListBean.DataBean> datas) {
        this.datas = datas;
    }

    public QuerendingdanGouwucheListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public QuerendingdanGouwucheListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_querendingdan_gouwuche_list, parent, false);
        return new QuerendingdanGouwucheListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(QuerendingdanGouwucheListHolder holder, final int position) {
        Log.e(TAG, "======" + datas.size() + "===" + datas.get(position).getShop_name());
        Glide.with(context).load(datas.get(position).getShop_avatar()).into(holder.shopelogo_iv);
        holder.shopename_tv.setText(datas.get(position).getShop_name());
        // A new layout manager and child adapter are built on every bind, so a recycled row never
        // keeps the previous shop's goods. The child adapter receives this shop's goods list as
        // returned by getGoods_list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(mLayoutManager);
        QuerendingdanGouwucheListZiAdapter querendingdanGouwucheListZiAdapter = new QuerendingdanGouwucheListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(querendingdanGouwucheListZiAdapter);
        querendingdanGouwucheListZiAdapter.setDatas(datas.get(position).getGoods_list());
        querendingdanGouwucheListZiAdapter.notifyDataSetChanged();
        // A recycled row drops the watcher of the shop it showed before and shows this shop's message.
        if (holder.et.getTag() instanceof TextWatcher) {
            holder.et.removeTextChangedListener((TextWatcher) holder.et.getTag());
        }
        // setText runs after the old watcher is removed and before the new one is added, so
        // filling in the stored message fires no callback and is not reported as an edit.
        holder.et.setText(datas.get(position).getBuyer_message());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.et.getText().toString(), position);
                }
            }
        };
        holder.et.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this view can find and remove it.
        holder.et.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class QuerendingdanGouwucheListHolder extends RecyclerView.ViewHolder {
        ImageView shopelogo_iv;
        TextView shopename_tv;
        RecyclerView rv;
        TextView peisong_tv;
        EditText et;

        public QuerendingdanGouwucheListHolder(View itemView) {
            super(itemView);
            shopelogo_iv = (ImageView) itemView.findViewById(R.id.item_querendingdan_gouwuche_list_shopelogo_iv);
            shopename_tv = (TextView) itemView.findViewById(R.id.item_querendingdan_gouwuche_list_shopename_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.item_querendingdan_gouwuche_list_rv);
            peisong_tv = (TextView) itemView.findViewById(R.id.activity_querendingdan_gouwuche_peisong_tv);
            et = (EditText) itemView.findViewById(R.id.activity_querendingdan_gouwuche_dingdanbeizhu_et);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * content is the full message text and position is the shop row it belongs to.
         */
        void onItemClick(String content, int position);
    }
}
