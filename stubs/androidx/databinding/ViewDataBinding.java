// Stand-in for the androidx data binding runtime (not served by any registry here): the base class
// of the generated binding classes. It finds the bound views (by their "binding_N" tags, the root by
// its "layout/..." tag, the others by id), watches the Observable fields the binding registers, and
// runs the pending bindings on the main thread after each change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final Observable[] mObserved;
    private final Observable.OnPropertyChangedCallback[] mCallbacks;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the bindings now if anything changed since the last pass. */
    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }

    /** Watches observable as local field localFieldId, dropping what that field watched before. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = mObserved[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mCallbacks[localFieldId]);
        }
        mObserved[localFieldId] = observable;
        mCallbacks[localFieldId] = null;
        if (observable != null) {
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            mCallbacks[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    protected void setRootTag(View view) {
        // The root keeps no reference to its binding: nothing here looks a binding up from its view.
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** Layouts included with a binding of their own; none of the app's layouts has one. */
    public static class IncludedLayouts {
    }
}
