// LOCAL SCAFFOLD, never commit
package com.belromex.fragment;
public class PaySuccessFragment extends org.kymjs.kjframe.ui.SupportFragment {
    @Override protected android.view.View inflaterView(android.view.LayoutInflater i, android.view.ViewGroup c, android.os.Bundle b) { return new android.widget.TextView(getActivity()); }
}
