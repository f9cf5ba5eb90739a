/*
 * Shows search suggestions in a RecyclerView and colours the first place in each suggestion where
 * SearchActivity's current keyword appears. Row clicks go to an optional listener with the bound
 * position, and onRefresh swaps in a new list.
 */
package com.belromex.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.SearchActivity;
import com.belromex.bean.SearchTermList;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索关键字
 */
public class SearchKeywordAdapter extends RecyclerView.Adapter<SearchKeywordAdapter.MyViewHolder> {

    /**
     * Typed as SearchActivity rather than a plain Context because binding reads the current
     * keyword through getMKeyword.
     */
    private SearchActivity context;

    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    private ArrayList<SearchTermList> mDatas;


    public SearchKeywordAdapter(SearchActivity context, ArrayList<SearchTermList> mDatas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 刷新适配器
     *
     * @param data
     */
    public void onRefresh(ArrayList<SearchTermList> data) {
        // A null list becomes an empty one, so getItemCount never meets null.
        if (data == null) {
            data = new ArrayList<SearchTermList>();
        }
        this.mDatas = data;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;

        public MyViewHolder(View view) {
            super(view);
            searchText = (TextView) view.findViewById(R.id.tv_search);
        }
    }

    @Override

    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // The handler is attached only if a listener was registered before this row was bound.
        // Rows bound earlier get no click handler until they are bound again.
        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }

            });

        }
        //charSequence替換字體色(关键字)

        if(mDatas.get(position).term != null) {

            holder.searchText.setText(mDatas.get(position).term);
            SpannableString s = new SpannableString(mDatas.get(position).term);
            // Pattern.quote makes the keyword match literally, so a keyword such as "c++" is not
            // read as a regular expression.
            Pattern p = Pattern.compile(Pattern.quote(context.getMKeyword()));
            Matcher m = p.matcher(s);

            // Only the first match is coloured. With the keyword "shoe" in "shoe shoes", only
            // characters 0 to 4 (end exclusive) get the colour.
            if (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_product_confirm)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            holder.searchText.setText(s);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_search_keyword, parent, false);

        return new MyViewHolder(v);
    }
}
