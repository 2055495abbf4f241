/*
 * Shows the intruder screen: a switch that turns the intruder feature on or off and a list of
 * recorded intruder photos, each with its file's last-modified time. With no records the list is
 * hidden and the tip stays. Otherwise a rating header sits above the list until the preference
 * five_r_intrude is set. The nested static listeners hold the activity and handle the back title,
 * the switch and the two rating paths. A bad rating opens a feedback dialog that sends its text as
 * an analytics event; a good rating may open the rating page, shows a full-screen overlay and
 * removes the header.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.IntruderApi;
import com.valvatec.api.lib.BaseActivity;
import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.lib.view.ReloadableImageView;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.FiveRateWidget;
import com.valvatec.lock.view.sharedpreferences;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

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

		// Binds the three @InjectView fields; they are null before this call.
		ButterKnife.inject(this);

		// rating
		ratingView = LayoutInflater.from(this).inflate(
				R.layout.scan_result_it_rate, null);

		// start to set title

		this.title.setText(R.string.intruder);
		this.title.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.ic_action_back_dark), null, null, null);

		this.title.setOnClickListener(new BackListener(this));

		this.findViewById(R.id.help).setVisibility(View.GONE);
		this.findViewById(R.id.search_button).setVisibility(View.GONE);

		CheckBox checkbox_toggle = (CheckBox) this.findViewById(R.id.intruder_switch);

		// The switch starts from the stored setting, and SwitchListener writes each change back.
		checkbox_toggle.setChecked(Pref.isIntruderEnabled());
		checkbox_toggle.setOnCheckedChangeListener(new SwitchListener(this));
		// Each record is a File, as bindView casts it.
		ArrayList intrudes = IntruderApi.getIntruders();

		// 如果没有入侵记录
		if (intrudes.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			// tips
			this.tip.setVisibility(View.GONE);

			// The header is added only while five_r_intrude is false; both rating paths can set
			// it, and after that the header no longer appears when the screen opens.
			if (!App.getPrefs().getBoolean("five_r_intrude", false)) {
				listView.addHeaderView(ratingView);
				setupRateButtons(ratingView);
			}

			listView.setAdapter(new IntruderAdapter(this, new CListViewScroller(listView),
					R.layout.intruder, intrudes));
		}

	}

	@Override
	protected void handleIntent(Intent intent) {
	}

	private void setupRateButtons(View rating) {
		// bind to rating view
		rating.findViewById(R.id.rate_bad).setOnClickListener(
				new BadRateListener(this));
		rating.findViewById(R.id.rate_good).setOnClickListener(
				new GoodRateListener(this, rating));
		rating.findViewById(R.id.rate_close).setVisibility(View.GONE);
	}

	static class BackListener implements View.OnClickListener {
		final IntruderActivity activity;

		BackListener(IntruderActivity activity) {
			this.activity = activity;
		}

		/**
		 * The title carries the back arrow: a tap closes the screen.
		 */
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class SwitchListener implements CompoundButton.OnCheckedChangeListener {
		final IntruderActivity activity;

		SwitchListener(IntruderActivity activity) {
			this.activity = activity;
		}


		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Pref.setIntruderEnabled(isChecked);
			if (isChecked) {
				Toast.makeText(App.getContext(), R.string.intruder_on, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(App.getContext(), R.string.intruder_off, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Binds intruder photos through CListViewAdaptor, which builds holders from the row layout;
	 * the record list's size is the row count.
	 */
	static class IntruderAdapter extends CListViewAdaptor {
		final IntruderActivity activity;
		final ArrayList intrudes;

		IntruderAdapter(IntruderActivity activity, CListViewScroller scroller, int layout, ArrayList intrudes) {
			super(scroller, layout);
			this.activity = activity;
			this.intrudes = intrudes;
		}

		@Override
		protected Object createHolder(View view) {
			return new ViewHolder(view);
		}

		/**
		 * A record is the intruder's photo and the time it was taken.
		 */
		@Override
		protected void bindView(int position, Object holder, boolean running) {
			File photo = (File) intrudes.get(position);
			ViewHolder viewHolder = (ViewHolder) holder;
			((ReloadableImageView) viewHolder.icon).loadImageWithId(photo.getPath(), 0, 0, !running);
			// The row text shows the photo file's last-modified time in the default date-time
			// format of the device locale.
			viewHolder.appName.setText(DateFormat.getDateTimeInstance().format(new Date(photo.lastModified())));
		}

		@Override
		public int getCount() {
			return intrudes.size();
		}
	}

	static class BadRateListener implements View.OnClickListener {
		final IntruderActivity activity;

		BadRateListener(IntruderActivity activity) {
			this.activity = activity;
		}


		/**
		 * Records the bad rating, then shows the feedback layout in a dialog; the submit button's
		 * listener gets the dialog so it can close it.
		 */
		@Override
		public void onClick(View view) {
			TrackerApi.getInstance().sendEvent("APP界面", "差评", "", 1L);

			View layout = View.inflate(view.getContext(), R.layout.scan_result_rate_click, null);
			final AlertDialog dialog = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
			Utils.setupDialogWindow(dialog.getWindow());
			dialog.setView(layout);
			dialog.show();

			TextView submit = (TextView) layout.findViewById(R.id.submit);
			submit.setOnClickListener(new FeedbackListener(this, layout, dialog));
		}

	}

	static class FeedbackListener implements View.OnClickListener {
		final BadRateListener rateListener;
		final View layout;
		final AlertDialog dialog;

		FeedbackListener(BadRateListener rateListener, View layout, AlertDialog dialog) {
			this.rateListener = rateListener;
			this.layout = layout;
			this.dialog = dialog;
		}


		/**
		 * Sends whichever of email and feedback text were filled in as one event label, email
		 * first. With both fields empty nothing is sent, the preference stays unset and the dialog
		 * only closes.
		 */
		@Override
		public void onClick(View v) {
			EditText content = (EditText) this.layout.findViewById(R.id.content);
			EditText email = (EditText) this.layout.findViewById(R.id.email);

			if (content.getText().length() != 0 && email.getText().length() != 0) {
				TrackerApi.getInstance().sendEvent("差评内容",
						email.getText().toString() + "  " + content.getText().toString(), "", 1L);
			} else if (content.getText().length() == 0 && email.getText().length() != 0){
				TrackerApi.getInstance().sendEvent("差评内容",
						email.getText().toString()+"  ", "", 1L);
			} else if (content.getText().length() != 0 && email.getText().length() == 0){
				TrackerApi.getInstance().sendEvent("差评内容", content.getText().toString()+"  ", "", 1L);
			}

			// Any text marks the rating as given; the activity is then finished and started again,
			// so onCreate rebuilds the list without the rating header.
			if (content.getText().length() != 0 || email.getText().length() != 0){
				App.getPrefs().edit().putBoolean("five_r_intrude",true).apply();
				this.rateListener.activity.finish();
				Intent in=new Intent(this.rateListener.activity.getApplication(), IntruderActivity.class);
				this.rateListener.activity.startActivity(in);
			}
			dialog.cancel();
		}
	}

	static class GoodRateListener implements View.OnClickListener {
		final IntruderActivity activity;
		final View rating;

		GoodRateListener(IntruderActivity activity, View rating) {
			this.activity = activity;
			this.rating = rating;
		}


		/**
		 * Marks the rating as given first; the rating page opens only when Utils.shouldOpenRating
		 * allows it, and the overlay is shown either way.
		 */
		@Override
		public void onClick(View v) {
			TrackerApi.getInstance().sendEvent("APP界面", "5星好评", "", 1L);
			App.getPrefs().edit().putBoolean("five_r_intrude", true).apply();
			if (Utils.shouldOpenRating(activity.getApplication())) {
				Utils.openRating(v.getContext());
				// jump
			}
			View layout = View.inflate(v.getContext(), R.layout.scan_result_rate_five, null);

			// The overlay is built on the application context at full-screen size, and
			// DismissListener closes it on a tap.
			FiveRateWidget fiveRateWidget = new FiveRateWidget(activity.getApplication(),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, PixelFormat.RGBA_8888);
			fiveRateWidget.addView(layout);
			fiveRateWidget.show();
			fiveRateWidget.setOnClickListener(new DismissListener(this, fiveRateWidget));

			// Removes the header from the current list at once, without restarting the activity.
			activity.listView.removeHeaderView(rating);
		}
	}

	static class DismissListener implements View.OnClickListener {
		final GoodRateListener rateListener;
		final FiveRateWidget fiveRateWidget;

		DismissListener(GoodRateListener rateListener, FiveRateWidget fiveRateWidget) {
			this.rateListener = rateListener;
			this.fiveRateWidget = fiveRateWidget;
		}

		/**
		 * A tap closes the five-star overlay.
		 */
		@Override
		public void onClick(View v) {
			fiveRateWidget.dismiss();
		}
	}
}
