/*
 * Holds typed references for layout_ringtone_hot: a ViewPager2 of videos, a like button with its
 * count, and a download icon with its count. It also holds a bottom bar with an icon and a title
 * text, plus a bindable RingtoneHotModel slot named vm. Instances come from the inflate overloads
 * or from bind, with ViewDataBinding creating the concrete subclass. That subclass implements
 * setVm and routes clicks on the download icon to the model.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.like.LikeButton;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.viewmodel.RingtoneHotModel;

public abstract class LayoutRingtoneHotBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btDownload;

  @NonNull
  public final RelativeLayout containerBottomBar;

  @NonNull
  public final ViewPager2 flowVideo;

  @NonNull
  public final ImageView icFrequency;

  @NonNull
  public final LikeButton like;

  @NonNull
  public final TextView textLikeNum;

  @NonNull
  public final TextView textVideoRingtoneTitle;

  @NonNull
  public final TextView txtDownNum;

  /**
   * Written by the subclass's setVm and read by getVm; the subclass also reads it at click time,
   * so a model set after inflation still receives clicks.
   */
  @Bindable
  protected RingtoneHotModel mVm;

  /**
   * Views arrive in field name order; the subclass supplies each one from its own slot in the
   * bindings array.
   */
  protected LayoutRingtoneHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btDownload, RelativeLayout containerBottomBar, ViewPager2 flowVideo,
      ImageView icFrequency, LikeButton like, TextView textLikeNum, TextView textVideoRingtoneTitle,
      TextView txtDownNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDownload = btDownload;
    this.containerBottomBar = containerBottomBar;
    this.flowVideo = flowVideo;
    this.icFrequency = icFrequency;
    this.like = like;
    this.textLikeNum = textLikeNum;
    this.textVideoRingtoneTitle = textVideoRingtoneTitle;
    this.txtDownNum = txtDownNum;
  }

  /**
   * Implemented by the subclass, which stores the model and schedules a rebind.
   */
  public abstract void setVm(@Nullable RingtoneHotModel vm);

  @Nullable
  public RingtoneHotModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutRingtoneHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component; the deprecated four-argument overload does the
    // inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRingtoneHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutRingtoneHotBinding>inflateInternal(inflater, R.layout.layout_ringtone_hot, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutRingtoneHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRingtoneHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, returning a detached root.
    return ViewDataBinding.<LayoutRingtoneHotBinding>inflateInternal(inflater, R.layout.layout_ringtone_hot, null, false, component);
  }

  public static LayoutRingtoneHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRingtoneHotBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_ringtone_hot.
    return (LayoutRingtoneHotBinding)bind(component, view, R.layout.layout_ringtone_hot);
  }
}
