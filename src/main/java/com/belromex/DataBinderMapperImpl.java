/*
 * Maps four fragment layouts to their generated binding classes, and maps binding variable ids to
 * names. getDataBinder turns a layout resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the matching binding. getLayoutId runs the other way,
 * from that tag back to the resource id, through InnerLayoutIdLookup. convertBrIdToString turns a
 * numeric variable id into its name. The two holder classes are read-only tables filled once in
 * static blocks.
 */
package com.belromex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belromex.databinding.FragmentDistributionAccountChangeBindingImpl;
import com.belromex.databinding.FragmentDistributionCenterBindingImpl;
import com.belromex.databinding.FragmentDistributionDescriptionBindingImpl;
import com.belromex.databinding.FragmentDistributionWithdrawBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTDISTRIBUTIONACCOUNTCHANGE = 1;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONCENTER = 2;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONDESCRIPTION = 3;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONWITHDRAW = 4;

  /**
   * Key is an R.layout resource id and value is one of the four local constants; nothing is added
   * after the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belromex.R.layout.fragment_distribution_account_change, LAYOUT_FRAGMENTDISTRIBUTIONACCOUNTCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belromex.R.layout.fragment_distribution_center, LAYOUT_FRAGMENTDISTRIBUTIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belromex.R.layout.fragment_distribution_description, LAYOUT_FRAGMENTDISTRIBUTIONDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belromex.R.layout.fragment_distribution_withdraw, LAYOUT_FRAGMENTDISTRIBUTIONWITHDRAW);
  }

  /**
   * Returns the base adapters mapper, which the data binding runtime also consults for layouts and
   * ids not listed in this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * An unknown layoutId looks up as 0 and returns null. A known one needs a non-null tag on the
   * view, otherwise a RuntimeException is thrown. A tag other than the expected string throws
   * IllegalArgumentException. For example, fragment_distribution_center maps to 2, so the tag must
   * equal "layout/fragment_distribution_center_0" to build a
   * FragmentDistributionCenterBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDISTRIBUTIONACCOUNTCHANGE: {
          if ("layout/fragment_distribution_account_change_0".equals(tag)) {
            return new FragmentDistributionAccountChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_distribution_account_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISTRIBUTIONCENTER: {
          if ("layout/fragment_distribution_center_0".equals(tag)) {
            return new FragmentDistributionCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_distribution_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISTRIBUTIONDESCRIPTION: {
          if ("layout/fragment_distribution_description_0".equals(tag)) {
            return new FragmentDistributionDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_distribution_description is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISTRIBUTIONWITHDRAW: {
          if ("layout/fragment_distribution_withdraw_0".equals(tag)) {
            return new FragmentDistributionWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_distribution_withdraw is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * A null or empty array returns null at once. Only views[0] is read, and a known layout with a
   * null tag throws. None of the four layouts has a case in this method, so every other path
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null tag or for a tag not in InnerLayoutIdLookup. Otherwise it returns the
   * R.layout id whose tag string getDataBinder expects.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for a key that is absent, so any id outside 0 to 13 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Index 0 is "_all"; the other names are stored in alphabetical order from 1 to 13.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "allForecast");
      sKeys.put(2, "canApply");
      sKeys.put(3, "canApplyCashAmount");
      sKeys.put(4, "cashAccount");
      sKeys.put(5, "centerData");
      sKeys.put(6, "clear");
      sKeys.put(7, "clearAndOutTime");
      sKeys.put(8, "contents");
      sKeys.put(9, "haveApplyCashAmount");
      sKeys.put(10, "intentAction");
      sKeys.put(11, "todayForecast");
      sKeys.put(12, "withdrawDepositEnd");
      sKeys.put(13, "withdrawDepositStart");
    }
  }

  /**
   * Keys must match the tag literals in getDataBinder character for character, or getLayoutId
   * returns 0 for a layout that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_distribution_account_change_0", com.belromex.R.layout.fragment_distribution_account_change);
      sKeys.put("layout/fragment_distribution_center_0", com.belromex.R.layout.fragment_distribution_center);
      sKeys.put("layout/fragment_distribution_description_0", com.belromex.R.layout.fragment_distribution_description);
      sKeys.put("layout/fragment_distribution_withdraw_0", com.belromex.R.layout.fragment_distribution_withdraw);
    }
  }
}
