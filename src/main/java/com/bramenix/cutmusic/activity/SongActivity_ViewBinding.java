/*
 * ButterKnife binding for SongActivity: the constructor finds table_back, zhun, no_zhun and banner
 * in the source view and assigns them to the activity, failing if any is missing, and routes
 * clicks on zhun and no_zhun to the activity's onClick through debouncing listeners. unbind clears
 * those fields and listeners.
 */
package com.bramenix.cutmusic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramenix.cutmusic.R;
import com.youth.banner.Banner;

public class SongActivity_ViewBinding implements Unbinder {
  private SongActivity target;

  private View zhunView;
  private View noZhunView;

  public SongActivity_ViewBinding(SongActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set, as
    // SongActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SongActivity_ViewBinding(final SongActivity target, View source) {
    this.target = target;

    target.table_back = Utils.findRequiredViewAsType(source, R.id.table_back, "field 'table_back'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.zhun, "field 'zhun' and method 'onClick'");
    target.zhun = Utils.castView(view, R.id.zhun, "field 'zhun'", TextView.class);
    zhunView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap gives one feedback prompt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_zhun, "field 'no_zhun' and method 'onClick'");
    target.no_zhun = Utils.castView(view, R.id.no_zhun, "field 'no_zhun'", TextView.class);
    noZhunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    SongActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.table_back = null;
    target.zhun = null;
    target.no_zhun = null;
    target.banner = null;

    zhunView.setOnClickListener(null);
    zhunView = null;
    noZhunView.setOnClickListener(null);
    noZhunView = null;
  }
}
