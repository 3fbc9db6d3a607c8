/*
 * Gives typed access to the two views of the dialog_ringtone_purchase layout, an ImageView btClose
 * and a RingtoneWebView. An instance comes either from one of the static inflate methods or from
 * bind on an existing view. Every route goes to ViewDataBinding with
 * R.layout.dialog_ringtone_purchase, and the overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.widget.RingtoneWebView;

public abstract class DialogRingtonePurchaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btClose;

  @NonNull
  public final RingtoneWebView ringtoneWebView;

  /**
   * Stores the two views handed in by the subclass. _localFieldCount is 0 from
   * DialogRingtonePurchaseBindingImpl, because this layout observes no fields.
   */
  protected DialogRingtonePurchaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btClose, RingtoneWebView ringtoneWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.ringtoneWebView = ringtoneWebView;
  }

  /**
   * attachToRoot true adds the inflated view to root; a non-null root also provides the layout
   * parameters.
   */
  @NonNull
  public static DialogRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRingtonePurchaseBinding>inflateInternal(inflater, R.layout.dialog_ringtone_purchase, root, attachToRoot, component);
  }

  /**
   * Produces a detached view tree; the caller must place getRoot() into a dialog or parent view.
   */
  @NonNull
  public static DialogRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRingtonePurchaseBinding>inflateInternal(inflater, R.layout.dialog_ringtone_purchase, null, false, component);
  }

  /**
   * The view must be the root of a dialog_ringtone_purchase layout for the cast in the overload
   * below to match.
   */
  public static DialogRingtonePurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRingtonePurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base class creates for view, and the result is cast
    // to this type.
    return (DialogRingtonePurchaseBinding)bind(component, view, R.layout.dialog_ringtone_purchase);
  }
}
