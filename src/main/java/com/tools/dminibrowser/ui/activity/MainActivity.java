/*
 * Start screen with two taps: one opens the add-favorite screen, the other opens the add-url
 * screen for a result that shows a toast. FullAdvUtils is asked about a full-screen ad when data
 * loads and again before back closes the screen.
 */
package com.tools.dminibrowser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ads.FullAdvUtils;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.ui.activity.add.AddFavoriteActivity;
import com.tools.dminibrowser.ui.activity.add.AddUrlActivity;

import ad.promo.ToastHelper;

/** The start screen: opens the two add screens; full-screen ads on entering and on leaving. */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the add-url screen's answer.
     */
    private static final int REQUEST_ADD_URL = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_add_favorite).setOnClickListener(this);
        findViewById(R.id.tv_add_url).setOnClickListener(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        FullAdvUtils.isShowEnterFull("MainActivity");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_favorite) {
            startActivity(new Intent(this, AddFavoriteActivity.class));
        } else if (view.getId() == R.id.tv_add_url) {
            // Started for a result, unlike the favorite screen, so its outcome comes back through
            // onActivityResult.
            startActivityForResult(new Intent(this, AddUrlActivity.class).putExtra("AddUrl", "addUrl"), REQUEST_ADD_URL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and result code 10011 must match; any other result, a cancel
        // included, shows nothing.
        if (requestCode == REQUEST_ADD_URL && resultCode == 10011) {
            ToastHelper.show(this, getString(R.string.url_added));
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super, which finishes the activity, so the quit check happens while the
        // screen is still in front.
        FullAdvUtils.isShowQuitFull("MainActivity");
        super.onBackPressed();
    }
}
