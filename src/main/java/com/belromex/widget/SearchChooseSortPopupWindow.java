/*
 * Shows a full-screen category picker that loads one category level from
 * ShopManager.getSearchCondition, lists its children in an ExpandableListView and lets the user
 * drill down by tapping a group, a child or the current level's title. Every tap stores the choice
 * in checkId and checkName and calls getData again, which replaces mData with the returned tree
 * and rebuilds the adapter. The back icon and the background area report the choice through
 * PopupClick.clickResult and then run the animated dismiss. If nothing was tapped yet,
 * getCheckName first looks up the name of the starting categoryId. startAnim and show are left for
 * the caller to invoke.
 */
package com.belromex.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SearchChooseSortPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the final choice as a category id string and its display name; the name is null
     * when getCheckName finds no matching id.
     */
    public interface PopupClick {
        void clickResult(String categoryId, String name);
    }

    private View contentView;
    private LinearLayout pup_window;
    private LinearLayout popup_root;
    private KJActivity activity;

    private ImageView titlebar_img_back;
    private LinearLayout ll_one_title;
    private TextView tv_one_title;
    private ExpandableListView recycler;
    private ChooseSortAdapter adapter;
    /**
     * Current category level shown in the list; it starts empty and each successful load in
     * getData replaces it, so the click handlers index into whichever tree was loaded last.
     */
    private ItemCategoryInfo mData = new ItemCategoryInfo();
    private PopupClick popupClick;
    /**
     * Starting category; getData sends it until a choice exists, and getCheckName reports it when
     * the popup closes without a choice.
     */
    private String categoryId;
    private String rootCategoryId;
    private String keyword;
    private boolean isOpen = true;
    /**
     * Name of the tapped category; while it is null, closing falls back to getCheckName and
     * getData keeps sending categoryId.
     */
    private String checkName;
    private ImageView iv_select;
    /**
     * Id of the category currently chosen, as a string; it starts equal to categoryId.
     */
    private String checkId;

    public SearchChooseSortPopupWindow(KJActivity context, String categoryId,
            String rootCategoryId, String keyword, PopupClick popupClick) {
        this.activity = context;
        this.popupClick = popupClick;
        this.categoryId = categoryId;
        this.rootCategoryId = rootCategoryId;
        this.keyword = keyword;
        mData.isCheckId = categoryId;

        checkId = categoryId;
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView =
                inflater.inflate(R.layout.popupwindow_choose_sort, null);
        popup_root = contentView.findViewById(R.id.popup_root);
        pup_window = contentView.findViewById(R.id.pup_window);
        titlebar_img_back = contentView.findViewById(R.id.titlebar_img_back);
        ll_one_title = contentView.findViewById(R.id.ll_one_title);
        tv_one_title = contentView.findViewById(R.id.tv_one_title);
        recycler = contentView.findViewById(R.id.recycler);
        iv_select = contentView.findViewById(R.id.iv_select);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        recycler.setGroupIndicator(null);
        recycler.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Ids are numbers turned into strings by concatenation, e.g. id 12 becomes "12",
                // matching how checkId is compared elsewhere.
                checkId = mData.itemCategoryChildren.get(groupPosition).id+"";
                checkName = mData.itemCategoryChildren.get(groupPosition).name;
                getData(checkId);
                iv_select.setVisibility(View.GONE);
                // Returning false lets ExpandableListView also apply its default expand or
                // collapse to the tapped group; the reload started above rebuilds the adapter and
                // expands every group again once the response arrives.
                return false;
            }
        });
        titlebar_img_back.setOnClickListener(this);
        pup_window.setOnClickListener(this);
        ll_one_title.setOnClickListener(this);
        if (mData.name != null) {
            tv_one_title.setText(mData.name);
        }
        // First load: checkName is still null, so getData requests the starting categoryId.
        getData(checkId);
    }

    /**
     * Runs after the adapter is set, because expandGroup works on the adapter's groups; it makes
     * one call per first-level child of mData.
     */
    private void expandAllGroup() {
        for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {
            recycler.expandGroup(i);
        }
    }

    private void getCheckName() {
        // The comparison is done on strings, so categoryId must be non-null. When categoryId names
        // the loaded level itself, that level's name is used.
        if (!categoryId.equals(mData.id + "")) {
            for (int i = 0; i < mData.itemCategoryChildren.size(); i++) {
                if (categoryId.equals(mData.itemCategoryChildren.get(i).id + "")) {
                    checkName = mData.itemCategoryChildren.get(i).name;
                    break;
                }
                // A match at the second level breaks only this inner loop, so the outer loop keeps
                // scanning later groups, and a later match would replace checkName. If no id
                // matches, checkName stays null and the callback receives a null name.
                for (int j = 0;
                        j < mData.itemCategoryChildren.get(i).itemCategoryChildren.size(); j++) {
                        if (categoryId.equals(mData.itemCategoryChildren.get(i)
                                .itemCategoryChildren.get(j).id + "")) {
                            checkName = mData.itemCategoryChildren.get(i)
                                    .itemCategoryChildren.get(j).name;
                            break;
                        }
                }

            }
        } else {
            checkName = mData.name;
        }
        popupClick.clickResult(categoryId, checkName);
    }

    public void startAnim() {
        // setAnimation attaches the entry slide to popup_root so that it starts when the root is
        // next drawn, while startAnimation starts the background fade at once.
        Animation bottomIn = AnimationUtils.loadAnimation(activity, R.anim.base_slide_right_in);
        popup_root.setAnimation(bottomIn);
        Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(fadeIn);
    }

    /**
     * Plays the exit slide and the background fade before the window actually closes. The window
     * is removed only when the fade ends, from a Runnable posted to the current thread's Handler,
     * so the removal runs after the animation callback has returned.
     */
    @Override
    public void dismiss() {
        Animation popup_bottom_out = AnimationUtils
                .loadAnimation(activity, R.anim.base_slide_right_out);
        popup_root.startAnimation(popup_bottom_out);
        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {
                    public void run() {
                        SearchChooseSortPopupWindow.super.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Requests a category level and rebuilds the list from it. The request uses the starting
     * categoryId unless both checkName and checkId are set; in that case it uses isCheckId, e.g.
     * after a tap on category 12, getData("12") sends "12". A loading dialog stays up until the
     * listener runs.
     */
    public void getData(final String isCheckId) {
        String tempCategoryId = categoryId;
        if (checkName != null && checkId != null) {
            tempCategoryId=isCheckId;
        }
        activity.showCustomDialog(
                activity.getResources().getString(R.string.loading));
        ShopManager.getInstance()
                .getSearchCondition(tempCategoryId, rootCategoryId, keyword,new HttpPostListener() {
            @Override
            public void onResult(int code, HttpResult result) {
                activity.dismissCustomDialog();
                // Only code 200 updates the list. Any other code hides the title row, and a 200
                // without an itemCategory object leaves the current tree and adapter unchanged.
                if (code == 200) {
                    JSONObject jsonObject = result.getJsonData()
                            .optJSONObject("itemCategory");
                    if (jsonObject != null) {
                        mData = new ItemCategoryInfo().create(jsonObject);
                        // Marks the chosen id on the new tree, falling back to the starting
                        // categoryId when nothing has been chosen yet.
                        if (checkId != null && checkId.length()> 0) {
                            mData.isCheckId = checkId;
                        }else{
                            mData.isCheckId = categoryId;
                        }
                        // The check icon shows when the loaded level itself is the choice, e.g.
                        // after a title tap sets checkId to "12" and the response's id is 12.
                        if ((mData.id + "").equals(checkId)) {
                            iv_select.setVisibility(View.VISIBLE);
                        } else {
                            iv_select.setVisibility(View.GONE);
                        }
                        if (mData.name != null) {
                            tv_one_title.setText(mData.name);
                        }
                        ll_one_title.setVisibility(View.VISIBLE);
                        // A new adapter is built for each load because it is constructed with this
                        // particular mData instance.
                        adapter = new ChooseSortAdapter(activity, mData,
                                new ChooseSortAdapter.PopupClick() {
                            @Override
                            public void onClick(int groupPosition, int childPosition) {
                                // A negative childPosition means the group row itself was tapped,
                                // so the group's id and name are taken instead of a child's.
                                if (childPosition >= 0){
                                    checkId =
                                            mData.itemCategoryChildren.get(groupPosition)
                                                    .itemCategoryChildren
                                        .get(childPosition).id + "";
                                    checkName =
                                            mData.itemCategoryChildren.get(groupPosition)
                                                    .itemCategoryChildren.get(
                                        childPosition).name;
                                }else{
                                    checkId = mData.itemCategoryChildren.get(groupPosition).id
                                        + "";
                                    checkName =
                                            mData.itemCategoryChildren.get(groupPosition).name;
                                }
                                // checkName is now set, so this reload sends the chosen id and the
                                // list moves into that category. The icon stays hidden until the
                                // response decides it again.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                // With no tap yet, the name of the starting category is looked up in the loaded
                // tree and reported with categoryId; otherwise the last choice is reported.
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult(checkId+"", checkName);
                }
                dismiss();
                break;
            // A tap on the background behaves the same as the back icon: it reports the choice,
            // then runs the animated dismiss.
            case R.id.pup_window:
                if (checkName == null) {
                    getCheckName();
                } else {
                    popupClick.clickResult(checkId+"", checkName);
                }
                dismiss();
                break;
            case R.id.ll_one_title:
                // Choosing the title selects the shown level itself. Its numeric id becomes a
                // string and the level is reloaded, so the check icon can show when the response's
                // id matches.
                String tempCheckId = mData.id+"";
                checkId = tempCheckId;
                checkName = mData.name;
                getData(tempCheckId);
                break;
            default:
                break;
        }
    }

    public void show(View view, int marginBottom) {
        // With Gravity.BOTTOM the y offset counts up from the bottom edge, so the window sits
        // marginBottom pixels above it.
        this.showAtLocation(view, Gravity.BOTTOM, 0, marginBottom);
    }
}
