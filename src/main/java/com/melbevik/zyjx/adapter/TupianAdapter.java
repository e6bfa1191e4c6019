/*
 * Feeds a picture grid built on MyBaseAdapter's mList of image paths, where the last list entry is
 * the slot for the add button. Every other slot loads its picture through GlideUtils and has a
 * remove control. The remove control deletes the path from mList and from the shared
 * Constant.imageList, then refreshes the grid. Views are inflated fresh on each call. getCount
 * limits the grid to nine slots once the list holds ten entries.
 */
package com.melbevik.zyjx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.GlideUtils;
import com.yuyh.library.imgsel.common.Constant;

public class TupianAdapter extends MyBaseAdapter<String> {


    @Override
    public int getCount() {
        // With 10 entries, only positions 0 to 8 are shown, all of them pictures, so the trailing
        // add slot at position 9 disappears. Any other size falls through to the base count, and a
        // null list gives 0.
        return mList == null ? 0 : mList.size() == 10 ? 9 : super.getCount();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated with a null root on every call; convertView is never reused.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tupian_gridview_item, null);
        ImageView iv = v.findViewById(R.id.waiqindaka_detail_item_photo_iv);
        ImageView iv_tianjia = v.findViewById(R.id.waiqindaka_detail_item_tianjia);
        View remove = v.findViewById(R.id.waiqindaka_detail_item_remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this view was built. notifyDataSetChanged
                // rebuilds every view, so the later slots pick up their shifted positions. The
                // same path is also removed from Constant.imageList so the two lists stay in step.
                String remove = mList.remove(position);
                Constant.imageList.remove(remove);
                notifyDataSetChanged();
            }
        });
        hideorshow(iv, iv_tianjia, remove, position, parent);
        return v;
    }

    // The last slot shows the add button; the others show a picture with a remove button
    private void hideorshow(ImageView iv, ImageView iv_tianjia, View remove, int position, ViewGroup parent) {
        // A single-entry list holds only the add slot, so only the add button shows.
        if (mList == null || mList.size() == 1) {
            iv.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            iv_tianjia.setVisibility(View.VISIBLE);
        } else {
            if (mList.size() - 1 == position) {
                iv.setVisibility(View.GONE);
                remove.setVisibility(View.GONE);
                iv_tianjia.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.VISIBLE);
                remove.setVisibility(View.VISIBLE);
                iv_tianjia.setVisibility(View.GONE);
                GlideUtils.openImage(parent.getContext(), getItem(position), iv);
            }
        }

    }

}
