/*
 * Plain activity that shows common_layout; it registers as a click listener, but its onClick does
 * nothing.
 */
package com.valvatec.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applock.security.password.pro.space.R;

public class CommonActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_layout);
	}

	@Override
	public void onClick(View v) {

	}
}
