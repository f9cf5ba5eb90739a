/*
 * Shows up to two group-buy entries from a ProductDetail, each with an avatar, nickname, how many
 * people are still missing and a live countdown. setDatas fills the first row from collectivePage
 * at postionGroup and, when the list has more than one entry, the second row from the next index.
 * Each countdown runs for collectiveEndDate minus the product's now value, ticking once a second.
 * Countdowns are cancelled before new ones start and again when the view leaves its window, so
 * stale timers do not keep writing to the rows.
 */
package com.belromex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.ProductDetail;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.MyCount;
import com.belromex.widget.RoundImageView;

import org.kymjs.kjframe.utils.DensityUtils;

public class UpRollView extends LinearLayout {
    LinearLayout contentView;
    LinearLayout llFirst;
    LinearLayout llSecond;
    RoundImageView ivHeadOne;
    RoundImageView ivHeadTwo;
    TextView tvNickOne;
    TextView tvNickTwo;
    TextView tvRemainOne;
    TextView tvRemainTwo;
    TextView tvTimeOne;
    TextView tvTimeTwo;
    TextView tvGroupOne;
    TextView tvGroupTwo;
    /**
     * Held as fields so the next setDatas call and onDetachedFromWindow can cancel the running
     * timers.
     */
    MyCount countDownOne;
    MyCount countDownTwo;

    public ProductDetail productDetail;

    /**
     * Callbacks return the boxed Void type, so implementations must return null; the first method
     * handles taps on the first row and the second method handles the second.
     */
    public interface OnClicKListener {
        Void onClicKListener1();

        Void onClicKListener2();
    }

    public UpRollView(Context context) {
        this(context, null);


    }


    /**
     * Pads to two digits for the clock display: 5 becomes "05", while 12 stays "12".
     */
    private String formatTime(int time) {
        String str = String.valueOf(time);
        if (str.length() < 2)
            str = "0" + str;

        return str;
    }

    public TextView getText11() {
        return tvGroupOne;
    }

    public TextView getText22() {
        return tvGroupTwo;
    }

    public LinearLayout getll2() {
        return llSecond;
    }

    /**
     * Assumes collectivePage holds an entry at postionGroup and listener is non-null; the click
     * handlers call it without a check.
     */
    public void setDatas(ProductDetail productDetail, int postionGroup, Context context, OnClicKListener listener) {
        this.productDetail = productDetail;
        // A URL that already contains "http" is loaded as it is; otherwise it is treated as a
        // path, prefixed with the read base URL and sized to 26dp square by
        // ALiYunUtils.saleImageUrl.
        if (productDetail.collectivePage.get(postionGroup).headImgUrl.contains("http")) {
            Picasso.with(context).load(productDetail.collectivePage.get(postionGroup).headImgUrl).config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pin_head_empty_bg)
                    .error(R.mipmap.pin_head_empty_bg).into(ivHeadOne);
        } else {
            Picasso.with(context).load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + productDetail.collectivePage.get(postionGroup).headImgUrl, DensityUtils.dip2px(context, 26), DensityUtils.dip2px(context, 26))).config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pin_head_empty_bg)
                    .error(R.mipmap.pin_head_empty_bg).into(ivHeadOne);
        }


        // The remaining count is wrapped in a red font tag and rendered through Html.fromHtml.
        String remainOne = "还差<font color='#ff3333'>" + productDetail.collectivePage.get(postionGroup).remain + "人 </font>，";
        tvNickOne.setText(productDetail.collectivePage.get(postionGroup).nickname);
        tvRemainOne.setText(Html.fromHtml(remainOne));
        if (countDownOne != null) {
            countDownOne.cancel();
        }
        // The second timer is also set to null, so that when this call has only one entry,
        // onDetachedFromWindow does not cancel a timer from an earlier call.
        if (countDownTwo != null) {
            countDownTwo.cancel();
            countDownTwo = null;
        }
        countDownOne = new MyCount(productDetail.collectivePage.get(postionGroup).collectiveEndDate - productDetail.now, 1000, new MyCount.TimeCallBack() {
            @Override
            public void onTimeIngCallBack(long millisUntilFinished) {
                // Traced for 90061000 ms (25 h 1 min 1 s): hour = 25 % 24 = 1, min = 61000 / 60000
                // = 1, second = 1000 / 1000 = 1, shown as 01:01:01; whole days drop out of the
                // display.
                long second = millisUntilFinished % 3600000 % 60000 / 1000;
                long hour = millisUntilFinished / 3600000 % 24;
                long min = millisUntilFinished % 3600000 / 60000;
                tvTimeOne.setText("剩余时间" + formatTime((int) hour) + ":" + formatTime((int) min) + ":" + formatTime((int) second));
            }

            @Override
            public void onTimEndCallBack() {
                // Shown once the countdown finishes, replacing the ticking time text.
                tvTimeOne.setText("你来晚了,该团拼团失败");
            }
        });
        countDownOne.start();
        // The second row is filled only when the list has more than one entry; otherwise it keeps
        // its earlier contents and no second timer runs.
        if (productDetail.collectivePage.size() > 1) {
            String remain2 = "还差<font color='#ff3333'>" + productDetail.collectivePage.get(postionGroup + 1).remain + "人 </font>,";
            if (productDetail.collectivePage.get(postionGroup + 1).headImgUrl.contains("http")) {
                Picasso.with(context).load(productDetail.collectivePage.get(postionGroup + 1).headImgUrl).config(Bitmap.Config.RGB_565)
                        .placeholder(R.mipmap.pin_head_empty_bg)
                        .error(R.mipmap.pin_head_empty_bg).into(ivHeadTwo);
            } else {
                Picasso.with(context).load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + productDetail.collectivePage.get(postionGroup + 1).headImgUrl, DensityUtils.dip2px(context, 26), DensityUtils.dip2px(context, 26))).config(Bitmap.Config.RGB_565)
                        .placeholder(R.mipmap.pin_head_empty_bg)
                        .error(R.mipmap.pin_head_empty_bg).into(ivHeadTwo);
            }
            tvNickTwo.setText(productDetail.collectivePage.get(postionGroup + 1).nickname);
            tvRemainTwo.setText(Html.fromHtml(remain2));
            countDownTwo = new MyCount(productDetail.collectivePage.get(postionGroup + 1).collectiveEndDate - productDetail.now, 1000, new MyCount.TimeCallBack() {
                @Override
                public void onTimeIngCallBack(long millisUntilFinished) {
                    long second = millisUntilFinished % 3600000 % 60000 / 1000;
                    long hour = millisUntilFinished / 3600000 % 24;
                    long min = millisUntilFinished % 3600000 / 60000;
                    tvTimeTwo.setText("剩余时间" + formatTime((int) hour) + ":" + formatTime((int) min) + ":" + formatTime((int) second));

                }

                @Override
                public void onTimEndCallBack() {
                    tvTimeTwo.setText("你来晚了,该团拼团失败");
                }
            });
            countDownTwo.start();
        }

        // Listeners are set on each call, replacing the ones from the previous call, so only the
        // latest listener receives taps.
        llFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicKListener1();
            }
        });
        llSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicKListener2();
            }
        });


    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout and returns this view, which is why the
        // cast to LinearLayout holds; the finds below look up its children.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.up_roll_pin_tuan, this);
        llFirst = contentView.findViewById(R.id.ll_1);
        ivHeadOne = contentView.findViewById(R.id.iv_head1);
        tvNickOne = contentView.findViewById(R.id.tv_nick_name1);
        tvRemainOne = contentView.findViewById(R.id.tv_cha_people1);
        tvTimeOne = contentView.findViewById(R.id.tv_yu_time1);
        tvGroupOne = contentView.findViewById(R.id.tv_can_group1);
        llSecond = contentView.findViewById(R.id.ll_2);
        ivHeadTwo = contentView.findViewById(R.id.iv_head2);
        tvNickTwo = contentView.findViewById(R.id.tv_nick_name2);
        tvRemainTwo = contentView.findViewById(R.id.tv_cha_people2);
        tvTimeTwo = contentView.findViewById(R.id.tv_yu_time2);
        tvGroupTwo = contentView.findViewById(R.id.tv_can_group2);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownOne != null) {
            countDownOne.cancel();
        }
        if (countDownTwo != null) {
            countDownTwo.cancel();
        }
        super.onDetachedFromWindow();
    }


}
