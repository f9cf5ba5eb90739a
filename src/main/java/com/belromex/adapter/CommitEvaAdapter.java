/*
 * Backs the evaluation list with three row kinds chosen by each OrderItenInfo's type. A header row
 * holds delivery and service ratings. One row per ordered item shows a product image, a rating,
 * text of up to 300 characters and attached photos, and a footer row shows images and an icon that
 * open OrderEvaluateActivity. Ratings and text are written straight back into the mData entries,
 * so whoever holds that list sees the user's input. Each item row nests a CommitImgAdapter over
 * that item's EvaluateMessageInfos list, and its + button starts camera or gallery picking through
 * the hosting CommitEvaluateActivity after storing the row position on it. onCreateViewHolder must
 * set mViewType before building a holder, because the holder's constructor reads it to decide
 * which child views to look up.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.CommitEvaluateActivity;
import com.belromex.activity.OrderEvaluateActivity;
import com.belromex.bean.EvaluateMessageInfo;
import com.belromex.bean.OrderItenInfo;
import com.belromex.manager.MyLinearLayoutManager;
import com.belromex.multiselect.ImageFloderActivity;
import com.belromex.widget.ChooseSysImagePopupWindow;

import java.io.File;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;

public class CommitEvaAdapter extends RecyclerView.Adapter<CommitEvaAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<OrderItenInfo> mData;
    private CommitEvaluateActivity context;
    /**
     * Set by onCreateViewHolder just before each holder is built and read by MyViewHolder's
     * constructor to choose which views to find, so its value matters only during that call.
     */
    private int mViewType = 1;
    /**
     * Camera output file name under FileUtils.getSysPath(); every capture writes to this same
     * path.
     */
    private static final String IMAGE_NAME = "photo.jpg";
    /**
     * Photo limit per item, sent to the gallery picker as maxNum.
     */
    private static final int MAXNUM = 5;

    public CommitEvaAdapter(CommitEvaluateActivity context, ArrayList<OrderItenInfo> mData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    /**
     * Row kind comes from the data itself (0 header, 1 item, 2 footer), so the order of mData
     * decides where the header and footer appear.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    /**
     * Any view type other than 0 or 1 gets the footer layout. mViewType is assigned before new
     * MyViewHolder so the constructor binds the views of the matching layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == 0) {
            mViewType = 0;
            holder = new MyViewHolder(inflater.inflate(R.layout.headview_commit, parent, false));
        } else if (viewType == 1) {
            mViewType = 1;
            holder = new MyViewHolder(inflater.inflate(R.layout.item_commit_eva, parent, false));
        } else {
            mViewType = 2;
            holder = new MyViewHolder(inflater.inflate(R.layout.footview_commit, parent, false));
        }
        return holder;
    }

    /**
     * Holders are recycled, so every listener is replaced on each bind and captures this call's
     * position, keeping writes aimed at the row now shown rather than the one the holder showed
     * before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mData.get(position).type == 0) {//头布局
            // Seller type 1 hides the second rating block lly_desc2; any other value shows it.
            if (context.getMSellerType() == 1) {
                holder.lly_desc2.setVisibility(View.GONE);
            } else {
                holder.lly_desc2.setVisibility(View.VISIBLE);
            }
            // Listeners are set before the stored ratings are applied below, so any change
            // callback already targets this row. The float rating is truncated to int, e.g. 3.5 is
            // stored as 3.
            holder.ratingBar_delivery.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    mData.get(position).comment.deliveryLevel = (int) rating;
                }
            });
            holder.ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    mData.get(position).comment.serviceLevel = (int) rating;
                }
            });
            holder.ratingBar_delivery.setRating(mData.get(position).comment.deliveryLevel);
            holder.ratingBar2.setRating(mData.get(position).comment.serviceLevel);
        } else if (mData.get(position).type == 1) {//条目布局
            //显示商品图片
            Picasso.with(context).load("http://img.example/" + mData.get(position).itemImageKey)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_commit_eva);
            holder.tv_commit_name.setText(mData.get(position).itemName);
            holder.tv_commit_sku.setText(mData.get(position).itemSkuName);
            // Sizes the + button like the photo thumbnails, one fifth of the screen width minus
            // 60dp.
            initImageWH(holder.jia);
            //加号
            holder.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the soft keyboard, e.g. from edt_explain, before the bottom popup is
                    // shown.
                    hideKeyboard(context);
                    View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_sys_image, null);
                    ChooseSysImagePopupWindow mChoosePhotoPopupWindow = new ChooseSysImagePopupWindow(context, view);
                    mChoosePhotoPopupWindow.setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {
                        @Override
                        public void result(int type) {
                            switch (type) {
                                case 1://拍照

                                    // The camera writes the full image to photo.jpg under
                                    // FileUtils.getSysPath(), and the result comes back to the
                                    // activity with request code 1.
                                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));
                                    // The row position is stored on the activity before launching,
                                    // because the result is delivered to the activity rather than
                                    // to this adapter.
                                    context.setMPosition(position);
                                    context.startActivityForResult(intentFromCapture, 1);
                                    break;
                                case 2://选择照片
                                    Intent intent = new Intent(context,ImageFloderActivity.class);
                                    // imageNum is how many photos this item already has and maxNum
                                    // the cap of 5; the result returns with request code 2.
                                    intent.putExtra("imageNum",mData.get(position).EvaluateMessageInfos.size());
                                    intent.putExtra("maxNum",MAXNUM);
                                    context.setMPosition(position);
                                    context.startActivityForResult(intent, 2);
                                    break;
                            }
                        }
                    });
                    // The popup is anchored to the bottom of the activity's current_layout view.
                    mChoosePhotoPopupWindow.showAtLocation((View) context.findViewById(R.id.current_layout), Gravity.BOTTOM, 0, 0);

                }
            });
            //显示图片
            final ArrayList<EvaluateMessageInfo> list = mData.get(position).EvaluateMessageInfos;
            // A new CommitImgAdapter is built on each bind over this item's own list object, so
            // removals and status changes it makes land directly in mData; it also gets this
            // adapter and the row position so it can refresh the parent and identify the row on
            // retry uploads.
            final CommitImgAdapter commitImgAdapter = new CommitImgAdapter(context, list,this,position);
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycler_item_images.setLayoutManager(linearLayoutManager);
            holder.recycler_item_images.setAdapter(commitImgAdapter);
            // With 5 or more photos the + button is hidden; CommitImgAdapter calls this adapter's
            // notifyDataSetChanged after a removal, so this check runs again and can bring the
            // button back.
            if (mData.get(position).EvaluateMessageInfos.size() >= 5) {
                holder.jia.setVisibility(View.GONE);
            } else {
                holder.jia.setVisibility(View.VISIBLE);
            }

            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    mData.get(position).comment.matchLevel = (int) rating;

                }
            });
            holder.ratingBar.setRating(mData.get(position).comment.matchLevel);
            // The tag is set before setText because the TextWatcher reads it in afterTextChanged,
            // so the text set here is stored into this row and not into the holder's previous one.
            holder.edt_explain.setTag(position);
            // comment.content must not be null here. An item's saved text is restored; otherwise
            // the field is cleared so a recycled holder shows no text from another row.
            if (!mData.get(position).comment.content.equals("")) {
                holder.edt_explain.setText(mData.get(position).comment.content);
            } else {
                holder.edt_explain.setText("");
            }
        } else if (mData.get(position).type == 2) {//尾布局

            // Footer images come from the activity's getMFootImgs list, and a new adapter is
            // attached on each bind.
            CommitFootImgAdapter commitFootImgAdapter = new CommitFootImgAdapter(context, context.getMFootImgs());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycler_foot.setLayoutManager(linearLayoutManager);
            holder.recycler_foot.setAdapter(commitFootImgAdapter);

            // Tapping the footer icon opens OrderEvaluateActivity with the activity's order number
            // as serialNumber, the same action as tapping a footer image.
            holder.iv_foot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNumber", context.getMOrderNo());
                    context.showActivity(context, OrderEvaluateActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private void hideKeyboard(CommitEvaluateActivity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list, treating null as empty, and redraws every row.
     */
    public void onRefresh(ArrayList<OrderItenInfo> data) {
        this.mData = data == null ? new ArrayList<OrderItenInfo>() : data;
        notifyDataSetChanged();
    }

    /**
     * Only the fields for the type held in mViewType at construction are looked up; the rest stay
     * null, so onBindViewHolder may touch only the views of the row's own type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_commit_eva,jia,iv_foot;
        TextView tv_commit_name, tv_commit_sku;
        RecyclerView recycler_item_images, recycler_foot;
        RatingBar ratingBar_delivery, ratingBar2, ratingBar;
        EditText edt_explain;
        LinearLayout lly_desc2;

        public MyViewHolder(View view) {
            super(view);
            if (mViewType == 0) {
                ratingBar_delivery = (RatingBar) view.findViewById(R.id.ratingBar_delivery);
                ratingBar2 = (RatingBar) view.findViewById(R.id.ratingBar2);
                lly_desc2 = (LinearLayout) view.findViewById(R.id.lly_desc2);
            } else if (mViewType == 1) {
                iv_commit_eva = (ImageView) view.findViewById(R.id.iv_commit_eva);
                tv_commit_name = (TextView) view.findViewById(R.id.tv_commit_name);
                tv_commit_sku = (TextView) view.findViewById(R.id.tv_commit_sku);
                jia = (ImageView) view.findViewById(R.id.jia);
                recycler_item_images = (RecyclerView) view.findViewById(R.id.recycler_item_images);
                ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                edt_explain = (EditText) view.findViewById(R.id.edt_explain);
                // The watcher is added once per holder here rather than in onBindViewHolder, so
                // rebinding does not stack watchers; it finds its row through the EditText tag.
                edt_explain.addTextChangedListener(new TextSwitcher(this));
            } else if (mViewType == 2) {
                recycler_foot = (RecyclerView) view.findViewById(R.id.recycler_foot);
                iv_foot = (ImageView) view.findViewById(R.id.iv_foot);
            }

        }
    }

    /**
     * Keeps each item's text within 300 characters and copies every change into that row's
     * comment.content.
     */
    private class TextSwitcher implements TextWatcher {
        private MyViewHolder mHolder;

        TextSwitcher(MyViewHolder mHolder) {
            this.mHolder = mHolder;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check uses the total length. Characters past 300 are cut from the end of the
            // inserted run.
            int over = mHolder.edt_explain.length() - 300;
            // Example: 295 characters with 10 pasted at start 100 gives length 305 and over 5;
            // delete(max(100, 105), 110) removes the last 5 pasted characters, leaving 300.
            if (over > 0) {
                Editable edit = mHolder.edt_explain.getText();
                edit.delete(Math.max(start, start + count - over), start + count);
                ToastUtils.showMessage(context, "输入内容过长");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // The row index comes from the tag set in onBindViewHolder; the setText done
                // during binding also passes through here.
                mData.get((Integer) mHolder.edt_explain.getTag()).comment.content = s.toString();
            }
        }
    }

    /**
     * Example: a 1080px-wide screen at density 3 gives (1080 - 180) / 5 = 180px, used for both
     * width and height.
     */
    private void initImageWH(View imageView) {
        ViewGroup.LayoutParams pra = imageView.getLayoutParams();
        int wh = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 60)) / 5;
        pra.width = wh;
        pra.height = wh;
    }

}
