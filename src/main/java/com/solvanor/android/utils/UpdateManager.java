/*
 * Runs the app's self-update. It asks the server for version data, compares it with the installed
 * version code, offers or forces an update, downloads the APK behind a progress dialog and
 * launches the package installer. One shared instance carries all state between these steps: the
 * Context from the last startUpdateCheck call, the fetched version, the APK path and the download
 * progress. Its package-private fields are also read by UpdateMessageHandler. The order is
 * startUpdateCheck, then handleVersionResponse (which needs version set), then showUpdateDialog,
 * showDownloadProgress and finally installApk through the handler.
 */
package com.solvanor.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.Version;
import com.solvanor.android.view.NumberProgressBar;

import java.io.File;
import java.util.Locale;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process, so it keeps the last
     * Context passed to startUpdateCheck.
     */
    private static UpdateManager instance;
    Context context;
    String downloadUrl = "";
    String updateDir = "";
    String apkPath = "";
    private ProgressDialog loadingDialog;
    Dialog progressDialog;
    NumberProgressBar progressBar;
    AlertDialog checkingDialog;
    private TextView progressText;
    int progress;
    int localVersionCode = 0;
    boolean cancelled;
    private Dialog popupDialog;
    Version version;
    /**
     * Handler() with no Looper binds to the thread running this initializer, which is the thread
     * that first calls getInstance. Download messages are handled on that thread.
     */
    Handler handler = new UpdateMessageHandler(this);
    /**
     * The same Runnable is reused by every download started from showDownloadProgress.
     */
    private Runnable downloadTask = new ApkDownloader(this);
    private boolean manualCheck;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        // cancelled is reset on every call, so each caller starts with a download that is not
        // cancelled.
        instance.cancelled = false;
        return instance;
    }

    /**
     * resultCode 0 shows the already_newest text and 1 shows the not_obtain_version text. Any
     * other code leaves the layout's own text in place.
     */
    private void showResultDialog(int resultCode) {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.pop_alert_update);

        RelativeLayout rl = window.findViewById(R.id.relativeLayout1);
        rl.setVisibility(View.VISIBLE);
        TextView tvUpdateDesc = window.findViewById(R.id.tvUpdateDesc);
        if (resultCode == 0) {
            tvUpdateDesc.setText(context.getResources().getString(R.string.already_newest));
        } else if (resultCode == 1) {
            tvUpdateDesc.setText(context.getResources().getString(R.string.not_obtain_version));
        }
    }

    final void handleVersionResponse() {
        // Read again on every response, so the comparison always uses the installed build.
        localVersionCode = LlqqApplication.getInstance().getVersionCode();
        // Returns early when loadingDialog exists but is no longer showing.
        if (isFetchFinished()) {
            return;
        }

        cancelProgressDialog();

        // app_ver must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. With installed code 12, app_ver "13" shows the update dialog.
        // "12" or lower shows result 0, and a null app_ver shows result 1, but only for a manual
        // check; automatic checks show nothing in these cases.
        if (version.getApp_ver() != null) {
            if (localVersionCode < Integer.valueOf(version.getApp_ver())) {
                downloadUrl = version.getApp_url();
                // Run update
                showUpdateDialog();
            } else {
                if (manualCheck) {
                    showResultDialog(0);
                }
            }
        } else {
            if (manualCheck) {
                showResultDialog(1);
            }
        }
    }

    private void cancelProgressDialog() {
        // loadingDialog is dismissed only for manual checks.
        if (manualCheck && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private boolean isFetchFinished() {
        return loadingDialog != null && !loadingDialog.isShowing();
    }

    private void showUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so the user must choose one of the buttons.
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.pop_alert_update);

        TextView tvUpdateDesc = window.findViewById(R.id.tvUpdateDesc);
        tvUpdateDesc.setText(context.getResources().getString(R.string.update));

        LinearLayout llHasUpdate = window.findViewById(R.id.llHasUpdate);
        llHasUpdate.setVisibility(View.VISIBLE);
        TextView tv_version = window.findViewById(R.id.tv_version);
        Button btnUpdate = window.findViewById(R.id.btnUpdate);
        Button btnCancleUpdate = window.findViewById(R.id.btnCancleUpdate);
        TextView tvDescription = window.findViewById(R.id.tv_description);
        TextView wifiTip = window.findViewById(R.id.tv_remind);
        wifiTip.setText(buildWifiTip());

        // The title ends with the installed version name in upper case.
        tv_version.setText(context.getResources().getString(R.string.update_title)
                + LlqqApplication.getInstance().getVersionName().toUpperCase(Locale.getDefault()));

        if (!ResourceUtil.isEmpty(version.getApp_des())) {
            tvDescription.setText(version.getApp_des());
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        // Forced update: when the installed code is below app_vlin, the cancel button is hidden.
        // For example, installed 10 with app_vlin "11" leaves only the update button. app_vlin
        // must parse as an integer.
        if (localVersionCode < Integer.valueOf(version.getApp_vlin())) {
            btnCancleUpdate.setVisibility(View.GONE);
        }
        btnCancleUpdate.setOnClickListener(new DismissClickListener(this, dialog));
        btnUpdate.setOnClickListener(new StartDownloadClickListener(this, dialog));
    }

    /**
     * The leading two spaces give the ImageSpan a character to cover. The span from 0 to 1
     * replaces the first space with the icon_right or icon_warning drawable.
     */
    private CharSequence buildWifiTip() {
        String remindInfo = "";
        Drawable drawable;
        boolean isWifi = false;
        try {
            // If the Wi-Fi check throws, the tip falls back to the dewifi text and the warning
            // icon.
            isWifi = NetworkUtils.isWifiConnected(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isWifi) {
            remindInfo = "  " + context.getResources().getString(R.string.enwifi);
            drawable = context.getResources().getDrawable(R.drawable.icon_right);
        } else {
            remindInfo = "  " + context.getResources().getString(R.string.dewifi);
            drawable = context.getResources().getDrawable(R.drawable.icon_warning);
        }
        // ImageSpan needs bounds to draw, and the intrinsic size keeps the drawable unscaled.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(remindInfo);
        ImageSpan img = new ImageSpan(drawable);
        ssBuilder.setSpan(img, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssBuilder;
    }

    private void showWaitingDialog() {
        // Shown only for manual checks, with a rotating image while the request runs.
        checkingDialog = new AlertDialog.Builder(context).create();
        checkingDialog.setCancelable(false);
        checkingDialog.show();

        Window window = checkingDialog.getWindow();
        window.setContentView(R.layout.pop_alert_update);
        LinearLayout llHasUpdate = window.findViewById(R.id.llHasUpdate);
        llHasUpdate.setVisibility(View.GONE);

        LinearLayout llWaiting = window.findViewById(R.id.ll_waiting);
        llWaiting.setVisibility(View.VISIBLE);
        ImageView iv_waiting = window.findViewById(R.id.iv_waiting);
        RotationAnimator.startRotation(iv_waiting);
    }

    final void showDownloadProgress() {
        // progressBar and progressText are assigned here, so UpdateMessageHandler's progress
        // update depends on this method having run.
        progressDialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.update_progress, null);

        progressBar = view.findViewById(R.id.update_progress);
        progressText = view.findViewById(R.id.update_progress_text);

        progressDialog.setContentView(view);
        // Tapping the progress text and cancelling the dialog each go to a listener holding this
        // manager. Touching outside does not cancel.
        progressText.setOnClickListener(new CancelDownloadClickListener(this));
        progressDialog.setOnCancelListener(new UpdateCancelListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        // The download starts on a new thread after the dialog is visible, so each call starts
        // another thread.
        progressDialog.show();
        // downLoadApk
        new Thread(downloadTask).start();
    }

    final void installApk() {
        File apkfile = new File(apkPath);
        // If the file is absent, nothing is installed, but the forced-update check below still
        // runs.
        if (apkfile.exists()) {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse. The package name must
            // also match this app. Otherwise an error toast appears and the method returns before
            // the forced-update check.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

            if (info == null || !context.getPackageName().equals(info.packageName)) {
                ToastUtil.showLongToast(context, context.getResources().getString(R.string.apk_error));
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }

        // For a forced update, such as installed 10 with app_vlin "11", a toast is shown and
        // AppManager closes all activities after the installer has been launched.
        if (localVersionCode < Integer.valueOf(version.getApp_vlin())) {
            ToastUtil.showLongToast(context, context.getResources().getString(R.string.check_update));
            AppManager.getInstance().finishAll(context);
        }
    }

    /**
     * Must run before the other steps, since it sets the context that every dialog uses.
     */
    public void startUpdateCheck(Context _context, boolean manualCheck) {
        context = _context;
        EyeLog.logError(TAG, "检查版本更新");
        this.manualCheck = manualCheck;
        if (manualCheck) {
            showWaitingDialog();
        }
        // showDialog=false and showToast=true are passed unchanged to VersionCheckCallback,
        // together with this manager.
        boolean showDialog = false;
        boolean showToast = true;
        VersionCheckCallback callback = new VersionCheckCallback(this, context, showDialog, showToast);
        ApiRequests.fetchClientInit(context, callback);
    }
}
