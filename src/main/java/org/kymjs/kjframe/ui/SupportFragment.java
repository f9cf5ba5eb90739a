package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.kymjs.kjframe.bus.Buses;

/**
 * Base of the app's fragments. onCreateView takes the view of inflaterView(..) and fills the
 * {@link BindView} fields from it; once the view is created, initData() and then
 * initWidget(view) run (so views looked up through getView() are there). Clicks of the bound
 * views (and of any view given this fragment as its listener) go to widgetClick(View).
 */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    /** Asks the fragment to reload what it shows (tab pages call it when they come back). */
    public void onChange() {
    }

    /** Back key and others, forwarded by the host; true lets the host go back (fragmentBack). */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Buses.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        ViewBinder.bind(this, view, this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initWidget(view);
    }

    @Override
    public void onDestroy() {
        Buses.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Goes back one fragment in the activity; with none on the back stack, finishes it. */
    public void fragmentBack(Activity activity) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    /** VISIBLE when visible, else GONE; a null view is left alone. */
    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the view is VISIBLE; false for a null view. */
    public boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** A null view is left alone. */
    public void setViewText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }
}
