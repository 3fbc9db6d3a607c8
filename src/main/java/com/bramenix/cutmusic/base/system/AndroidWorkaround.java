/*
 * Prepares an activity window so content draws behind the status and navigation bars, and on
 * devices reported to have a navigation bar keeps the content view's height matched to the visible
 * window frame. setNavbarColor first runs checkDeviceHasNavigationBar, then attaches a resizing
 * instance through assistActivity, then sets the window flags. Each instance holds the content
 * view and its layout params. It is reached only through the global layout listener it registers,
 * which calls possiblyResizeChildOfContent on every layout pass.
 */
package com.bramenix.cutmusic.base.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidWorkaround {

	public static void setNavbarColor(Activity context) {
		if(checkDeviceHasNavigationBar(context)) {
			assistActivity(context.findViewById(android.R.id.content));
		}
		final Window window = context.getWindow();
		// Translucent flags are cleared because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added below,
		// makes the window paint the bar backgrounds itself.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	}

	public static void assistActivity (View content) {
		// The new instance is kept alive only by the listener it registers, so no reference needs
		// to be stored.
		new AndroidWorkaround(content);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private ViewGroup.LayoutParams frameLayoutParams;

	private AndroidWorkaround(View content) {
		mChildOfContent = content;
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// Layout params change only when the height differs, because requestLayout triggers
		// another global layout pass. Rewriting them on every pass would request layout again each
		// time.
		if (usableHeightNow != usableHeightPrevious) {
			frameLayoutParams.height = usableHeightNow;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Returns the bottom edge of the visible frame in window coordinates rather than its
		// height, so anything covering the bottom of the window is excluded.
		return (r.bottom);
	}

	public static boolean checkDeviceHasNavigationBar(Context context){
		boolean hasNavigationBar=false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		// getIdentifier returns 0 when the resource does not exist, which leaves the default of
		// false.
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		// The system property qemu.hw.mainkeys overrides the resource value when set
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}
}
