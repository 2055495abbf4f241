package com.valvatec.lock;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.view.AppsFragment;
import com.valvatec.lock.view.MyMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate reads the saved state or else the intent, lets the screen
 * build its views in initViews, then sets up the title bar: the navigation icon (the app menu on
 * top-level screens, back on the others), the help overlay and the app search.
 */
public class AbsActivity extends Activity {

    protected Context context;

    ImageView navigation;
    EditText searchText;
    /** The help overlay and the list in it that Help.show fills. */
    View helpOverlay;
    ScrollView helpScrollView;
    /** The app menu, built the first time it is opened. */
    View menuView;
    /** The title bar's selection controls. */
    LockView lockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (savedInstanceState != null)
            restoreState(savedInstanceState);
        else
            readIntent(getIntent());
        initViews();

        // Screens that inject their views in initViews keep what they did with them since.
        if (navigation == null)
            ButterKnife.inject(this);
        navigation.setImageResource(getNavigationIcon());
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragment");
                if (fragment instanceof AppsFragment)
                    ((AppsFragment) fragment).filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Every screen gets the help overlay on top of its layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addContentView(getLayoutInflater().inflate(R.layout.help_overlay, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void readIntent(Intent intent) {
    }

    protected void restoreState(Bundle bundle) {
    }

    public void initViews() {
    }

    protected boolean isTopLevel() {
        return true;
    }

    protected int getNavigationIcon() {
        return isTopLevel() ? R.drawable.ic_top_bar_category : R.drawable.ic_action_back_dark;
    }

    /**
     * Fills and shows the help overlay; false when the screen has no help.
     */
    protected boolean showHelp() {
        return false;
    }

    public void setupTitle(int title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setViewVisibility(int visibility, int id) {
        findViewById(id).setVisibility(visibility);
    }

    public void hideImm(Context context, View view, boolean implicitOnly) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((view != null ? view : getWindow().getDecorView()).getWindowToken(),
                implicitOnly ? InputMethodManager.HIDE_IMPLICIT_ONLY : 0);
    }

    protected void clearSelection() {
    }

    public List getSelectedItems() {
        return new ArrayList();
    }

    public void setSelection(ArrayList selection) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        handleActivityResult(requestCode, resultCode, intent);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Does what the icon shows: the menu icon opens the app menu, the others go back.
     */
    void onNavigationClick() {
        if (getNavigationIcon() != R.drawable.ic_top_bar_category) {
            onBackPressed();
        } else if (menuView == null) {
            menuView = MyMenu.build(this);
            addContentView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    void onSearchClick() {
        searchText.setVisibility(searchText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the title bar's selection controls (select all, encrypt); locked, it is hidden.
     */
    public static class LockView extends LinearLayout {

        public LockView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setLock(boolean lock) {
            setVisibility(lock ? GONE : VISIBLE);
        }
    }
}
