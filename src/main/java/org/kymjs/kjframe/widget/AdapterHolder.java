package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one KJAdapter row, looked up once per row view and kept in its tag.
 */
public class AdapterHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private AdapterHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** The holder kept by this row view, or a new one for a new row view. */
    static AdapterHolder get(View convertView, int position) {
        AdapterHolder holder = convertView.getTag() instanceof AdapterHolder
                ? (AdapterHolder) convertView.getTag() : new AdapterHolder(convertView);
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public AdapterHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** VISIBLE when visible, else GONE. */
    public AdapterHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AdapterHolder setClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
