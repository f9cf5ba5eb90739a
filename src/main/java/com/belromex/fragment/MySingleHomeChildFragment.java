/*
 * Builds a list fragment hosted by HomeActivity that parses the bundled JSON text into BrandInfo
 * objects, attaches a MySingleHomeAdapter to the bound SListView and opens SecondActivity when a
 * row is tapped. The parsed list lives only as a local captured by the adapter callback, which
 * writes a type into the item at the reported position and then asks the adapter to redraw. The
 * adapter itself is built with its own empty NgPromotionSpecialListInfo list. initData reads the
 * activity field that inflaterView sets.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MySingleHomeAdapter;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.data.BrandInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.SListView;

public class MySingleHomeChildFragment extends SupportFragment {

    private LayoutInflater inflater;
    @BindView(id = R.id.sListView)
    private SListView sListView;
    private MySingleHomeAdapter mySingleAdapter;
    /**
     * Set in inflaterView by casting the host, so a host that is not a HomeActivity throws
     * ClassCastException there.
     */
    private HomeActivity activity;

    /**
     * Five brand objects that differ only in id, 1 to 5. If the text fails to parse, initData
     * prints the stack trace and keeps whatever entries were added before the error.
     */
    public static final String http_test = "[\n" +
            "                {\n" +
            "                    \"activity\": \"满300减150 上不封顶\",\n" +
            "                    \"des\": \"百年传承 绅士典范\",\n" +
            "                    \"logo\": \"http://logo.png\",\n" +
            "                    \"name\": \"品牌名称\",\n" +
            "                    \"pic\": \"http://pic.png\",\n" +
            "                    \"title\": \"XX品牌专场\",\n" +
            "                    \"discount\": 2,\n" +
            "                    \"id\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"activity\": \"满300减150 上不封顶\",\n" +
            "                    \"des\": \"百年传承 绅士典范\",\n" +
            "                    \"logo\": \"http://logo.png\",\n" +
            "                    \"name\": \"品牌名称\",\n" +
            "                    \"pic\": \"http://pic.png\",\n" +
            "                    \"title\": \"XX品牌专场\",\n" +
            "                    \"discount\": 2,\n" +
            "                    \"id\": 2\n" +
            "                },\n" +
            "                {\n" +
            "                    \"activity\": \"满300减150 上不封顶\",\n" +
            "                    \"des\": \"百年传承 绅士典范\",\n" +
            "                    \"logo\": \"http://logo.png\",\n" +
            "                    \"name\": \"品牌名称\",\n" +
            "                    \"pic\": \"http://pic.png\",\n" +
            "                    \"title\": \"XX品牌专场\",\n" +
            "                    \"discount\": 2,\n" +
            "                    \"id\": 3\n" +
            "                },\n" +
            "                {\n" +
            "                    \"activity\": \"满300减150 上不封顶\",\n" +
            "                    \"des\": \"百年传承 绅士典范\",\n" +
            "                    \"logo\": \"http://logo.png\",\n" +
            "                    \"name\": \"品牌名称\",\n" +
            "                    \"pic\": \"http://pic.png\",\n" +
            "                    \"title\": \"XX品牌专场\",\n" +
            "                    \"discount\": 2,\n" +
            "                    \"id\": 4\n" +
            "                },\n" +
            "                {\n" +
            "                    \"activity\": \"满300减150 上不封顶\",\n" +
            "                    \"des\": \"百年传承 绅士典范\",\n" +
            "                    \"logo\": \"http://logo.png\",\n" +
            "                    \"name\": \"品牌名称\",\n" +
            "                    \"pic\": \"http://pic.png\",\n" +
            "                    \"title\": \"XX品牌专场\",\n" +
            "                    \"discount\": 2,\n" +
            "                    \"id\": 5\n" +
            "                }\n" +
            "            ]";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (HomeActivity) getActivity();
        this.inflater = inflater;
        // Inflated with a null parent, so the layout root is not measured against container's
        // layout params.
        return View.inflate(activity, R.layout.fragment_home_single, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();

        // Declared final so the anonymous callback below can capture it; it is not handed to the
        // adapter.
        final ArrayList<BrandInfo> mData = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(http_test);
            for (int i = 0; i < jsonarray.length(); i++) {
                // Each JSONObject goes through the BrandInfo.getInfo() factory in array order, so
                // index i of mData holds the sample with id i + 1.
                mData.add((BrandInfo.getInfo().create(jsonarray.getJSONObject(i))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter starts with a new empty list, so it has no rows from the parsed brands.
        mySingleAdapter = new MySingleHomeAdapter(activity, new ArrayList<NgPromotionSpecialListInfo>());
        mySingleAdapter.setOnMyItemClick(new MySingleHomeAdapter.OnMyItemClick() {

            @Override
            public void onUpdateClick(int type, int position) {
                // The position reported by the adapter indexes mData, which holds 5 entries here;
                // position 5 or higher throws IndexOutOfBoundsException.
                mData.get(position).type = type;
                mySingleAdapter.notifyDataSetChanged();
            }
        });
        sListView.setAdapter(mySingleAdapter);
        /**
         * item的点事件
         */
        sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every row opens the same screen: the bundle carries only type 11, and the row
                // position and id are not passed on.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 11);
                activity.showActivity(activity, SecondActivity.class, bundle);
            }
        });
    }
}
