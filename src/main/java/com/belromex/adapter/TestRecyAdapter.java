/*
 * Shows plain strings, one per row, using item_test_recy. addTestData appends to the list the
 * adapter holds, while refreshData replaces it with the caller's list.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;

import java.util.ArrayList;
import java.util.List;

public class TestRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> strings;

    private Context mContext;


    public TestRecyAdapter(Context context) {

        this.mContext = context;
        strings = new ArrayList<>();
    }

    /**
     * Appends, so repeated calls grow the list, and every row is then redrawn.
     */
    public void addTestData(List<String> datas) {
        strings.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return strings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StringHolder.
        StringHolder stringHolder = (StringHolder) holder;
        stringHolder.text.setText(strings.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_recy, parent,
                false);

        return new StringHolder(view);

    }

    public void refreshData(List<String> datas) {
        // From here on the adapter shares the caller's list, so a later addTestData adds into that
        // same list.
        this.strings = datas;

        notifyDataSetChanged();
    }

    private static class StringHolder extends RecyclerView.ViewHolder {

        TextView text;

        public StringHolder(final View view) {
            super(view);

            text = view.findViewById(R.id.tvString);
        }
    }
}
