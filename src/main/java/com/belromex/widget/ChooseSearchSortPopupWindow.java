/*
 * Full-screen popup that lets the user step through a category tree and pick one category,
 * reporting the choice through PopupClick. Each pick (a group tap, a child tap relayed by the
 * adapter, or the title row) stores checkId and checkName and calls getData. getData asks
 * ShopManager for that category's search condition and rebuilds the list from the returned
 * itemCategory tree. Closing by the back button or the dimmed background reports either the pick
 * or, if none was made, the starting categoryId with its name looked up in the tree. dismiss
 * closes the window only after its exit animation ends.
 */
package com.belromex.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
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

public class ChooseSearchSortPopupWindow extends PopupWindow implements
        View.OnClickListener {

    private KJActivity activity;
    private View contentView;
    private LinearLayout popup_root;
    private LinearLayout pup_window;
    private ImageView titlebar_img_back;
    private LinearLayout ll_one_title;
    private TextView tv_one_title;
    private ExpandableListView recycler;
    private ImageView iv_select;
    private ChooseSortAdapter adapter;
    /**
     * Category tree currently shown: the root plus its children and grandchildren; it is replaced
     * on each successful getData response.
     */
    private ItemCategoryInfo mData = new ItemCategoryInfo();

    private PopupClick popupClick;
    /**
     * Category the popup was opened with; getData falls back to it until the user picks something,
     * and getCheckName reports it when the popup closes with no pick.
     */
    private String categoryId;
    /**
     * Name of the user's current pick; null means nothing has been picked yet, which both getData
     * and onClick test for.
     */
    private String checkName;
    /**
     * Id of the current pick, kept as a string because ids are compared by string concatenation
     * with the tree's ids.
     */
    private String checkId;
    private boolean isOpen = true;
    private String brandId;
    private String rootCategoryId;

    public ChooseSearchSortPopupWindow(final KJActivity activity,
                                       String categoryId, String rootCategoryId, String brandId,
                                       PopupClick popupClick) {
        this.activity = activity;
        this.popupClick = popupClick;
        this.categoryId = categoryId;
        this.rootCategoryId = rootCategoryId;
        this.brandId = brandId;
        mData.isCheckId = categoryId;
        checkId = categoryId;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_choose_sort, null);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        titlebar_img_back = (ImageView) contentView
                .findViewById(R.id.titlebar_img_back);
        ll_one_title = (LinearLayout) contentView
                .findViewById(R.id.ll_one_title);
        tv_one_title = (TextView) contentView.findViewById(R.id.tv_one_title);
        recycler = (ExpandableListView) contentView
                .findViewById(R.id.recycler);
        iv_select = (ImageView) contentView.findViewById(R.id.iv_select);
        setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // Removing the group indicator leaves the default expand arrow out of each group row.
        recycler.setGroupIndicator(null);
        recycler.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Tapping a group selects that whole second-level category and reloads the tree
                // rooted at it.
                checkId = "" + mData.itemCategoryChildren.get(groupPosition).id;
                checkName = mData.itemCategoryChildren.get(groupPosition).name;
                getData(checkId);
                iv_select.setVisibility(View.GONE);
                // Returning false lets the list still apply its default expand or collapse to the
                // tapped group.
                return false;
            }
        });

        titlebar_img_back.setOnClickListener(this);
        pup_window.setOnClickListener(this);
        ll_one_title.setOnClickListener(this);

        // mData is still the empty instance here, so the title is normally filled in later by the
        // getData response.
        if (mData.name != null) {
            tv_one_title.setText(mData.name);
        }
        getData(checkId);

    }

    /**
     * Expands every group of the current tree; it must run after setAdapter so the groups exist,
     * and it leaves no group collapsed.
     */
    private void expandAllGroup() {
        for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {
            recycler.expandGroup(i);
        }
    }

    /**
     * Finds the display name for the starting categoryId by checking the root, then each child,
     * then each child's children. If no level matches, checkName stays null and is reported as
     * null. Used when the popup closes before any pick.
     */
    private void getCheckName() {
        if (categoryId.equals("" + mData.id)) {
            checkName = mData.name;
        } else {
            for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {

                if (categoryId.equals("" + mData.itemCategoryChildren.get(i).id)) {
                    checkName = mData.itemCategoryChildren.get(i).name;
                    break;
                } else {
                    for (int j = 0; j < mData.itemCategoryChildren.get(i).itemCategoryChildren
                            .size(); j++) {
                        if (categoryId.equals(""
                                + mData.itemCategoryChildren.get(i).itemCategoryChildren
                                .get(j).id)) {
                            checkName = mData.itemCategoryChildren.get(i).itemCategoryChildren
                                    .get(j).name;
                            break;
                        }
                    }
                }
            }
        }

        popupClick.clickResult(categoryId, checkName);
    }

    @Override
    public void dismiss() {
        // Both exit animations start together: the panel slides out to the right while the
        // background fades.
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.base_slide_right_out);
        popup_root.startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_out);
        pup_window.startAnimation(animation2);
        // the window is only really dismissed once the fade-out has finished
        animation2.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismissal is posted to a Handler on the current thread's looper, so it
                // runs after this animation callback has returned rather than inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ChooseSearchSortPopupWindow.super.dismiss();
                    }
                });

            }
        });

    }

    /**
     * height is the y offset; with Gravity.BOTTOM it is measured upward from the bottom of the
     * parent window.
     */
    public void show(View view, int height) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, height);

    }

    /**
     * The parameter shadows the checkId field: the field holds the user's pick, while the
     * parameter is what is actually requested. Example: opened with categoryId "12", checkName is
     * null, so "12" is requested. After a group with id 30 is tapped, checkId is "30" and
     * checkName is set, so "30" is requested. The root of that response has id 30, matching
     * checkId, so iv_select is shown.
     */
    public void getData(String checkId) {
        // without a selection yet, load the initial category
        if (checkName == null || this.checkId == null) {
            checkId = categoryId;
        }
        // A loading dialog stays up until onResult dismisses it, whether or not the request
        // succeeded.
        activity.showCustomDialog(activity.getResources().getString(
                R.string.loading));
        ShopManager.getInstance().getSearchCondition(checkId, rootCategoryId, brandId,
                new HttpPostListener() {

                    @Override
                    public void onResult(int resultId, HttpResult result) {
                        activity.dismissCustomDialog();
                        if (resultId == 200) {
                            // A 200 result without an itemCategory object leaves the previous
                            // tree, adapter and title unchanged.
                            JSONObject jsonObject = result.getJsonData().optJSONObject("itemCategory");
                            if (jsonObject != null) {
                                mData = new ItemCategoryInfo().create(jsonObject);
                                // An empty or null pick falls back to categoryId, so
                                // mData.isCheckId always carries some id.
                                if (ChooseSearchSortPopupWindow.this.checkId != null
                                        && ChooseSearchSortPopupWindow.this.checkId.length() > 0) {
                                    mData.isCheckId = ChooseSearchSortPopupWindow.this.checkId;
                                } else {
                                    mData.isCheckId = categoryId;
                                }
                                // The tick next to the title row shows only when the loaded root
                                // itself is the current pick.
                                if (("" + mData.id).equals(ChooseSearchSortPopupWindow.this.checkId)) {
                                    iv_select.setVisibility(View.VISIBLE);
                                } else {
                                    iv_select.setVisibility(View.GONE);
                                }
                                if (mData.name != null) {
                                    tv_one_title.setText(mData.name);
                                }
                                ll_one_title.setVisibility(View.VISIBLE);
                                // A fresh adapter is built for every response because mData is a
                                // new object each time.
                                adapter = new ChooseSortAdapter(activity, mData,
                                        new ChooseSortAdapter.PopupClick() {

                                            @Override
                                            public void onClick(int groupPosition, int childPosition) {
                                                // A negative childPosition means the group row was
                                                // tapped; otherwise the tapped grandchild becomes
                                                // the pick.
                                                if (childPosition >= 0) {
                                                    ChooseSearchSortPopupWindow.this.checkId =
                                                            "" + mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).id;
                                                    checkName = mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).name;
                                                } else {
                                                    ChooseSearchSortPopupWindow.this.checkId = "" + mData.itemCategoryChildren.get(groupPosition).id;
                                                    checkName = mData.itemCategoryChildren.get(groupPosition).name;
                                                }
                                                getData(ChooseSearchSortPopupWindow.this.checkId);
                                                // The tick is hidden right away; the next response
                                                // shows it again if its root matches the pick.
                                                iv_select.setVisibility(View.GONE);
                                            }
                                        });
                                recycler.setAdapter(adapter);
                                expandAllGroup();
                            }

                        } else {
                            // On any non-200 result the title row is hidden, while the last loaded
                            // list stays in place.
                            ll_one_title.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one_title:
                // Tapping the title row picks the currently shown root category and reloads it.
                checkId = "" + mData.id;
                checkName = mData.name;
                getData(checkId);
                break;
            case R.id.titlebar_img_back:
                // With no pick yet, getCheckName reports the starting category instead of the null
                // selection.
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult("" + checkId, checkName);
                }
                dismiss();
                break;
            // The dimmed background behaves exactly like the back button: it reports a result and
            // then closes.
            case R.id.pup_window:
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult("" + checkId, checkName);
                }
                dismiss();
                break;
            default:

                break;
        }
    }

    /**
     * Callback that receives the chosen category id and its display name when the popup closes.
     */
    public interface PopupClick {
        void clickResult(String checkId, String checkName);
    }

    /**
     * Entry counterpart of dismiss. setAnimation only attaches the slide-in to popup_root, so it
     * runs when that view is next drawn, while the background fade starts at once.
     */
    public void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.base_slide_right_in);
        popup_root.setAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_in);
        pup_window.startAnimation(animation2);
    }
}
