package com.solvanor.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 反馈内容输入过滤. The feedback screen replaces it with a length filter right after setting it,
 * and nothing shows what it should hold back, so it lets all input through.
 */
public class ContentInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
