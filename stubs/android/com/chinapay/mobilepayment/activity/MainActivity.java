// Stand-in for the ChinaPay mobile payment SDK (not served): the pay screen. It shows the order and
// cannot take the payment, so it always leaves the answer "not paid" for Utils.getResultInfo().
package com.chinapay.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinapay.mobilepayment.global.CPGlobalInfo;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object orderInfo = getIntent().getSerializableExtra("orderInfo");
        CPGlobalInfo.unpaid(orderInfo == null ? null : orderInfo.toString());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("银联支付");
        title.setTextSize(20);
        TextView order = new TextView(this);
        order.setText("订单信息：" + (orderInfo == null ? "" : orderInfo));
        TextView note = new TextView(this);
        note.setText("无法在此完成支付，订单未支付");
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title);
        root.addView(order);
        root.addView(note);
        root.addView(back);
        setContentView(root);
    }
}
