/*
 * Handles one page of the message list for the browse screen. The page's "news" items are parsed
 * and put at the front of the activity's list, and their ids are joined into msgIdBuffer. Unread
 * ids are reported when msgCount is positive, and an optional review message is inserted. The last
 * 20 list entries are written to the database before the adapter and selection are updated. An
 * empty page, a parse error or a failed request still ends the pull-to-refresh and updates the
 * refresh time.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.exception.DbException;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.MyMsg;
import com.solvanor.android.utils.ResourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息请求 callback 支持成功，失败，报错
 *
 */

class MsgListResponseHandler extends ResultResponseHandler {
	private final MsgBrowseActivity activity;

	MsgListResponseHandler(MsgBrowseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void failed(JSONObject result) {
		// A failed request still stamps the refresh time and stops the refresh, so the list can be
		// pulled again.
		super.failed(result);
		activity.updateRefreshTime();
		activity.msgListView.onRefreshComplete();
	}

	@Override
	protected void succeed(JSONObject result) {
		super.succeed(result);

		try {
			JSONArray msgList = result.getJSONArray("news");// 提取列表

			if (msgList != null && msgList.length() > 0) {
				activity.noMessageLayout.setVisibility(View.GONE);// 没有消息
				activity.msgListView.setVisibility(View.VISIBLE);// 有真实信息

				if (activity.msgs == null) {
					activity.msgs = new ArrayList<MyMsg>();
				}
				// The buffer is created anew for each page and holds only that page's ids, such as
				// "11,12,13" for three items.
				activity.msgIdBuffer = new StringBuffer();// 响应内容

				// previousCount is the size before this page. Because new items go to index 0, the
				// older items start at msgs.size() - previousCount afterwards.
				activity.previousCount = activity.msgs.size();

				for (int i = 0; i < msgList.length(); i++) {
					JSONObject data = (JSONObject) msgList.get(i);
					MyMsg msg = new MyMsg();
					msg.setMsgId(data.getString("news_id"));
					msg.setMsgTitle(data.getString("news_tit"));
					msg.setMsgContent(data.getString("news_con"));
					msg.setMsgState(data.getBoolean("news_state"));
					msg.setMsgTime(data.getString("news_time"));
					// Each item goes to index 0, so a page [a, b, c] ends up as c, b, a ahead of
					// the older messages.
					activity.msgs.add(0, msg);// 加载消息列表中
					activity.msgIdBuffer.append(data.getString("news_id"));

					if (i < (msgList.length() - 1)) {
						activity.msgIdBuffer.append(",");// 用','拼接
					}
				}

				// 上报用户当前的消息状态
				if (activity.msgCount > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < activity.unreadMsgIds.size(); i++) {
						buffer.append(activity.unreadMsgIds.get(i));

						if (i < activity.unreadMsgIds.size() - 1) {
							buffer.append(",");// 用','拼接
						}
					}
					ApiRequests.sendUnreadNids(activity.msgStatusCallback, activity, buffer.toString());
				}

				JSONObject content = null;

				try {
					// A missing "rem_idf" object is caught here so the rest of the page still
					// loads.
					content = result.getJSONObject("rem_idf");//审核信息
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (content != null
						&& !ResourceUtil.isEmpty(content
								.getString("review_type"))) {
					// The review message is inserted where this page meets the older messages.
					// With 5 old and 3 new messages, it goes in at index 3.
					activity.msgs.add(activity.msgs.size() - activity.previousCount, activity.parseMsg(content));
				}

				// 写入数据库，最多保存最近的20条
				try {
					// The table is emptied first and then refilled from the list.
					activity.dbHelper.deleteAll(MyMsg.class);

					int index = activity.msgs.size();

					// Walks back from the end of the list and saves at most 20 entries. With 30
					// messages, indexes 29 down to 10 are saved.
					while (index > 0 && (((activity.msgs.size() - index) < 20))) {
						index--;
						MyMsg msg = activity.msgs.get(index);
						activity.dbHelper.save(msg);//保存该消息
					}
				} catch (DbException e) {
					e.printStackTrace();
					// If saving fails, the screen switches to the no-message layout.
					activity.noMessageLayout.setVisibility(View.VISIBLE);
					activity.msgListView.setVisibility(View.GONE);
				}

				// offset grows by one page size for each non-empty page, whatever the number of
				// items returned.
				activity.offset += activity.pageSize;

				if (activity.msgAdapter == null) {
					activity.msgAdapter = new MsgBrowseAdapter(activity);
					activity.msgListView.setAdapter(activity.msgAdapter);
				} else {
					activity.msgAdapter.notifyDataSetChanged();
				}

				// 将listview的指针放到上一页
				activity.msgListView.setSelection(activity.msgs.size() - activity.previousCount);
			} else {
				// An empty page with messages already listed means there are no more. With none at
				// all, the empty layout is shown.
				if (activity.msgs != null && activity.msgs.size() > 0) {
					activity.showMessage(R.string.no_more);
				} else {
					activity.noMessageLayout.setVisibility(View.VISIBLE);
					activity.msgListView.setVisibility(View.GONE);
				}
			}

			// 加载完成后，修改区域，显示最近的时间:xxx
			activity.updateRefreshTime();
			activity.msgListView.onRefreshComplete();
		} catch (JSONException e) {
			// Messages parsed before the error stay in msgs, so the adapter is still refreshed to
			// show them.
			e.printStackTrace();
			Log.e(MsgBrowseActivity.TAG, "获得消息详细信息数据解析错误");
			activity.updateRefreshTime();
			// 刷新数据
			if (activity.msgAdapter == null) {
				activity.msgAdapter = new MsgBrowseAdapter(activity);
				activity.msgListView.setAdapter(activity.msgAdapter);
			} else {
				activity.msgAdapter.notifyDataSetChanged();
			}
			activity.msgListView.onRefreshComplete();

			if (activity.msgs != null && activity.msgs.size() > 0) {
				activity.showMessage(R.string.no_more);
			} else {
				activity.noMessageLayout.setVisibility(View.VISIBLE);
				activity.msgListView.setVisibility(View.GONE);
			}
		}
	}
}
