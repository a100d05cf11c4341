/*
 * Fills the guide help dialog with four tappable image pages that alternate two drawables, then
 * cuts the indicator count to two so the dots follow position modulo two.
 */
package com.solvanor.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;

import java.util.ArrayList;

public class ActiveGuideDialog extends GuideHelpDialog {
	public ActiveGuideDialog(Context context) {
		super(context);
	}

	@Override
	protected void initPages() {
		setGuideInfo(context.getResources().getString(
				R.string.active_guide_info));

		pages = new ArrayList<View>();
		int[] images = { R.drawable.icon_photo, R.drawable.icon_video,
				R.drawable.icon_photo, R.drawable.icon_video };

		// The loop must run with the full count of four, before it is halved below.
		pageCount = images.length;

		for (int i = 0; i < pageCount; i++) {
			View view = getLayoutInflater().inflate(R.layout.active_help_pager,
					null);
			ImageView image = view.findViewById(R.id.iv_guide);
			image.setBackgroundResource(images[i]);

			// Each page gets its own listener, and a tap moves the pager one item forward.
			view.setOnClickListener(new ActiveGuideClickListener(this));
			pages.add(view);
		}

		// the four pages repeat a two-page pattern, so the indicator shows only half
		pageCount = pageCount / 2;
	}
}
