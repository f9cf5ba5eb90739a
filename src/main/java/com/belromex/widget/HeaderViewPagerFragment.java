/*
 * Abstract fragment base that marks each subclass as a ScrollableHelper scrollable container.
 */
package com.belromex.widget;

import org.kymjs.kjframe.ui.SupportFragment;

public abstract class HeaderViewPagerFragment extends SupportFragment implements ScrollableHelper.ScrollableContainer {
}
