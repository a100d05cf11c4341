/*
 * Lists the stages of setting a gesture password in display order. Each stage pairs the string
 * resource shown as its prompt with whether the gesture view accepts drawing. HelpScreen and
 * ChoiceConfirmed are the two stages that take no input.
 */
package com.solvanor.android.ui.register;

import com.aeye.android.facerecog.laolai.R;

/**
 * 设置手势密码的阶段：提示文字，以及该阶段是否接受绘制。
 * 界面重建时按 ordinal 恢复，所以顺序不可更改。
 */
enum GestureStage {
    Introduction(R.string.lockpattern_recording_intro_header, true),
    HelpScreen(R.string.lockpattern_settings_help_how_to_record, false),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, true),
    NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, false);

    /** 提示文字 */
    final int textResId;
    /** 是否可绘制 */
    final boolean enableInput;

    GestureStage(int textResId, boolean enableInput) {
        this.textResId = textResId;
        this.enableInput = enableInput;
    }
}
