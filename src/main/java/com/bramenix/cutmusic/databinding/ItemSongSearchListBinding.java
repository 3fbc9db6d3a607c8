/*
 * Holds typed references to the ten views of one search-result row in item_song_search_list. The
 * row has an index label and a listening icon, a rounded song picture in a card, and title and
 * singer text. It also has a set-ringtone text button, a download icon and a banner container.
 * Instances come from the inflate overloads or from bind on a view already inflated from this
 * layout, and ViewDataBinding creates the concrete subclass.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anythink.core.common.ui.component.RoundImageView;
import com.bramenix.cutmusic.R;

public abstract class ItemSongSearchListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btRingtoneDownload;

  @NonNull
  public final TextView btSetRingtone;

  @NonNull
  public final CardView cardSongPic;

  @NonNull
  public final FrameLayout containerBanner;

  @NonNull
  public final ConstraintLayout containerSearchResult;

  @NonNull
  public final ImageView imgListening;

  @NonNull
  public final RoundImageView imgSongPic;

  @NonNull
  public final TextView textSinger;

  @NonNull
  public final TextView textSongIndex;

  @NonNull
  public final TextView textTitle;

  /**
   * Views arrive in alphabetical field order, not layout order; the subclass supplies each one
   * from its own slot in the bindings array.
   */
  protected ItemSongSearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btRingtoneDownload, TextView btSetRingtone, CardView cardSongPic,
      FrameLayout containerBanner, ConstraintLayout containerSearchResult, ImageView imgListening,
      RoundImageView imgSongPic, TextView textSinger, TextView textSongIndex, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRingtoneDownload = btRingtoneDownload;
    this.btSetRingtone = btSetRingtone;
    this.cardSongPic = cardSongPic;
    this.containerBanner = containerBanner;
    this.containerSearchResult = containerSearchResult;
    this.imgListening = imgListening;
    this.imgSongPic = imgSongPic;
    this.textSinger = textSinger;
    this.textSongIndex = textSongIndex;
    this.textTitle = textTitle;
  }

  @NonNull
  public static ItemSongSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component; pass attachToParent false when the parent's owner
    // adds the view itself, as list adapters do.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSongSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSongSearchListBinding>inflateInternal(inflater, R.layout.item_song_search_list, parent, attachToParent, component);
  }

  @NonNull
  public static ItemSongSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSongSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned detached and gets no layout params from a
    // container.
    return ViewDataBinding.<ItemSongSearchListBinding>inflateInternal(inflater, R.layout.item_song_search_list, null, false, component);
  }

  public static ItemSongSearchListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSongSearchListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_song_search_list, the layout id bind
    // resolves against.
    return (ItemSongSearchListBinding)bind(component, view, R.layout.item_song_search_list);
  }
}
