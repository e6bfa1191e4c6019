// Stand-in for yuyh imgsel 1.3.x (not served): lists the device's images (MediaStore) in a grid, lets
// the user pick up to maxNum of them and returns their paths as the ArrayList<String> extra "result".
package com.yuyh.library.imgsel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {
    private static ImgSelConfig config;
    private final List<String> paths = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView confirm_tv;
    private int cell;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21 && config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        if (!config.rememberSelected) Constant.imageList.clear();
        float dp = getResources().getDisplayMetrics().density;
        cell = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        if (config.backResId != 0) back.setImageResource(config.backResId);
        back.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_tv = new TextView(this);
        title_tv.setText(config.title);
        title_tv.setTextColor(config.titleColor);
        title_tv.setTextSize(18);
        confirm_tv = new TextView(this);
        confirm_tv.setTextColor(config.btnTextColor);
        confirm_tv.setBackgroundColor(config.btnBgColor);
        confirm_tv.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constant.imageList.isEmpty()) done();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * dp)));
        bar.addView(title_tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm_tv);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImgSelActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                }
                String path = paths.get(position);
                iv.setAlpha(Constant.imageList.contains(path) ? 0.4f : 1f);
                config.loader.displayImage(ImgSelActivity.this, path, iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // A tap in single-select mode returns the tapped path straight away. The library
                // would crop the image first when its needCrop option is on, but ImgSelConfig here
                // stores no crop setting.
                if (!config.multiSelect) {
                    Constant.imageList.clear();
                    Constant.imageList.add(path);
                    done();
                    return;
                }
                if (Constant.imageList.contains(path)) {
                    Constant.imageList.remove(path);
                } else if (Constant.imageList.size() >= config.maxNum) {
                    Toast.makeText(ImgSelActivity.this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    Constant.imageList.add(path);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadImages();
    }

    private void loadImages() {
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        confirm_tv.setText("确定(" + Constant.imageList.size() + "/" + config.maxNum + ")");
    }

    private void done() {
        Intent data = new Intent();
        data.putStringArrayListExtra("result", new ArrayList<>(Constant.imageList));
        setResult(RESULT_OK, data);
        finish();
    }
}
