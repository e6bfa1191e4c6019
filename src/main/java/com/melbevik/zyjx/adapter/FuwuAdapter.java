/*
 * Shows a plain list of service strings, each row a bullet-prefixed line. setDatas refreshes the
 * view itself, while the other adapters here leave that to the caller.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;

import java.util.ArrayList;
import java.util.List;

public class FuwuAdapter extends RecyclerView.Adapter<FuwuAdapter.FuwuHolder> {


    private Context context;

    private List<String> datas;


    public List<String> getDatas() {
        return datas;
    }

    /**
     * Replaces the list and refreshes the rows.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public FuwuAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    @Override
    public FuwuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fuwu_list, parent, false);
        return new FuwuHolder(view);
    }

    @Override
    public void onBindViewHolder(FuwuHolder holder, final int position) {

        // Prefixes a middle dot and a space; for example, the string "Free delivery" shows as "·
        // Free delivery".
        holder.name_tv.setText("· "+datas.get(position));
        holder.content_tv.setText(datas.get(position));
        // content_tv gets the same text but is hidden on every bind, so only the bullet line is
        // visible.
        holder.content_tv.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class FuwuHolder extends RecyclerView.ViewHolder {

        TextView name_tv,content_tv;


        public FuwuHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.item_fuwu_list_name_tv);

            content_tv = itemView.findViewById(R.id.item_fuwu_list_content_tv);
        }
    }


}
