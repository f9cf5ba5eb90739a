// Stand-in for the androidx data binding runtime (not served by any registry here): the android:text
// binding adapter that generated bindings call.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless it is already shown, so an unchanged value keeps the cursor and selection. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0) || TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
