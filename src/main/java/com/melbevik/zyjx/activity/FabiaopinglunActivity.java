/*
 * Lets the user rate one ordered item: choose good, neutral or bad, type some text, optionally
 * post anonymously, attach up to nine photos, then submit. onCreate reads the order and item ids
 * from the intent. onClick keeps explain_type and is_anonymous in step with the selected icons,
 * and the submit tap checks them. The photo grid is driven by list, whose last entry is always an
 * empty add tile; onActivityResult grows or replaces entries ahead of that tile. On submit with
 * photos, duotupianshangchuan uploads the files first and fills images from the reply before
 * fabiao posts the review; without photos, fabiao posts at once.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.TupianAdapter;
import com.melbevik.zyjx.bean.DuowenjianshangchuanBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.melbevik.zyjx.view.NoScroolGridView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FabiaopinglunActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FabiaopinglunActivity.class.getSimpleName();
    /**
     * One dialog, created on first use and shared by the upload and the review request.
     */
    private Dialog loadingDialog;
    //订单id
    private int order_id;
    //订单号
    private String order_no;
    //1、好评  2、中评  3、差评
    private int explain_type;
    //是否匿名 0：否 1：是
    private int is_anonymous;
    //商品规格id
    private int sku_id;
    //商品订单订单详情 ID
    private int order_goods_id;

    private TextView name_tv;
    private ImageView iv;
    private ImageView haoping_iv;
    private ImageView zhongping_iv;
    private ImageView chaping_iv;
    private EditText content_et;
    private ImageView niming_iv;
    private NoScroolGridView tupian_gridview;
    private TupianAdapter adapter_tupian;
    /**
     * Local paths of the chosen photos followed by one "" entry for the add tile, so the size is
     * photos + 1 and a size of 1 means no photos.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Replaced by the upload reply's data list; it stays empty when no photos were sent, and then
     * fabiao leaves out the imgs field.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Request code for the multi-photo picker that appends photos.
     */
    private static int REQUEST_CODE = 11;
    /**
     * Overwritten with the tapped tile index in danxuan; onActivityResult matches the result
     * against it and uses the same value as the list index to replace.
     */
    private int SINGLE_REQUEST_CODE = 1;
    /**
     * -1 when the add tile was tapped, otherwise the index of the photo to replace, which is
     * passed on to danxuan.
     */
    private int posi;

    /**
     * The picker library calls this to draw its thumbnails; each path is loaded into the given
     * view through Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Draws the layout under a transparent status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the whole flag set, so this second call drops
            // LAYOUT_STABLE and leaves full-screen layout with dark status-bar icons.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabiaopinglun);
        Intent intent = getIntent();
        // Missing int extras fall back to -1 and are later sent to the server as "-1"; a missing
        // order_no stays null.
        order_id = intent.getIntExtra("order_id", -1);
        order_no = intent.getStringExtra("order_no");
        sku_id = intent.getIntExtra("sku_id", -1);
        order_goods_id = intent.getIntExtra("order_goods_id", -1);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_fabiaopinglun_haoping_ll).setOnClickListener(this);
        findViewById(R.id.activity_fabiaopinglun_zhongping_ll).setOnClickListener(this);
        findViewById(R.id.activity_fabiaopinglun_chaping_ll).setOnClickListener(this);
        findViewById(R.id.activity_fabiaopinglun_niming_ll).setOnClickListener(this);
        findViewById(R.id.activity_fabiaopinglun_fabiao_tv).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("发表评价");
        iv = (ImageView) findViewById(R.id.activity_fabiaopinglun_iv);
        // The avatar URL comes from the "user" preferences and is "" when none is stored.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_headimg = sp.getString("user_headimg", "");
        Glide.with(this).load(user_headimg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
        //图片
        tupian_gridview = (NoScroolGridView) findViewById(R.id.fatuwen_tupian_gridview_tupian_gridview);
        adapter_tupian = new TupianAdapter();
        tupian_gridview.setAdapter(adapter_tupian);
        tupian_gridview.setOnItemClickListener(this);
        // Must run after the adapter is created, because addData hands the list straight to
        // adapter_tupian.
        addData();

        haoping_iv = (ImageView) findViewById(R.id.activity_fabiaopinglun_haoping_iv);
        zhongping_iv = (ImageView) findViewById(R.id.activity_fabiaopinglun_zhongping_iv);
        chaping_iv = (ImageView) findViewById(R.id.activity_fabiaopinglun_chaping_iv);
        content_et = (EditText) findViewById(R.id.activity_fabiaopinglun_content_et);
        niming_iv = (ImageView) findViewById(R.id.activity_fabiaopinglun_niming_iv);
        // Start with no rating (-1) and not anonymous (0), matching the unselected icons.
        niming_iv.setSelected(false);
        explain_type = -1;
        is_anonymous = 0;
    }

    /**
     * Seeds the grid with just the add tile.
     */
    private void addData() {
        list.add("");
        adapter_tupian.setData(list);
    }

    @Override
    public void onClick(View v) {
        // The three rating rows act as a radio group: each selects its own icon, clears the other
        // two and sets explain_type to 1, 2 or 3.
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_fabiaopinglun_haoping_ll:
                haoping_iv.setSelected(true);
                zhongping_iv.setSelected(false);
                chaping_iv.setSelected(false);
                explain_type = 1;
                break;
            case R.id.activity_fabiaopinglun_zhongping_ll:
                haoping_iv.setSelected(false);
                zhongping_iv.setSelected(true);
                chaping_iv.setSelected(false);
                explain_type = 2;
                break;
            case R.id.activity_fabiaopinglun_chaping_ll:
                haoping_iv.setSelected(false);
                zhongping_iv.setSelected(false);
                chaping_iv.setSelected(true);
                explain_type = 3;
                break;
            case R.id.activity_fabiaopinglun_niming_ll:
                // The anonymity flag and its icon are flipped together, so is_anonymous always
                // mirrors niming_iv's selected state.
                if (niming_iv.isSelected()) {
                    niming_iv.setSelected(false);
                    is_anonymous = 0;
                } else {
                    niming_iv.setSelected(true);
                    is_anonymous = 1;
                }
                break;
            case R.id.activity_fabiaopinglun_fabiao_tv:
                final String content = content_et.getText().toString();
                // Submission needs non-empty text and a chosen rating; photos are optional.
                if (content.equals("") || content == null || explain_type == -1) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                } else {
                    // A size of 1 means only the add tile, so there is nothing to upload.
                    if (list.size() <= 1) {
                        fabiao(content);
                    } else {
                        duotupianshangchuan(content);
                    }

                }
                break;
        }
    }

    /**
     * Sends every chosen photo as a multipart field named file1 to fileN plus their count, e.g.
     * list [a, b, ""] sends file1=a, file2=b and nums=2.
     */
    private void duotupianshangchuan(final String content) {
        showLoadingDialog();
        String url = Contact.addressurl + "api/UploadFile/uploadMore";
        RequestParams params = new RequestParams(url);
        int flag = 0;
        // The bound of size - 1 leaves out the trailing add tile.
        for (int i = 0; i < list.size() - 1; i++) {
            flag++;
            String s = list.get(i);
            File file = new File(s);
            params.addBodyParameter("file" + (i + 1), file);
        }
        params.addBodyParameter("nums", flag + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=======多图上传=====" + result);
                DuowenjianshangchuanBean bean = JsonUtil.json2Bean(result, DuowenjianshangchuanBean.class);
                // The server's reinfo message is shown whatever the result code.
                Toast.makeText(FabiaopinglunActivity.this, bean.getReinfo(), Toast.LENGTH_SHORT).show();
                // Only recode 400 counts as success and goes on to post the review; any other code
                // stops here with just the toast.
                if (bean.getRecode() == 400) {
                    images = bean.getData();
                    fabiao(content);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                tupian_gridview.setClickable(true);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts the review for the member_id stored in the "user" preferences ("" if absent), together
     * with the order, rating, anonymity, text and item ids.
     */
    private void fabiao(String content) {
        showLoadingDialog();
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/Comment/addGoodsEvaluate";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_id", order_id + "");
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("explain_type", explain_type + "");
        params.addBodyParameter("is_anonymous", is_anonymous + "");
        params.addBodyParameter("content", content);
        // Joins the uploaded image entries with commas, e.g. [x, y, z] becomes "x,y,z".
        if (images.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < images.size(); i++) {
                if (i == 0) {
                    buffer.append(images.get(i));
                } else {
                    buffer.append(",");
                    buffer.append(images.get(i));
                }
            }
            params.addBodyParameter("imgs", buffer.toString());
        }
        params.addBodyParameter("sku_id", sku_id + "");
        params.addBodyParameter("order_goods_id", order_goods_id + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=======================" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(FabiaopinglunActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // On recode 400 the screen closes; other codes leave it open with the server
                    // message, and a reply that is not valid JSON is only logged.
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    public void showLoadingDialog() {
        // Created lazily once, then reused; the isShowing check stops a second show while it is
        // already visible.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Safe to call before any dialog exists or after it has closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is always the add tile. A size of 10 means nine photos plus the tile,
        // so adding is refused; otherwise the multi-picker opens. Any other tile opens the single
        // picker to replace that photo.
        if (position == list.size() - 1) {
            posi = -1;
            if (list.size() >= 10) {
                Toast.makeText(this, "上传图片不能超过9张", Toast.LENGTH_SHORT).show();
            } else {
                duoxuan();
            }
        } else {
            posi = position;
            danxuan(posi);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed multi-pick with result data is applied here.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // The tile is removed before appending and re-added afterwards so it stays last, e.g.
            // [a, ""] plus picks [b, c] becomes [a, b, c, ""].
            list.remove(list.size() - 1);
            for (String s :
                    pathList) {
                Log.e(TAG, "=========" + s);
                list.add(s);
            }
            list.add("");
            adapter_tupian.setData(list);
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data == null) {
            Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
        }
        // Result of the single picker opened from an existing photo tile; SINGLE_REQUEST_CODE
        // holds that tile's index.
        if (requestCode == SINGLE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            String ppp = "";
            // maxNum(1) allows one path, and the loop keeps the last one returned.
            for (String s :
                    pathList) {
                ppp = s;
            }
            // Swaps the photo in place at the tapped index, so the count and the trailing tile
            // stay unchanged.
            list.remove(SINGLE_REQUEST_CODE);
            list.add(SINGLE_REQUEST_CODE, ppp);
            adapter_tupian.setData(list);
        }
    }

    /**
     * Opens the picker limited to one image to replace the photo at position.
     */
    private void danxuan(int position) {
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(true)
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.GRAY)
                // 确定按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 返回图标ResId
                .backResId(R.drawable.back_hei_image)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(1)
                .needCrop(false)
                .cropSize(1, 1, 200, 200)
                .build();
        // The tile index doubles as the request code, which is how onActivityResult knows which
        // entry to replace.
        SINGLE_REQUEST_CODE = position;
        ImgSelActivity.startActivity(this, config, SINGLE_REQUEST_CODE);
    }

    private void duoxuan() {
        // e.g. with three photos, list is [a, b, c, ""] (size 4), so maxNum is 10 - 4 = 6.
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(true)
                .rememberSelected(false)
                // 确定按钮背景色
                .btnBgColor(Color.GRAY)
                // 确定按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 返回图标ResId
                .backResId(R.drawable.back_hei_image)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .needCrop(false)
                .cropSize(1, 1, 200, 200)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(10 - list.size())
                .build();

        // Up to the images still free of the 9 (list holds the picked ones and the add tile).
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }
}
