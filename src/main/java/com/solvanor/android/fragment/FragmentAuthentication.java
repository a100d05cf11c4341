package com.solvanor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.network.NetworkStateListener;
import com.solvanor.android.network.NetworkStateReceiver;
import com.solvanor.android.ui.FeedBackActicity;
import com.solvanor.android.ui.HowToAuthenticetionActivity;
import com.solvanor.android.ui.MsgBrowseActivity;
import com.solvanor.android.ui.authentication.AuthenticationHistoryActivity;
import com.solvanor.android.utils.ActivationNavigator;
import com.solvanor.android.utils.AuthenticationIntentResolver;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ResourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面认证
 * 
 */

public class FragmentAuthentication extends FragmentBase {

	static final String TAG = FragmentAuthentication.class.getSimpleName();
	private String userLlh;
	private Context mContext;
	@ViewInject(R.id.tv_msg_count)
	private TextView tvMsgCount;// 消息条数
	@ViewInject(R.id.rl_net_state)
	RelativeLayout rl_net_state;
	/**
	 * Shows the network banner on a connectivity error and hides it again on recovery. It is live
	 * only between onResume and onPause, while the injected banner view exists.
	 */
	NetworkStateReceiver mNetStateReceiver = new NetworkStateReceiver(
			new NetworkStateListener() {

				@Override
				public void netSuccess() {
					EyeLog.logError(TAG, "net conn Receiver");
					rl_net_state.setVisibility(View.GONE);

				}

				@Override
				public void netError() {
					EyeLog.logError(TAG, "net error Receiver");
					rl_net_state.setVisibility(View.VISIBLE);
				}
			});

	/**
	 * This must stay paired with the unregister in onPause. Unregistering a receiver that was
	 * never registered throws IllegalArgumentException.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mNetStateReceiver, filter);
	}

	private boolean isRemind;// 是否带提示语
	int msgCount;
	ArrayList<String> unreadMsgIdList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_authentication,
				container, false);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		userLlh = User.getInstance().getLlh();
		return view;

	}

	/**
	 * 开始认证
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_authentication)
	public void authentication(View view) {
		// 首先地请求激活接口，判断激活状态
		ApiRequests.judgeActive(new ResultResponseHandler(getActivity()) {
			@Override
			protected void succeed(JSONObject object) {
				super.succeed(object);

				Authentication.getInstance().fillFrom(object);
				String status = Authentication.getInstance().getUserSts();

				// Only statuses 10 and 9 go on to identity authentication. Every other status,
				// including an empty one, goes to the activation navigator instead.
				if (!ResourceUtil.isEmpty(status)) {

					// The status is expected to be a numeric string.
					int type = Integer.valueOf(status);
					if (type == 10 || type == 9) {
						requestAuthentication();
					} else {
						new ActivationNavigator(context)
								.navigateByStatus(Authentication.getInstance()
										.isComparisonFlag(), getActivity());
					}
				} else {
					new ActivationNavigator(context).navigateByStatus(
							Authentication.getInstance().isComparisonFlag(),
							getActivity());
				}

			}
		}, getActivity());
	}

	/**
	 * 查看认证步骤
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_why_authentication)
	public void whyAuthentication(View view) {

		if (ConnectionChecker.isOnline(getActivity()))
			switchActivity(HowToAuthenticetionActivity.class);
		else
			showShortToast(R.string.internet_error);

	}

	/**
	 * 认证记录
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_authentication_record)
	public void authenticationRecord(View view) {

		switchActivity(AuthenticationHistoryActivity.class);

	}

	/**
	 * 我的消息
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_my_message)
	public void rl_my_message(View view) {

		Bundle bundle = new Bundle();
		// Passes the values from the most recent fetch. unreadMsgIdList stays null until unr_nids
		// has been parsed at least once.
		bundle.putInt("msgCount", msgCount);
		bundle.putBoolean("isRemind", isRemind);
		bundle.putSerializable("unreadMsgIdList", unreadMsgIdList);
		switchActivity(MsgBrowseActivity.class, bundle);

	}

	/**
	 * 网络设置--跳转手机系统界面
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_setting_nwt)
	public void setNet(View view) {
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		startActivity(intent);

	}

	/**
	 * 客服-跳转意见反馈
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_service)
	public void service(View view) {
		switchActivity(FeedBackActicity.class);

	}

	/**
	 * 身份认证步骤
	 */
	final void requestAuthentication() {
		ApiRequests.showIdfState(new ResultResponseHandler(
				FragmentAuthentication.this.getActivity()) {
			@Override
			protected void succeed(JSONObject object) {
				super.succeed(object);

				// The singleton is refreshed from this response before the id is saved and the
				// next screen is resolved.
				Authentication.getInstance().fillFrom(object);
				Authentication.getInstance().setSPIdfId(getActivity());

				// 根据条件跳转到不同的界面
				Intent intent = new AuthenticationIntentResolver()
						.createIntent(FragmentAuthentication.this
								.getActivity());
				// A null intent means there is no screen to open, so the user stays here.
				if (intent != null) {
					startActivity(intent);
				}
			}
		}, FragmentAuthentication.this.getActivity());

	}

	/**
	 * 设置小红点
	 * 
	 * @param msgCount
	 */
	final void setMsgCount(int msgCount) {
		// Zero hides the badge. Any other value, including a negative one, is shown as plain text.
		if (msgCount == 0) {
			tvMsgCount.setVisibility(View.GONE);
		} else {
			tvMsgCount.setVisibility(View.VISIBLE);
			tvMsgCount.setText(msgCount + "");
		}
	}

	/**
	 * 解绑通知接收者
	 */
	private void unRegisterNetworkReceiver() {
		getActivity().unregisterReceiver(mNetStateReceiver);
	}

	@Override
	public void onPause() {
		unRegisterNetworkReceiver();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Registered on every resume because onPause always unregisters.
		registerNetworkReceiver();
		super.onResume();
		// Re-read on each resume so the request handler gets the current activity.
		mContext = getActivity();
		ApiRequests.fetchNewsSize(new ResultResponseHandler(mContext) {

			@Override
			protected void succeed(JSONObject object) {
				super.succeed(object);

				try {
					// A non-numeric news_size goes to the NumberFormatException handler, which
					// resets the count to 0 and hides the badge.
					String newsSize = (String) object.get("news_size");
					if (newsSize != null) {
						msgCount = Integer.parseInt(newsSize);
					} else {
						msgCount = 0;
					}
					// If unr_nids is missing, the JSONException handler resets msgCount to 0 even
					// when news_size parsed. In that case unreadMsgIdList keeps its previous
					// value.
					JSONArray jsonArray = object.getJSONArray("unr_nids");
					if (jsonArray != null) {
						// The list is replaced on each refresh, not appended to. Each element is
						// stringified, so the number 42 becomes "42".
						unreadMsgIdList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							unreadMsgIdList.add(jsonArray.get(i) + "");
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
					msgCount = 0;
					Log.i(TAG, "获取未读消息数量类型转换异常");
				} catch (JSONException e) {
					msgCount = 0;
					e.printStackTrace();
					Log.i(TAG, "获取未读消息数量Json数组解析异常");
				}

				// This runs after either exception handler, so the badge always matches msgCount.
				setMsgCount(msgCount);

			}

			// Failures only log, so the badge and fields keep their last values.
			@Override
			protected void failed(JSONObject object) {
				super.failed(object);
				Log.i(TAG, "获取消息数量失败");
			}

			@Override
			protected void succeed(String responseString) {
				super.succeed(responseString);
			}

			// A connection error also leaves the previous count and list in place.
			@Override
			protected void connectError(Message msg) {
				super.connectError(msg);
				Log.i(TAG, "连接错误，获取消息数量失败");

			}

		}, mContext);
	}
}
