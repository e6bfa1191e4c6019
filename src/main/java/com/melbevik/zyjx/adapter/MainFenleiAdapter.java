/*
 * Renders the main module cells. Each cell is one fifth of the screen wide and shows a module
 * picture loaded with Glide and the module name. The host supplies entries through setDatas and
 * then refreshes. A tap anywhere in a cell's container forwards that cell's position to the
 * listener, and the adapter keeps no selection of its own.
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
import com.melbevik.zyjx.bean.FenleiBean;
import com.melbevik.zyjx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFenleiAdapter extends RecyclerView.Adapter<MainFenleiAdapter.MainFenleiHolder> {

    private Context context;
    private List<FenleiBean.DataBean> datas;
    /**
     * Fixed cell width from ScreenUtils.getScreenW divided by 5 with integer division. A value of
     * 720 gives 144, so five cells fill one line.
     */
    private int width;

    public List<FenleiBean.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FenleiBean.DataBean> datas) {
        // Replaces the list without notifying, so the caller must refresh afterwards. Null is not
        // allowed, because getItemCount reads size().
        this.datas = datas;
    }

    public MainFenleiAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        width = ScreenUtils.getScreenW(context) / 5;
    }

    @Override
    public MainFenleiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_fenlei, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is forced after inflation, so the layout file's own width has no effect. The
        // height is left as inflated.
        params.width = width;
        view.setLayoutParams(params);
        return new MainFenleiHolder(view);
    }

    @Override
    public void onBindViewHolder(MainFenleiHolder holder, final int position) {

        Glide.with(context).load(datas.get(position).getModule_pic()).into(holder.iv);
        holder.tv.setText(datas.get(position).getModule_name());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the cell is tapped; with none set, the tap is
                // ignored.
                if (onMainFenleiItemClickListener != null) {
                    onMainFenleiItemClickListener.onMainFenleiItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MainFenleiHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv;
        LinearLayout ll;

        public MainFenleiHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_main_fenlei_iv);
            tv = (TextView) itemView.findViewById(R.id.item_main_fenlei_tv);
            ll = (LinearLayout) itemView.findViewById(R.id.item_main_fenlei_ll);
        }
    }

    public interface OnMainFenleiItemClickListener {
        void onMainFenleiItemClick(View v, int position);
    }

    private OnMainFenleiItemClickListener onMainFenleiItemClickListener;

    public void setOnMainFenleiItemClickListener(OnMainFenleiItemClickListener onMainFenleiItemClickListener) {
        this.onMainFenleiItemClickListener = onMainFenleiItemClickListener;
    }
}
