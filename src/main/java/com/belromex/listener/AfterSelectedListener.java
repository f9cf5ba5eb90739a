/*
 * Callback run with the position of the item just selected.
 */
package com.belromex.listener;

public interface AfterSelectedListener {

    // 选中某项后进行的处理
    public void todo(int position);
}
