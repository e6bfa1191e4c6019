/*
 * Drives the address, invoice-choice and invoice-detail screens through Robolectric. It borrows
 * CartCheckoutTest's row helper to reach list rows and its post helper to check server data
 * directly. Every test signs a member in first, and results that depend on replies are awaited
 * with waitFor before the asserts.
 */
package com.melbevik.zyjx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevik.zyjx.activity.BianjidizhiActivity;
import com.melbevik.zyjx.activity.FapiaoqiangqingActivity;
import com.melbevik.zyjx.activity.KaijufapiaoActivity;
import com.melbevik.zyjx.activity.PeisongdizhiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melbevik.zyjx.CartCheckoutTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses (list, add, pick), the invoice choice and the invoice details. */
public class AddressInvoiceTest extends AppTestBase {

    /**
     * Looks inside any view, so the same helper reads text from list rows and, through the decor
     * view below, from activities.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addressIsAddedFromTheListAndPickedForAConfirmScreen() throws Exception {
        login("1001");
        ActivityController<PeisongdizhiActivity> list = Robolectric.buildActivity(PeisongdizhiActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.activity_peisongdizhi_rv);
        // Tapping row 0 starts the add-address form.
        row(rv, 0).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(BianjidizhiActivity.class.getName(), add.getComponent().getClassName());
        // Paused while the form is in use, then resumed later so the list reloads and shows the
        // new entry.
        list.pause();

        BianjidizhiActivity form = Robolectric.buildActivity(BianjidizhiActivity.class, add).setup().get();
        // The click is repeated inside the condition because the picker opens only once the region
        // data is ready; the next test shows it stays shut before that.
        waitFor(() -> {
            form.findViewById(R.id.activity_bianjidizhi_shengshiqu_ll).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Walks from the content view down three first-child levels to the picker's top bar;
        // clicking its third child fills the region text with province, city and district joined
        // with no separator.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
        assertEquals("北京市北京市东城区", text(form, R.id.activity_bianjidizhi_shengshiqu_tv));
        type(form, R.id.activity_bianjidizhi_ren_et, "赵六");
        type(form, R.id.activity_bianjidizhi_tel_et, "13900000009");
        type(form, R.id.activity_bianjidizhi_dizhi_et, "示例路9号");
        // This form's submit id is button_blue_layout_tv, not the _ll id the other screens use.
        form.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(form::isFinishing);

        list.resume();
        // Two rows are expected: the add row at 0 and the new address at 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("赵六", text(row(rv, 1), R.id.item_dizhi_list_name_tv));
        // The address line joins the region text and the street with nothing between them.
        assertEquals("北京市北京市东城区示例路9号", text(row(rv, 1), R.id.item_dizhi_list_address_tv));
        row(rv, 1).findViewById(R.id.item_dizhi_list_ll).performClick();
        // Without a type extra, tapping an address leaves the list open.
        assertFalse(list.get().isFinishing());

        // A type of 1 opens the list for picking: a tap returns RESULT_OK with the address id and
        // finishes.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PeisongdizhiActivity.class).putExtra("type", 1);
        PeisongdizhiActivity picking = Robolectric.buildActivity(PeisongdizhiActivity.class, pick).setup().get();
        RecyclerView prv = picking.findViewById(R.id.activity_peisongdizhi_rv);
        waitFor(() -> prv.getAdapter().getItemCount() == 2);
        row(prv, 1).findViewById(R.id.item_dizhi_list_ll).performClick();
        assertTrue(picking.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picking).getResultCode());
        int id = shadowOf(picking).getResultIntent().getIntExtra("address_id", -1);
        // The returned id is checked against the server's detail call, whose consigner must be the
        // name typed into the form.
        assertEquals("赵六", CartCheckoutTest.post("api/member/getMemberExpressAddressDetail", "member_id=1001&address_id=" + id)
                .getAsJsonObject("data").get("consigner").getAsString());
    }

    @Test
    public void addressFormRefusesEmptyFieldsAndAPhoneNotOf11Digits() throws Exception {
        login("1001");
        // before the region list has arrived the picker stays shut (its lists are empty)
        offline(() -> {
            BianjidizhiActivity early = Robolectric.setupActivity(BianjidizhiActivity.class);
            // Reset first, so only a dialog opened by this click could make the null check fail.
            ShadowDialog.reset();
            early.findViewById(R.id.activity_bianjidizhi_shengshiqu_ll).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        });
        BianjidizhiActivity form = Robolectric.setupActivity(BianjidizhiActivity.class);
        type(form, R.id.activity_bianjidizhi_ren_et, "赵六");
        // With only the name filled in, the form is refused at once as incomplete.
        form.findViewById(R.id.button_blue_layout_tv).performClick();
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        // Ten digits: with every field filled, the phone length check now rejects it.
        type(form, R.id.activity_bianjidizhi_tel_et, "1390000000");
        type(form, R.id.activity_bianjidizhi_dizhi_et, "示例路9号");
        form.findViewById(R.id.button_blue_layout_tv).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void invoiceChoiceIsSavedAndReadBackAndAnEmptyTitleRefused() throws Exception {
        login("1001");
        KaijufapiaoActivity a = Robolectric.setupActivity(KaijufapiaoActivity.class);
        // With no stored choice, the no-invoice option starts selected and the details stay
        // hidden.
        assertTrue(a.findViewById(R.id.activity_kaijufapiao_bukai_iv).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.activity_kaijufapiao_fapiaoxinxi_ll).getVisibility());
        a.findViewById(R.id.activity_kaijufapiao_kai_ll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_kaijufapiao_fapiaoxinxi_ll).getVisibility());
        // Choosing an invoice makes the title required, and the refusal comes at once.
        a.findViewById(R.id.button_blue_layout_tv).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.activity_kaijufapiao_taitou_et, "张买家工作室");
        type(a, R.id.activity_kaijufapiao_shuihao_et, "92110105MA0000002Y");
        // With a title and a tax number the choice is saved; the screen finishes after a reply and
        // fapiao is stored as true.
        a.findViewById(R.id.button_blue_layout_tv).performClick();
        waitFor(a::isFinishing);
        assertTrue(prefs().getBoolean("fapiao", false));

        // A new screen reads the saved choice: the invoice option is preselected and the fields
        // are refilled from a reply.
        KaijufapiaoActivity again = Robolectric.setupActivity(KaijufapiaoActivity.class);
        assertTrue(again.findViewById(R.id.activity_kaijufapiao_kai_iv).isSelected());
        waitFor(() -> text(again, R.id.activity_kaijufapiao_taitou_et).equals("张买家工作室"));
        assertEquals("92110105MA0000002Y", text(again, R.id.activity_kaijufapiao_shuihao_et));
        // Switching back to no invoice saves at once, so fapiao is false and the screen has
        // finished without any wait.
        again.findViewById(R.id.activity_kaijufapiao_bukai_ll).performClick();
        again.findViewById(R.id.button_blue_layout_tv).performClick();
        assertFalse(prefs().getBoolean("fapiao", true));
        assertTrue(again.isFinishing());
    }

    @Test
    public void invoiceDetailsShowTheMembersTitleAndTaxNumber() throws Exception {
        login("1002");
        FapiaoqiangqingActivity a = Robolectric.setupActivity(FapiaoqiangqingActivity.class);
        // Member 1002's title and tax number are loaded into the screen; the test waits for the
        // title, after which the tax number is already shown.
        waitFor(() -> text(a, R.id.activity_fapiaoqiangqing_taitou_tv).equals("甲号商户有限公司"));
        assertEquals("91110101MA0000001X", text(a, R.id.activity_fapiaoqiangqing_shibiehao_tv));
    }
}
