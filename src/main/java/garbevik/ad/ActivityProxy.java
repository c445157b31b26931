/*
 * Holds the current Context and wraps the calls ad code makes through it: string lookup, version
 * name, the content root view and switching activities. setContext must come first, or context is
 * null. getRootView and jump cast the context to Activity, so it must be one before either is
 * used.
 */
package garbevik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.ViewGroup;

public class ActivityProxy {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	public ViewGroup getRootView() {
		return ((Activity) context).findViewById(android.R.id.content);
	}

	public void jump(Class<?> activity) {
		context.startActivity(new Intent(context, activity));
		((Activity) context).finish();
	}
}
