/*
 * Exposes the views of the activity_ringtone_play layout as typed fields, together with the
 * RingtonePlayActivity held as the vm variable. Callers obtain an instance by inflating the layout
 * or by binding an already inflated root. Each static overload passes
 * R.layout.activity_ringtone_play to the library's inflateInternal or bind call. The view fields
 * are assigned once in the constructor, while the vm reference can change at any time through the
 * subclass's setVm.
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
import com.bramenix.cutmusic.activity.RingtonePlayActivity;

public abstract class ActivityRingtonePlayBinding extends ViewDataBinding {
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
  public final View mybar;

  @NonNull
  public final TextView textLikeNum;

  @NonNull
  public final TextView textVideoRingtoneTitle;

  /**
   * The activity whose methods the screen's click handling calls; setVm writes it and getVm
   * returns it, and it is null until set.
   */
  @Bindable
  protected RingtonePlayActivity mVm;

  /**
   * Stores the views the subclass looked up; _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ActivityRingtonePlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btDownload, RelativeLayout containerBottomBar, ViewPager2 flowVideo,
      ImageView icFrequency, LikeButton like, View mybar, TextView textLikeNum,
      TextView textVideoRingtoneTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDownload = btDownload;
    this.containerBottomBar = containerBottomBar;
    this.flowVideo = flowVideo;
    this.icFrequency = icFrequency;
    this.like = like;
    this.mybar = mybar;
    this.textLikeNum = textLikeNum;
    this.textVideoRingtoneTitle = textVideoRingtoneTitle;
  }

  public abstract void setVm(@Nullable RingtonePlayActivity vm);

  @Nullable
  public RingtonePlayActivity getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityRingtonePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingtonePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRingtonePlayBinding>inflateInternal(inflater, R.layout.activity_ringtone_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRingtonePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingtonePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated view is returned detached and its root's layout
    // parameters from the XML are not resolved against any parent.
    return ViewDataBinding.<ActivityRingtonePlayBinding>inflateInternal(inflater, R.layout.activity_ringtone_play, null, false, component);
  }

  public static ActivityRingtonePlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRingtonePlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of an activity_ringtone_play layout, because the cast assumes the
    // library returns the binding registered for that layout id.
    return (ActivityRingtonePlayBinding)bind(component, view, R.layout.activity_ringtone_play);
  }
}
