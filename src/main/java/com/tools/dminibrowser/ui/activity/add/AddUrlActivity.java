/*
 * A screen that takes a URL, typed or picked from a recommend list, and saves it in one of two
 * ways, chosen by the extra that started it. The list is parsed once from the recommend_add string
 * array. Each text change copies the text into mUrl, shows or hides the add button, resets the
 * error look and refilters the list. Picking a recommendation writes its URL into the edit box,
 * which runs that same path. On add, submitUrl trims and checks mUrl, then saves through
 * FavoriteDbHelper. loadRecommendList needs the lists created in initRecyclerView first.
 */
package com.tools.dminibrowser.ui.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.AddUrlAdapter;
import com.tools.dminibrowser.base.BaseActivity;
import com.tools.dminibrowser.model.GestureLockModel;

import ad.promo.AppPrefs;
import ad.promo.CustomTitleAware;
import ad.promo.EventLogger;
import ad.promo.FavoriteDbHelper;
import ad.promo.ThemeHelper;
import ad.promo.UrlHelper;

import java.util.ArrayList;
import java.util.List;

public class AddUrlActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener,AddUrlAdapter.AddUrlItemClickListener,CustomTitleAware{

    private RecyclerView mRv;
    private TextView recommendTitle;
    private EditText urlEdit;
    private ImageView ivBack;
    private TextView addButton;
    /**
     * Mirrors the edit box text, set in afterTextChanged and onUrlClick; trimmed only when
     * submitted.
     */
    private String mUrl = "";
    private View divider;
    private AddUrlAdapter recommendAdapter;
    /**
     * "addUrl" or "favorite", read from the starting intent's extras. With any other value a valid
     * submit saves nothing and the screen stays open.
     */
    private String sourceType = "";//来源

    /**
     * allRecommendList holds every parsed entry. filteredRecommendList is cleared and refilled in
     * place on each text change, and the adapter is given that same list object.
     */
    private List<GestureLockModel> allRecommendList;
    private List<GestureLockModel> filteredRecommendList;
    private LinearLayout mLlTop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_url_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        EventLogger.getInstance(this).logEvent("添加网址界面", "显示");

        loadRecommendList();

        // The first intent goes through onNewIntent, so first launch and later intents set
        // sourceType the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("Favorite")) {
            sourceType = intent.getStringExtra("Favorite");
            // The extra is removed once read, so handling the same intent again keeps the
            // sourceType already set.
            intent.removeExtra("Favorite");
        } else if(intent != null && intent.hasExtra("AddUrl")){
            sourceType = intent.getStringExtra("AddUrl");
            intent.removeExtra("AddUrl");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重设置当前主题背景
        mLlTop.setBackgroundColor(ThemeHelper.getThemeColor());
        recommendTitle.setBackgroundColor(ThemeHelper.getThemeColor());
        // Alpha applies to the whole view, so the title text is faded along with the theme
        // background.
        recommendTitle.setAlpha(0.3f);
    }

    /**
     * 获取推荐列表
     */
    private void loadRecommendList() {
        String[] recommendString = getResources().getStringArray(R.array.recommend_add);
        if(recommendString != null && recommendString.length > 0) {
            allRecommendList.clear();
            for(int i = 0; i < recommendString.length; i++) {
                // Entries without "@" are skipped. For "A@B" the model is built as ("B", "A");
                // only the first two parts are used, so "A@B@C" also gives ("B", "A").
                if(recommendString[i].contains("@")) {
                    allRecommendList.add(new GestureLockModel(recommendString[i].split("@")[1],
                            recommendString[i].split("@")[0]));
                }
            }

            if(recommendAdapter != null) {
                recommendAdapter.setData(allRecommendList);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        urlEdit = (EditText) findViewById(R.id.et_add);
        addButton = (TextView) findViewById(R.id.tv_add);
        divider = findViewById(R.id.view_line);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        recommendTitle = (TextView) findViewById(R.id.tv_recommend);

        ivBack.setOnClickListener(this);
        urlEdit.addTextChangedListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        allRecommendList = new ArrayList<>();
        filteredRecommendList = new ArrayList<>();
        mRv = (RecyclerView) findViewById(R.id.rv_recommend);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        // Starts empty; loadRecommendList fills it with the parsed entries.
        recommendAdapter = new AddUrlAdapter(this, null);
        recommendAdapter.setOnItemClickListener(this);
        mRv.setAdapter(recommendAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                EventLogger.getInstance(this).logEvent("添加网址界面", "点击返回");

                finish();
                break;
            }
            case R.id.tv_add: {
                EventLogger.getInstance(this).logEvent("添加网址界面", "点击添加");

                submitUrl();
                break;
            }
        }
    }

    private void submitUrl() {
        // Trimming is skipped for an empty string; the check below rejects it anyway.
        if(!TextUtils.isEmpty(mUrl)) {
            mUrl = UrlHelper.trimUrlStart(mUrl);
            mUrl = UrlHelper.trimUrlEnd(mUrl);
        }

        // On an empty or non-HTTP URL the button shows the invalid_url text in red and the divider
        // turns red. All text is selected so the next typing replaces it; onTextChanged undoes the
        // red look.
        if (TextUtils.isEmpty(mUrl) || !UrlHelper.isHttpUrl(mUrl)) {
            addButton.setText(getResources().getString(R.string.invalid_url));
            addButton.setTextColor(getResources().getColor(R.color.red));
            divider.setBackgroundDrawable(getResources().getDrawable(R.color.red));
            urlEdit.selectAll();
            urlEdit.setSelectAllOnFocus(true);
        } else {
            // Exact, case-sensitive match.
            if(!TextUtils.isEmpty(sourceType) && sourceType.equals("addUrl")) {
                int count = AppPrefs.getAddedUrlCount(this);
                AppPrefs.setAddedUrlCount(this, count+1);
                FavoriteDbHelper.addUrls(getApplicationContext(), getApplicationContext().getContentResolver(), new String[] {mUrl}, true);
                EventLogger.getInstance(this).logEvent("添加网址界面", "添加成功");
                // Result code 10011 with an empty Intent tells the caller a URL was added.
                setResult(10011, new Intent());
                finish();
            } else if(!TextUtils.isEmpty(sourceType) && sourceType.equals("favorite")) {
                // The title is the raw edit box text while the URL is the trimmed mUrl, so the two
                // can differ in leading or trailing parts.
                FavoriteDbHelper.addFavorite(getApplicationContext().getContentResolver(), urlEdit.getText().toString(), mUrl);
                EventLogger.getInstance(this).logEvent("添加网址界面", "添加首页成功");
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit restores the normal yellow look that a failed submit turned red.
        divider.setBackgroundDrawable(getResources().getDrawable(R.color.color_button_yellow));
        addButton.setText(getResources().getString(R.string.add_origin));
        addButton.setTextColor(getResources().getColor(R.color.color_button_yellow));

    }

    @Override
    public void afterTextChanged(Editable editable) {
        mUrl = editable.toString();
        // The add button is only visible while the box has text.
        if(!TextUtils.isEmpty(editable)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        filterRecommend(editable);
    }

    /**
     * 过滤列表
     *  @param editable
     */
    private void filterRecommend(Editable editable) {
        filteredRecommendList.clear();
        for(int i = 0; i < allRecommendList.size(); i++) {
            // Case-sensitive substring match on title or URL. An empty box matches every entry, so
            // clearing it shows the whole list again.
            if(allRecommendList.get(i).getTitle().contains(editable)
                    || allRecommendList.get(i).getUrl().contains(editable)) {
                filteredRecommendList.add(allRecommendList.get(i));
            }
        }

        if(recommendAdapter != null) {
            recommendAdapter.setData(filteredRecommendList);
        }
    }

    /**
     * 推荐recommend的条目被点击
     * @param selectUrl
     */
    @Override
    public void onUrlClick(String selectUrl, int position) {
        if(!TextUtils.isEmpty(selectUrl)) {
            mUrl = selectUrl;
            try {
                // setText fires the TextWatcher, so mUrl is reset from the box, the add button is
                // shown and the list is filtered to entries containing this URL.
                urlEdit.setText(mUrl);
                // Puts the cursor after the last character so typing continues at the end.
                urlEdit.setSelection(mUrl.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean usesCustomTitle() {
        return false;
    }
}
