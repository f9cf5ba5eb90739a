package com.belromex.listener;

/**
 * Implemented by the host to receive data a Fragment passes back.
 */
public interface FragmentCallBack {

	/**
	 * Fragment向宿主回传数据的回调
	 * 
	 * @param object 回传的数据
	 */
	void onFragmentBack(Object object);

}
