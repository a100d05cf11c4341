/*
 * Asks for confirmation before leaving an activation step. The back key and the backTolast view
 * handler show the same exit-reminder dialog, but with different callbacks. ExitDialogCallback
 * finishes the activity on confirm, while ContinueDialogCallback calls initViews instead. The
 * dialog's two text views reach those callbacks through DialogCancelClickListener and
 * DialogConfirmClickListener.
 */
package com.solvanor.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class ExitRemindActivity extends ActivationStepActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {

    }

    @SuppressLint("InflateParams") private AlertDialog showExitDialog(DialogCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.item_exit_remind_dialog, null);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is set, and the two text views are looked
        // up in that window only afterwards.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView cancelView = window.findViewById(R.id.tv_cancel);
        TextView confirmView = window.findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new DialogCancelClickListener(this, listener, dialog));
        confirmView.setOnClickListener(new DialogConfirmClickListener(this, listener, dialog));
        return dialog;
    }

    public void backTolast(View v) {
        showExitDialog(new ContinueDialogCallback(this));
    }

    @Override
    public void onBackPressed() {
        showExitDialog(new ExitDialogCallback(this));
    }
}
