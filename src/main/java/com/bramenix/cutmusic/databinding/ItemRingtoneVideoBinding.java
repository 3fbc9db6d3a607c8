/*
 * Holds typed references to the six views of the item_ringtone_video layout: a frame root around a
 * preview image, a progress view, a video player, a paused icon and an ad container. Instances
 * come either from the static inflate overloads, which inflate the layout, or from bind, which
 * wraps a view already inflated from it. Both paths end in ViewDataBinding, which creates the
 * concrete subclass.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import xyz.doikki.videoplayer.player.VideoView;
import com.kongzue.dialog.util.ProgressView;
import com.bramenix.cutmusic.R;

public abstract class ItemRingtoneVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final FrameLayout containerNativeAd;

  @NonNull
  public final ImageView imgPaused;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ProgressView loadingProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Receives views the subclass has already located; the fields are final, so each reference stays
   * fixed for the binding's lifetime.
   */
  protected ItemRingtoneVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerFrame, FrameLayout containerNativeAd, ImageView imgPaused,
      ImageView imgPreview, ProgressView loadingProgress, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFrame = containerFrame;
    this.containerNativeAd = containerNativeAd;
    this.imgPaused = imgPaused;
    this.imgPreview = imgPreview;
    this.loadingProgress = loadingProgress;
    this.videoView = videoView;
  }

  @NonNull
  public static ItemRingtoneVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component, so this call matches the four-argument overload
    // given that component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRingtoneVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemRingtoneVideoBinding>inflateInternal(inflater, R.layout.item_ringtone_video, parent, attachToParent, component);
  }

  @NonNull
  public static ItemRingtoneVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRingtoneVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the root comes back detached and
    // the caller must add it to a container.
    return ViewDataBinding.<ItemRingtoneVideoBinding>inflateInternal(inflater, R.layout.item_ringtone_video, null, false, component);
  }

  public static ItemRingtoneVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRingtoneVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_ringtone_video, since bind resolves
    // the binding by that layout id.
    return (ItemRingtoneVideoBinding)bind(component, view, R.layout.item_ringtone_video);
  }
}
