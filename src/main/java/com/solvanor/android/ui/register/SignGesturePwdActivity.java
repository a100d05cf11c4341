/*
 * Screen for creating a gesture lock pattern, driven by a stage machine. setStage applies each
 * stage's text and input flag and runs that stage's view action, while the GesturePatternListener
 * attached to the lock view moves between stages. A confirmed pattern is saved to the app's
 * PatternStore, a "gesture_switch" preference is turned on, and the screen finishes. The stage
 * ordinal and the serialized pattern are saved in onSaveInstanceState and restored in onCreate, so
 * the flow survives recreation.
 */
package com.solvanor.android.ui.register;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PatternStore;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.view.DisplayMode;
import com.solvanor.android.view.GestureCell;
import com.solvanor.android.view.LockPatternView;
import com.solvanor.android.view.PatternListener;

import java.util.ArrayList;
import java.util.List;

public class SignGesturePwdActivity extends BaseActivity implements View.OnClickListener {

    protected TextView message;
    LockPatternView lockPatternView;

    /**
     * The pattern drawn first; it feeds the preview grid and is the value saved when setup
     * finishes.
     */
    protected List<GestureCell> chosenPattern = null;
    GestureStage stage = GestureStage.Introduction;

    /**
     * Small 3x3 preview grid indexed [row][column], filled from the layout in initPreviewViews.
     */
    private View[][] previewCells = new View[3][3];
    //gesture hint pattern
    private final List<GestureCell> hintPattern = new ArrayList<GestureCell>();
    Runnable clearPatternTask = new ClearPatternRunnable(this);
    private Toast toast;

    /**
     * Switches the screen to the given stage.
     */
    void setStage(GestureStage stage) {
        this.stage = stage;

        if (stage == GestureStage.ChoiceTooShort) {
            // The too-short message is formatted with 4 as its argument; every other stage uses
            // its text resource directly.
            message.setText(getResources().getString(stage.textResId, 4));
        } else {
            message.setText(stage.textResId);
        }

        if (stage.enableInput) {
            lockPatternView.enableInput();
        } else {
            lockPatternView.disableInput();
        }

        // The display mode is reset to Correct on every call, and the two error stages below
        // switch it back to Wrong.
        lockPatternView.setDisplayMode(DisplayMode.Correct);

        // Stages not listed here only change the message and the input state.
        switch (this.stage) {
            case Introduction:
                lockPatternView.clearPattern();
                break;
            case HelpScreen:
                lockPatternView.setPattern(DisplayMode.Animate, hintPattern);
                break;
            case ChoiceTooShort:
                lockPatternView.setDisplayMode(DisplayMode.Wrong);
                // The wrong drawing stays visible for two seconds, then clearPatternTask runs.
                scheduleClear();
                break;
            case NeedToConfirm:
                lockPatternView.clearPattern();
                // The lock view is cleared while the chosen cells are marked in the preview grid.
                highlightChosenCells();
                break;
            case ConfirmWrong:
                lockPatternView.setDisplayMode(DisplayMode.Wrong);
                scheduleClear();
                break;
            case ChoiceConfirmed:
                finishSetup();
                break;
        }
    }

    protected PatternListener patternListener = new GesturePatternListener(this);

    private void showToast(CharSequence text) {
        // One Toast is reused, so a new message replaces the text of one still showing instead of
        // queueing behind it.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    //preview
    private void initPreviewViews() {
        previewCells = new View[3][3];
        previewCells[0][0] = this.findViewById(R.id.gesturepwd_setting_preview_0);
        previewCells[0][1] = this.findViewById(R.id.gesturepwd_setting_preview_1);
        previewCells[0][2] = this.findViewById(R.id.gesturepwd_setting_preview_2);

        previewCells[1][0] = this.findViewById(R.id.gesturepwd_setting_preview_3);
        previewCells[1][1] = this.findViewById(R.id.gesturepwd_setting_preview_4);
        previewCells[1][2] = this.findViewById(R.id.gesturepwd_setting_preview_5);

        previewCells[2][0] = this.findViewById(R.id.gesturepwd_setting_preview_6);
        previewCells[2][1] = this.findViewById(R.id.gesturepwd_setting_preview_7);
        previewCells[2][2] = this.findViewById(R.id.gesturepwd_setting_preview_8);
    }

    /**
     * Each cell's row and column index the preview array directly, so values outside 0..2 would
     * throw. Cells highlighted earlier are not reset here.
     */
    private void highlightChosenCells() {
        if (this.chosenPattern != null) {
            Log.i("way", "result = " + chosenPattern.toString());
            for (GestureCell cell : this.chosenPattern) {
                Log.i("way", "cell.getRow() = " + cell.getRow() + ", cell.getColumn() = " + cell.getColumn());
                this.previewCells[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
            }
        }
    }

    private void scheduleClear() {
        // Any pending clear is removed first, so at most one is queued and the two-second delay
        // restarts on each call.
        this.lockPatternView.removeCallbacks(this.clearPatternTask);
        this.lockPatternView.postDelayed(this.clearPatternTask, 2000);
    }

    /**
     * Finish setup with the chosen pattern.
     */
    private void finishSetup() {
        LlqqApplication.getInstance().getPatternStore().saveGesturePattern(this.chosenPattern);
        // Turns the gesture switch on in the "sp_user_config" preferences after the pattern is
        // stored.
        PrefsUtil.putBoolean("sp_user_config", this, "gesture_switch", true);
        showToast("手势密码设置成功");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gesturepassword_create);
        super.onCreate(savedInstanceState);

        // The hint path is filled before any setStage call, so the help stage always has cells to
        // animate.
        this.hintPattern.add(GestureCell.of(0, 0));
        this.hintPattern.add(GestureCell.of(0, 1));
        this.hintPattern.add(GestureCell.of(1, 1));
        this.hintPattern.add(GestureCell.of(2, 1));
        this.hintPattern.add(GestureCell.of(2, 2));

        this.lockPatternView = this.findViewById(R.id.gesturepwd_create_lockview);
        this.lockPatternView.setState(true);
        this.message = this.findViewById(R.id.gesturepwd_create_text);
        this.lockPatternView.setOnPatternListener(this.patternListener);
        this.lockPatternView.setTactileFeedbackEnabled(true);

        this.initPreviewViews();

        if (savedInstanceState == null) {
            this.setStage(GestureStage.Introduction);
        } else {
            // The pattern is restored before the stage, so a restored NeedToConfirm stage can
            // highlight its cells.
            String patternString = savedInstanceState.getString("chosenPattern");
            if (patternString != null) {
                this.chosenPattern = PatternStore.parse(patternString);
            }
            // The stage is looked up by the ordinal saved in onSaveInstanceState, which depends on
            // the enum order being the same at save and restore.
            this.setStage(GestureStage.values()[savedInstanceState.getInt("uiStage")]);
        }
        TextView skip = findViewById(R.id.tv_skip);
        ImageView back = findViewById(R.id.iv_back);
        // In "MODIFY" mode the skip link is hidden and the back arrow is shown; the skip listener
        // is still attached below.
        if ("MODIFY".equals(getIntent().getStringExtra("TYPE"))) {
            skip.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
        skip.setOnClickListener(new SexNavigateListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("uiStage", this.stage.ordinal());
        if (this.chosenPattern != null) {
            // The pattern is stored as a string through PatternStore.serialize and read back with
            // PatternStore.parse.
            outState.putString("chosenPattern", PatternStore.serialize(this.chosenPattern));
        }
    }

    @Override
    public void onClick(View v) {
    }

}
