/*
 * Gives typed access to the views of the activity_ringtone_purchase layout and holds the
 * RingtonePurchaseActivity that click handling uses as its activity variable. Instances come from
 * the static inflate overloads, which inflate R.layout.activity_ringtone_purchase, or from bind,
 * which attaches to a root that is already inflated. All of these end in the library's
 * inflateInternal or bind calls. The view fields are set once by the constructor, and the activity
 * reference is updated through the subclass's setActivity.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.RingtonePurchaseActivity;
import com.bramenix.cutmusic.widget.RingtoneWebView;

public abstract class ActivityRingtonePurchaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerCurrentResult;

  @NonNull
  public final LinearLayout containerSearchTip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View mybar;

  @NonNull
  public final RingtoneWebView ringtoneWebView;

  @NonNull
  public final TextView textChooseOthers;

  @NonNull
  public final TextView textRingtoneName;

  @NonNull
  public final TextView textTitle;

  /**
   * The activity whose methods the click handling calls; setActivity writes it and getActivity
   * reads it, and it is null until assigned.
   */
  @Bindable
  protected RingtonePurchaseActivity mActivity;

  /**
   * Keeps the views passed in by the subclass; _localFieldCount tells the base class how many
   * observable fields it has to watch.
   */
  protected ActivityRingtonePurchaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerCurrentResult, LinearLayout containerSearchTip,
      ImageView ivBack, View mybar, RingtoneWebView ringtoneWebView, TextView textChooseOthers,
      TextView textRingtoneName, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCurrentResult = containerCurrentResult;
    this.containerSearchTip = containerSearchTip;
    this.ivBack = ivBack;
    this.mybar = mybar;
    this.ringtoneWebView = ringtoneWebView;
    this.textChooseOthers = textChooseOthers;
    this.textRingtoneName = textRingtoneName;
    this.textTitle = textTitle;
  }

  public abstract void setActivity(@Nullable RingtonePurchaseActivity activity);

  @Nullable
  public RingtonePurchaseActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives the inflated view its layout parameters, and it becomes the view's parent only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRingtonePurchaseBinding>inflateInternal(inflater, R.layout.activity_ringtone_purchase, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingtonePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is returned unattached and its root's
    // XML layout parameters are not resolved against any parent.
    return ViewDataBinding.<ActivityRingtonePurchaseBinding>inflateInternal(inflater, R.layout.activity_ringtone_purchase, null, false, component);
  }

  public static ActivityRingtonePurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRingtonePurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the root of an activity_ringtone_purchase layout, because the cast depends on
    // the library returning the binding for that layout id.
    return (ActivityRingtonePurchaseBinding)bind(component, view, R.layout.activity_ringtone_purchase);
  }
}
