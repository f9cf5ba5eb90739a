/*
 * Lets the user drill down through a category tree fetched from ShopManager and reports the chosen
 * category id and name back through PopupClick. Each load shows the fetched category as a header
 * row and its children as groups, all expanded, with their children as rows. Tapping a group or a
 * row makes it the selection and reloads the tree rooted at it; tapping the header selects and
 * reloads the current root. The fields checkId, checkName and mData carry this state between loads
 * and clicks. Tapping the back icon or the dimmed backdrop reports the selection, or the initial
 * category if none was picked, then plays the exit animation.
 */
package com.belromex.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.ChooseSortAdapter;
import com.belromex.data.ItemCategoryInfo;
import com.belromex.manager.ShopManager;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

public class ChooseSortPopupWindow extends PopupWindow implements View.OnClickListener {
    private KJActivity activity;
    /**
     * Initial category; it is the fallback parent for loads and the id reported when the user
     * closes without picking anything.
     */
    private String categoryId;
    private String brandId;//品牌id
    /**
     * Sent to the server only on the brand branch of getData.
     */
    private String rootCategoryId;//限制类目id
    /**
     * Current selection as a string id. checkName stays null until a group, a row or a named
     * header is picked, and getData and onClick both use that null to tell that nothing was chosen
     * yet.
     */
    private String checkId;
    private String checkName;
    private LinearLayout popup_root;
    private LinearLayout pup_window;

    private ImageView titlebar_img_back;
    private LinearLayout ll_one_title;
    private TextView tv_one_title;
    private ExpandableListView recycler;
    private ChooseSortAdapter adapter;
    private PopupClick popupClick;
    private ImageView iv_select;


    private View contentView;
    /**
     * Replaced by each successful response; isCheckId on it hands the current selection to the
     * adapter.
     */
    private ItemCategoryInfo mData = new ItemCategoryInfo();
    private boolean isOpen = true;



    public ChooseSortPopupWindow(KJActivity activity, String categoryId,String rootCategoryId,String brandId, PopupClick click) {
        super();
        this.activity = activity;
        this.popupClick = click;
        this.categoryId = categoryId;
        this.rootCategoryId = rootCategoryId;
        this.brandId = brandId;
        // Before any data arrives, the selection is the initial category, so closing without a tap
        // reports it.
        mData.isCheckId = this.categoryId;
        checkId = this.categoryId;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow takes it through setContentView below.
        contentView = inflater.inflate(R.layout.popupwindow_choose_sort, null);

        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        titlebar_img_back = (ImageView) contentView.findViewById(R.id.titlebar_img_back);
        ll_one_title = (LinearLayout) contentView.findViewById(R.id.ll_one_title);
        tv_one_title = (TextView) contentView.findViewById(R.id.tv_one_title);
        recycler = (ExpandableListView) contentView.findViewById(R.id.recycler);
        iv_select = (ImageView) contentView.findViewById(R.id.iv_select);


        this.setContentView(contentView);
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        //去除默认的箭头
        recycler.setGroupIndicator(null);

        recycler.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group tap selects that child category and reloads with it as the new root.
                // Returning false keeps ExpandableListView's own expand or collapse handling.
                checkId = "" + mData.itemCategoryChildren.get(groupPosition).id;
                checkName = mData.itemCategoryChildren.get(groupPosition).name;
                getData(checkId);
                iv_select.setVisibility(View.GONE);
                return false;
            }
        });
        titlebar_img_back.setOnClickListener(this);
        pup_window.setOnClickListener(this);
        ll_one_title.setOnClickListener(this);

        if (mData.name != null) {
            tv_one_title.setText(mData.name);
        }
        // The first load always uses categoryId, because checkName is still null at this point.
        getData(checkId);
    }

    /**
     * Loads the children of Pid, replaces mData and rebuilds the list. When checkName or checkId
     * is null, the initial categoryId is loaded instead of Pid. For example, the first call loads
     * categoryId, while after a group tap has set checkName the tapped id is loaded.
     */
    public void getData(String Pid) {
        String mPid=Pid;
        if(checkName==null||checkId==null){
            mPid=categoryId;
        }
        // The loading dialog is shown for every request and hidden first in each response,
        // whatever its code.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        // A non-empty brandId selects the request that also sends rootCategoryId and brandId;
        // otherwise only the parent id is sent. Both responses are handled the same way.
        if (brandId != null && brandId.length() > 0) {
            ShopManager.getInstance().getSortItemCategory(mPid,rootCategoryId, brandId, new HttpPostListener() {
                @Override
                public void onResult(int callBackId, HttpResult result) {
                    activity.dismissCustomDialog();
                    // Only callback id 200 rebuilds the list; any other id hides the header and
                    // keeps the old list. A 200 without an itemCategory object changes nothing.
                    if (callBackId == 200) {
                        JSONObject object = result.getJsonData().optJSONObject("itemCategory");
                        if (object != null) {
                            mData = new ItemCategoryInfo().create(object);
                            if (checkId != null && checkId.length() > 0) {
                                mData.isCheckId = checkId;
                            } else {
                                mData.isCheckId = categoryId;
                            }
                            // The check mark beside the header shows when the loaded root is the
                            // selection. For example, checkId "12" against mData.id 12 gives "12",
                            // so the mark shows.
                            if (("" + mData.id).equals(checkId)) {
                                iv_select.setVisibility(View.VISIBLE);
                            } else {
                                iv_select.setVisibility(View.GONE);
                            }
                            if (mData.name != null) {
                                tv_one_title.setText(mData.name);
                            }
                            ll_one_title.setVisibility(View.VISIBLE);
                            adapter = new ChooseSortAdapter(activity, mData, new ChooseSortAdapter.PopupClick() {
                                @Override
                                public void onClick(int groupPosition, int childPosition) {
                                    // A non-negative childPosition means a row under a group was
                                    // tapped, and a negative one means the group row itself.
                                    // Either way the tapped category becomes the selection and is
                                    // loaded as the new root.
                                    if (childPosition >= 0) {
                                        checkId = "" + mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).id;
                                        checkName = mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).name;

                                    } else {
                                        checkId= "" + mData.itemCategoryChildren.get(groupPosition).id;
                                        checkName = mData.itemCategoryChildren.get(groupPosition).name;
                                    }
                                    getData(checkId);
                                    iv_select.setVisibility(View.GONE);
                                }
                            });
                            recycler.setAdapter(adapter);

                            // Groups are opened after the adapter is set, so every row is visible
                            // without a tap.
                            expandAllGroup();
                        }
                    } else {
                        ll_one_title.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ShopManager.getInstance().getSortItemCategory(mPid, new HttpPostListener() {
                @Override
                public void onResult(int callBackId, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (callBackId == 200) {
                        JSONObject object = result.getJsonData().optJSONObject("itemCategory");
                        if (object != null) {
                            mData = new ItemCategoryInfo().create(object);
                            if (checkId != null && checkId.length() > 0) {
                                mData.isCheckId = checkId;
                            } else {
                                mData.isCheckId = categoryId;
                            }
                            if (("" + mData.id).equals(checkId)) {
                                iv_select.setVisibility(View.VISIBLE);
                            } else {
                                iv_select.setVisibility(View.GONE);
                            }
                            if (mData.name != null) {
                                tv_one_title.setText(mData.name);
                            }
                            ll_one_title.setVisibility(View.VISIBLE);
                            adapter = new ChooseSortAdapter(activity, mData, new ChooseSortAdapter.PopupClick() {
                                @Override
                                public void onClick(int groupPosition, int childPosition) {
                                    if (childPosition >= 0) {
                                        checkId = "" + mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).id;
                                        checkName = mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).name;
                                    } else {
                                        checkId= "" + mData.itemCategoryChildren.get(groupPosition).id;
                                        checkName = mData.itemCategoryChildren.get(groupPosition).name;
                                    }
                                    getData(checkId);
                                    iv_select.setVisibility(View.GONE);
                                }
                            });
                            recycler.setAdapter(adapter);

                            expandAllGroup();
                        }
                    } else {
                        ll_one_title.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    /**
     * Expands each group of the current mData; it requires itemCategoryChildren to be non-null.
     */
    private void expandAllGroup() {
        for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {
            recycler.expandGroup(i);
        }
    }


    /**
     * Used on close when nothing was picked. It looks for the initial categoryId in mData, first
     * as the root, then as a group, then as a row under a group, and reports categoryId with the
     * name it found. If no level matches, the name passed on stays null.
     */
    private void getCheckName() {
        if (!categoryId.equals("" + mData.id)) {
            for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {
                if (categoryId.equals("" + mData.itemCategoryChildren.get(i).id)) {
                    checkName = mData.itemCategoryChildren.get(i).name;
                    break;
                } else {
                    for (int j = 0; j < mData.itemCategoryChildren.get(i).itemCategoryChildren.size(); j++) {
                        if (categoryId.equals("" + mData.itemCategoryChildren.get(i).itemCategoryChildren.get(j).id)) {
                            checkName = mData.itemCategoryChildren.get(i).itemCategoryChildren.get(j).name;
                            // This break leaves only the row loop; the group loop goes on to the
                            // next group.
                            break;
                        }
                    }
                }
            }
        } else {
            checkName = mData.name;
        }
        popupClick.clickResult(categoryId, checkName);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The backdrop and the back icon both report and then close. With no name picked they
            // fall back to getCheckName, which reports the initial category.
            case R.id.pup_window:
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult("" + checkId, checkName);
                }
                dismiss();
                break;
            case R.id.titlebar_img_back:
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult("" + checkId, checkName);
                }
                dismiss();
                break;
            // The header makes the current root the selection and reloads it. If the root has no
            // name, checkName stays null and getData loads categoryId instead.
            case R.id.ll_one_title:
                checkId = "" + mData.id;
                checkName = mData.name;
                getData(checkId);
                break;
        }
    }


    //入场动画
    public void startAnim() {
        // setAnimation only attaches the slide-in to popup_root, to start when that view is next
        // drawn, while the backdrop fade starts at once.
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.base_slide_right_in);
        popup_root.setAnimation(anim);

        anim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(anim);
    }


    //出场动画
    @Override
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.base_slide_right_out);
        popup_root.startAnimation(anim);

        // anim now refers to the backdrop fade, so the end of that fade, not the panel slide,
        // triggers removal.
        anim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss is posted to the thread's looper instead of running inside the
                // animation callback. super.dismiss is used so this override does not start the
                // animations again.
                new Handler().post(new Runnable() {
                    public void run() {
                        ChooseSortPopupWindow.super.dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Anchored to the bottom of the window holding v, with height as the upward offset from that
     * edge.
     */
    public void show(View v, int height) {
        showAtLocation(v, Gravity.BOTTOM, 0, height);
    }


    // 定义一个回调接口供外部调用
    public interface PopupClick {
        /**
         * Receives the selected id as a string and its name, which may be null when no name was
         * found.
         */
        public void clickResult(String id, String name);
    }
}
