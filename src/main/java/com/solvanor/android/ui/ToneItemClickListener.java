/*
 * Handles a tap on a ringtone row: it checks that row, unchecks the previously chosen row if it is
 * on screen, and plays the chosen tone after stopping the last one. Selection and playback state
 * live in ChooseToneActivity's fields.
 */
package com.solvanor.android.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

/**
 * 用来监听铃音列表项点击事件
 */
class ToneItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseToneActivity activity;

	ToneItemClickListener(ChooseToneActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.toneIcon = view.findViewById(R.id.iv_tone_check);
		activity.toneTitleView = view.findViewById(R.id.tv_tone_name);
		
		ToneViewHolder holder = (ToneViewHolder) view.getTag();
			
		// Children are indexed from the first visible position, so a previous choice scrolled off
		// screen gives null here.
		View previousRow = parent.getChildAt(activity.selectedIndex - parent.getFirstVisiblePosition());

		// Only an unchecked row changes the selection; tapping the checked row leaves
		// selectedIndex alone and replays its tone.
		if (activity.toneIcon.getVisibility() == View.GONE) {
			activity.toneIcon.setVisibility(View.VISIBLE);
			activity.toneTitleView
					.setTextColor(activity.getResources().getColor(R.color.choosed_tone));
			holder.nameView
			.setTextColor(activity.getResources().getColor(R.color.choosed_tone));
			holder.checkView.setVisibility(View.VISIBLE);
			
			// 使用child取代之前选中的,然后去掉那个对号
			if(previousRow != null) {
				ImageView icon = previousRow.findViewById(R.id.iv_tone_check);
				TextView title = previousRow.findViewById(R.id.tv_tone_name);
				icon.setVisibility(View.GONE);
				title.setTextColor(activity.getResources().getColor(R.color.font_color_3));
			}

			activity.selectedIndex = position;
		}

		activity.playingRingtone = activity.ringtones.get(activity.selectedIndex);	
		
		// 取消播放上一个铃声
		if (activity.pendingRingtone != null) {
			activity.pendingRingtone.stop();
		}

		if (activity.playingRingtone != null) {
			activity.playingRingtone.play();
		}

		activity.pendingRingtone = activity.playingRingtone;
	}
}
