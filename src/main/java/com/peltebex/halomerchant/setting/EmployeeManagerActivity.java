/*
 * Shows the merchant's employee accounts in a paged list with a search box, and hands loading,
 * deleting and result handling to EmployeeListPresenter. Each edit of the search box stores the
 * text in searchWord, asks the HTTP client to cancel this activity's pending requests, and reloads
 * the list as a refresh. Pull-to-refresh maps to loadList(true) and load-more to loadList(false).
 * Every network result is forwarded to the presenter through onSuccess2. Two EventBus events pass
 * their flag objects to presenter.addItem on the main thread, and the title's right button opens
 * NewEmployeeActivity.
 */
package com.peltebex.halomerchant.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.flag.MarkerFlag;
import com.peltebex.halomerchant.flag.PlaceholderFlag;
import com.peltebex.halomerchant.setting.adapter2.EmployeeListAdapter;
import com.peltebex.halomerchant.setting.bean.EmployeeListItem;
import com.peltebex.halomerchant.setting.employee2.EmployeeListPresenter;
import com.peltebex.halomerchant.setting.view.PositionView;

import library.base.bean.BaseHaloBean;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Employee account list with a search box; the current search word is exposed to the presenter
 * through getSearchWord().
 */
public class EmployeeManagerActivity extends HaloBaseRecyclerActivity implements PositionView {

    /**
     * 列表 P 层
     */
    private EmployeeListPresenter presenter;

    /**
     * 当前搜索输入框中的搜索词
     */
    private String searchWord = "";
    /**
     * 是否已输入过非空搜索词（清空搜索词时据此决定是否重新请求）
     */
    private boolean searchStarted = false;
    private EditText searchEditText;
    private ImageView clearButton;

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_employee_manager);
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is created before any listener is attached, because the search watcher,
        // the setText below and the adapter's delete callback all call into it.
        presenter = new EmployeeListPresenter(this);
        centerTitleView.setText("员工账号管理");
        rightTitleView.setText("新增");
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewEmployeeActivity.start(EmployeeManagerActivity.this, 1, null);
            }
        });
        searchEditText = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        // The button stays hidden but keeps its layout space until text is entered; once the box
        // is emptied it becomes GONE instead.
        clearButton.setVisibility(View.INVISIBLE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field, not a local, is updated here, so getSearchWord returns what the box
                // currently holds.
                searchWord = s.toString();
                if (TextUtils.isEmpty(searchWord)) {
                    clearButton.setVisibility(View.GONE);
                    // 搜索词被清空时，若之前输入过搜索词，则重新请求列表
                    if (searchStarted) {
                        // Pending requests for this activity are cancelled before the reload, so a
                        // response for the old word is not waited on.
                        HaloHttpClient.getInstance(EmployeeManagerActivity.this).cancelRequests(EmployeeManagerActivity.this);
                        loadList(true);
                    }
                } else {
                    // The flag is set on the first non-empty word and never reset, so clearing a
                    // box that never held a search sends no request.
                    if (!searchStarted) {
                        searchStarted = true;
                    }
                    clearButton.setVisibility(View.VISIBLE);
                    HaloHttpClient.getInstance(EmployeeManagerActivity.this).cancelRequests(EmployeeManagerActivity.this);
                    // Every keystroke restarts the list as a refresh; typing "ab" sends two
                    // requests, and the first is cancelled before the second goes out.
                    loadList(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This local shadows the field; the field receives the extra only through the watcher that
        // the setText below triggers.
        String searchWord = getIntent().getStringExtra("searchword");
        // The watcher is already attached, so a non-empty extra starts a search and loads the
        // filtered list at once.
        searchEditText.setText(searchWord);
        if (searchWord != null) {
            // Moves the cursor to the end of the restored text; this is skipped when no extra was
            // passed, since a null word has no length.
            searchEditText.setSelection(searchWord.length());
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box goes through the same watcher, which hides the button and
                // reloads the unfiltered list if a search had started.
                searchEditText.setText("");
            }
        });
    }

    @Override
    public void getPhone() {
        super.getPhone();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The initial load passes false, the same flag that onLoadMoreData uses.
        presenter.loadList(false);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(EmployeeListItem.class,
                new EmployeeListAdapter().setListener(new EmployeeListAdapter.EmployeeActionListener() {
                    @Override
                    public void onDelete(EmployeeListItem item) {
                        // Only the item's id goes to the presenter; this callback does not change
                        // the list itself.
                        presenter.deleteEmployee(item.id);
                    }
                }));
    }

    @Override
    public void onRefreshData() {
        presenter.loadList(true);
    }

    @Override
    public void onLoadMoreData() {
        presenter.loadList(false);
    }

    private void loadList(boolean isRefresh) {
        presenter.loadList(isRefresh);
    }

    @Override
    public void onSuccess2(String tag, int errid, String errmsg, BaseHaloBean response) {
        super.onSuccess2(tag, errid, errmsg, response);
        // Every response, whatever its tag, reaches the presenter after the base class has handled
        // it.
        presenter.onRequestResult(tag, errid, errmsg, response);
    }

    @Override
    public String getSearchWord() {
        return searchWord;
    }

    @Override
    public void onRetry() {
        // Shows the empty state with the no-employee drawable; no request is sent again.
        stateLayout.showEmpty(0, R.drawable.none_employee, R.string.no_null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventA(PlaceholderFlag f) {
        // Runs on the main thread and passes the flag object unchanged to presenter.addItem, as
        // onEventB does for its own flag type.
        presenter.addItem(f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventB(MarkerFlag f) {
        presenter.addItem(f);
    }
}
