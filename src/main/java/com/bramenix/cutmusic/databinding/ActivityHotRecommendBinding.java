/*
 * Holds typed references to the views of the activity_hot_recommend layout and the
 * HotRecommendActivity variable, and offers static entry points that inflate or bind that layout.
 * Each inflate and bind overload ends in the library's inflateInternal or bind call with
 * R.layout.activity_hot_recommend, so the object returned is the binding the library creates for
 * that layout. The view fields are filled once by the constructor and never change afterwards.
 * Storing the activity is left to the subclass through setActivity.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.HotRecommendActivity;

public abstract class ActivityHotRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btBack;

  @NonNull
  public final ImageView btSearch;

  @NonNull
  public final FragmentContainerView fragPlayer;

  @NonNull
  public final RecyclerView listMusic;

  @NonNull
  public final View myTopbar;

  @NonNull
  public final TabLayout tabClass;

  /**
   * The activity that click handling calls into; setActivity writes it and getActivity reads it
   * back, and it stays null until something sets it.
   */
  @Bindable
  protected HotRecommendActivity mActivity;

  /**
   * Receives views the subclass has already looked up and stores them; _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected ActivityHotRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btBack, ImageView btSearch, FragmentContainerView fragPlayer,
      RecyclerView listMusic, View myTopbar, TabLayout tabClass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btSearch = btSearch;
    this.fragPlayer = fragPlayer;
    this.listMusic = listMusic;
    this.myTopbar = myTopbar;
    this.tabClass = tabClass;
  }

  public abstract void setActivity(@Nullable HotRecommendActivity activity);

  @Nullable
  public HotRecommendActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root both supplies layout parameters for the inflated root and, when attachToRoot is true,
    // becomes its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHotRecommendBinding>inflateInternal(inflater, R.layout.activity_hot_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the result comes back detached and its root's XML layout parameters
    // are not resolved against any parent.
    return ViewDataBinding.<ActivityHotRecommendBinding>inflateInternal(inflater, R.layout.activity_hot_recommend, null, false, component);
  }

  public static ActivityHotRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_hot_recommend layout, because the cast
    // relies on the library returning the binding for that layout id.
    return (ActivityHotRecommendBinding)bind(component, view, R.layout.activity_hot_recommend);
  }
}
