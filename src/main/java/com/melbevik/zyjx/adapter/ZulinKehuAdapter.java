/*
 * Lists rental customers, showing each one's status as a label whose text and background come from
 * its type code, and passing taps on a row's content area to a registered listener with the row
 * position. Data comes in through setDatas, which replaces the list reference without notifying,
 * so the caller must redraw. A select-all flag is kept alongside the list with its own getter and
 * setter.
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
import com.melbevik.zyjx.bean.ZulinkehuBean;

import java.util.ArrayList;
import java.util.List;

public class ZulinKehuAdapter extends RecyclerView.Adapter<ZulinKehuAdapter.ZulinKehuHolder>{

    private Context context;
    private OnKehuItemClickListener onItemClickListener;
    private List<ZulinkehuBean> datas;
    /**
     * Select-all flag; false after construction and changed only through setQuanxuan.
     */
    private boolean quanxuan;

    public boolean getQuanxuan() {
        return quanxuan;
    }

    public void setQuanxuan(boolean quanxuan) {
        this.quanxuan = quanxuan;
    }

    public List<ZulinkehuBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ZulinkehuBean> datas) {
        this.datas = datas;
    }

    public ZulinKehuAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
        quanxuan=false;
    }
    @Override
    public ZulinKehuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zulin_kehu_list,parent,false);
        return new ZulinKehuHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZulinKehuHolder holder, final int position) {
        // Type 1 shows 施工中, 2 shows 待施工 and 3 shows 完成, each with its own background shape; any
        // other type leaves the label's text and background as they were.
        if(datas.get(position).getType()==1) {
            holder.type_tv.setBackgroundResource(R.drawable.zulin_kehu_zhuangtai_cheng_shape);
            holder.type_tv.setText("施工中");
        }else if(datas.get(position).getType()==2) {
            holder.type_tv.setBackgroundResource(R.drawable.zulin_kehu_zhuangtai_lv_shape);
            holder.type_tv.setText("待施工");
        }else if(datas.get(position).getType()==3) {
            holder.type_tv.setBackgroundResource(R.drawable.zulin_kehu_zhuangtai_hong_shape);
            holder.type_tv.setText("完成");
        }
        // Only the content area takes taps; the listener field is read at click time, so with no
        // listener registered the tap does nothing.
        holder.content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) {
                    onItemClickListener.onKehuItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnKehuItemClickListener(ZulinKehuAdapter.OnKehuItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Callback for taps on a customer row; position is the adapter position captured when the row
     * was bound.
     */
    public interface OnKehuItemClickListener{
        void onKehuItemClick(View view, int position);
    }

    /**
     * Holds the row's content container and its two text views, found once per inflated row.
     */
    class ZulinKehuHolder extends RecyclerView.ViewHolder{
        LinearLayout content_ll;
        TextView name_tv;
        TextView type_tv;

        public ZulinKehuHolder(View view) {
            super(view);
            content_ll=(LinearLayout)view.findViewById(R.id.item_zulin_kehu_list_content_ll);
            name_tv=(TextView)view.findViewById(R.id.item_zulin_kehu_list_name_tv);
            type_tv=(TextView)view.findViewById(R.id.item_zulin_kehu_list_type_tv);
        }
    }
}
