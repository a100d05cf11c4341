/*
 * Asks the server for the recognition history once on creation and lists it, or shows an
 * empty-state layout; HistoryRequestCallback parses the reply and calls showHistory, also with
 * null when an error toast is shown.
 */
package com.solvanor.android.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.adapter.HistoryAdapter;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.HistoryItem;
import com.solvanor.android.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 历史记录
 */
public class AuthenticationHistoryActivity extends BaseActivity {
	/**
	 * The two booleans reach JsonResponseCallback as showProgressDialog and showError.
	 */
	private JsonResponseCallback historyCallback = new HistoryRequestCallback(AuthenticationHistoryActivity.this, this,
			true, false);
	@ViewInject(R.id.lv_history)
	private ListView historyList;
	@ViewInject(R.id.ll_no_recog)
	private LinearLayout emptyView;
	/**
	 * 动态绑定Adapter数据，显示内容。
	 */
	private HistoryAdapter historyAdapter;

	void showHistory(ArrayList<HistoryItem> history) {
		// Null and empty both show emptyView. Each non-empty call builds a new HistoryAdapter;
		// neither branch hides the other view.
		if (history == null || history.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			historyList.setVisibility(View.VISIBLE);
			historyAdapter = new HistoryAdapter();
			historyAdapter.setData(history);
			historyList.setAdapter(historyAdapter);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checkhistory);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Runs after injection because the callback ends in showHistory, which uses the injected
		// views.
		ApiRequests.fetchRecognition(this, historyCallback);
	}

}
