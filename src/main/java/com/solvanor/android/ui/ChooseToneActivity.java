/*
 * Screen for picking the notification tone: onCreate reads the saved tone name, shows a blocking
 * spinner and starts a worker thread to load tones, while a handler and an item-click listener
 * each hold this activity. Saving stores the selected name and its matched URI under user-prefixed
 * keys, then passes the choice and the stored vibration flag to PushHelper before returning to the
 * reminder settings screen.
 */
package com.solvanor.android.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.PushHelper;
import com.solvanor.android.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知铃声
 */
public class ChooseToneActivity extends BaseActivity {
	private static final String TAG = ChooseToneActivity.class.getSimpleName();
	/** 通知铃声视图 */
	@ViewInject(R.id.lv_tonelist)
	ListView toneListView;
	/** 通知铃声适配器 */
	ToneListAdapter toneAdapter;
	/** 通知铃声图标 */
	ImageView toneIcon;
	/** 通知铃声标题栏视图 */
	TextView toneTitleView;
	/** 通知铃声listview的条目点击监听器 */
	private ToneItemClickListener itemClickListener;
	/** 当前选中 */
	private String selectedTone;
	/** 系统通知音 */
	List<Ringtone> ringtones;
	/** 当前选中的下标索引 */
	int selectedIndex = 0;
	/** 待执行状态改变的通知音，包括播放停止 */
	Ringtone pendingRingtone = null;
	/** 通知音的名字列表 */
	List<String> toneNames;
	/** 系统通知默认音 */
	Ringtone defaultRingtone;
	/** 正在播放的Ringstone */
	Ringtone playingRingtone;
	/** 视图上的等待圈 */
	Dialog waitDialog;
	/** 处理器 */
	Handler handler = new ChooseToneHandler(this);
	/**
	 * Value from User.getLlh(), prepended to every settings key read or written here so each user
	 * keeps a separate tone.
	 */
	private String userPrefix;

	/**
	 * 获取铃声名字列表，第一项替换为跟随系统选项
	 * 
	 * @param rings
	 * @param context
	 * @return
	 */
	List<String> getToneTitles(List<Ringtone> rings,
			Context context) {
		List<String> titles = new ArrayList<String>();
		for (Ringtone ringtone : rings) {
			titles.add(ringtone.getTitle(context));
		}
		// Requires a non-empty list, since remove(0) throws on an empty one; the first title, such
		// as the entry moveToFront puts there, is replaced by the follow-system label, e.g. [Beep,
		// Chime] becomes [follow-system label, Chime].
		titles.remove(0);
		titles.add(0, getResources()
				.getString(R.string.fellow_system));
		return titles;
	}

	/**
	 * 将默认选项移动到最前面，显示时使用。
	 * 
	 * @param rings
	 * @param rt
	 * @param context
	 * @return
	 */
	final List<Ringtone> moveToFront(List<Ringtone> rings, Ringtone rt,
			Context context) {
		String title = rt.getTitle(context);
		Ringtone retRing = null;
		for (Ringtone ring : rings) {
			// Matches by prefix of the default's title: a default titled 'Chime (default)' matches
			// an entry titled 'Chime'; the first match is moved to index 0, otherwise the default
			// itself is inserted there, so the list keeps its size or grows by one.
			if (title.startsWith(ring.getTitle(context))) {
				retRing = ring;
				break;
			}
		}
		if (retRing != null) {
			rings.remove(retRing);
			rings.add(0, retRing);
		} else {
			rings.add(0, rt);
		}
		return rings;
	}

	/**
	 * 显示等待对话框
	 */
	private void initViews() {
		// Blocking spinner dialog that neither outside touches nor Back can dismiss; the icon
		// turns 360 degrees each second, linearly and endlessly.
		waitDialog = new Dialog(this, R.style.dialog_waiting);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setCancelable(false);
		waitDialog.show();
		Window window = waitDialog.getWindow();
		window.setContentView(R.layout.view_wait_dialog);
		ImageView imageview = window
				.findViewById(R.id.iv_progress_small);
		imageview.setVisibility(View.VISIBLE);
		((LinearLayout) window.findViewById(R.id.ll_big)).setVisibility(View.GONE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(imageview, "rotation", 0.0F, 360.0F);
		animator.setDuration(1000L);
		// 设置无限转动
		animator.setRepeatCount(ValueAnimator.INFINITE);
		// 设置插补器
		animator.setInterpolator(new LinearInterpolator());
		// 开始动画
		animator.start();
	}

	/**
	 * 读取通知铃声设置
	 * 
	 * @param context
	 */
	private void loadSettings(Context context) {
		toneListView.setDividerHeight(0);
		// Falls back to the literal 跟随系统 when nothing was saved; the tone name is read before
		// loadTones starts the worker thread.
		selectedTone = (PrefsUtil.getStringWithDefault("settings",
				context, userPrefix + "selectedTone", "跟随系统"));
		initViews();
		loadTones();
		itemClickListener = new ToneItemClickListener(this);
		toneListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 启动工作线程，加载所有通知铃声
	 */
	private void loadTones() {
		new ChooseToneLoadThread(this).start();
	}

	/**
	 * 找出使用的通知的下标
	 */
	final void findSelectedIndex() {
		// Leaves selectedIndex unchanged when no name matches, so it stays 0 on a first run; with
		// duplicate names the first one wins.
		for (int i = 0; i < toneNames.size(); i++) {
			if (selectedTone.equals(toneNames.get(i))) {
				selectedIndex = i;
				break;
			}
		}
	}

	/**
	 * 获取选中项的Uri
	 * 
	 * @return
	 */
	private Uri getSelectedToneUri() {
		// Looks the selected name up among the system notification tones by exact title; if no
		// title is equal, null is returned and saveInfo stores a null URI string.
		String selTitle = toneNames.get(selectedIndex);
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		int count = manager.getCursor().getCount();
		for (int i = 0; i < count; i++) {
			Ringtone ring = manager.getRingtone(i);
			String title = ring.getTitle(this);
			if (title.equals(selTitle)) {
				return manager.getRingtoneUri(i);
			}
		}
		return null;
	}

	/**
	 * 处理取消按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_cancel)
	public void backToLast(View view) {
		openActivity(MsgRemindActivity.class);
	}

	/**
	 * 活动开启入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetone);
		ViewUtils.inject(this);
		userPrefix = User.getInstance().getLlh();
		defaultRingtone = SystemUtils.getDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION, this);
		loadSettings(this);
	}

	@Override
	public void onDestroy() {
		// Stops any tone still playing so the sound does not outlast the screen, then drops
		// references to tones and views.
		if (playingRingtone != null && playingRingtone.isPlaying()) {
			playingRingtone.stop();
			playingRingtone = null;
		}
		pendingRingtone = null;
		toneListView = null;
		toneAdapter = null;
		toneNames = null;
		ringtones = null;
		itemClickListener = null;
		defaultRingtone = null;
		super.onDestroy();
	}

	/**
	 * 保存铃声
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_save)
	public void saveInfo(View view) {
		Log.i(TAG, "保存按钮");
		// The name is saved exactly as shown in the list, so findSelectedIndex can match it
		// against toneNames on the next visit.
		PrefsUtil.putString("settings", this, userPrefix
				+ "selectedTone", toneNames.get(selectedIndex));
		Uri selectedToneUri = getSelectedToneUri();
		String uriStr = null;
		if (selectedToneUri != null) {
			uriStr = selectedToneUri.toString();
		}
		PrefsUtil.putString("settings", this, userPrefix
				+ "selectedToneUri", uriStr);
		// Vibration counts as on when the user never changed the setting.
		boolean useVibration = PrefsUtil.getBooleanWithDefault("settings", this,
				userPrefix + "vibrationBtn", true);
		PushHelper.setNotificationStyle(true, this, uriStr, useVibration);
		openActivity(MsgRemindActivity.class);
	}
}
