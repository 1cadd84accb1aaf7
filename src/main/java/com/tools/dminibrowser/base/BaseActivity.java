/*
 * Fixes the order of screen setup in onCreate, so subclasses fill in hooks instead of overriding
 * onCreate.
 */
package com.tools.dminibrowser.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: shows getLayoutId(), then lets the screen find its views, set up its
 * list and load its data, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views can be found only after setContentView, and initData runs last so it can use both
        // the views and the list.
        initViews();
        initRecyclerView();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    /** Finds the screen's views; nothing by default. */
    protected void initViews() {
    }

    /** Sets up the screen's list; nothing by default. */
    protected void initRecyclerView() {
    }

    public abstract void initData(@Nullable Bundle savedInstanceState);
}
