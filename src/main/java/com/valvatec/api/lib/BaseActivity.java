/*
 * Routes the launching intent and every activity result to two hooks: handleIntent, which each
 * subclass must supply, and handleActivityResult, which does nothing unless overridden.
 */
package com.valvatec.api.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hands the launching intent to handleIntent and activity results to handleActivityResult.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the hook sees the restored activity state and may set
        // the content view.
        handleIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected abstract void handleIntent(Intent intent);

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
