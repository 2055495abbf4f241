/*
 * Holds the child views of one list row, each optional so differing row layouts can share it, with
 * the holder stored on the row view for reuse.
 */
package com.valvatec.lock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.applock.security.password.pro.space.R;

// recycling view holder
@SuppressWarnings("unused")
public class ViewHolder {
	@InjectView(R.id.icon)
	@Optional
	ImageView icon;

	@InjectView(R.id.name)
	@Optional
	TextView appName;

	@InjectView(R.id.bg_sel)
	@Optional
	View encrypted;

	@InjectView(R.id.icon_left)
	@Optional
	ImageView iconL;

	@InjectView(R.id.checkBox)
	@Optional
	CheckBox box;

	int itemIndex = -1;
	long timestamp = 0;

	public ViewHolder() {
	}

	/**
	 * Injects the row's child views and sets this holder as the view's tag, so a recycled row gets
	 * its holder back with getTag.
	 */
	public ViewHolder(View view) {
		ButterKnife.inject(this, view);
		view.setTag(this);
	}
}
