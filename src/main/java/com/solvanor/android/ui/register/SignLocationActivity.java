/*
 * Deprecated registration step that shows the user's avatar and a chosen location before saving
 * it. The sex arrives in the launch extras and is copied onto the User singleton in onCreate.
 * Location values arrive later through onNewIntent as "user_locatag" and "user_local", and they
 * update the labels and the enabled state of next. next sends the location tag and text through
 * updateUserInfo; skip instead logs in with the stored mobile number.
 */
package com.solvanor.android.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.LocationSettingActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ResourceUtil;

@Deprecated
public class SignLocationActivity extends BaseActivity {

    private static final String TAG = SignLocationActivity.class.getSimpleName();

    @ViewInject(R.id.head_photo)
    private ImageView headPhoto;
    @ViewInject(R.id.tv_loc_btn)
    private TextView locButton;
    @ViewInject(R.id.tv_my_loc)
    private TextView myLocText;
    @ViewInject(R.id.tv_loc_type)
    private TextView locTypeText;
    @ViewInject(R.id.next)
    private Button nextButton;

    private String sex;
    /**
     * Filled only by onNewIntent and kept when a later intent carries no extras.
     */
    String locationTag, location;

    private Handler locationHandler = new SignLocationCallback(this, this);
    Handler loginHandler = new LocationToMainCallback(this, this);

    @OnClick(R.id.next)
    public void next(View v) {
        // Only the location fields are sent; the two leading fields are passed as null.
        ApiRequests.updateUserInfo(locationHandler, getApplicationContext(),
                null, null, locationTag, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the other steps, the layout is set after super.onCreate; injection still happens
        // before headPhoto is used.
        setContentView(R.layout.activity_sigin_location);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sex = bundle.getString("sex_type");
        }

        ViewUtils.inject(this);

        // Sex may be null when the activity is started without extras, and it is still written to
        // the user.
        User.getInstance().setUserSex(sex);
        User.getInstance().setHeader(getApplicationContext(), headPhoto);
    }

    @Override
    public void onDestroy() {
        headPhoto.setImageBitmap(null);
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent() call below returns the new extras.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            locationTag = bundle.getString("user_locatag");
            location = bundle.getString("user_local");
        }

        // The next button is enabled only when a location is present; otherwise a placeholder
        // label is shown.
        if (!TextUtils.isEmpty(location)) {
            nextButton.setEnabled(true);
            locButton.setText(location);
            myLocText.setText(location);
        } else {
            nextButton.setEnabled(false);
            locButton.setText("");
            myLocText.setText("世界某个地方");
        }

        if (!TextUtils.isEmpty(locationTag)) {
            locTypeText.setVisibility(View.VISIBLE);
            // Tag "0" is labeled as auto-located and "1" as manually chosen; any other non-empty
            // tag keeps the label visible with its earlier text.
            if ("0".equals(locationTag)) {
                locTypeText.setText("来自自动定位");
            } else if ("1".equals(locationTag)) {
                locTypeText.setText("来自位置选择");
            }
        } else {
            locTypeText.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.tv_loc_btn)
    public void settingLoc(View v) {
        startActivity(new Intent(this, LocationSettingActivity.class));
    }

    @OnClick(R.id.skip)
    public void skip(View v) {
        String mobile = User.getInstance().getUserMobile();
        // When the stored mobile is empty, skip does nothing.
        if (!ResourceUtil.isEmpty(mobile)) {
            // Logs in with the stored mobile, an empty password argument, false and type "3";
            // loginHandler receives the response.
            ApiRequests.sendLogin(this, loginHandler, mobile, "", false, "3");
        }
    }

}
