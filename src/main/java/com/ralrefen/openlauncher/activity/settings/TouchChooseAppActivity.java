/*
 * Lets the user pick an installed app for the touch-panel slot given by the "position" extra,
 * saves that app's package name in AppSettings for the slot, and returns. listAll is loaded once
 * in onCreate and holds every app, while listUsing is the list the adapter shows; it is refilled
 * in place, either with all apps when the query is empty or with the matches from a background
 * SearchAsync. Each new keystroke cancels the running search before starting another, so normally
 * only the newest query fills the list. Every way out goes through onBackPressed, which posts two
 * EventBus events so the touch panel resumes and shows again.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.TouchAppsAdapter;
import com.ralrefen.openlauncher.adapter.TouchAppsAdapterListener;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.BaseActivity;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TouchChooseAppActivity extends BaseActivity {
    @BindView(R.id.touch_choose_app_rcView)
    RecyclerView rcView;
    @BindView(R.id.touch_choose_app_actionbar_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.touch_choose_app_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.touch_choose_app_actionbar_tvTitle)
    TextViewExt tvTitle;
    private TouchAppsAdapter touchAppsAdapter;

    /**
     * Filled once in onCreate from AppManager and not changed afterwards; SearchAsync scans it
     * from a background thread.
     */
    private ArrayList<AppManager.App> listAll = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so it is only cleared and refilled, never
     * replaced, and notifyDataSetChanged then redraws it.
     */
    private ArrayList<AppManager.App> listUsing = new ArrayList<>();

    /**
     * Stays 0 when the intent has no extras bundle, because the exception from getExtras()
     * returning null is ignored below.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_choose_app);
        // Must run after setContentView so the @BindView fields are set before the listeners below
        // use them.
        ButterKnife.bind(this);
        try {
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
        }
        findViewById(R.id.touch_choose_app_actionbar_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Toggles between title mode and search mode. Both branches clear the text, which fires
        // afterTextChanged with an empty query and restores the full list.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the search field.
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Opens the keyboard after focus has moved to the now visible search field.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query restores every app at once, without starting a background task,
                // and cancels a running search so its results cannot replace the full list.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    if (searchAsync != null) searchAsync.cancel(true);
                    listUsing.clear();
                    listUsing.addAll(listAll);
                    touchAppsAdapter.notifyDataSetChanged();
                    return;
                }
                // cancel(true) interrupts the previous search; a cancelled AsyncTask skips
                // onPostExecute, so its stale results never reach the list.
                if (searchAsync != null) {
                    if (!searchAsync.isCancelled()) {
                        searchAsync.cancel(true);
                    }
                }
                searchAsync = new SearchAsync(TouchChooseAppActivity.this);
                // The query goes through the same BaseUtils.removeAccent(..., true) call that
                // doInBackground applies to each label, so both sides of the contains test are
                // normalised alike.
                searchAsync.execute(BaseUtils.removeAccent(etSearch.getText().toString(), true));
            }
        });
        // Apps are loaded before the adapter is built, and listUsing starts as a full copy.
        listAll.addAll(AppManager.getInstance(this).getApps());
        listUsing.addAll(listAll);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        touchAppsAdapter = new TouchAppsAdapter(this, new TouchAppsAdapterListener() {
            @Override
            public void onClick(AppManager.App app) {
                // Stores the chosen package for this slot, then leaves through onBackPressed so
                // the panel events are still sent.
                AppSettings.get().touchChildPackageName(position, app.getPackageName());
                onBackPressed();
            }
        }, listUsing);
        rcView.setAdapter(touchAppsAdapter);
    }

    @Override
    public void onBackPressed() {
        // Both events are posted before super.onBackPressed finishes the activity; the strings are
        // the keys the receivers match on.
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_RESUME_TOUCH_PANEL));
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_PANEL, true));
        super.onBackPressed();
    }

    /**
     * Most recent search task; null until the first non-empty query.
     */
    private SearchAsync searchAsync = null;

    /**
     * An inner class, so doInBackground reads the activity's listAll directly, while results are
     * applied through the weak reference.
     */
    class SearchAsync extends AsyncTask<String, Void, ArrayList<AppManager.App>> {
        private WeakReference<TouchChooseAppActivity> weakReference;

        SearchAsync(TouchChooseAppActivity touchChooseAppActivity) {
            super();
            weakReference = new WeakReference<>(touchChooseAppActivity);
        }

        @Override
        protected ArrayList<AppManager.App> doInBackground(String... strings) {
            ArrayList<AppManager.App> list = new ArrayList<>();
            Log.v("search value: " + strings[0]);
            // A match can sit anywhere in the normalised label, not only at its start. For
            // example, the query "ail" keeps "Gmail".
            for (AppManager.App app : listAll) {
                // Stops early once cancelled; the partial list is then discarded because
                // onPostExecute is not called.
                if (isCancelled()) {
                    break;
                }
                if (BaseUtils.removeAccent(app.getLabel(), true).contains(strings[0])) {
                    list.add(app);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<AppManager.App> apps) {
            super.onPostExecute(apps);
            // If the activity has already been collected, the results are dropped.
            TouchChooseAppActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.listUsing.clear();
            activity.listUsing.addAll(apps);
            activity.touchAppsAdapter.notifyDataSetChanged();
        }
    }
}
