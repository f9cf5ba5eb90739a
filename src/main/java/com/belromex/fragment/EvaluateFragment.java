/*
 * Builds the screen for writing an evaluation. It inflates the layout, sets up a title bar with a
 * publish label, loads a remote image into evaluate_iv and routes every click through widgetClick.
 * Tapping the photo view opens a PopupDialog whose buttons either start the camera through
 * photo(), open ImageFloderActivity to pick images, or just close the dialog. The dialog is built
 * from the activity field that inflaterView assigns, so it needs that step to have run first.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.listener.FragmentCallBack;
import com.belromex.widget.PopupDialog;
import com.belromex.widget.TitleView;
import com.belromex.multiselect.ImageFloderActivity;

import java.io.File;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class EvaluateFragment extends SupportFragment {

    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tv_price)
    private TextView tv_price;
    @BindView(id = R.id.tv_info)
    private TextView tv_info;
    @BindView(id = R.id.tv_num)
    private TextView tv_num;
    @BindView(id = R.id.tv_reason)
    private TextView tv_reason;
    @BindView(id = R.id.et_content)
    private EditText et_content;
    @BindView(click = true, id = R.id.iv_photo)
    private ImageView iv_photo;
    @BindView(click = true, id = R.id.tv_btn)
    private TextView tv_btn;
    @BindView(id = R.id.evaluate_iv)
    private ImageView evaluate_iv;
    @BindView(id = R.id.evaluate_title) private TitleView evaluate_title;
    private SecondActivity activity;

    //相机、相册
    private  PopupDialog popupDialog;
    /**
     * Static, so one instance is shared by every fragment of this class; when invoked it only
     * writes a log line.
     */
    public static FragmentCallBack callBack = new FragmentCallBack() {
        @Override
        public void onFragmentBack(Object msg) {
            Log.e("msg","callBack");
        }
    };
    //拍照保存路径
    private static String save_file;
    //图片保存目录
    private static String fDir = Environment.getExternalStorageDirectory() + "/myimage/";

    /* 请求识别码 */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int IMAGE_REQUEST_CODE = 0;

    /* 图片名称 */
    public static final String IMAGE_FILE_NAME = "image.jpg";


    @Override protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The host is cast to SecondActivity here, so hosting this fragment in any other activity
        // throws ClassCastException.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_evaluate, null);
    }

    @Override protected void initData() {
        super.initData();
        evaluate_title.setTitleText("评价");
        evaluate_title.setRightText("发表");
        // Passing this as the listener delivers title bar taps to widgetClick, where the back
        // image id is handled.
        evaluate_title.setRightTextClick(this);
        evaluate_title.setLeftClick(this);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The dialog is given this fragment as its click handler, which is why the take, pick and
        // cancel button ids are handled in widgetClick.
        popupDialog=new PopupDialog(activity,this);
        ToolImage.getImageLoader().displayImage("http://img1.imgtn.bdimg.com/it/u=2705448831,2875194248&fm=21&gp=0.jpg", evaluate_iv);
    }


    @Override protected void widgetClick(View view) {
        super.widgetClick(view);
        // Ids with no case below fall through and nothing happens.
        switch (view.getId()){
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.iv_photo:
                popupDialog.showDialog();
                break;
            // The dialog is closed before the camera starts, so it is not still showing when the
            // user returns.
            case R.id.btn_take_photo:
                popupDialog.dismiss();
                photo();
                break;
            case R.id.btn_pick_photo:
                popupDialog.dismiss();
                // The picker is started without a request code, so its result never reaches
                // onActivityResult.
                Intent intent = new Intent(activity,ImageFloderActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                popupDialog.dismiss();
                break;
        }
    }

    public void photo(){
        File file=new File(fDir);
        // The directory is created when nothing exists at the path or when the path is a plain
        // file.
        if(!file.exists()||!file.isDirectory()){
            file.mkdirs();
        }
        // If the clock reads 1700000000000, save_file becomes fDir followed by
        // "1700000000000.jpg", so each capture gets its own name.
        save_file=fDir+System.currentTimeMillis()+".jpg";
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Handing the camera a file URI as EXTRA_OUTPUT makes it write the full image to save_file
        // instead of returning only a thumbnail in the result intent.
        Uri uri = Uri.fromFile(new File(save_file));
        // 指定存储路径，这样就可以保存原图了
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
