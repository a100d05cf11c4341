package com.solvanor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.User;

/**
 * 动画视图
 * 
 */
public class AnimationImageView extends ImageView {

	/**
	 * Read once at construction, so later changes to the user's sex are not picked up by an
	 * existing view.
	 */
	private String sex = null;

	public AnimationImageView(Context context) {
		super(context);
		loadUserSex();
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadUserSex();
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadUserSex();
	}

	private void loadUserSex() {
		// 读取性别
		sex = User.getInstance().getUserSex();
	}

	/**
	 * 显示空闲中
	 */
	private void showIdleFrame() {
		this.setImageResource(R.drawable.action_man_back);
	}

	/**
	 * 动作
	 * ：1.上、2.右、3.下、4.左
	 * 
	 * @param action 动作编号
	 */
	private void setManAction(int action) {
		// Only 1 to 4 change the image; any other number leaves the current frame as it is.
		switch (action) {
		case 1:
			this.setImageResource(R.drawable.action_man_up);
			break;
		case 2:
			this.setImageResource(R.drawable.action_man_right);
			break;
		case 3:
			this.setImageResource(R.drawable.action_man_down);
			break;
		case 4:
			this.setImageResource(R.drawable.action_man_left);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns to the idle back-facing frame.
	 */
	public void reset() {
		showIdleFrame();
	}

	/**
	 * Same as reset: back to the idle frame.
	 */
	public void stopAnimation() {
		reset();
	}

	/**
	 * Starts the action prompts from the idle frame; setAction then shows each action.
	 */
	public void startAnim() {
		showIdleFrame();
	}

	/**
	 * Starts the guide from the idle frame; setAction then shows each step.
	 */
	public void startGuide() {
		showIdleFrame();
	}

	/**
	 * 设置动画
	 * 
	 * @param action 动作编号
	 */
	public void setAction(int action) {
		setManAction(action);
	}
}
