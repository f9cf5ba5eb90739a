/*
 * Reports a click on an item with its view and position.
 */
package com.belromex.listener;

import android.view.View;

public interface MyItemClickListener {
	public void onItemClick(View view, int position);

}
