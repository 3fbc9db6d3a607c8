/*
 * Gives typed access to the twelve views of the fragment_music_ios layout, plus one bindable
 * variable, the MusicIosFragment in mFrag. The views are set once by the constructor. mFrag starts
 * null and changes only through setFrag, which FragmentMusicIosBindingImpl implements by storing
 * the fragment, marking it dirty and requesting a rebind. Until setFrag is called, getFrag returns
 * null. Instances come from the static inflate methods or from bind on an existing view, each
 * passing R.layout.fragment_music_ios to ViewDataBinding. The overloads without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.fragment.MusicIosFragment;

public abstract class FragmentMusicIosBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragPlayer;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final CollapsingToolbarLayout layoutCollapsing;

  @NonNull
  public final LinearLayout layoutTopBar;

  @NonNull
  public final RecyclerView listMusic;

  @NonNull
  public final View myTopbar;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textSlogan;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout viewBanner;

  @NonNull
  public final View viewDivider;

  @Bindable
  protected MusicIosFragment mFrag;

  /**
   * The subclass passes 1 as _localFieldCount, for the single observed field: the fragment's
   * searchKeyword LiveData.
   */
  protected FragmentMusicIosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragPlayer, AppBarLayout layoutAppBar,
      CollapsingToolbarLayout layoutCollapsing, LinearLayout layoutTopBar, RecyclerView listMusic,
      View myTopbar, EditText searchEdit, TextView textDate, TextView textSlogan, Toolbar toolbar,
      ConstraintLayout viewBanner, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragPlayer = fragPlayer;
    this.layoutAppBar = layoutAppBar;
    this.layoutCollapsing = layoutCollapsing;
    this.layoutTopBar = layoutTopBar;
    this.listMusic = listMusic;
    this.myTopbar = myTopbar;
    this.searchEdit = searchEdit;
    this.textDate = textDate;
    this.textSlogan = textSlogan;
    this.toolbar = toolbar;
    this.viewBanner = viewBanner;
    this.viewDivider = viewDivider;
  }

  /**
   * Replacing or clearing the fragment takes effect on the next binding pass. With null,
   * searchEdit is given null text, clicks do nothing and edits are not stored.
   */
  public abstract void setFrag(@Nullable MusicIosFragment frag);

  @Nullable
  public MusicIosFragment getFrag() {
    return mFrag;
  }

  /**
   * attachToRoot true adds the inflated layout to root; a non-null root also supplies the layout
   * parameters.
   */
  @NonNull
  public static FragmentMusicIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMusicIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMusicIosBinding>inflateInternal(inflater, R.layout.fragment_music_ios, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller must attach getRoot() itself, for example by returning
   * it from a fragment's view creation.
   */
  @NonNull
  public static FragmentMusicIosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMusicIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMusicIosBinding>inflateInternal(inflater, R.layout.fragment_music_ios, null, false, component);
  }

  /**
   * The view must be the root of a fragment_music_ios layout for the cast below to match.
   */
  public static FragmentMusicIosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMusicIosBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for view, and the result is cast
    // to this type.
    return (FragmentMusicIosBinding)bind(component, view, R.layout.fragment_music_ios);
  }
}
