package com.solvanor.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.MsgBrowseActivity;
import com.solvanor.android.ui.PreviewActivity;
import com.solvanor.android.ui.SocialSecurityVerifyActivity;
import com.solvanor.android.ui.UserinfoActivity;
import com.solvanor.android.ui.setting.SettingsActivity;
import com.solvanor.android.utils.ActivationNavigator;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片
 */
public class FragmentBusinessCard extends FragmentBase {

    static final String TAG = FragmentBusinessCard.class.getSimpleName();
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    /**
     * 个人头像
     */
    @ViewInject(R.id.ivHeader)
    ImageView ivHeader;
    Context mContext;

    /**
     * 异步查询用户激活状态
     */
    ResultResponseHandler userStsHandler;

    /**
     * 根据用户状态判断跳转的界面
     */
    private int[] socialInfoStatuses;
    private int msgCount;// 消息条数

    private boolean isRemind;// 是否带提示语
    private ArrayList<String> unreadMsgIdList;

    @OnClick(R.id.ivHeader)
    public void ivHeader(View view) {
        switchActivity(UserinfoActivity.class);
    }

    /**
     * 设置
     *
     * @param view
     */
    @OnClick(R.id.btn_setting)
    public void settings(View view) {
        switchActivity(SettingsActivity.class);
    }

    @OnClick(R.id.btn_userinfo)
    public void userinfo(View view) {
        switchActivity(UserinfoActivity.class);
    }

    @OnClick(R.id.btn_social_security)
    public void socialSecurity(View view) {
        ApiRequests.judgeActive(new ResultResponseHandler(
                FragmentBusinessCard.this.getActivity()) {
            @Override
            protected void succeed(JSONObject object) {
                super.succeed(object);
                Authentication.getInstance().fillFrom(object);

                String sts = Authentication.getInstance().getUserSts();
                // Status 10 triggers a second request whose handler, userStsHandler, calls
                // onSuccess with that response. Any other status, or an empty one, is handled
                // directly with the judgeActive response.
                if (!ResourceUtil.isEmpty(sts)) {
                    int result = Integer.valueOf(sts);
                    if (result == 10) {
                        ApiRequests.showIdfState(userStsHandler,
                                getActivity());
                    } else {
                        onSuccess(object);
                    }
                } else {
                    onSuccess(object);
                }
            }

        }, getActivity());

    }

    /**
     * Reads user_sts and actResult from either response. If either key is missing, both fall back,
     * so a present user_sts is still replaced by "-1". Since -1 is not in socialInfoStatuses, that case always
     * takes the navigator path.
     */
    final void onSuccess(JSONObject object) {

        String status;
        String actResult;
        try {

            status = object.getString("user_sts");
            actResult = object.getString("actResult");
        } catch (JSONException e) {
            status = "-1";
            actResult = "";
            e.printStackTrace();
        }

        // Counts as authenticated only when actResult is exactly "1".
        boolean hasAuthenticated = "1".equals(actResult);

        int statusInt = Integer.valueOf(status);
        // Stores the status back on the singleton before branching.
        Authentication.getInstance().setUserSts(status);
        if (isShowSocialInfo(statusInt)) {

            switchActivity(SocialSecurityVerifyActivity.class);
        } else {
            new ActivationNavigator(getActivity()).navigateByStatus(
                    hasAuthenticated, getActivity());
        }
    }

    @OnClick(R.id.btn_camera)
    public void click(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt("whichCallFlag", 11);
        bundle.putBoolean("isinterRupt", false);
        switchActivity(PreviewActivity.class, bundle);

    }

    /**
     * 客服
     *
     * @param view
     */
    @OnClick(R.id.btn_call_support)
    public void callSupport(View view) {
        // The custom layout is set on the window only after show(). Set any earlier, AlertDialog
        // would replace it with its own layout when the dialog is created.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View popupView = View.inflate(mContext,
                R.layout.pop_service_phone, null);
        TextView tvTitle = popupView.findViewById(R.id.service_title);
        TextView tvNumber = popupView.findViewById(R.id.service_number);
        tvTitle.getPaint().setFakeBoldText(true);
        tvNumber.getPaint().setFakeBoldText(true);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(popupView);
        // These lookups depend on setContentView above. Looked up before it, they would not find
        // the custom views.
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_call = window.findViewById(R.id.tv_call);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_CALL places the call directly, and it needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"));
                startActivity(intent);

            }
        });
    }

    /**
     * 是否显示社保信息
     */
    private boolean isShowSocialInfo(int status) {
        boolean isShow = false;

        for (int shownStatus : socialInfoStatuses) {
            if (status == shownStatus) {
                isShow = true;
                break;
            }

        }
        return isShow;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 更新消息未读
        User.getInstance().setMsgIsRead(false);
        checkHead();
    }

    /**
     * Downloads the head image only when the user's head MD5 is non-empty and differs from the
     * stored value. mContext is already set here because onCreateView runs before
     * onActivityCreated.
     */
    private void checkHead() {
        String md5 = User.getInstance().getHeadMd5();
        if (!ResourceUtil.isEmpty(md5)) {
            if (!md5.equals(
                    PrefsUtil.getUserString(getActivity(), ""))) {
                ApiRequests.downloadIcon(new ResultResponseHandler(mContext) {
                    @Override
                    protected void succeed(JSONObject object) {
                        super.succeed(object);
                        try {
                            String base = object.getString("head_ico");
                            // Stores the MD5 of the Base64 text before the empty check, so even an
                            // empty head_ico updates the stored hash.
                            PrefsUtil.saveUserString(getActivity(), Md5Util.md5(base));

                            if (!ResourceUtil.isEmpty(base)) {
                                // Decodes the Base64 text and writes the image to the current head
                                // path before ivHeader is refreshed from it.
                                FileUtils.writeBytesToFile(Base64.decode(base, Base64.DEFAULT),
                                        HeadImageCache.getInstance().getCurrentHeadPath(mContext));
                                User.getInstance().setHeader(mContext, ivHeader);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void failed(JSONObject object) {
                        super.failed(object);
                    }
                }, mContext);
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set first because initHandler, the click handlers and checkHead all use mContext.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_business_card, container, false);
        ViewUtils.inject(this, view);
        // Must run before any click on btn_social_security, which hands userStsHandler to the
        // second request.
        initHandler();
        // A status in this list opens the social security screen; any other status goes to the
        // navigator. The repeated 24 has no effect on the membership test.
        socialInfoStatuses = new int[]{10, 24, 9, 0, 22, 23, 24, 41};
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the llh when there is no nickname. A missing location is shown as "-".
        if (!ResourceUtil.isEmpty(User.getInstance().getUserNickname())) {
            tv_username.setText(User.getInstance().getUserNickname());
        } else {
            tv_username.setText(
                    User.getInstance().getLlh());
        }
        if (!ResourceUtil.isEmpty(User.getInstance().getUserSex())) {
            User.getInstance().showSex(tv_sex);
        }

        if (!ResourceUtil.isEmpty(User.getInstance().getUserLocation())) {
            tv_location.setText(
                    User.getInstance().getUserLocation());
        } else {
            tv_location.setText("-");
        }
        if (!ResourceUtil.isEmpty(User.getInstance().getLlh())) {
            User.getInstance().setHeader(mContext, ivHeader);
        }
    }

    private void initHandler() {
        // Only a JSON success advances to onSuccess. A failure just logs and leaves the user on
        // this screen.
        userStsHandler = new ResultResponseHandler(getActivity()) {
            @Override
            protected void succeed(String responseString) {
                super.succeed(responseString);
            }

            @Override
            protected void failed(JSONObject object) {
                super.failed(object);
                Log.i(TAG, "ERROR==>JSONObject=====>" + object);
            }

            @Override
            protected void succeed(JSONObject object) {
                super.succeed(object);
                onSuccess(object);
            }
        };
    }

    @OnClick(R.id.rl_my_message)
    public void rl_my_message(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("msgCount", msgCount);
        bundle.putBoolean("isRemind", isRemind);
        bundle.putSerializable("unreadMsgIdList", unreadMsgIdList);
        switchActivity(MsgBrowseActivity.class, bundle);

    }
}
