/*
 * Lists the device's image folders. initData queries MediaStore for every image path, newest
 * modified first, and groups the file names by parent directory. As a result, each folder's first
 * image is its newest, and folders appear in the order their newest image is met. Tapping a folder
 * starts MultiselectPhotoActivity with that folder's names and its ImageFloder. A RESULT_OK reply
 * to request 1 is passed back unchanged as this screen's own result, and the screen closes.
 */
package com.belromex.multiselect;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.SwipeBackActivity;
import com.belromex.adapter.ImageFloderAdapter;
import com.belromex.listener.OnClickListener;
import com.belromex.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.kymjs.kjframe.ui.BindView;

/**
 * 相册: the folders holding images. A folder opens MultiselectPhotoActivity with the caller's
 * "imageNum" and "maxNum"; its "imageUrlList" result is passed back to the caller.
 */
public class ImageFloderActivity extends SwipeBackActivity {

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.list_view)
    private RecyclerView list_view;

    private ArrayList<ImageFloder> floders = new ArrayList<>();
    /** Image file names of each folder, keyed by its path. */
    private LinkedHashMap<String, ArrayList<String>> names = new LinkedHashMap<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_image_floder);
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("相册");
        title.setLeftClick(this);
        // Only the DATA column is requested, so cursor.getString(0) is the image file's path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                String dir = file.getParent();
                // The LinkedHashMap keeps insertion order, which matches the order of floders.
                if (!names.containsKey(dir)) {
                    names.put(dir, new ArrayList<String>());
                    ImageFloder floder = new ImageFloder();
                    floder.setDir(dir);
                    floder.setFirstImagePath(file.getAbsolutePath());
                    floders.add(floder);
                }
                // The key was put just above if it was missing, so get never returns null here.
                names.get(dir).add(file.getName());
            }
            cursor.close();
        }
        // Counts are set only after the whole cursor is read, because one folder's images are
        // spread across the date-sorted rows. Two images in /a and one in /b give counts 2 and 1.
        for (ImageFloder floder : floders) {
            floder.setCount(names.get(floder.getDir()).size());
        }
        list_view.setLayoutManager(new LinearLayoutManager(aty));
        list_view.setAdapter(new ImageFloderAdapter(floders, aty, new OnClickListener() {
            @Override
            public void onClick(int item, View widget) {
                ImageFloder floder = floders.get(item);
                Intent intent = new Intent(aty, MultiselectPhotoActivity.class);
                // The list holds bare file names, not full paths; the folder's dir travels
                // separately in the "floder" extra.
                intent.putStringArrayListExtra("list", names.get(floder.getDir()));
                intent.putExtra("floder", floder);
                // Both limits are copied from this screen's own intent and default to 0 when
                // absent.
                intent.putExtra("imageNum", getIntent().getIntExtra("imageNum", 0));
                intent.putExtra("maxNum", getIntent().getIntExtra("maxNum", 0));
                startActivityForResult(intent, 1);
            }
        }));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.titlebar_img_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this screen open, so another folder can be chosen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
