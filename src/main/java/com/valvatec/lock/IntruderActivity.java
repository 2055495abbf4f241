package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.IntruderApi;
import com.valvatec.api.lib.BaseActivity;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.sharedpreferences;

import java.util.ArrayList;

/**
 * 照片入侵的Activit
 */
public class IntruderActivity extends BaseActivity {

	/**
	 * Inflated on every onCreate; held by this activity alone, so it goes with it.
	 */
	View ratingView;

	@InjectView(R.id.abs_list)
	ListView listView;

	@InjectView(R.id.tip)
	TextView tip;

	@InjectView(R.id.title)
	TextView title;

	sharedpreferences prefs = new sharedpreferences(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intruder_container);

		ButterKnife.inject(this);

		// rating
		ratingView = LayoutInflater.from(this).inflate(
				R.layout.scan_result_it_rate, null);

		// start to set title

		this.title.setText(R.string.intruder);
		this.title.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.ic_action_back_dark), null, null, null);

		this.title.setOnClickListener(new IntruderActivity$1(this));

		this.findViewById(R.id.help).setVisibility(View.GONE);
		this.findViewById(R.id.search_button).setVisibility(View.GONE);

		CheckBox checkbox_toggle = (CheckBox) this.findViewById(R.id.intruder_switch);

		checkbox_toggle.setChecked(Pref.isIntruderEnabled());
		checkbox_toggle.setOnCheckedChangeListener(new IntruderActivity$2(this));
		ArrayList intrudes = IntruderApi.getIntruders();

		// 如果没有入侵记录
		if (intrudes.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			// tips
			this.tip.setVisibility(View.GONE);

			ListView lv = listView;

			// The rating header is shown until "five_r_intrude" is set by either rating button.
			if (!App.getPrefs().getBoolean("five_r_intrude", false)) {
				// Added before setAdapter, since older ListView versions reject headers added
				// after the adapter is set.
				lv.addHeaderView(ratingView);
				setupRateButtons(ratingView);
			}

			lv.setAdapter(new IntruderActivity$3(this, new CListViewScroller(lv),
					R.layout.intruder, intrudes));
		}

	}

	@Override
	protected void handleIntent(Intent intent) {
	}

	private void setupRateButtons(View rating) {
		// bind to rating view
		rating.findViewById(R.id.rate_bad).setOnClickListener(
				new IntruderActivity$4(this));
		rating.findViewById(R.id.rate_good).setOnClickListener(
				new IntruderActivity$5(this, rating));
		// The rating has no close button on this screen.
		rating.findViewById(R.id.rate_close).setVisibility(View.GONE);
	}
}
