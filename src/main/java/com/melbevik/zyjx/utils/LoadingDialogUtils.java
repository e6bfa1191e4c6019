/*
 * Builds a modal loading dialog without showing it: a centred horizontal row holding a spinning
 * progress bar followed by the message text.
 */
package com.melbevik.zyjx.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        layout.addView(tv);
        Dialog dialog = new Dialog(context);
        // Not cancelable, so the back key can't close it; the caller must dismiss it when the work
        // ends.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
