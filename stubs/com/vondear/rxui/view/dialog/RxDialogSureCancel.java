package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the RxUI library (not served here): a dialog with a title, a content text and a
 * sure and a cancel button, its views built in code.
 */
public class RxDialogSureCancel extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView sure;
    private final TextView cancel;

    /**
     * Builds plain views in code, unlike the RxUI dialog, which inflates its own styled layout;
     * this stub offers only text and click-listener setters.
     */
    public RxDialogSureCancel(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        content = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        sure = new TextView(context);
        cancel = new TextView(context);
        sure.setPadding(pad, pad, pad, 0);
        cancel.setPadding(pad, pad, pad, 0);
        buttons.addView(sure);
        buttons.addView(cancel);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setSure(String text) {
        sure.setText(text);
    }

    public void setCancel(String text) {
        cancel.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
