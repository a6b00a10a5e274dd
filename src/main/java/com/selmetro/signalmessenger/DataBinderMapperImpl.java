/*
 * Maps layout resource ids to data binding classes for four layouts. getDataBinder looks up the
 * layout's internal number in layoutIds, checks that the root view's tag is the exact
 * "layout/<name>_0" string expected for it, and builds the matching binding. getLayoutId goes the
 * other way, from tag to layout id, through LayoutIdLookup. Unknown layouts yield null or 0,
 * leaving them to the mapper listed by collectDependencies. Adding a layout means changing the
 * constants, both tables and the switch together.
 */
package com.selmetro.signalmessenger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.InfoTableBinding;
import app.ui.binding.StatsTableBindingImpl;
import app.ui.binding.VideoCallBindingImpl;
import app.ui.binding.VideoStatsBinding;

public class DataBinderMapperImpl extends DataBinderMapper{
  
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as an unknown layout.
     */
    public static final int LAYOUT_AUDIOSTATITEMLAYOUT = 1;

  public static final int LAYOUT_DIALOGVIDEOVIEW = 2;

  public static final int LAYOUT_LOCALVIDEOSTATITEMLAYOUT = 3;

  public static final int LAYOUT_REMOTEVIDEOSTATITEMLAYOUT = 4;

  /**
   * Keyed by layout resource id; each value is one of the four constants above.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(com.ccp.comm.R.layout.audio_stat_item_layout, LAYOUT_AUDIOSTATITEMLAYOUT);
    layoutIds.put(com.ccp.comm.R.layout.dialog_video_view, LAYOUT_DIALOGVIDEOVIEW);
    layoutIds.put(com.ccp.comm.R.layout.local_video_stat_item_layout, LAYOUT_LOCALVIDEOSTATITEMLAYOUT);
    layoutIds.put(com.ccp.comm.R.layout.remote_video_stat_item_layout, LAYOUT_REMOTEVIDEOSTATITEMLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Layouts not found here are resolved by the base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Only id 0 is mapped, to "_all"; any other id gives null.
    return VariableNameLookup.namesById.get(localizedLayoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skipping the block and returning null.
    int internalId = layoutIds.get(layoutId);
    if(internalId > 0) {
      Object tag = view.getTag();
      // A known layout with an untagged root view is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(internalId) {
        case  LAYOUT_AUDIOSTATITEMLAYOUT: {
          // An exact tag match is required, so a view carrying another layout's tag throws here
          // instead of getting the wrong binding class.
          if(!"layout/audio_stat_item_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for audio_stat_item_layout is invalid. Received: " + tag);
          }
            // Binding classes do not follow the layout names; the pairing is fixed only by this
            // switch, for example audio_stat_item_layout gives InfoTableBinding.
            return new InfoTableBinding(component, view);
        }
        case  LAYOUT_DIALOGVIDEOVIEW: {
          if(!"layout/dialog_video_view_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for dialog_video_view is invalid. Received: " + tag);
          }
            return new VideoCallBindingImpl(component, view);
        }
        case  LAYOUT_LOCALVIDEOSTATITEMLAYOUT: {
          if(!"layout/local_video_stat_item_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for local_video_stat_item_layout is invalid. Received: " + tag);
          }
            return new StatsTableBindingImpl(component, view);
        }
        case  LAYOUT_REMOTEVIDEOSTATITEMLAYOUT: {
          if(!"layout/remote_video_stat_item_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for remote_video_stat_item_layout is invalid. Received: " + tag);
          }
            return new VideoStatsBinding(component, view);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty views array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = layoutIds.get(layoutId);
    // For a known layout only the tag check runs: a missing tag throws, and every other case falls
    // through to null.
    if(internalId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated as an unknown layout.
    if (tag == null) {
      return 0;
    }
    // A tag absent from the table also gives 0, the same unknown value getDataBinder uses.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variable-name table read by convertBrIdToString.
   */
  public static class VariableNameLookup {
    public static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      namesById.put(0, "_all");
    }
  }

    /**
     * Inverse of the tag checks in getDataBinder: it maps each "layout/<name>_0" tag to its layout
     * resource id.
     */
    public static class  LayoutIdLookup {
      public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(4);
        static {
            layoutIdsByTag.put("layout/audio_stat_item_layout_0", com.ccp.comm.R.layout.audio_stat_item_layout);
            layoutIdsByTag.put("layout/dialog_video_view_0", com.ccp.comm.R.layout.dialog_video_view);
            layoutIdsByTag.put("layout/local_video_stat_item_layout_0", com.ccp.comm.R.layout.local_video_stat_item_layout);
            layoutIdsByTag.put("layout/remote_video_stat_item_layout_0", com.ccp.comm.R.layout.remote_video_stat_item_layout);
        }
    }}
