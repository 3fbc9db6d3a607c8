/*
 * Exposes the views of the fragment_music_ios_new layout as typed, non-null fields, plus one
 * bindable variable that holds a MusicIosNewFragment. The static inflate and bind methods build an
 * instance in one of two ways: by inflating the layout, or by attaching to a view already inflated
 * from it. A concrete subclass fills the fields through the protected constructor and decides what
 * setFrag refreshes. getFrag returns whatever setFrag last stored, or null before any call.
 */
package com.bramenix.cutmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.bramenix.cutmusic.fragment.MusicIosNewFragment;

/**
 * Each view field is final and assigned once in the constructor, so it points at the same view for
 * the binding's lifetime; changing the bindable variable never reassigns a view field.
 */
public abstract class FragmentMusicIosNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final FragmentContainerView fragPlayer;

  @NonNull
  public final GridLayout hotListView;

  @NonNull
  public final LinearLayout hotTitle;

  @NonNull
  public final LinearLayout iconLine;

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
  public final LinearLayout signDay1;

  @NonNull
  public final LinearLayout signDay2;

  @NonNull
  public final LinearLayout signDay3;

  @NonNull
  public final LinearLayout signDay4;

  @NonNull
  public final LinearLayout signDay5;

  @NonNull
  public final LinearLayout signDay6;

  @NonNull
  public final LinearLayout signDay7;

  @NonNull
  public final LinearLayout signlist;

  @NonNull
  public final ImageView toExchange;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout viewBanner;

  @NonNull
  public final View viewDivider;

  /**
   * Written by the subclass's setFrag and null until the first call, so anything reading it,
   * including getFrag callers, must handle a missing fragment.
   */
  @Bindable
  protected MusicIosNewFragment mFrag;

  /**
   * The caller passes every view already cast to its type. _localFieldCount tells the base class
   * how many observable values the subclass tracks. The base constructor runs before any field
   * here is assigned.
   */
  protected FragmentMusicIosNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, FragmentContainerView fragPlayer, GridLayout hotListView,
      LinearLayout hotTitle, LinearLayout iconLine, AppBarLayout layoutAppBar,
      CollapsingToolbarLayout layoutCollapsing, LinearLayout layoutTopBar, RecyclerView listMusic,
      View myTopbar, EditText searchEdit, LinearLayout signDay1, LinearLayout signDay2,
      LinearLayout signDay3, LinearLayout signDay4, LinearLayout signDay5, LinearLayout signDay6,
      LinearLayout signDay7, LinearLayout signlist, ImageView toExchange, Toolbar toolbar,
      ConstraintLayout viewBanner, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.fragPlayer = fragPlayer;
    this.hotListView = hotListView;
    this.hotTitle = hotTitle;
    this.iconLine = iconLine;
    this.layoutAppBar = layoutAppBar;
    this.layoutCollapsing = layoutCollapsing;
    this.layoutTopBar = layoutTopBar;
    this.listMusic = listMusic;
    this.myTopbar = myTopbar;
    this.searchEdit = searchEdit;
    this.signDay1 = signDay1;
    this.signDay2 = signDay2;
    this.signDay3 = signDay3;
    this.signDay4 = signDay4;
    this.signDay5 = signDay5;
    this.signDay6 = signDay6;
    this.signDay7 = signDay7;
    this.signlist = signlist;
    this.toExchange = toExchange;
    this.toolbar = toolbar;
    this.viewBanner = viewBanner;
    this.viewDivider = viewDivider;
  }

  /**
   * In FragmentMusicIosNewBindingImpl this stores the fragment and schedules a rebind; passing
   * null is allowed and turns the click handlers and search-text write-back into no-ops.
   */
  public abstract void setFrag(@Nullable MusicIosNewFragment Frag);

  @Nullable
  public MusicIosNewFragment getFrag() {
    return mFrag;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentMusicIosNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicIosNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, naming the layout resource explicitly so the returned
    // binding always belongs to fragment_music_ios_new.
    return ViewDataBinding.<FragmentMusicIosNewBinding>inflateInternal(inflater, R.layout.fragment_music_ios_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicIosNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicIosNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view has no parent layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.<FragmentMusicIosNewBinding>inflateInternal(inflater, R.layout.fragment_music_ios_new, null, false, component);
  }

  @NonNull
  public static FragmentMusicIosNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicIosNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to construct for the view; the cast assumes
    // the view was inflated from this layout.
    return (FragmentMusicIosNewBinding)bind(component, view, R.layout.fragment_music_ios_new);
  }
}
