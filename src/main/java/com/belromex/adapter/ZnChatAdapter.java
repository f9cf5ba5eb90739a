/*
 * RecyclerView adapter over `list` that sorts each entry into one of two view types by its
 * `isComMeg` flag. Both types inflate the same item layout. Binding only attaches a click
 * listener, and only when a callback is registered; the listener reports the holder's position at
 * click time. Private helpers convert full-width characters, format dates and check time gaps
 * against the stored `currentTime`.
 */
package com.belromex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CustomChatActivity;
import com.belromex.bean.CustomResultInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.widget.KJAdapter;

public class ZnChatAdapter extends RecyclerView.Adapter<ZnChatAdapter.MyViewHolder> {
    private Context context;
    private List<CustomResultInfo> coll;
    private ListView myListView;
    /**
     * Millisecond timestamp that gettime compares against and overwrites on every call.
     */
    private long currentTime;
    private ArrayList<String> str_name = new ArrayList<String>();
    private List<CustomResultInfo> list;
    private KJAdapter adapter;
    private int itemPosition = 0;
    private static final int ITEMCOUNT = 2;
    private LayoutInflater inflater;
    private ArrayAdapter<String> arrayAdapter;
    private LayoutInflater mInflater;

    /**
     * The activity serves as the context, and mInflater is built from it once. Both lists are kept
     * as references, so later changes to `list` show up in the item count.
     */
    public ZnChatAdapter(CustomChatActivity context, List<CustomResultInfo> coll,
                         List<CustomResultInfo> list, ListView myListView, long currentTime) {
        this.context = context;
        this.coll = coll;
        this.myListView = myListView;
        this.currentTime = currentTime;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stays null until setOnItemClickLitener is called, and holders bound while it is null get no
     * click listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with isComMeg true map to IMVT_COM_MSG (0) and all others to IMVT_TO_MSG (1).
        // The position must be a valid index into `list`.
        CustomResultInfo entity = list.get(position);
        return entity.isComMeg ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so both types get activity_item_brand. Passing false leaves
        // attaching the view to RecyclerView.
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.activity_item_brand, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the same `list` that getItemViewType indexes, which keeps the two
        // consistent.
        return list.size();
    }

    /**
     * The two values getItemViewType returns.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * 将字符串中的全角字符转为半角
     *
     * @param input String.
     * @return 半角字符串
     */
    private String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, replaced by an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 are shifted down by 65248 onto ASCII 33 to 126, so
            // full-width 'Ａ' (65313) becomes 'A' (65). A null input throws at toCharArray.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public boolean isComMsg = true;
        public ImageView custom_fail;
        public ImageView iv_userhead;
        public TextView tvSendTime;
        public TextView tvContent;
        public ProgressBar progressbar_custom;
        public ListView listView;

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    private String getDate(Long time1) {
        // A new formatter is built on each call, using the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(time1);
        return time;
    }

    private long gettime() {
        long ts = new Date().getTime();
        Log.e("sj", currentTime + "");
        // The method returns the current time only when more than 300000 ms (five minutes) have
        // passed and an earlier time exists; otherwise it returns 0. For example, with currentTime
        // 1000000 and now 1400000 it returns 1400000, and a call 60000 ms later returns 0. The
        // first call, with currentTime 0, also returns 0.
        if (ts - currentTime > 5 * 60 * 1000 && currentTime != 0) {
            currentTime = ts;
        } else {
            currentTime = ts;
            ts = 0;
        }
        return ts;
    }

}
