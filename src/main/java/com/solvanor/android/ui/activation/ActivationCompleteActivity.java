/*
 * Shows the result of a finished activation: a description line plus the name, identity number,
 * social number, social location and organisation. The five fields can be filled from a JSON
 * object or from the User singleton, and showFields copies them into the views. initViews hands
 * the fetch request a callback built from this activity. The qualification button sends a state
 * request with a new callback, and both back controls go to the main screen.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCompleteActivity extends ActivationStepActivity {

    private static final String TAG = ActivationCompleteActivity.class.getSimpleName();
    @ViewInject(R.id.tv_complete_desc)
    private TextView descView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_number)
    private TextView numberView;
    @ViewInject(R.id.tv_social_number)
    private TextView socialNumberView;
    @ViewInject(R.id.tv_social_location)
    private TextView socialLocationView;
    @ViewInject(R.id.tv_company)
    private TextView companyView;
    private User user;
    private String userName;
    private String userIdent;
    private String soseId;
    private String soseArea;
    private String userOrgn;
    /**
     * The callback is built when the field is initialised, with this activity passed twice, so it
     * already exists when onCreate calls initViews.
     */
    ResultResponseHandler loadCallback = new CompleteCallback(this, this);

    private void initViews() {

        // 获取用户信息
        ApiRequests.fetchSocialInfo(loadCallback, this);

        // The description is chosen right after the request is sent. If userName or soseArea is
        // empty, the generic activation_success_desc2 text is used. Otherwise the name and area
        // fill the two format slots of activation_success_desc, in that order.
        if (ResourceUtil.isEmpty(userName) || ResourceUtil.isEmpty(soseArea)) {
            descView.setText(getResources().getString(R.string.activation_success_desc2));
        } else {
            String desc = getResources().getString(R.string.activation_success_desc);
            descView.setText(String.format(desc, userName, soseArea));
        }
    }

    /**
     * getString throws JSONException on a missing key, so the fields read before the failing key
     * stay updated and the rest keep their old values.
     */
    void readFromJson(JSONObject data) throws JSONException {
        userName = data.getString("user_name");
        userIdent = data.getString("user_ident");
        soseId = data.getString("sose_id");
        soseArea = data.getString("sose_area");
        userOrgn = data.getString("user_orgn");
    }

    /**
     * The same five fields are copied from the User singleton. user must be set first, which
     * onCreate does.
     */
    final void loadFromUser() {
        userName = user.getUserNickname();
        userIdent = user.getUserIdent();
        soseId = user.getUserSoseId();
        soseArea = user.getUserSoseArea();
        userOrgn = user.getUserOrgn();
    }

    /**
     * Any value that ResourceUtil.isEmpty reports as empty is shown as an empty string.
     */
    final void showFields() {
        nameView.setText(ResourceUtil.isEmpty(userName) ? "" : userName);
        numberView.setText(ResourceUtil.isEmpty(userIdent) ? "" : userIdent);
        socialNumberView.setText(ResourceUtil.isEmpty(soseId) ? "" : soseId);
        socialLocationView.setText(ResourceUtil.isEmpty(soseArea) ? "" : soseArea);
        companyView.setText(ResourceUtil.isEmpty(userOrgn) ? "" : userOrgn);
    }

    @OnClick(R.id.ll_back_complete)
    public void backToLast(View v) {
        openActivityAndFinish(MainActivity.class);
    }

    @OnClick(R.id.tv_back_home)
    public void backToHome(View v) {
        openActivityAndFinish(MainActivity.class);
    }

    @OnClick(R.id.btn_view_qualification)
    public void turnToQualification(View v) {
        // Each click sends a new request with a new ActivationSuccessCallback.
        ApiRequests.showIdfState(new ActivationSuccessCallback(this, this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_complete);
        ViewUtils.inject(this);
        // This is assigned before initViews, because loadFromUser dereferences user.
        user = User.getInstance();
        initViews();
        System.out.println(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
