/*
 * Gives typed access to the thirteen views of the activity_vip layout, each stored once by the
 * constructor in a final field. Callers get an instance in one of two ways: inflate the layout
 * through a static inflate method, or wrap a view that is already inflated with bind. Either way
 * the work goes to the ViewDataBinding base class along with R.layout.activity_vip. The overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent(), while the deprecated
 * ones let the caller pass a component explicitly.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.R;

public abstract class ActivityVipBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final TextView confirmPayBtn;

  @NonNull
  public final TextView huiyuan;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final View myTopbar;

  @NonNull
  public final RadioButton paybtnAlipay;

  @NonNull
  public final RadioButton paybtnWechat;

  @NonNull
  public final RecyclerView proList;

  @NonNull
  public final TextView proTipTxt;

  @NonNull
  public final RadioButton readTip;

  @NonNull
  public final TextView xieyi;

  @NonNull
  public final TextView yinsi;

  @NonNull
  public final TextView zidong;

  /**
   * Receives each view already cast to its declared type, in this parameter order.
   * _localFieldCount tells the base class how many observed fields it tracks;
   * ActivityVipBindingImpl passes 0, since this layout observes nothing.
   */
  protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout back, TextView confirmPayBtn, TextView huiyuan, LinearLayout linearLayout,
      View myTopbar, RadioButton paybtnAlipay, RadioButton paybtnWechat, RecyclerView proList,
      TextView proTipTxt, RadioButton readTip, TextView xieyi, TextView yinsi, TextView zidong) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.confirmPayBtn = confirmPayBtn;
    this.huiyuan = huiyuan;
    this.linearLayout = linearLayout;
    this.myTopbar = myTopbar;
    this.paybtnAlipay = paybtnAlipay;
    this.paybtnWechat = paybtnWechat;
    this.proList = proList;
    this.proTipTxt = proTipTxt;
    this.readTip = readTip;
    this.xieyi = xieyi;
    this.yinsi = yinsi;
    this.zidong = zidong;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. A non-null root also supplies
   * the layout parameters for the inflated root view.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVipBinding>inflateInternal(inflater, R.layout.activity_vip, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root null and attachToRoot false give a standalone view tree, the same result as the
    // one-argument inflate.
    return ViewDataBinding.<ActivityVipBinding>inflateInternal(inflater, R.layout.activity_vip, null, false, component);
  }

  /**
   * Use this when the view tree already exists, for example after setContentView; the view must be
   * the root of an activity_vip layout.
   */
  public static ActivityVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for view, and the result is cast
    // back to this type.
    return (ActivityVipBinding)bind(component, view, R.layout.activity_vip);
  }
}
