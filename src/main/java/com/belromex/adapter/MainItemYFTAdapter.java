/*
 * Shows products in a RecyclerView grid. Each image is forced to a square half the screen width,
 * and the image itself is requested at half that size. Each row shows the name, the current price
 * and a struck-through original price, both rounded to two decimals with a "¥" prefix. Tapping the
 * image opens SecondActivity with the product id as "productId" and type 10, unless the tap counts
 * as a fast double click. The heap limit measured in the constructor decides whether the RGB_565
 * caching options are passed to the image loader.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.YsgMainInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;

public class MainItemYFTAdapter extends
        RecyclerView.Adapter<MainItemYFTAdapter.MyViewHolder> {

    private ArrayList<YsgMainInfo> list;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions mOptions = null;
    private int maxMemory;

    public MainItemYFTAdapter(Context context, ArrayList<YsgMainInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        // The cast binds to maxMemory() before the divisions, giving the heap limit in whole MiB.
        // For example, 268435456 bytes gives 256.
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_my_grid_item, parent,
                false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        YsgMainInfo info = list.get(position);
        // setFlags replaces all paint flags, so anti-aliasing is set here along with
        // strike-through. It is repeated on each bind because views are recycled.
        holder.tvSecondPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Gives the width in pixels. For example, a 1080-pixel-wide screen gives w = 540, so a
        // 270×270 image is requested.
        int w = initWHImage(holder.imageView);
        // With more than 190 MiB of heap, the loader's default options are used. At or below that
        // limit, the RGB_565 cached options are passed.
        if (maxMemory > 190) {
            ToolImage.getImageLoader().displayImage(
                    ALiYunUtils.saleImageUrl(list.get(position).pic, w / 2, w
                            / 2), holder.imageView);

        } else {
            ToolImage.getImageLoader().displayImage(
                    ALiYunUtils.saleImageUrl(list.get(position).pic, w / 2, w
                            / 2), holder.imageView, mOptions);
        }
        holder.tv_name.setText(list.get(position).name);
        // Math.round on price×100 rounds to whole cents, and "#0.00" keeps a leading zero and
        // exactly two decimals. For example, 9.999 → round(999.9) = 1000 → 10.0 → "¥10.00", and
        // 3.5 gives "¥3.50".
        holder.tvPrice.setText("¥"
                + new DecimalFormat("#0.00").format((Math
                .round(list.get(position).price * 100)) / 100.0));
        holder.tvSecondPrice.setText("¥"
                + new DecimalFormat("#0.00").format((Math
                .round(list.get(position).priceOrigin * 100)) / 100.0));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FastClickUtils.isFastDoubleClick() returns true, the tap is ignored and no
                // activity is started.
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context, SecondActivity.class);
                    // The item id is turned into a String by concatenation, so the receiving
                    // screen must read "productId" as a String extra.
                    intent.putExtra("productId", ""
                            + list.get(position).itemId);
                    intent.putExtra("type", 10);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvPrice;
        private TextView tvSecondPrice;
        private TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItem);
            tvSecondPrice = (TextView) itemView.findViewById(R.id.tvSecondPrice);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private int initWHImage(ImageView iv) {
        // The cast requires the ImageView's parent in item_my_grid_item to be a RelativeLayout;
        // any other parent throws ClassCastException. The params are changed on every bind, and
        // the width is returned for sizing the image request.
        RelativeLayout.LayoutParams pra = (RelativeLayout.LayoutParams) iv
                .getLayoutParams();
        int w = DensityUtils.getScreenW(context) / 2;
        pra.width = w;
        pra.height = w;
        iv.setLayoutParams(pra);
        return w;
    }

    /**
     * A null list is replaced by an empty one so that getItemCount stays usable. Otherwise the
     * caller's list is used directly.
     */
    public void refresh(ArrayList<YsgMainInfo> list) {
        if (list == null) this.list = new ArrayList<>();
        else this.list = list;
        notifyDataSetChanged();
    }
}
