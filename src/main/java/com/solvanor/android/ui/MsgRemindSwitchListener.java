/*
 * Reacts to the four switches on MsgRemindActivity. Each toggle first updates the switch's look,
 * then saves its state in the settings preferences under a key prefixed with userLlh, and applies
 * it for push, sound and vibration.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Vibrator;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.view.OnToggleListener;
import com.solvanor.android.view.SwitchButton;

class MsgRemindSwitchListener implements OnToggleListener {

    final MsgRemindActivity activity;

    MsgRemindSwitchListener(final MsgRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleChanged(final SwitchButton view, final boolean on) {
        activity.setSwitchState(view, on);

        switch (view.getId()) {
            case R.id.sbtn_msg:
                // String concatenation builds the key; for example, userLlh 12 stores this switch
                // under 12msgBtn.
                PrefsUtil.putBoolean("settings", activity, activity.userLlh + "msgBtn", on);
                activity.setPushEnabled(on);
                break;
            case R.id.sbtn_msg_sound:
                PrefsUtil.putBoolean("settings", activity, activity.userLlh + "soundBtn", on);
                activity.updateSound(on);
                break;
            case R.id.sbtn_msg_details:
                PrefsUtil.putBoolean("settings", activity, activity.userLlh + "detailBtn", on);
                break;
            case R.id.sbtn_msg_vibration:
                if (on) {
                    // The Vibrator is fetched only when needed and buzzes for 500 ms as feedback
                    // on switch-on. Switching off drops the reference, so it is fetched again the
                    // next time.
                    if (activity.vibrator == null) {
                        activity.vibrator = (Vibrator) activity.getSystemService(
                                Context.VIBRATOR_SERVICE);
                    }
                    activity.vibrator.vibrate(500);
                } else {
                    activity.vibrator = null;
                }
                PrefsUtil.putBoolean("settings", activity, activity.userLlh + "vibrationBtn", on);
                activity.updateVibration(on);
                break;
        }
    }

}
