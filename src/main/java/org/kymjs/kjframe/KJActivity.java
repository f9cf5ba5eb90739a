package org.kymjs.kjframe;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import org.kymjs.kjframe.bus.Buses;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate runs the template: setRootView() (the subclass sets its
 * layout), then fills the {@link org.kymjs.kjframe.ui.BindView} fields, registers the bus
 * receivers, and calls initData() and initWidget(). Clicks of the bound views (and of any view
 * given this activity as its listener) go to widgetClick(View).
 */
public abstract class KJActivity extends AppCompatActivity implements View.OnClickListener {

    /** Request code of the permission requests made here (see checkStoragePermission). */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;

    /** This activity, for subclasses' inner classes. */
    protected KJActivity aty;
    /** The fragment last shown through changeFragment/addFragment. */
    private SupportFragment currentFragment;

    private ProgressDialog customDialog;
    private final List<MyTouchListener> touchListeners = new ArrayList<>();

    /** Receives every touch event of the activity before its views do. */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent ev);
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityStack.create().addActivity(this);
        setRootView();
        ViewBinder.bind(this, getWindow().getDecorView(), this);
        Buses.register(this);
        initData();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        Buses.unregister(this);
        dismissCustomDialog();
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        touchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        touchListeners.remove(listener);
    }

    public void showActivity(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
    }

    public void showActivity(Activity from, Class<?> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        intent.putExtras(extras);
        from.startActivity(intent);
    }

    public void showActivity(Activity from, Intent intent) { from.startActivity(intent); }

    /** Shows the loading dialog with this message (one dialog, reused). */
    public void showCustomDialog(String msg) {
        if (customDialog == null) {
            customDialog = new ProgressDialog(this);
            customDialog.setCanceledOnTouchOutside(false);
        }
        customDialog.setMessage(msg);
        customDialog.show();
    }

    public void showCustomDialog(int msgRes) {
        showCustomDialog(getString(msgRes));
    }

    public void dismissCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /** Puts the fragment in place of the container's content. */
    public void changeFragment(int resView, SupportFragment targetFragment) {
        changeFragment(resView, targetFragment, false);
    }

    /** As changeFragment(int, SupportFragment); with isBack the change goes on the back stack. */
    public void changeFragment(int resView, SupportFragment targetFragment, boolean isBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(resView, targetFragment, targetFragment.getClass().getName());
        if (isBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        currentFragment = targetFragment;
    }

    /** Adds the fragment over the container's content, on the back stack. */
    public void addFragment(int resView, SupportFragment targetFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(resView, targetFragment, targetFragment.getClass().getName())
                .addToBackStack(null)
                .commit();
        currentFragment = targetFragment;
    }

    /**
     * Returns true when reading or writing storage is not granted yet; the permissions are then
     * requested (request code 5).
     */
    public boolean checkStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
                return true;
            }
        }
        return false;
    }

    /** Lets the content draw under a translucent status bar (on), or clears that. */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** VISIBLE when visible, else GONE; a null view is left alone. */
    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A null view is left alone. */
    public void setViewText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
