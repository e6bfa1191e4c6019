package com.melbevik.zyjx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DingwBean;

/**
 * City list of the city picker: one city name per row, rows one to one with the list.
 */
public class DingweiAdapter extends MyBaseAdapter<DingwBean> {

    private Context context;

    public DingweiAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dingwei, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_dingwei_tv);
        tv.setText(getItem(position).getCity_name());
        return convertView;
    }
}
