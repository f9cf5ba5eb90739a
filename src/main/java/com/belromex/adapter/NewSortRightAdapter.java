/*
 * Binds a list of SubCategoryInfo entries to RecyclerView rows, each showing a square image and a
 * title. onCreateViewHolder inflates item_newsort_right, and MyViewHolder keeps its views.
 * onBindViewHolder sizes the image through initWHImage, uses that width as the image size
 * requested in the URL passed to Picasso, then sets the title. Row clicks go to an optional
 * OnItemClickLitener, and div supplies the rounded divisions used for screen-relative sizes.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.SubCategoryInfo;
import com.belromex.tools.ALiYunUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class NewSortRightAdapter extends RecyclerView.Adapter<NewSortRightAdapter.MyViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SubCategoryInfo> subCategoryInfos;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Only rows bound after this call get the listener, because onBindViewHolder attaches it at
     * bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public NewSortRightAdapter(Context context, ArrayList<SubCategoryInfo> subCategoryInfos){
        this.context = context;
        this.inflater  = LayoutInflater.from(context);
        this.subCategoryInfos = subCategoryInfos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_newsort_right,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if(mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The position is read when the click happens rather than taken from the bound
                    // position, so it stays correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }
        // The same pixel width sets the view and the width and height requested in the image URL,
        // so the loaded bitmap fits the square.
        int w = initWHImage(holder.iv_new_sort);
        Picasso.with(context).
                load(ALiYunUtils.saleImageUrl(subCategoryInfos.get(position).subCatPic,w,w))
                .config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).
                error(R.mipmap.pic_zhanwei).into(holder.iv_new_sort);
        holder.tv_name.setText(subCategoryInfos.get(position).subCatTitle);
    }

    // Sizes the image as a square: one third of the screen width left after the scaled 384/750 reserved space
    private int initWHImage(ImageView iv) {
        LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // For a 1080 px screen, 1080/750 rounds to 1.44, times 384 gives 552.96, which leaves
        // 527.04.
        double s = DensityUtils.getScreenW(context) - div(DensityUtils.getScreenW(context),750,2)*384;
        // 527.04 divided by 3 is 175.68, which the int casts below truncate to 175 px.
        double w = div(s,3,2);
        Log.e("www",""+div(DensityUtils.getScreenW(context),750,2)*384);

        pra.width=(int)w;
        pra.height=(int)w;

        iv.setLayoutParams(pra);
        return (int)w;
    }

    private void initLayoutMargin(LinearLayout ll, int position) {
        RelativeLayout.LayoutParams pra = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        // Rows at positions 0, 3, 6 and so on get the wider start margin. The cast applies to the
        // rounded ratio before the multiply, so a ratio of 1.44 becomes 1 and the margin is 35 px.
        if(position %3==0) {
            pra.setMarginStart((int) div(DensityUtils.getScreenW(context),750,2) * 35);
        }else{
            pra.setMarginStart((int)div(DensityUtils.getScreenW(context),750,2) * 2);
        }
        ll.setLayoutParams(pra);
    }

    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds each BigDecimal from the shortest decimal form, so
        // 1.44 stays 1.44 rather than its binary expansion. A zero v2 makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale, so div(1080, 750, 2) gives 1.44.
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    @Override
    public int getItemCount() {
        return subCategoryInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_new_sort;
        TextView tv_name;
        LinearLayout linearLayout ;
        public MyViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.root);
            iv_new_sort = (ImageView)itemView.findViewById(R.id.iv_new_sort);
            tv_name = (TextView)itemView.findViewById(R.id.tv_new_sort);
        }
    }
}
