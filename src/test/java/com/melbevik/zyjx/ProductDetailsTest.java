/*
 * Robolectric tests drive the goods details screen, its spec panel, the image viewer and the
 * all-reviews list as a user would, asserting on visible text, view state and the Intents each
 * screen starts. The open helper builds the details activity with an int goods_id extra and
 * returns only after the stock text has content, so later assertions read a bound screen. The
 * choose helper lays out the nested spec lists so that their view holders exist before it taps
 * one. Most tests call login with a member code first, while the signed-out test makes no login
 * call. Expected names, prices, counts and ids are literals that must match the data the screens
 * load.
 */
package com.melbevik.zyjx;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melbevik.zyjx.activity.DianpuActivity;
import com.melbevik.zyjx.activity.MainActivity;
import com.melbevik.zyjx.activity.QuanbupinglunActivity;
import com.melbevik.zyjx.activity.QuedingActivity;
import com.melbevik.zyjx.activity.QuerendingdanActivity;
import com.melbevik.zyjx.activity.ShangpinxiangqingActivity;
import com.melbevik.zyjx.activity.TianxiedizhiActivity;
import com.melbevik.zyjx.activity.TupianliulanActivity;
import com.melbevik.zyjx.activity.XinxiActivity;
import com.melbevik.zyjx.adapter.ShangpinxiangqingImageAdapter;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.view.ZoomImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.melbevik.zyjx.ProductsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods details, the image viewer and all reviews. */
public class ProductDetailsTest extends AppTestBase {

    /**
     * The stock text serves as the readiness signal: waitFor is handed the condition that it is
     * non-empty, and callers rely on the other fields being bound by then.
     */
    private static ShangpinxiangqingActivity open(int goodsId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShangpinxiangqingActivity.class).putExtra("goods_id", goodsId);
        ShangpinxiangqingActivity a = Robolectric.buildActivity(ShangpinxiangqingActivity.class, i).setup().get();
        TextView kucun = a.findViewById(R.id.activity_jifen_xuanze_kucun_tv);
        waitFor(() -> kucun.getText().length() > 0);
        return a;
    }

    /**
     * The cast is unchecked, so id must name a TextView or a ClassCastException is thrown.
     */
    private static String text(ShangpinxiangqingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Taps value v of spec s in the spec panel, then waits for the sku it gives
    private static void choose(ShangpinxiangqingActivity a, int s, int v, String sku) throws Exception {
        // A RecyclerView has no view holders until it is measured and laid out; measure(0, 0)
        // passes unspecified specs, and the fixed 1080 by 2000 layout gives the spec rows room so
        // that findViewHolderForAdapterPosition(s) returns a holder.
        RecyclerView specs = a.findViewById(R.id.activity_jifen_xuanze_rv);
        specs.measure(0, 0);
        specs.layout(0, 0, 1080, 2000);
        // Each spec row holds its own inner list of values, which needs the same measure and
        // layout before value v has a holder.
        RecyclerView values = specs.findViewHolderForAdapterPosition(s).itemView.findViewById(R.id.item_xuanze_list_rv);
        values.measure(0, 0);
        values.layout(0, 0, 1080, 500);
        values.findViewHolderForAdapterPosition(v).itemView.findViewById(R.id.item_xuanze_zi_list_ll).performClick();
        // Completion is read from the description text, which must be 已选 followed directly by the
        // sku; for example, choose(a, 0, 1, "加长齿") waits for 已选加长齿.
        waitFor(() -> text(a, R.id.activity_jifen_xuanze_miaoshu_tv).equals("已选" + sku));
    }

    @Test
    public void memberFavouritesAndAddsTheChosenSpecToTheCartTab() throws Exception {
        // Member 1003 starts with goods 9 not favourited, so the label opens at 收藏, and one tap
        // must flip both the selected state and the text.
        login("1003");
        ShangpinxiangqingActivity a = open(9);
        assertEquals("挖掘机斗齿", text(a, R.id.activity_shangpinxiangqing_name_tv));
        assertEquals("￥120.00", text(a, R.id.activity_shangpinxiangqing_jine_tv));
        assertEquals("三一  其他...", text(a, R.id.activity_shangpinxiangqing_xinxi_tv));
        TextView shoucang = a.findViewById(R.id.chanpinxiangqing_bottom_layout_shoucang_tv);
        assertEquals("收藏", shoucang.getText().toString());
        shoucang.performClick();
        // The selected state is awaited before the text is checked, so the text assertion reads
        // the view after the tap has taken effect.
        waitFor(() -> shoucang.isSelected());
        assertEquals("已收藏", shoucang.getText().toString());

        // The cart button opens the spec panel rather than adding at once, and the panel must be
        // visible before choose can reach its lists.
        a.findViewById(R.id.chanpinxiangqing_bottom_layout_jiarugouwuche_tv).performClick();
        View panel = a.findViewById(R.id.activity_shangpinxiangqing_xuanze_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Value 1 of spec 0 moves the panel price from the listed 120.00 to 150.00, so the panel
        // price follows the chosen sku.
        choose(a, 0, 1, "加长齿");
        assertEquals("￥150.00", text(a, R.id.activity_jifen_xuanze_jine_tv));
        a.findViewById(R.id.activity_jifen_xuanze_jia_tv).performClick();
        a.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        // The panel going GONE is awaited before the toast is read, so the latest toast comes from
        // this confirm.
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // A fresh MainActivity is built and its cart tab opened; exactly one top-level row is
        // expected, and its first nested item must show the chosen sku's 150.00.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.activity_main_gouwuche_tv).performClick();
        RecyclerView cart = m.findViewById(R.id.fragment_gouwuche_rv);
        waitFor(() -> cart.getAdapter().getItemCount() == 1);
        // The cart list is two levels deep, so CartCheckoutTest.row is applied to outer row 0 and
        // then to that row's inner list.
        View row = CartCheckoutTest.row(CartCheckoutTest.row(cart, 0).findViewById(R.id.item_gouwuche_list_rv), 0);
        assertEquals("￥150.00", ((TextView) row.findViewById(R.id.item_gouwuche_zi_list_jine_tv)).getText().toString());
    }

    @Test
    public void favouriteShownOnOpeningGoesOffAndTheLinksCarryTheirExtras() throws Exception {
        // Member 1001 already has goods 1 favourited, so the label opens selected and a tap turns
        // it off.
        login("1001");
        ShangpinxiangqingActivity a = open(1);
        TextView shoucang = a.findViewById(R.id.chanpinxiangqing_bottom_layout_shoucang_tv);
        assertTrue(shoucang.isSelected());
        shoucang.performClick();
        waitFor(() -> !shoucang.isSelected());
        // The header shows the review count of 3 in full-width parentheses, and the preview shows
        // 一般, the same content the all-reviews list puts first.
        assertEquals("产品评价（3）", text(a, R.id.activity_shangpinxiangqing_pingjiashuliang_tv));
        assertEquals("一般", text(a, R.id.activity_shangpinxiangqing_pinglun_content_tv));

        a.findViewById(R.id.activity_shangpinxiangqing_gengduopinjia_tv).performClick();
        // getNextStartedActivity consumes the recorded Intent, so each link is read right after
        // its click and each later check sees only the next start.
        Intent reviews = shadowOf(a).getNextStartedActivity();
        assertEquals(QuanbupinglunActivity.class.getName(), reviews.getComponent().getClassName());
        // goods_id is passed on as a String, although the details screen itself was given an int;
        // getIntExtra would not find it.
        assertEquals("1", reviews.getStringExtra("goods_id"));
        a.findViewById(R.id.activity_shangpinxiangqing_xinxi_ll).performClick();
        assertEquals(XinxiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.activity_shangpinxiangqing_jindianguangguang_tv).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianpuActivity.class.getName(), shop.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of matching by chance.
        assertEquals(78, shop.getIntExtra("shop_id", -1));
        a.findViewById(R.id.chanpinxiangqing_bottom_layout_lianxishangjia_tv).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The contact button opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void signedOutTheActionsAskForSignIn() throws Exception {
        // No login is made here; each of the three buttons must start QuedingActivity with type 2
        // instead of acting.
        ShangpinxiangqingActivity a = open(1);
        for (int id : new int[]{R.id.chanpinxiangqing_bottom_layout_shoucang_tv, R.id.chanpinxiangqing_bottom_layout_lijigoumai_tv,
                R.id.chanpinxiangqing_bottom_layout_jiarugouwuche_tv}) {
            a.findViewById(id).performClick();
            // A button that started nothing would yield null here, and getComponent would then
            // throw.
            Intent sign = shadowOf(a).getNextStartedActivity();
            assertEquals(QuedingActivity.class.getName(), sign.getComponent().getClassName());
            assertEquals(2, sign.getIntExtra("type", -1));
        }
        // Neither the buy tap nor the cart tap may have opened the spec panel.
        assertEquals(View.GONE, a.findViewById(R.id.activity_shangpinxiangqing_xuanze_panel).getVisibility());
    }

    @Test
    public void aSpecOutOfStockOrTooFewIsRefused() throws Exception {
        login("1003");
        ShangpinxiangqingActivity a = open(1);
        a.findViewById(R.id.chanpinxiangqing_bottom_layout_jiarugouwuche_tv).performClick();
        // Goods 1 has two spec rows, so sku names join both values; this sku is refused on confirm
        // with the quantity left as it was.
        choose(a, 0, 1, "豪华配置 黄色");
        a.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        // Value 1 of spec 1 gives a second sku, which is also refused once the quantity field
        // reads 2, covering a stock below the amount asked for.
        choose(a, 1, 1, "豪华配置 红色");
        ((TextView) a.findViewById(R.id.activity_jifen_xuanze_shuliang_et)).setText("2");
        a.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        // A refused confirm leaves the panel open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_shangpinxiangqing_xuanze_panel).getVisibility());
    }

    // Uses api/member/getMemberExpressAddressList (member 1002 has an address, 1001 none)
    @Test
    public void buyNowOpensTheOrderWithTheSkuOrTheAddressEntry() throws Exception {
        login("1002");
        ShangpinxiangqingActivity a = open(1);
        a.findViewById(R.id.chanpinxiangqing_bottom_layout_lijigoumai_tv).performClick();
        // Value 1 of spec 1 gives 标准配置 红色, whose sku_id 12 and amount 320000.00 travel as Strings
        // while shop_id and num are ints.
        choose(a, 1, 1, "标准配置 红色");
        a.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        // peekNextStartedActivity does not consume the Intent, so the start can be awaited first
        // and then taken by getNextStartedActivity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(QuerendingdanActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("12", order.getStringExtra("sku_id"));
        assertEquals("320000.00", order.getStringExtra("jine"));
        assertEquals(78, order.getIntExtra("shop_id", -1));
        assertEquals(1, order.getIntExtra("num", -1));
        // Only a positive id is required; the test does not fix its exact value.
        assertTrue(order.getIntExtra("id", -1) > 0);

        // The member is switched to 1001 on the same open panel, and confirming again must lead to
        // the address entry screen instead.
        login("1001");
        a.findViewById(R.id.activity_jifen_xuanze_queding_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TianxiedizhiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerTapPagesThroughTheImagesFromTheTappedOne() throws Exception {
        ShangpinxiangqingActivity a = open(1);
        com.youth.banner.Banner banner = a.findViewById(R.id.activity_shangpinxiangqing_banner);
        // Three banner children are awaited before tapping child 1, the second image.
        waitFor(() -> banner.getChildCount() == 3);
        banner.getChildAt(1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(TupianliulanActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getStringArrayExtra("datas").length);
        // The viewer is built from the very Intent the details screen started, so the datas array
        // and start position are read as the app passes them.
        TupianliulanActivity t = Robolectric.buildActivity(TupianliulanActivity.class, viewer).setup().get();
        ViewPager vp = t.findViewById(R.id.activity_tupianliulan_vp);
        assertEquals(1, vp.getCurrentItem());
        // The title is the index plus one over the count: index 1 of 3 shows 2/3.
        assertEquals("2/3", ((TextView) t.findViewById(R.id.top_nomal_layout_name_tv)).getText().toString());
        // Page 0 is inspected to check that the pages use the zooming image view.
        assertTrue(vp.getChildAt(0).findViewById(R.id.fragment_tupianliulan_iv) instanceof ZoomImageView);
    }

    @Test
    public void allReviewsListTheGoodsReviewsNewestFirst() throws Exception {
        // goods_id is given as a String, matching what the details screen sends to this activity.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuanbupinglunActivity.class).putExtra("goods_id", "1");
        QuanbupinglunActivity a = Robolectric.buildActivity(QuanbupinglunActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.activity_quanbupinglun_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        // The list is laid out tall enough for all three rows before position 0 is read.
        rv.layout(0, 0, 1080, 3000);
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_weixiudian_anli_pinglun_list_content_tv);
        assertEquals("一般", first.getText().toString());
    }

    // A spec value cell bound again for another value shows that value's swatch or name
    @Test
    @SuppressWarnings("unchecked")
    public void aSpecValueCellShowsItsSwatchOrItsNameWhateverItShowedBefore() {
        // The adapter is driven without a RecyclerView; type 2 is set, and of the two values the
        // first has a colour in spec_value_data and the second has it empty.
        ShangpinxiangqingImageAdapter adapter = new ShangpinxiangqingImageAdapter(RuntimeEnvironment.getApplication());
        adapter.setType(2);
        // Gson parses leniently by default, so the single-quoted, unquoted-key JSON is accepted.
        adapter.setDatas(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                "[{spec_value_name:'黄色',spec_value_data:'#F5B800'},{spec_value_name:'标准配置',spec_value_data:''}]",
                ChanpinListBean.DataBean.SpecBean.ValueBean[].class)));
        // The raw cast gives access to createViewHolder and bindViewHolder with a plain
        // ViewHolder, which is the reason for the unchecked suppression.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder cell = cells.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        View swatch = cell.itemView.findViewById(R.id.item_shangpinxiangqing_image_iv), name = cell.itemView.findViewById(R.id.item_shangpinxiangqing_image_tv);
        // One holder is bound to 0, then 1, then 0 again, so every bind must set both views and
        // not keep the visibility the previous value left.
        cells.bindViewHolder(cell, 0);
        cells.bindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, name.getVisibility());
        cells.bindViewHolder(cell, 0);
        assertEquals(View.VISIBLE, swatch.getVisibility());
    }
}
