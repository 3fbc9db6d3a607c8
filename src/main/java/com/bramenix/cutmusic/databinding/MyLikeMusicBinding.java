/*
 * Typed handle for the my_like_music layout. It exposes the back button, the music list and the
 * top bar as final views, and holds the bound MyLikeMusicActivity as a bindable variable. It also
 * offers static inflate and bind factories. Each factory without a component argument forwards to
 * its overload that takes one, passing DataBindingUtil's default component. setActivity is
 * abstract, so the subclass decides how a new activity is recorded and rebound.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.MyLikeMusicActivity;

public abstract class MyLikeMusicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btBack;

    @NonNull
    public final RecyclerView listMusic;

    @NonNull
    public final View myTopbar;

    /**
     * Bindable, so a change can be announced under its property id. It is null until setActivity
     * is called, and getActivity returns it as-is.
     */
    @Bindable
    protected MyLikeMusicActivity mActivity;

    /**
     * Receives views already found in the inflated layout. _localFieldCount is passed to
     * ViewDataBinding unchanged.
     */
    protected MyLikeMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btBack, RecyclerView listMusic, View myTopbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btBack = btBack;
        this.listMusic = listMusic;
        this.myTopbar = myTopbar;
    }

    public abstract void setActivity(@Nullable MyLikeMusicActivity activity);

    @Nullable
    public MyLikeMusicActivity getActivity() {
        return mActivity;
    }

    @NonNull
    public static MyLikeMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyLikeMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root.
        return ViewDataBinding.<MyLikeMusicBinding>inflateInternal(inflater, R.layout.my_like_music, root, attachToRoot, component);
    }

    @NonNull
    public static MyLikeMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyLikeMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the root view
        // itself.
        return ViewDataBinding.<MyLikeMusicBinding>inflateInternal(inflater, R.layout.my_like_music, null, false, component);
    }

    @NonNull
    public static MyLikeMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyLikeMusicBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for a view already inflated from my_like_music and casts it to this
        // type.
        return (MyLikeMusicBinding)bind(component, view, R.layout.my_like_music);
    }
}
