/*
 * Shows a full-screen share sheet built from a caller-supplied layout. It sends a link card to
 * WeChat chat, QQ, Qzone or Sina Weibo through the Umeng ShareAction API, or sends an image alone
 * to WeChat Moments. Callers fill the title, text, url and image through the setters before a
 * button is tapped, because every tap builds a fresh UMWeb from their current values. Each share
 * closes the sheet at once, and the shared umShareListener then reports progress on the hosting
 * activity with a loading dialog and a toast. Closing plays exit animations and removes the window
 * only when the backdrop animation ends.
 */
package com.belromex.widget;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belromex.R;

import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class ChooseSharePopupWindow extends PopupWindow implements View.OnClickListener {

    private RelativeLayout backGroundLayout;
    private LinearLayout windowLayout;
    /**
     * Hosting activity; it supplies the loading dialog used by the share callbacks as well as the
     * Context for the permission check and the animations.
     */
    private KJActivity context;
    /**
     * The sheet passed in as the popup's content; every child view is looked up from it, so it
     * must contain all the ids used in findView.
     */
    private View mRootView = null;
    private ImageView wx;
    private ImageView wx_circle;
    private ImageView iv_qq;
    private ImageView iv_qzone;
    private ImageView iv_weibo;


    private LinearLayout lly_white;
    private TextView tv_return;


    /**
     * Share fields start empty rather than null and are read on each tap; image stays null until
     * setImage is called.
     */
    private String title="";//标题
    private String text="";//简述
    private String url="";//链接
    private UMImage image;//图片


    public void setTitle(String str){
        title=str;
    }
    public void setText(String str){
        text=str;
    }
    public void setUrl(String str){
        url=str;
    }
    public void setImage(UMImage str){
        image=str;
    }

    /**
     * The container becomes the content view sized to fill the parent, with focus enabled so the
     * window takes key and touch input. Views are bound before initAnim because the entry
     * animation runs on windowLayout.
     */
    public ChooseSharePopupWindow(KJActivity context, View container) {
        super(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.mRootView = container;
        this.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background that draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        findView();
        initData();
        initAnim();
    }

    private void findView() {
        backGroundLayout = (RelativeLayout) mRootView
                .findViewById(R.id.edit_poster_wondow_backgroud_layout);
        windowLayout = (LinearLayout) mRootView
                .findViewById(R.id.edit_poster_wondow_layout);

        backGroundLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The backdrop and the return text close the sheet only when
                // SystemTool.aboutOnclick returns false for the current time in milliseconds.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    dismiss();
                }
            }
        });



        lly_white = (LinearLayout) mRootView.findViewById(R.id.lly_white);
        tv_return = (TextView) mRootView.findViewById(R.id.tv_return);
        tv_return.setOnClickListener(this);
        wx_circle = (ImageView) mRootView.findViewById(R.id.wx_circle);
        wx = (ImageView) mRootView.findViewById(R.id.wx);
        wx.setOnClickListener(this);
        wx_circle.setOnClickListener(this);

        iv_qq = (ImageView) mRootView.findViewById(R.id.iv_qq);
        iv_qq.setOnClickListener(this);

        iv_qzone = (ImageView) mRootView.findViewById(R.id.iv_qzone);
        iv_qzone.setOnClickListener(this);

        iv_weibo = (ImageView) mRootView.findViewById(R.id.iv_weibo);
        iv_weibo.setOnClickListener(this);

        // mutate() gives this view its own copy of the background drawable, so alpha 240 out of
        // 255 is applied here without changing other users of the same resource.
        lly_white.getBackground().mutate().setAlpha(240);

    }


    private void initAnim() {
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.out_downtoup);
        windowLayout.startAnimation(anim);
    }

    private void initData() {

    }



    @Override
    public void onClick(View v) {
        // The thumbnail is attached only when write-storage permission is granted; otherwise the
        // link card goes out without an image.
        int permissionCheck= ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED){
            web.setThumb(image);
        }
        // An empty or null text becomes a single space, so the card never carries an empty
        // description.
        if(TextUtils.isEmpty(text)){
            web.setDescription(" ");
        }else{
            web.setDescription(text);
        }

        switch (v.getId()) {
            case R.id.wx:
                //分享到微信会话

                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web)
                        .share();
                // The sheet closes right after share() is issued, without waiting for the
                // callback; results are then shown on the activity.
                dismiss();
                break;
            // Unlike the other targets, Moments receives the UMImage alone, so the title, url and
            // description built above are not used in this case.
            case R.id.wx_circle:
                //分享到微信朋友圈
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image)
                        .share();
                dismiss();
                break;
            case R.id.iv_qq:
                //分享到QQ
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web)
                        .share();
                dismiss();
                break;
            case R.id.iv_qzone:
                //分享到QQ空间
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web)
                        .share();
                dismiss();
                break;
            case R.id.iv_weibo:
                //分享到新浪微博
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(web)
                        .share();
                dismiss();
                break;
            case R.id.tv_return:
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The panel exit and backdrop fade start together. anim is then reassigned, so the
        // listener below is attached to the backdrop animation only, and the end of that animation
        // decides when the window is removed.
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.popup_selector_out);
        windowLayout.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(context, R.anim.popup_bg_out);
        backGroundLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls PopupWindow's own dismiss directly; calling the overridden dismiss would
                // only start the animations again.
                ChooseSharePopupWindow.super.dismiss();
            }
        });
    }


    /**
     * Initialised when the popup is built, so it exists before any tap. onStart shows the loading
     * dialog, and each of result, error and cancel hides it before showing its toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            context.showCustomDialog(context.getResources().getString(R.string.loading));
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            context.dismissCustomDialog();
            ToastUtils.showMessage(context,"分享成功啦");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            context.dismissCustomDialog();
            ToastUtils.showMessage(context,"分享失败啦");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            context.dismissCustomDialog();
            ToastUtils.showMessage(context,"分享取消啦");
        }
    };
}
