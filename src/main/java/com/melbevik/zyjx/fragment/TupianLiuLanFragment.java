/*
 * Shows one image, named by the "image" string argument, in a zoomable view loaded with Glide.
 */
package com.melbevik.zyjx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.view.ZoomImageView;

public class TupianLiuLanFragment extends Fragment {
    private static final String TAG = TupianLiuLanFragment.class.getSimpleName();
    private View view;
    private ZoomImageView iv;
    private String image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tupianliulan, container, false);
        // Without arguments, image stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            image = bundle.getString("image");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        iv = (ZoomImageView) view.findViewById(R.id.fragment_tupianliulan_iv);
        // Loads in onActivityCreated, after onCreateView has read the argument and inflated the
        // layout that holds the view.
        Glide.with(getContext()).load(image).into(iv);
    }

}
