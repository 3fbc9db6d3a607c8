/*
 * Lets data binding turn a layout id and its inflated root view into the matching binding object,
 * and turn tags and variable ids back into ids and names. getDataBinder first narrows the layout
 * id to a local index from 1 to 13, then checks the root view's tag before it constructs the
 * binding. For a layout it does not know it returns null, so a merged mapper can ask another one.
 * getLayoutId and convertBrIdToString read two holder-class tables that are built on first use,
 * and collectDependencies names the one library mapper to add. After class initialization no
 * method changes any state.
 */
package com.bramenix.cutmusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.bramenix.cutmusic.databinding.ActivityHotRecommendBindingImpl;
import com.bramenix.cutmusic.databinding.ActivityRingtonePlayBindingImpl;
import com.bramenix.cutmusic.databinding.ActivityRingtonePurchaseBindingImpl;
import com.bramenix.cutmusic.databinding.ActivityVipBindingImpl;
import com.bramenix.cutmusic.databinding.DialogRingtonePurchaseBindingImpl;
import com.bramenix.cutmusic.databinding.FragmentMusicIosBindingImpl;
import com.bramenix.cutmusic.databinding.FragmentMusicIosNewBindingImpl;
import com.bramenix.cutmusic.databinding.FragmentRingtoneBindingImpl;
import com.bramenix.cutmusic.databinding.ItemRingtoneVideoBindingImpl;
import com.bramenix.cutmusic.databinding.ItemSongSearchListBindingImpl;
import com.bramenix.cutmusic.databinding.LayoutRingtoneClassBindingImpl;
import com.bramenix.cutmusic.databinding.LayoutRingtoneHotBindingImpl;
import com.bramenix.cutmusic.databinding.MyLikeMusicBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key; 0
   * therefore means the layout is not handled here, and no constant may reuse it.
   */
  private static final int LAYOUT_ACTIVITYHOTRECOMMEND = 1;

  private static final int LAYOUT_ACTIVITYRINGTONEPLAY = 2;

  private static final int LAYOUT_ACTIVITYRINGTONEPURCHASE = 3;

  private static final int LAYOUT_ACTIVITYVIP = 4;

  private static final int LAYOUT_DIALOGRINGTONEPURCHASE = 5;

  private static final int LAYOUT_FRAGMENTMUSICIOS = 6;

  private static final int LAYOUT_FRAGMENTMUSICIOSNEW = 7;

  private static final int LAYOUT_FRAGMENTRINGTONE = 8;

  private static final int LAYOUT_ITEMRINGTONEVIDEO = 9;

  private static final int LAYOUT_ITEMSONGSEARCHLIST = 10;

  private static final int LAYOUT_LAYOUTRINGTONECLASS = 11;

  private static final int LAYOUT_LAYOUTRINGTONEHOT = 12;

  private static final int LAYOUT_MYLIKEMUSIC = 13;

  /**
   * Maps each layout id to its local index; it is filled once in the static block below, with
   * capacity 13 for the thirteen layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.activity_hot_recommend, LAYOUT_ACTIVITYHOTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.activity_ringtone_play, LAYOUT_ACTIVITYRINGTONEPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.activity_ringtone_purchase, LAYOUT_ACTIVITYRINGTONEPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.dialog_ringtone_purchase, LAYOUT_DIALOGRINGTONEPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.fragment_music_ios, LAYOUT_FRAGMENTMUSICIOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.fragment_music_ios_new, LAYOUT_FRAGMENTMUSICIOSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.fragment_ringtone, LAYOUT_FRAGMENTRINGTONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.item_ringtone_video, LAYOUT_ITEMRINGTONEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.item_song_search_list, LAYOUT_ITEMSONGSEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.layout_ringtone_class, LAYOUT_LAYOUTRINGTONECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.layout_ringtone_hot, LAYOUT_LAYOUTRINGTONEHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bramenix.cutmusic.R.layout.my_like_music, LAYOUT_MYLIKEMUSIC);
  }

  /**
   * Example: the activity_vip layout id looks up to 4, and the root tag must then equal
   * layout/activity_vip_0, which yields an ActivityVipBindingImpl; any other non-null tag throws
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids give 0 here and fall through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for layouts handled here, so a tagless view of an unrelated layout
      // still returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one local index with its expected tag string and binding class; adding a
      // layout needs a new constant, a lookup entry, a case here and a tag entry in
      // InnerLayoutIdLookup, all built from the same layout name.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOTRECOMMEND: {
          if ("layout/activity_hot_recommend_0".equals(tag)) {
            return new ActivityHotRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRINGTONEPLAY: {
          if ("layout/activity_ringtone_play_0".equals(tag)) {
            return new ActivityRingtonePlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ringtone_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRINGTONEPURCHASE: {
          if ("layout/activity_ringtone_purchase_0".equals(tag)) {
            return new ActivityRingtonePurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ringtone_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRINGTONEPURCHASE: {
          if ("layout/dialog_ringtone_purchase_0".equals(tag)) {
            return new DialogRingtonePurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ringtone_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICIOS: {
          if ("layout/fragment_music_ios_0".equals(tag)) {
            return new FragmentMusicIosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_ios is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICIOSNEW: {
          if ("layout/fragment_music_ios_new_0".equals(tag)) {
            return new FragmentMusicIosNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_ios_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRINGTONE: {
          if ("layout/fragment_ringtone_0".equals(tag)) {
            return new FragmentRingtoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ringtone is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRINGTONEVIDEO: {
          if ("layout/item_ringtone_video_0".equals(tag)) {
            return new ItemRingtoneVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ringtone_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSONGSEARCHLIST: {
          if ("layout/item_song_search_list_0".equals(tag)) {
            return new ItemSongSearchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_song_search_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRINGTONECLASS: {
          if ("layout/layout_ringtone_class_0".equals(tag)) {
            return new LayoutRingtoneClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ringtone_class is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRINGTONEHOT: {
          if ("layout/layout_ringtone_hot_0".equals(tag)) {
            return new LayoutRingtoneHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ringtone_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_MYLIKEMUSIC: {
          if ("layout/my_like_music_0".equals(tag)) {
            return new MyLikeMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_like_music is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; the switch has a case
    // for every index from 1 to 13, and each case returns or throws.
    return null;
  }

  /**
   * Returns null for every layout id, including the thirteen handled by the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so no binding spans several views.
    return null;
  }

  /**
   * Reverse of the tag check: layout/activity_vip_0 gives the activity_vip layout id, and a null
   * or unrecognised tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here runs its static block on the first call, so the HashMap is
    // built only once a tag is looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Example: 2 gives activity and 3 gives vm, matching the BR constants; ids outside 0 to 3 give
    // null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new one-element list holding a fresh instance of the base-adapters
    // library mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the BR id-to-name table; its entries must stay equal to the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "frag");
      sKeys.put(2, "activity");
      sKeys.put(3, "vm");
    }
  }

  /**
   * Holder for the tag-to-layout-id table; each key equals the tag string tested in the matching
   * getDataBinder case, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_hot_recommend_0", com.bramenix.cutmusic.R.layout.activity_hot_recommend);
      sKeys.put("layout/activity_ringtone_play_0", com.bramenix.cutmusic.R.layout.activity_ringtone_play);
      sKeys.put("layout/activity_ringtone_purchase_0", com.bramenix.cutmusic.R.layout.activity_ringtone_purchase);
      sKeys.put("layout/activity_vip_0", com.bramenix.cutmusic.R.layout.activity_vip);
      sKeys.put("layout/dialog_ringtone_purchase_0", com.bramenix.cutmusic.R.layout.dialog_ringtone_purchase);
      sKeys.put("layout/fragment_music_ios_0", com.bramenix.cutmusic.R.layout.fragment_music_ios);
      sKeys.put("layout/fragment_music_ios_new_0", com.bramenix.cutmusic.R.layout.fragment_music_ios_new);
      sKeys.put("layout/fragment_ringtone_0", com.bramenix.cutmusic.R.layout.fragment_ringtone);
      sKeys.put("layout/item_ringtone_video_0", com.bramenix.cutmusic.R.layout.item_ringtone_video);
      sKeys.put("layout/item_song_search_list_0", com.bramenix.cutmusic.R.layout.item_song_search_list);
      sKeys.put("layout/layout_ringtone_class_0", com.bramenix.cutmusic.R.layout.layout_ringtone_class);
      sKeys.put("layout/layout_ringtone_hot_0", com.bramenix.cutmusic.R.layout.layout_ringtone_hot);
      sKeys.put("layout/my_like_music_0", com.bramenix.cutmusic.R.layout.my_like_music);
    }
  }
}
