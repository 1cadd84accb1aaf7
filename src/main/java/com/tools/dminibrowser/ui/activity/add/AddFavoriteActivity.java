/*
 * A screen that lists bookmarks so the user can put each on, or take it off, the home page.
 * initRecyclerView creates the adapter with no cursor. initData restarts loader 1006,
 * onCreateLoader supplies the favorite loader, and each finished cursor is swapped into the
 * adapter. On reset the adapter gets null instead. Item selections add or remove favorites through
 * FavoriteDbHelper. The add-URL button opens AddUrlActivity in favorite mode and closes this
 * screen.
 */
package com.tools.dminibrowser.ui.activity.add;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.AddFavoriteCursorAdapter;
import com.tools.dminibrowser.base.BaseActivity;

import ad.promo.CustomTitleAware;
import ad.promo.EventLogger;
import ad.promo.FavoriteDbHelper;
import ad.promo.ThemeHelper;
import ad.promo.ToastHelper;

/**
 * 添加首页喜爱
 */
public class AddFavoriteActivity extends BaseActivity implements LoaderManager.LoaderCallbacks,
        View.OnClickListener, AddFavoriteCursorAdapter.AddFavoriteCursorItemClickListener, CustomTitleAware {

    private ImageView ivBack;
    private RecyclerView mRv;
    private TextView addUrlText;
    private AddFavoriteCursorAdapter favoriteAdapter;
    private LinearLayout mLlTop;

    /**
     * Callbacks use the raw LoaderCallbacks type, so the result arrives as Object. It is cast to
     * the Cursor the loader from onCreateLoader produces.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        bindCursor(loader, (Cursor) o);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_favorite_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        EventLogger.getInstance(this).logEvent("添加首页喜欢界面", "显示");

        // restartLoader discards any existing loader with the same id, so each initData runs a
        // fresh query.
        loadFavorites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重设置当前主题背景
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
    }

    /**
     * 加载已有favorite的数据
     */
    private void loadFavorites() {
        // Id 1006 is the case onCreateLoader answers; no arguments are passed.
        getSupportLoaderManager().restartLoader(1006, null, this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        addUrlText = (TextView) findViewById(R.id.tv_add_url);

        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        addUrlText.setOnClickListener(this);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRv = (RecyclerView) findViewById(R.id.rv_favorite);
        // Starts with no cursor; rows appear once bindCursor swaps in the loaded one.
        favoriteAdapter = new AddFavoriteCursorAdapter(this, null, 0);
        favoriteAdapter.setItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(favoriteAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                EventLogger.getInstance(this).logEvent("添加首页喜欢界面", "点击返回");
                finish();
                break;
            }
            case R.id.tv_add_url: {
                EventLogger.getInstance(this).logEvent("添加首页喜欢界面", "点击添加Url");
                // The "favorite" value makes AddUrlActivity save the URL as a home favorite. This
                // screen finishes, so after adding the user does not come back to it.
                startActivity(new Intent(this, AddUrlActivity.class).putExtra("Favorite", "favorite"));
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemSelected(String title, String url, AppCompatCheckBox checkBox, int parentFolderId) {
        EventLogger.getInstance(this).logEvent("添加网址喜欢界面", "点击添加首页");
        // A bookmark in the home folder is removed from favorites; any other is added. A null URL
        // changes nothing, but the events are still logged.
        if(parentFolderId == FavoriteDbHelper.HOME_FOLDER_ID) {
            EventLogger.getInstance(this).logEvent("添加网址喜欢界面", "取消首页");

            if(url != null) {
                FavoriteDbHelper.removeFavorite(getContentResolver(), url);
            }
        } else {
            EventLogger.getInstance(this).logEvent("添加网址喜欢界面", "添加到首页");
            if(url != null) {
                FavoriteDbHelper.addFavorite(this.getContentResolver(), title, url);
                // The toast shows only the quoted title, e.g. title News gives "News".
                ToastHelper.show(AddFavoriteActivity.this, "\"" + title + "\"");
            }
        }
    }

    @Override
    public boolean usesCustomTitle() {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            default:
            // Default falls through to the 1006 case, so any id yields the favorite loader.
            case 1006:
                return FavoriteDbHelper.createFavoriteLoader(this);
        }
    }

    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        // Guards a load that finishes while no adapter exists.
        if (favoriteAdapter != null) {
            favoriteAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (favoriteAdapter != null) {
            // Swapping in null makes the adapter stop using the cursor the loader is releasing.
            favoriteAdapter.swapCursor(null);
        }
    }
}
