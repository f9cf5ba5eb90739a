package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link BindView} fields of a screen (its class and its superclasses below the
 * framework's) from its root view, and sets the click listener on those marked click = true.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    public static void bind(Object target, View root, View.OnClickListener listener) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
