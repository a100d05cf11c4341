/*
 * Shows the user's name, ID number, insured area and phone for a final check before a reservation
 * request is sent. The values come from the User singleton, from a JSON draft in preferences
 * stored per user under userLlh plus "modelOrderInfoKey", or from intent extras. onResume picks
 * one of these sources and writes the result into the display rows. The int mode switches between
 * the main view (0) and the inline editors for name (1) and ID number (2), and back and save act
 * on the current mode. Confirm sends the request when the device is online; completeModelOrder
 * clears the draft, and otherwise onDestroy saves the visible rows as a new draft.
 */
package com.solvanor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.dialog.UploadProgressCallback;
import com.solvanor.android.dialog.UploadProgressDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.activation.ActivationLocationActivity;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.IdNumberValidator;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelInfoShowActivity extends ActivationStepActivity {
	static final String TAG = ModelInfoShowActivity.class.getSimpleName();
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_save)
	private TextView saveView;
	@ViewInject(R.id.tv_real_name)
	private TextView realNameView;
	@ViewInject(R.id.tv_ident_number)
	private TextView identNumberView;
	@ViewInject(R.id.tv_social_area)
	private TextView socialAreaView;
	@ViewInject(R.id.tv_phone_number)
	private TextView phoneView;
	@ViewInject(R.id.sv_info_show)
	private ScrollView scrollView;
	@ViewInject(R.id.btn_modelinfo_confirm)
	private Button confirmButton;
	@ViewInject(R.id.ll_change_name)
	private LinearLayout changeNameLayout;
	@ViewInject(R.id.et_real_name)
	private EditText realNameEdit;
	@ViewInject(R.id.iv_name_clean)
	ImageView nameCleanIcon;
	@ViewInject(R.id.ll_change_ident_number)
	private LinearLayout changeIdentLayout;
	@ViewInject(R.id.et_ident_number)
	private EditText identNumberEdit;
	@ViewInject(R.id.iv_number_clean)
	ImageView numberCleanIcon;
	
	// 控件状态
	private ModelInfoTextWatcher textWatcher;
	/**
	 * Created for each confirm and set to null once dismissed, so a non-null value means a dialog
	 * from the latest confirm may still be up.
	 */
	private UploadProgressDialog loadingDialog;
	private UploadProgressCallback loadingListener;
	// 存储于本地的用户信息
	private String userName;
	/**
	 * Snapshot of the User singleton taken in onCreate; later changes to User are not seen by this
	 * screen.
	 */
	private String userIdent;
	private String socialArea;
	private String socialAreaId;
	private String mobile;
	/**
	 * Prefix of the preference key, so each user has a separate draft.
	 */
	String userLlh;
	// 用户将要提交的信息
	private String realName = null;
	/**
	 * The three fields below are what confirmModelInfo sends. They are rewritten on every onResume
	 * and by a successful save.
	 */
	private String identNumber = null;
	private String location = null;
	private String locationId = null;
	
	// 是否需要从缓存恢复信息
	private boolean interrupted = false;
	// Set once the order is committed, so leaving writes no draft.
	private boolean orderCompleted = false;
	/**
	 * Stays -1 only until initUserData sets it to 0; 1 and 2 mean the name or ID editor is open.
	 */
	int mode = -1;
	// 网络请求回调接口
	private InfoResponseHandler requestCallback = new ModelInfoResponseHandler(
			this, this);
	
	/**
	 * orderCompleted is set before leaving so that onDestroy skips saveDraft, and the draft
	 * cleared here is not written back.
	 */
	void completeModelOrder(int flag) {
		dismissLoading();
		PrefsUtil.putString("model_step", this, userLlh+"modelOrderInfoKey", null);
		orderCompleted = true;
		Bundle bundle = new Bundle();
		// Value 0 selects the success layout in ModelOrderCompleteActivity.
		bundle.putInt("modelFlag", 0);
		openActivityAndFinish(ModelOrderCompleteActivity.class, bundle);
	}
	
	/**
	 * A missing "isinterRupt" key reads as false, so plain extras, such as a returned location,
	 * take the bundle path.
	 */
	private void restoreState(Bundle extras) {
		interrupted = extras.getBoolean("isinterRupt");
		if (interrupted) {
			restoreFromCache();
		} else {
			loadFromBundle(extras);
		}
	}
	
	/**
	 * getString throws JSONException when a key is absent, which sends loadFromCache to the
	 * profile values. A stored empty string stays "".
	 */
	private void applyInfoJson(JSONObject infoJson) throws JSONException {
		realName = ResourceUtil.isEmpty(infoJson
				.getString("realName")) ? "" : infoJson.getString("realName");
		identNumber = ResourceUtil.isEmpty(infoJson
				.getString("identNumber")) ? "" : infoJson
				.getString("identNumber");
		location = ResourceUtil.isEmpty(infoJson
				.getString("location")) ? "" : infoJson.getString("location");
		locationId = ResourceUtil.isEmpty(infoJson
				.getString("locationId")) ? "" : infoJson.getString("locationId");
	}
	
	private void restoreFromCache() {
		interrupted = false;
		// The flag is used up here, so later resumes keep what was restored and edited since.
		getIntent().putExtra("isinterRupt", false);
		String json = PrefsUtil.getString("model_step", this, userLlh+"modelOrderInfoKey");
		// No draft saved, or an empty one, falls back to the profile values.
		if (!ResourceUtil.isEmpty(json)) {
			loadFromCache(json);
		} else {
			loadFromUserInfo();
		}
	}
		
	/**
	 * Name and ID number are read back from the visible rows, not the extras, so edits already
	 * saved on this screen survive each resume. Only the location comes from the extras, when they
	 * hold one.
	 */
	private void loadFromBundle(Bundle extras) {
		realName = ResourceUtil.isEmpty(realNameView.getText()
				.toString()) ? "" : realNameView.getText()
				.toString();
		identNumber = ResourceUtil.isEmpty(identNumberView.getText()
				.toString()) ? "" : identNumberView.getText()
				.toString();
		// The two-argument getString keeps the current value when the key is missing or null. For
		// example, extras without "location" leave location unchanged.
		location = extras.getString("location", location);
		locationId = extras.getString("locationId", locationId);
	}

	/**
	 * Null or empty profile values become "", so the rows show blank text instead of "null".
	 */
	private void loadFromUserInfo() {
		realName = ResourceUtil.isEmpty(userName) ? "" : userName;
		identNumber = ResourceUtil.isEmpty(userIdent) ? "" : userIdent;
		location = ResourceUtil.isEmpty(socialArea) ? "" : socialArea;
		locationId = ResourceUtil.isEmpty(socialAreaId) ? "" : socialAreaId;
	}
	
	/**
	 * Parses the draft once and then deletes it; the next onDestroy writes a fresh draft from the
	 * rows. An empty object "{}" changes no field and also leaves the draft in place.
	 */
	private void loadFromCache(String value) {
		try {
			JSONObject json = new JSONObject(value);
			if (json.length() > 0) {
				applyInfoJson(json);
				PrefsUtil.putString("model_step", this, userLlh+"modelOrderInfoKey", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A corrupt draft is treated like no draft.
			loadFromUserInfo();
		}
	}
	
	/**
	 * Must run after ViewUtils.inject, because it uses the injected edit fields. The same watcher
	 * instance serves both editors.
	 */
	private void initUserData() {
		mode = 0;
		textWatcher = new ModelInfoTextWatcher(this);
		realNameEdit.addTextChangedListener(textWatcher);
		identNumberEdit.addTextChangedListener(textWatcher);
		userName = User.getInstance().getUserAllName();
		userIdent = User.getInstance().getUserIdent();
		socialArea = User.getInstance().getUserSoseArea();
		socialAreaId = User.getInstance().getUserSoseId();
		mobile = User.getInstance().getUserMobile();
		userLlh = User.getInstance().getLlh();
	}
	
	/**
	 * Hides the summary and the confirm button while the editor and the save action are shown.
	 */
	private void showNameEditMode() {
		scrollView.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		changeNameLayout.setVisibility(View.VISIBLE);
		mode = 1;
		titleView.setText(R.string.change_real_name);
		saveView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides only the name editor, so the ID editor must be closed through showMainModeFromIdent.
	 */
	private void showMainMode() {
		scrollView.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		mode = 0;
		changeNameLayout.setVisibility(View.GONE);
		titleView.setText(R.string.title_model_commit);
		saveView.setVisibility(View.GONE);
	}
	
	private void showIdentEditMode() {
		scrollView.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		changeIdentLayout.setVisibility(View.VISIBLE);
		mode = 2;
		titleView.setText(R.string.change_ident_number);
		saveView.setVisibility(View.VISIBLE);
	}
	
	private void showMainModeFromIdent() {
		scrollView.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		mode = 0;
		changeIdentLayout.setVisibility(View.GONE);
		titleView.setText(R.string.title_model_commit);
		saveView.setVisibility(View.GONE);
	}
	
	/**
	 * In modes 1 and 2 the editor text is discarded and realName and identNumber keep their
	 * earlier values. Any other mode does nothing.
	 */
	private void handleBack() {
		switch (mode) {
		case 0:
			// 返回到激活过程的上一步
			finish();
			break;
		case 1:
			realNameEdit.setText(null);
			showMainMode();
			break;
		case 2:
			identNumberEdit.setText(null);
			showMainModeFromIdent();
			break;
		}
	}
	
	/**
	 * The reference is cleared only while the dialog is showing; a dialog already closed elsewhere
	 * keeps its reference.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissDialog();
			loadingDialog = null;
		}
	}
	
	/**
	 * Name and ID are taken from the rows, which hold only validated edits, not from the editors.
	 * JSONObject.put with a null value drops the key, so a draft saved while location is null
	 * lacks "location", and loading it later falls back to the profile values.
	 */
	final void saveDraft() {
		try {
			JSONObject json = new JSONObject();
			json.put("realName", realNameView.getText().toString());
			json.put("identNumber", identNumberView.getText().toString());
			json.put("location", location);
			json.put("locationId", locationId);
			if (json.length() > 0) {
				PrefsUtil.putString("model_step", this, userLlh+"modelOrderInfoKey",
						json.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 保存数据中断，取消数据存储
			PrefsUtil.putString("model_step", this, userLlh+"modelOrderInfoKey", null);
		}
		dismissLoading();
	}
	
	@OnClick(R.id.iv_title_bar_back)
	public void backToLastStep(View view) {
		handleBack();
	}
	
	@OnClick(R.id.ll_real_name)
	public void changeRealName(View view) {
		showNameEditMode();
		// The editor starts from the value currently shown.
		realNameEdit.setText(realNameView.getText());
	}
	
	@OnClick(R.id.ll_social_area)
	public void changeSocialArea(View view) {
		Bundle bundle = new Bundle();
		// A location sent back later through onNewIntent is read by loadFromBundle on the next
		// onResume.
		bundle.putInt("fromWhere", 3);
		openActivity(ActivationLocationActivity.class, bundle);
	}
	
	@OnClick(R.id.ll_real_ident)
	public void changeUserIdent(View view) {
		showIdentEditMode();
		identNumberEdit.setText(identNumberView.getText());
	}
	
	@OnClick(R.id.iv_number_clean)
	public void cleanIdentNumber(View view) {
		identNumberEdit.setText(null);
	}
	
	@OnClick(R.id.iv_name_clean)
	public void cleanRealName(View view) {
		realNameEdit.setText(null);
	}
	
	@OnClick(R.id.btn_modelinfo_confirm)
	public void confirmModelInfo(View view) {
		// 弹出进度对话框，并发送请求
		loadingListener = new ModelOrderDialogListener(
				ModelInfoShowActivity.this);
		loadingDialog = new UploadProgressDialog(this, loadingListener,
				getResources().getString(R.string.uploading));
		loadingDialog.show();
		requestCallback.setDialogShow(false);
		// When offline, the dialog is closed at once and no request is made.
		if (ConnectionChecker.isOnline(this)) {
			// Sends the fields set by the last onResume or save, not any unsaved text in an
			// editor.
			ApiRequests.sendReservation(this, requestCallback, locationId, realName,
					identNumber);
		} else {
			dismissLoading();
			showMessage(R.string.internet_error);
		}
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modelinfo_show);
		ViewUtils.inject(this);
		initUserData();
	}
	
	@Override
	public void onDestroy() {
		// Any exit other than a completed order keeps the rows as a draft for the next visit.
		if (!orderCompleted) {
			saveDraft();
		}
		realNameEdit.removeTextChangedListener(textWatcher);
		identNumberEdit.removeTextChangedListener(textWatcher);
		textWatcher = null;
		loadingListener = null;
		loadingDialog = null;
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the first intent and onResume would miss
		// new extras such as a picked location.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			restoreState(extras);
		} else {
			// With no extras at all, the profile values are shown.
			Log.i(TAG, "获取回传参保地信息失败");
			loadFromUserInfo();
		}
		realNameView.setText(realName);
		identNumberView.setText(identNumber);
		socialAreaView.setText(location);
		phoneView.setText(ResourceUtil.isEmpty(mobile) ? "" : mobile);
	}

	@OnClick(R.id.tv_save)
	public void saveInfo(View view) {
		// Valid input is committed to the field and the row, and the editor is cleared. Invalid
		// input keeps the editor open with a message.
		switch (mode) {
		case 1:
			String tempName = realNameEdit.getText().toString();
			if (SystemUtils.isValidChineseName(tempName)) {
				showMainMode();
				realName = tempName;
				realNameView.setText(tempName);
				realNameEdit.setText(null);
			} else {
				showMessage("请核对输入的姓名");
			}
			break;
		case 2:
			String tempIdent = identNumberEdit.getText().toString();
			if (IdNumberValidator.isValid(tempIdent)) {
				showMainModeFromIdent();
				identNumber = tempIdent;
				identNumberView.setText(tempIdent);
				identNumberEdit.setText(null);
			} else {
				showMessage("请输入正确身份证号码");
			}
			break;
		}
	}
}
