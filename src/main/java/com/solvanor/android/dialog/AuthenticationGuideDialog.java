/*
 * Builds the authentication guide's four pages, each an inflated layout with one demo image and a
 * numbered example label. The page count comes from the image list, so the indicator shows four
 * dots. Tapping any page steps the pager forward through the owner's listener.
 */
package com.solvanor.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

import java.util.ArrayList;

public class AuthenticationGuideDialog extends GuideHelpDialog {
	public AuthenticationGuideDialog(Context context) {
		super(context);
	}

	@Override
	protected void initPages() {
		// The info text view is already bound, because the base constructor binds views before it
		// calls initPages.
		setGuideInfo(context.getResources().getString(R.string.authentication_guide_info));

		pages = new ArrayList<View>();
		int[] images = { R.drawable.icon_demo_up, R.drawable.icon_demo_down, R.drawable.icon_demo_left, R.drawable.icon_demo_right };
		String[] desc = { "示例1：", "示例2：", "示例3：", "示例4：" };
		// images and desc must stay the same length, because the loop indexes both up to pageCount.
		pageCount = images.length;
		for (int i = 0; i < pageCount; i++) {
			View view = getLayoutInflater().inflate(R.layout.authentication_help_pager, null);
			ImageView image = view.findViewById(R.id.iv_guide);
			TextView guide = view.findViewById(R.id.tv_guide);
			image.setBackgroundResource(images[i]);
			guide.setText(desc[i]);
			view.setOnClickListener(new AuthenticationGuideClickListener(this));
			pages.add(view);
		}
	}

}
