/*
 * Holds typed references for layout_ringtone_class, a tab strip and a RecyclerView list, plus a
 * bindable RingtoneClassModel slot named vm. Instances come from the inflate overloads or from
 * bind on an already inflated view. ViewDataBinding creates the concrete subclass, which
 * implements setVm.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.viewmodel.RingtoneClassModel;

public abstract class LayoutRingtoneClassBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listClassRingtones;

  @NonNull
  public final TabLayout tabRingtoneClass;

  /**
   * Written by setVm in the subclass and read back by getVm; null until a model is set.
   */
  @Bindable
  protected RingtoneClassModel mVm;

  /**
   * The model is not a constructor argument; it is attached afterwards through setVm or
   * setVariable.
   */
  protected LayoutRingtoneClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listClassRingtones, TabLayout tabRingtoneClass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listClassRingtones = listClassRingtones;
    this.tabRingtoneClass = tabRingtoneClass;
  }

  /**
   * Implemented by the subclass, which stores the model in mVm.
   */
  public abstract void setVm(@Nullable RingtoneClassModel vm);

  @Nullable
  public RingtoneClassModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutRingtoneClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component; the deprecated four-argument overload does the
    // inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRingtoneClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutRingtoneClassBinding>inflateInternal(inflater, R.layout.layout_ringtone_class, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutRingtoneClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRingtoneClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and returns the root detached.
    return ViewDataBinding.<LayoutRingtoneClassBinding>inflateInternal(inflater, R.layout.layout_ringtone_class, null, false, component);
  }

  public static LayoutRingtoneClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRingtoneClassBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_ringtone_class.
    return (LayoutRingtoneClassBinding)bind(component, view, R.layout.layout_ringtone_class);
  }
}
