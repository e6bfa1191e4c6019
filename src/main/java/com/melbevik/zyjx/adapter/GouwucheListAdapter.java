/*
 * Builds the shopping cart. Each outer row is one shop, with its name, a shop tick and a nested
 * RecyclerView whose GouwucheListZiAdapter shows that shop's goods. select_num holds how many of
 * each shop's goods are ticked; the child's untick and tick callbacks lower and raise it, and the
 * shop tick turns on when it reaches the goods count. Ticks are restored on every bind from the
 * selects map the cart page supplies. Every child event goes up with the shop position and the
 * goods index, so the page can update its own state.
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

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.bean.GouwucheListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GouwucheListAdapter extends RecyclerView.Adapter<GouwucheListAdapter.GouwucheListHolder> {


    private Context context;

    private List<GouwucheListBean.DataBean> datas;


    /**
     * Ticked-goods count per shop, indexed like datas; only setDatas creates it, so setDatas must
     * run before rows with data are bound.
     */
    private int[] select_num;


    /**
     * Select-all flag, as the cart page last set it.
     */
    private boolean selected;

    /**
     * The cart page's picks (shop index -> goods indices); each bind shows a shop's ticks from them.
     */
    private Map<Integer, List<Integer>> selects = new HashMap<>();

    public void setSelects(Map<Integer, List<Integer>> selects) {
        this.selects = selects;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<GouwucheListBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<GouwucheListBean.DataBean> datas) {
        this.datas = datas;
        // A new zeroed array sized to the new list; the counts are rebuilt from selects as rows
        // bind.
        select_num = new int[datas.size()];
    }


    public GouwucheListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public GouwucheListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gouwuche_list, parent, false);
        return new GouwucheListHolder(view);
    }

    @Override
    public void onBindViewHolder(final GouwucheListHolder holder, final int position) {

        holder.name_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the shop name opens DianpuActivity with this shop's id in the "shop_id"
                // extra.
                Intent intent = new Intent(context, DianpuActivity.class);

                intent.putExtra("shop_id", datas.get(position).getShop_id());

                context.startActivity(intent);


            }
        });


        holder.name_tv.setText(datas.get(position).getShop_name());

        // Every bind gives the nested list a fresh layout manager and a fresh child adapter, so
        // the child's picks start empty and are refilled below.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        holder.rv.setLayoutManager(mLayoutManager);

        final GouwucheListZiAdapter adapter = new GouwucheListZiAdapter(context);
        holder.rv.setItemAnimator(new DefaultItemAnimator());
        holder.rv.setAdapter(adapter);


        adapter.setOnItemJianClickListener(new GouwucheListZiAdapter.OnItemJianClickListener() {
            @Override
            public void onItemJianClick(View view, int posi) {
                if (onItemJianClickListener != null) {

                    // position is the shop index and posi is the goods index inside that shop.
                    onItemJianClickListener.onItemJianClick(position, posi);


                }


                // Any untick means the shop is no longer fully ticked, so the shop tick is cleared
                // at once.
                select_num[position]=select_num[position]-1;
                holder.select_iv.setSelected(false);

            }
        });


        adapter.setOnItemJiaClickListener(new GouwucheListZiAdapter.OnItemJiaClickListener() {
            @Override
            public void onItemJiaClick(View view, int posi) {
                if (onItemJiaClickListener != null) {

                    onItemJiaClickListener.onItemJiaClick(position, posi);


                }

                // For example, in a shop with 3 goods and 2 ticked, this tick makes the count 3,
                // equal to the list size, and the shop tick turns on.
                select_num[position]=select_num[position]+1;

                if (select_num[position] == datas.get(position).getGoods_list().size()) {
                    holder.select_iv.setSelected(true);
                }
            }
        });


        adapter.setOnItemShuliangJianClickListener(new GouwucheListZiAdapter.OnItemShuliangJianClickListener() {
            @Override
            public void onItemShuliangJianClick(int posi) {

                if (onItemShuliangJianClickListener != null) {

                    // Quantity changes are only passed up and leave the tick counts untouched.
                    onItemShuliangJianClickListener.onItemShuliangJianClick(position, posi);


                }
            }
        });


        adapter.setOnItemShuliangJiaClickListener(new GouwucheListZiAdapter.OnItemShuliangJiaClickListener() {
            @Override
            public void onItemShuliangJiaClick(int posi) {

                if (onItemShuliangJiaClickListener != null) {

                    onItemShuliangJiaClickListener.onItemShuliangJiaClick(position, posi);

                }
            }
        });


        // The goods are handed over before the ticks, so the indices in picked refer to this list.
        adapter.setDatas(datas.get(position).getGoods_list());

        // Each bind shows this shop's ticks from the page's picks, so checks made before a rebind
        // stay: all of them, or the picked goods alone.
        List<Integer> picked = selects.get(position);
        // A missing entry means nothing is picked in this shop, and a pick list as long as the
        // goods list counts as all ticked.
        if (picked != null && picked.size() == datas.get(position).getGoods_list().size()) {

            holder.select_iv.setSelected(true);
            select_num[position] = datas.get(position).getGoods_list().size();
            adapter.setSelected(true);
            adapter.notifyDataSetChanged();

        } else {

            holder.select_iv.setSelected(false);
            select_num[position] = picked == null ? 0 : picked.size();
            adapter.setSelected(false);
            // For example, picked [0, 2] in a shop of 4 goods gives a count of 2, and goods 0 and
            // 2 are added to the child's picks.
            for (int i = 0; picked != null && i < picked.size(); i++) {
                adapter.getSelects().add(datas.get(position).getGoods_list().get(picked.get(i)));
            }
            adapter.notifyDataSetChanged();

        }


        holder.select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shop tick's current state decides the direction: a ticked shop is unticked
                // together with all its goods, and an unticked one is ticked with all of them.
                if (holder.select_iv.isSelected()) {
                    holder.select_iv.setSelected(false);
                    adapter.setSelected(false);
                    // The count becomes zero here, or the goods count below, so later single ticks
                    // and unticks start from a matching count.
                    select_num[position] = 0;
                    if (onItemFalseClickListener != null) {

                        onItemFalseClickListener.onItemFalseClick(view, position);

                    }

                } else {
                    holder.select_iv.setSelected(true);
                    adapter.setSelected(true);
                    select_num[position] = datas.get(position).getGoods_list().size();

                    if (onItemTrueClickListener != null) {

                        onItemTrueClickListener.onItemTrueClick(view, position);

                    }


                }

                // Redraws the child rows so each good shows the new all-or-none state.
                adapter.notifyDataSetChanged();


            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class GouwucheListHolder extends RecyclerView.ViewHolder {

        ImageView select_iv;
        LinearLayout name_ll;
        TextView name_tv;
        RecyclerView rv;


        public GouwucheListHolder(View itemView) {
            super(itemView);
            name_ll = itemView.findViewById(R.id.item_gouwuche_list_name_ll);
            select_iv = itemView.findViewById(R.id.item_gouwuche_list_select_iv);
            name_tv = itemView.findViewById(R.id.item_gouwuche_list_name_tv);
            rv = itemView.findViewById(R.id.item_gouwuche_list_rv);
        }
    }


    /**
     * Callbacks for the cart page; each stays null until set, and until then its event is handled
     * only inside this adapter.
     */
    private OnItemTrueClickListener onItemTrueClickListener;
    private OnItemFalseClickListener onItemFalseClickListener;
    private OnItemJianClickListener onItemJianClickListener;//减少
    private OnItemJiaClickListener onItemJiaClickListener;//增加
    private OnItemShuliangJianClickListener
            onItemShuliangJianClickListener;//数量

    private OnItemShuliangJiaClickListener
            onItemShuliangJiaClickListener;//数量


    public interface OnItemShuliangJiaClickListener {

        void onItemShuliangJiaClick(int position, int posi);
    }

    public interface OnItemShuliangJianClickListener {

        void onItemShuliangJianClick(int position, int posi);
    }


    public interface OnItemJiaClickListener {

        void onItemJiaClick(int position, int posi);
    }


    public interface OnItemJianClickListener {

        void onItemJianClick(int position, int posi);
    }

    public interface OnItemTrueClickListener {

        void onItemTrueClick(View view, int posi);
    }


    public interface OnItemFalseClickListener {

        void onItemFalseClick(View view, int posi);
    }


    public void setOnItemTrueClickListener(OnItemTrueClickListener onItemTrueClickListener) {
        this.onItemTrueClickListener = onItemTrueClickListener;
    }

    public void setOnItemFalseClickListener(OnItemFalseClickListener onItemFalseClickListener) {
        this.onItemFalseClickListener = onItemFalseClickListener;
    }

    public void setOnItemJianClickListener(OnItemJianClickListener onItemJianClickListener) {
        this.onItemJianClickListener = onItemJianClickListener;
    }


    public void setOnItemJiaClickListener(OnItemJiaClickListener onItemJiaClickListener) {
        this.onItemJiaClickListener = onItemJiaClickListener;
    }

    public void setOnItemShuliangJianClickListener(OnItemShuliangJianClickListener onItemShuliangJianClickListener) {
        this.onItemShuliangJianClickListener = onItemShuliangJianClickListener;
    }

    public void setOnItemShuliangJiaClickListener(OnItemShuliangJiaClickListener onItemShuliangJiaClickListener) {
        this.onItemShuliangJiaClickListener = onItemShuliangJiaClickListener;
    }
}
