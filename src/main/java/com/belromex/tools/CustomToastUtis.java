package com.belromex.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/** A toast in the middle of the screen: white text on a dark rounded box. */
public class CustomToastUtis {

    private Toast toast;

    public static CustomToastUtis createToastConfig() {
        return new CustomToastUtis();
    }

    /** Shows the message, replacing the one this instance shows. The root is not used. */
    public void ToastShow(Context context, ViewGroup root, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int padding = (int) (16 * density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        text.setBackground(background);
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
    }
}
