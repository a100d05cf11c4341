/*
 * Gives fragments shortcuts to start another activity, with or without extras, and to show a short
 * toast from a string resource. Both use the host activity as the Context, so the fragment must be
 * attached.
 */
package com.solvanor.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.solvanor.android.utils.ToastUtil;

/**
 * Fragment基类
 */
public class FragmentBase extends Fragment {

	/**
	 * 打开新界面
	 */
	protected void switchActivity(Class<?> cls) {
		switchActivity(cls, null);
	}

	/**
	 * 打开新界面并传递参数
	 */
	protected void switchActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void showShortToast(int resId) {
		ToastUtil.showToast(getActivity(), getString(resId));
	}
}
