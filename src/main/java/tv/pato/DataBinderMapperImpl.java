/*
 * Resolves binding objects for eight activity layouts: a phone and a tv variant each of highlights
 * player, live player, login and main. getDataBinder turns a layout resource id into a local code
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the exact tag
 * string for that layout and builds the matching Impl class. getLayoutId runs the other way, from
 * tag string to layout id, through InnerLayoutIdLookup, while convertBrIdToString names variable
 * ids and collectDependencies hands the base-adapters mapper to the framework as well.
 */
package tv.pato;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.pato.databinding.ActivityHighlightsPlayerBindingImpl;
import tv.pato.databinding.ActivityHighlightsPlayerTvBindingImpl;
import tv.pato.databinding.ActivityLivePlayerBindingImpl;
import tv.pato.databinding.ActivityLivePlayerTvBindingImpl;
import tv.pato.databinding.ActivityLoginBindingImpl;
import tv.pato.databinding.ActivityLoginTvBindingImpl;
import tv.pato.databinding.ActivityMainBindingImpl;
import tv.pato.databinding.ActivityMainTvBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 8 and never use 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYHIGHLIGHTSPLAYER = 1;

  private static final int LAYOUT_ACTIVITYHIGHLIGHTSPLAYERTV = 2;

  private static final int LAYOUT_ACTIVITYLIVEPLAYER = 3;

  private static final int LAYOUT_ACTIVITYLIVEPLAYERTV = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYLOGINTV = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYMAINTV = 8;

  /**
   * Keys are R.layout ids and values are the local codes above; the capacity of 8 fits one entry
   * per layout, and a new layout needs both an entry here and a case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_highlights_player, LAYOUT_ACTIVITYHIGHLIGHTSPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_highlights_player_tv, LAYOUT_ACTIVITYHIGHLIGHTSPLAYERTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_player, LAYOUT_ACTIVITYLIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_player_tv, LAYOUT_ACTIVITYLIVEPLAYERTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_tv, LAYOUT_ACTIVITYLOGINTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_tv, LAYOUT_ACTIVITYMAINTV);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0, fails the test below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a root without a tag throws for every known
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag ending in _0. For example, layout id
      // activity_login maps to code 5, and with tag layout/activity_login_tv_0 it fails the equals
      // test and throws IllegalArgumentException instead of building a mismatched binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHIGHLIGHTSPLAYER: {
          if ("layout/activity_highlights_player_0".equals(tag)) {
            return new ActivityHighlightsPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_highlights_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHIGHLIGHTSPLAYERTV: {
          if ("layout/activity_highlights_player_tv_0".equals(tag)) {
            return new ActivityHighlightsPlayerTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_highlights_player_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPLAYER: {
          if ("layout/activity_live_player_0".equals(tag)) {
            return new ActivityLivePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPLAYERTV: {
          if ("layout/activity_live_player_tv_0".equals(tag)) {
            return new ActivityLivePlayerTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_player_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINTV: {
          if ("layout/activity_login_tv_0".equals(tag)) {
            return new ActivityLoginTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINTV: {
          if ("layout/activity_main_tv_0".equals(tag)) {
            return new ActivityMainTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_tv is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form returns null for a null or empty array before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a null tag throws; every path
    // that does not throw ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null tags and tags missing from the map both give 0; the ternary keeps a missing entry from
    // being unboxed.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The one dependency is the base-adapters mapper, so the list is sized for a single element.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so Java builds it only when sKeys is first accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps each root tag string to its layout id, the inverse of the tag tests in getDataBinder;
     * unknown tags are absent.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_highlights_player_0", tv.pato.R.layout.activity_highlights_player);
      sKeys.put("layout/activity_highlights_player_tv_0", tv.pato.R.layout.activity_highlights_player_tv);
      sKeys.put("layout/activity_live_player_0", tv.pato.R.layout.activity_live_player);
      sKeys.put("layout/activity_live_player_tv_0", tv.pato.R.layout.activity_live_player_tv);
      sKeys.put("layout/activity_login_0", tv.pato.R.layout.activity_login);
      sKeys.put("layout/activity_login_tv_0", tv.pato.R.layout.activity_login_tv);
      sKeys.put("layout/activity_main_0", tv.pato.R.layout.activity_main);
      sKeys.put("layout/activity_main_tv_0", tv.pato.R.layout.activity_main_tv);
    }
  }
}
