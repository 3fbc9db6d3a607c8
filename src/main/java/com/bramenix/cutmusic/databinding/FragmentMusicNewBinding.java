/*
 * Exposes the views of the fragment_music_new layout as typed, non-null fields with a bindable
 * MusicIosNewFragment variable, and provides inflate and bind factories for that layout. Its shape
 * matches FragmentMusicIosNewBinding with a smaller set of views, including textDate and
 * textSlogan. A concrete subclass supplies setFrag and decides what it refreshes.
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
import com.bramenix.cutmusic.fragment.MusicIosNewFragment;

public abstract class FragmentMusicNewBinding extends ViewDataBinding {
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

  /**
   * Typed as MusicIosNewFragment, the same fragment class used by FragmentMusicIosNewBinding; it
   * stays null until setFrag is called.
   */
  @Bindable
  protected MusicIosNewFragment mFrag;

  /**
   * Fields are assigned in parameter order after the base constructor; the subclass must pass each
   * view already cast to the matching type.
   */
  protected FragmentMusicNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragPlayer, AppBarLayout layoutAppBar,
      CollapsingToolbarLayout layoutCollapsing, LinearLayout layoutTopBar,
      RecyclerView listMusic, View myTopbar, EditText searchEdit, TextView textDate,
      TextView textSlogan, Toolbar toolbar, ConstraintLayout viewBanner, View viewDivider) {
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
   * Abstract: the subclass decides what setting the fragment refreshes and whether null is
   * accepted.
   */
  public abstract void setFrag(@Nullable MusicIosNewFragment Frag);

  @Nullable
  public MusicIosNewFragment getFrag() {
    return mFrag;
  }

  @NonNull
  public static FragmentMusicNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument use DataBindingUtil.getDefaultComponent() and forward
    // to the deprecated Object-typed variants.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_music_new under root; with attachToRoot false, root only provides
    // layout parameters.
    return ViewDataBinding.<FragmentMusicNewBinding>inflateInternal(inflater, R.layout.fragment_music_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root view has no parent layout parameters until the caller
    // adds it.
    return ViewDataBinding.<FragmentMusicNewBinding>inflateInternal(inflater, R.layout.fragment_music_new, null, false, component);
  }

  @NonNull
  public static FragmentMusicNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMusicNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view inflated from fragment_music_new; the cast assumes the base bind
    // built a binding for that layout id.
    return (FragmentMusicNewBinding)bind(component, view, R.layout.fragment_music_new);
  }
}
