/*
 * Shows the images of one folder in a three-column grid and returns the chosen full paths to the
 * caller. setRootView reads the folder, the list of image names and the directory from the
 * launching intent. initData sets up the title bar and builds the adapter with the two selection
 * limits. widgetClick ends the screen with either the adapter's selected paths or an empty list.
 * onActivityResult, for request code 0, adds or removes one path in the adapter's selection list
 * and redraws the grid.
 */
package com.belromex.multiselect;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SwipeBackActivity;
import com.belromex.adapter.SelectPhotoAdapter;
import com.belromex.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class MultiselectPhotoActivity extends SwipeBackActivity {


    @BindView(id = R.id.list_view)
    private RecyclerView list_view;
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.tv_add,click = true)
    private TextView tv_add;

    private KJActivity activity;
    private ImageFloder floder;
    private SelectPhotoAdapter adapter;
    private ArrayList<String> mImgs;
    private File mImgDir;
    private int imageNum;
    private int maxNum;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_multiselect_photo);
        activity = this;
        // "list" holds bare file names inside the folder; they are joined to mImgDir later to form
        // full paths.
        mImgs = getIntent().getStringArrayListExtra("list");
        floder = (ImageFloder) getIntent().getSerializableExtra("floder");
        // mImgDir's absolute path is the prefix of every selected path: for example /sdcard/DCIM
        // with the name a.jpg gives /sdcard/DCIM/a.jpg.
        mImgDir = new File(floder.getDir());
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    private void initView() {
    }

    @Override
    public void initData() {
        super.initData();
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightText("取消");
        // The activity is the listener for the right text. In widgetClick the titlebar_right_txt
        // case finishes with RESULT_OK and an empty list, so the caller receives no selection
        // rather than a cancel code.
        title.setRightTextClick(this);
        // Both counts default to 0 when the caller leaves them out; here they are only handed on
        // to the adapter.
        imageNum = getIntent().getIntExtra("imageNum", 0);
        maxNum = getIntent().getIntExtra("maxNum", 0);
        if (floder != null)
            title.setTitleText(floder.getName());
        // The grid is built only when both the name list and the folder are present; otherwise
        // list_view never gets an adapter.
        if (mImgs != null && mImgDir != null) {
            adapter = new SelectPhotoAdapter(mImgs, activity, mImgDir.getAbsolutePath(), imageNum, maxNum);

            GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3);
            list_view.setLayoutManager(mGridLayoutManager);
            list_view.setAdapter(adapter);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_add:
                // The selection is copied into a new ArrayList, because putStringArrayListExtra
                // needs that type, and the copy is returned under "imageUrlList" with RESULT_OK.
                List<String> imageUrlList = adapter.mSelectedImage;
                List<String> list = new ArrayList<>();
                for (int i = 0; i < imageUrlList.size(); i++) {
                    Log.d("imageulrLIst", "imageulrLIst=" + imageUrlList.get(i));
                    list.add(imageUrlList.get(i));
                }
                Intent datas = new Intent();
                datas.putStringArrayListExtra("imageUrlList", (ArrayList<String>) list);
                setResult(RESULT_OK, datas);
                finish();
                break;
            case R.id.titlebar_right_txt:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imageUrlList", new ArrayList<String>());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        KJActivity activity = this.activity;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // position defaults to 0 when the extra is missing and indexes mImgs, so it
                    // must lie within the name list.
                    final int position = data.getIntExtra("position", 0);
                    boolean isClick = data.getBooleanExtra("isClick", false);
                    Log.e("isClick", "" + isClick);
                    // This is the adapter's own list object, so the add and remove below change
                    // its selection directly; setSelectedImage then hands the same list back.
                    final List<String> imageUrlList = adapter.mSelectedImage;
                    if (isClick) {
                        // Selecting appends the path only if it is not already there, so the same
                        // result arriving twice never duplicates an entry.
                        boolean isChoose = false;
                        for (int i = 0; i < imageUrlList.size(); i++) {
                            // Stored entries are full paths while mImgs holds bare names, so the
                            // full path is built before comparing.
                            if (imageUrlList.get(i).equals(mImgDir.getAbsolutePath() + "/" + mImgs.get(position))) {
                                isChoose = true;
                                break;
                            }
                        }
                        Log.e("TAG", isChoose + "");
                        if (!isChoose)
                            imageUrlList.add(mImgDir.getAbsolutePath() + "/" + mImgs.get(position));
                    } else {
                        // Deselecting removes the first matching path and stops; when nothing
                        // matches, the list is unchanged.
                        for (int i = 0; i < imageUrlList.size(); i++) {
                            if (imageUrlList.get(i).equals(mImgDir.getAbsolutePath() + "/" + mImgs.get(position))) {
                                imageUrlList.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.setSelectedImage(imageUrlList);
                    // Every cell is rebound against the updated selection.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
