package org.kymjs.kjframe.tools;

import android.content.res.TypedArray;

import org.kymjs.kjframe.R;
import org.kymjs.kjframe.app.MyApplication;

/**Toast统一管理类
 *
 * @废弃
 */

@Deprecated
public class ToastUtil {

    private static volatile ToastUtil toastUtil = null;

    public static ToastUtil getInstance() {
        if (toastUtil == null) {
            synchronized (ToastUtil.class) {
                if (toastUtil == null) toastUtil = new ToastUtil();
            }
        }
        return toastUtil;
    }

    /**
     * 域@Arrays下code_err配置 eg:<item>@string/is_xxx</item>
     *
     * @param code
     */
    public void showCodeMessage(String code) {
        // Finds the code_err entry that references "@string/is_" + code and shows that string.
        TypedArray ta = MyApplication.gainContext().getResources().obtainTypedArray(R.array.code_err);
        int icons[] = new int[MyApplication.gainContext().getResources().getStringArray(R.array.code_err).length];
        int id;
        int position = 0;
        for (int a = 0; a < icons.length; a++) {
            // Compares the referenced resource type and name. If several entries match, the last one wins.
            int resId = ta.getResourceId(a, 0);
            if (resId != 0 && ("string/is_" + code).equals(MyApplication.gainContext().getResources().getResourceTypeName(resId)
                    + "/" + MyApplication.gainContext().getResources().getResourceEntryName(resId)))
                position = resId;
        }
        if (position != 0) {
            id = position;
        } else {
            id = 0;
        }
        // Shown when code has no matching entry.
        String message = "请求异常";
        if (id != 0)
            message = MyApplication.gainContext().getString(id);
        // TypedArray must be recycled once read.
        ta.recycle();
        showToast(message);
    }

    public void showToast(CharSequence text) {
        ToastUtils.showMessage(text);
    }
}
