/*
 * Abstract data-binding holder for the ringtone fragment layout that keeps its pager, tab row and
 * status-bar view as final fields. All inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or the bind(Object, View, int) lookup for
 * R.layout.fragment_ringtone, which returns the binding made for that layout. The short overloads
 * pass DataBindingUtil's default component. The deprecated ones let the caller pass its own
 * component.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bramenix.cutmusic.R;

/**
 * Holder for fragment_ringtone: the status-bar spacer, the tab row and the two-page pager. It has
 * no variables.
 */
public abstract class FragmentRingtoneBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager pagerRingtone;

  @NonNull
  public final TabLayout tabRingtone;

  @NonNull
  public final View viewStatusBar;

  /**
   * The subclass calls this after it has found the views. _localFieldCount goes to
   * ViewDataBinding, and the subclass passes 0 because this layout observes no fields.
   */
  protected FragmentRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pagerRingtone, TabLayout tabRingtone, View viewStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerRingtone = pagerRingtone;
    this.tabRingtone = tabRingtone;
    this.viewStatusBar = viewStatusBar;
  }

  @NonNull
  public static FragmentRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil has set globally, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentRingtoneBinding>inflateInternal(inflater, R.layout.fragment_ringtone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the returned root view has no container layout params and is not
    // attached to anything.
    return ViewDataBinding.<FragmentRingtoneBinding>inflateInternal(inflater, R.layout.fragment_ringtone, null, false, component);
  }

  public static FragmentRingtoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRingtoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for a view already inflated from fragment_ringtone. The cast expects the
    // view to come from that layout.
    return (FragmentRingtoneBinding)bind(component, view, R.layout.fragment_ringtone);
  }
}
