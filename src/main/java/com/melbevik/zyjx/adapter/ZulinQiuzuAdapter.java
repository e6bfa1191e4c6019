/*
 * Lists records by name only, writing each record's name into the row's single text view. setDatas
 * swaps the list reference without notifying, so the caller must redraw after setting it.
 */
package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ZulinQiuzuBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinQiuzuAdapter extends RecyclerView.Adapter<ZulinQiuzuAdapter.ZulinQiuzuHolder>{

    private Context context;
    /**
     * Empty until setDatas is called, so getItemCount is 0 at first.
     */
    private List<ZulinQiuzuBean> datas;

    public List<ZulinQiuzuBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinQiuzuBean> datas) {
        this.datas = datas;
    }

    public ZulinQiuzuAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    @Override
    public ZulinQiuzuAdapter.ZulinQiuzuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_qiuzu_list,parent,false);
        return new ZulinQiuzuAdapter.ZulinQiuzuHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinQiuzuHolder holder, final int position) {
        // The name is the only field bound; it is read from the record at this position each time
        // the row is bound.
        holder.name_tv.setText(datas.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's name view, found once when the row is inflated.
     */
    class ZulinQiuzuHolder extends RecyclerView.ViewHolder{
        TextView name_tv;

        public ZulinQiuzuHolder(View view) {
            super(view);
            name_tv=(TextView)view.findViewById(R.id.item_zulin_qiuzu_list_name_tv);
        }
    }

}
