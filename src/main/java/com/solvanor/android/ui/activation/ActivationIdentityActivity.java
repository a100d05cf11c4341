/*
 * Collects a person's real name, an ID-card number or other number, and a household address, then
 * sends them to activate the account. The address is picked in a full-screen popup in three stages
 * chosen by popupType (0 province, 1 city, 2 zone); background threads and item listeners fill its
 * grids through the shared lists and adapters, and clearLocationViews releases them by the same
 * stage value. Inputs are saved to preferences under settingKey in onDestroy and reloaded by
 * loadSavedState when the screen is interrupted or opened without extras. handleActivationResult
 * stores the server's answer and opens the next step that matches the returned model type.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.LocCity;
import com.solvanor.android.entity.LocProvince;
import com.solvanor.android.entity.LocZone;
import com.solvanor.android.entity.User;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.IdNumberValidator;
import com.solvanor.android.utils.LocationDatabase;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 激活步骤,输入身份信息,完成激活过程
 */
public class ActivationIdentityActivity extends ActivationStepActivity {

    /**
     * Log tag, used when the launching intent carries no extras.
     */
    static final String TAG = ActivationIdentityActivity.class.getSimpleName();
    private User user;
    LocationDatabase cityDataManager;
    /**
     * When true, the city stage shows one entry named after the province and the zone stage loads
     * cities instead of zones.
     */
    boolean municipalityChosen = false;
    boolean cityHasNoZones = false;
    private LinearLayout locLayout;                                 //展示地址的布局
    private LinearLayout provLayout;                                //展示省份的布局
    GridView locGrid, hotGrid, northGrid, southGrid;         //展示地址的网格
    /**
     * Current popup stage: 0 provinces, 1 cities, 2 zones. Each click handler sets it before
     * showLocationPopup, and clearLocationViews depends on it still naming the stage on screen.
     */
    int popupType;                                                  //显示的弹出框类型
    PopupWindow popupWindow;                                        //显示地址的弹出框
    ProvinceAdapter hotAdapter, northAdapter, southAdapter;         //province的适配器
    CityAdapter locAdapter;             //city和zone的适配器
    private LocationItemClickListener hotListener, northListener, southListener, locListener;                             //展示地址的监听
    List<LocProvince> allProvinces, hotProvinces, northDisplayList, northProvinces, southDisplayList, southProvinces;   //省份信息
    List<LocProvince> hotDisplayList;
    List<LocCity> cities;
    List<LocZone> zones;
    /**
     * Full names with the 市 suffix; isMunicipality compares with equals, so "北京" alone does not
     * match.
     */
    private String[] municipalities = {"北京市", "天津市", "上海市", "重庆市"}; //直辖市信息
    @ViewInject(R.id.et_name)
    EditText nameEdit;
    @ViewInject(R.id.et_number)
    EditText numberEdit;
    @ViewInject(R.id.iv_name_clean)
    ImageView nameClean;
    @ViewInject(R.id.iv_number_clean)
    ImageView numberClean;
    @ViewInject(R.id.btn_done)
    Button doneButton;
    @ViewInject(R.id.ll_parent)
    private LinearLayout rootLayout;
    @ViewInject(R.id.tv_live_prov)
    TextView liveProvText;
    @ViewInject(R.id.tv_live_prov2)
    TextView liveProvText2;
    @ViewInject(R.id.tv_live_city)
    TextView liveCityText;
    @ViewInject(R.id.tv_live_city2)
    TextView liveCityText2;
    @ViewInject(R.id.ll_live_zone)
    LinearLayout liveZoneLayout;
    @ViewInject(R.id.tv_live_zone)
    TextView liveZoneText;
    @ViewInject(R.id.tv_live_zone2)
    TextView liveZoneText2;
    @ViewInject(R.id.et_street)
    EditText streetEdit;
    @ViewInject(R.id.iv_street_clean)
    ImageView streetClean;
    @ViewInject(R.id.tv_use_other_number)
    private TextView otherNumberText;
    @ViewInject(R.id.tv_number_title)
    private TextView numberTitleText;
    private Bundle extraBundle;
    private String sessionToken;
    String street;
    /**
     * True while the number field takes an ID-card number; only then does submitIdentity run the
     * ID format check.
     */
    private boolean isIdentMode = true;
    private ClearButtonWatcher nameWatcher, idWatcher, streetWatcher;
    /**
     * submitIdentity validates realName and idNumber, not the EditText contents, so these must
     * stay in step with the inputs.
     */
    String realName, idNumber, areaCode;        //真实姓名和身份证
    private String locationName, locationId, citySupportFlag;
    /**
     * -1 means ID card and -2 means another number; 0, the stored default, is shown as ID-card
     * mode by updateNumberTypeUi.
     */
    private int numberType;
    /**
     * Built once per activity and reused by every submit.
     */
    JsonResponseCallback callback = new IdentityCallback(this, this, true, true);

    /**
     * 获取返回的信息
     */
    private String toText(Object value) {
        // Maps null to "" so later empty checks and preference writes never see null.
        return value == null ? "" : value.toString();
    }

    /**
     * 去掉城市列表中的本级
     */
    List<LocCity> removeSelfCities(List<LocCity> cities) {
        // Matching entries are gathered first and removed afterwards with removeAll, because
        // removing inside the for-each loop would throw ConcurrentModificationException. The list
        // passed in is changed and returned; null comes back as null. Example: ["杭州市", "省本级"]
        // becomes ["杭州市"].
        if (cities != null) {
            List<LocCity> removedCityList = new ArrayList<LocCity>();
            for (LocCity city : cities) {
                if (city.getCityName().contains("本级")) {
                    removedCityList.add(city);
                }
            }
            cities.removeAll(removedCityList);
            return cities;
        }
        return cities;
    }

    /**
     * 保存激活信息
     */
    private void saveActivationSettings(Context context, String userName, String userIdent,
                                        String soseId, String soseArea, String userOrgn,
                                        String userIsass, String modType) {
        // These seven values go under a key built from llh plus a fixed suffix, separate from
        // settingKey, which saveState uses for the form inputs.
        String key = llh + "activationSettting";
        PrefsUtil.putString(key, context, "userName", userName);
        PrefsUtil.putString(key, context, "userIdent", userIdent);
        PrefsUtil.putString(key, context, "soseId", soseId);
        PrefsUtil.putString(key, context, "soseArea", soseArea);
        PrefsUtil.putString(key, context, "userOrgn", userOrgn);
        PrefsUtil.putString(key, context, "userIsass", userIsass);
        PrefsUtil.putString(key, context, "modType", modType);
    }

    /**
     * 恢复bundle中的信息
     * locationName--户籍地址
     * locationId--户籍地址id
     * citySupportFlag
     */
    private void restoreFromBundle(Bundle extras) {
        // Expects "location" as "province,city". A missing key, or a value without a comma, throws
        // here or when locations[1] is read.
        String location = extras.getString("location");
        restoreLocation(location);
        String[] locations = location.split(",");
        // The two parts are joined without a separator, e.g. "浙江省,杭州市" gives "浙江省杭州市".
        locationName = locations[0] + locations[1];
        locationId = extras.getString("locationId");
        citySupportFlag = extras.getString("isCitySupportFlag");
    }

    /**
     * 初始化城市列表
     */
    private void initCityGrid(View view) {
        // Shared by the city and zone stages. Listener type 3 marks clicks from this grid, while
        // the province grids use 0 to 2.
        locLayout = view.findViewById(R.id.ll_show_loc);
        locLayout.setVisibility(View.VISIBLE);
        locGrid = view.findViewById(R.id.gv_show_loc);
        // Both header labels belong to the newly inflated popup view, so they are rebound on every
        // popup.
        provShowText = view.findViewById(R.id.tv_show_live_prov);
        cityShowText = view.findViewById(R.id.tv_show_live_city);
        locGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        locGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        locListener = new LocationItemClickListener(this, 3);
        locGrid.setOnItemClickListener(locListener);
    }

    /**
     * Header labels inside the popup. They are valid only after initCityGrid has run for the
     * current view.
     */
    private TextView provShowText;
    private TextView cityShowText;

    /**
     * 处理最后的返回结果,格式转换处理,用于下一步激活
     */
    void handleActivationResult(Map<String, Object> resultMap) {
        // Each field is read through toText, so a missing key becomes "". The preferences are
        // written before navigation, and any exception is only printed, which leaves the user on
        // this screen.
        try {
            //此处不对返回结果进行判断,处理完成后,自动跳入下一步页面
            String userIdent = toText(resultMap.get("user_ident"));
            user.setUserIdent(ResourceUtil.isEmpty(userIdent) ? "" : userIdent);
            String userAllName = toText(resultMap.get("user_name"));
            user.setUserAllName(ResourceUtil.isEmpty(userAllName) ? "" : userAllName);
            String userSoseArea = toText(resultMap.get("sose_area"));
            user.setUserSoseArea(ResourceUtil.isEmpty(userSoseArea) ? "" : userSoseArea);
            String userSoseId = toText(resultMap.get("sose_id"));
            user.setUserSoseId(ResourceUtil.isEmpty(userSoseId) ? "" : userSoseId);
            String userOrgn = toText(resultMap.get("user_orgn"));
            user.setUserOrgn(ResourceUtil.isEmpty(userOrgn) ? "" : userOrgn);
            String userIsSS = toText(resultMap.get("user_isass"));
            user.setUserIsSS(ResourceUtil.isEmpty(userIsSS) ? "" : userIsSS);
            String modelType = toText(resultMap.get("mod_type"));
            if (ResourceUtil.isEmpty(modelType)) {
                modelType = "";
            }
            user.setModelType(modelType);
            saveActivationSettings(this, userAllName, userIdent, userSoseId, userSoseArea,
                    userOrgn, userIsSS, modelType);
            extraBundle = new Bundle();
            extraBundle.putString("name", userAllName);
            // Example: mod_type "0" or "1" opens the have-model step, "2" the no-model step; any
            // other value, including "", opens nothing.
            if ("1".equals(modelType) || "0".equals(modelType)) {        //"1"和"0"--有模型
                openActivityAndFinish(ActivationHaveModelActivity.class, extraBundle);
            } else if ("2".equals(modelType)) {       //"2"--无模型
                openActivityAndFinish(ActivationNoModelActivity.class, extraBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取省份名称,黑龙江省取前三个字,其余取前两个字
     */
    List<LocProvince> trimProvinceNames(List<LocProvince> provinces) {
        // Changes the names in place. "浙江省" becomes "浙江", and only the exact string "黑龙江省" keeps
        // three characters, becoming "黑龙江". A second pass over the same objects would cut that to
        // "黑龙", and a name shorter than two characters throws.
        for (LocProvince province : provinces) {
            String provName = province.getProvName();
            if ("黑龙江省".equals(provName)) {
                province.setProvName(provName.substring(0, 3));
            } else {
                province.setProvName(provName.substring(0, 2));
            }
        }
        return provinces;
    }

    /**
     * 初始化数据,包括UI,获取上一页传来的数据/界面状态等
     */
    private void initData() {
        // Runs after view injection, because both restore paths write into the injected views.
        user = User.getInstance();
        cityDataManager = LocationDatabase.newInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the interrupted flag is set, saved preference state is used even though extras
            // exist.
            if (interrupted) {
                loadSavedState();
            } else {
                restoreFromBundle(extras);
            }
        } else {
            loadSavedState();
            Log.e(TAG, "获取Bundle信息失败");
        }
        // Watchers are added last, so the setText calls made while restoring do not trigger them.
        registerWatchers();
    }

    /**
     * 初始化三个省级列表
     */
    private void initProvinceGrids(View view) {
        // The three grids get listener types 0, 1 and 2 so a click can be traced back to the hot,
        // north or south list.
        provLayout = view.findViewById(R.id.ll_prov);
        provLayout.setVisibility(View.VISIBLE);
        hotGrid = view.findViewById(R.id.gv_hot_loc);
        northGrid = view.findViewById(R.id.gv_north_loc);
        southGrid = view.findViewById(R.id.gv_sourth_loc);
        hotGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        northGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        southGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        northGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        southGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hotListener = new LocationItemClickListener(this, 0);
        hotGrid.setOnItemClickListener(hotListener);
        northListener = new LocationItemClickListener(this, 1);
        northGrid.setOnItemClickListener(northListener);
        southListener = new LocationItemClickListener(this, 2);
        southGrid.setOnItemClickListener(southListener);
    }

    /**
     * 加载已保存界面状态
     */
    private void loadSavedState() {
        // Every string defaults to "", except citySupportFlag, which defaults to null, and
        // numberType, which defaults to 0.
        String name = PrefsUtil.getStringWithDefault(settingKey, this, "userName", "");
        nameEdit.setText(name);
        realName = name;
        String number = PrefsUtil.getStringWithDefault(settingKey, this, "userIdent", "");
        numberEdit.setText(number);
        idNumber = number;
        String province = PrefsUtil.getStringWithDefault(settingKey, this, "userLiveProv", "");
        liveProvText.setText(province);
        String city = PrefsUtil.getStringWithDefault(settingKey, this, "userLiveCity", "");
        liveCityText.setText(city);
        String zone = PrefsUtil.getStringWithDefault(settingKey, this, "userLiveZone", "");
        liveZoneText.setText(zone);
        String street = PrefsUtil.getStringWithDefault(settingKey, this, "userLiveStreet", "");
        streetEdit.setText(street);
        // Stores the joined name saved by saveState and is not split again, unlike the bundle
        // path, which goes through restoreLocation.
        locationName = PrefsUtil.getStringWithDefault(settingKey, this, "location", "");
        locationId = PrefsUtil.getStringWithDefault(settingKey, this, "locationId", "");
        citySupportFlag = PrefsUtil.getStringWithDefault(settingKey, this, "isCitySupportFlag", null);
        numberType = PrefsUtil.getInt(settingKey, this, "userNumberType", 0);
        // Order matters: updateZoneState enables or disables the street field, and
        // updateDoneButton reads that enabled state.
        updateNumberTypeUi();
        updateZoneState();
        updateDoneButton();
    }

    /**
     * 设置PopupWindow弹出框
     */
    private void showPopup(View layout) {
        // 设置显示的布局
        popupWindow.setContentView(layout);
        //popupWindow背景，这里为透明，去除边框
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //popupwindow窗口的大小
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions makes the popup cover the screen, so its own
        // background view handles outside taps.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //布局的焦点
        popupWindow.setFocusable(true);
        //是否能在区域外touch
        popupWindow.setOutsideTouchable(false);
        //弹出框关闭时的监听
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 恢复户籍地
     */
    private void restoreLocation(String location) {
        // Same "province,city" format and precondition as restoreFromBundle.
        String[] locations = location.split(",");
        liveProvText.setText(locations[0]);
        liveCityText.setText(locations[1]);
        // A city entry containing "本级" counts as no real choice: the city text is cleared and
        // shows the choose prompt, and the zone row and street input are disabled.
        if (locations[1].contains("本级")) {
            liveCityText.setText(null);
            liveCityText2.setText(R.string.live_choose);
            liveZoneLayout.setEnabled(false);
            streetEdit.setEnabled(false);
        }
    }

    /**
     * 更新号码类型: -1 身份证号, -2 其他号码
     */
    private void updateNumberTypeUi() {
        // Sets only the labels and the mode flag; unlike changeNumberType, it leaves the hint and
        // the field text alone.
        if (numberType == -1) {
            numberTitleText.setText(R.string.ident);
            otherNumberText.setText(R.string.user_other_number);
            isIdentMode = true;
        } else if (numberType == -2) {
            numberTitleText.setText(R.string.other_number);
            otherNumberText.setText(R.string.user_ident_number);
            isIdentMode = false;
        } else {
            numberTitleText.setText(R.string.ident);
            otherNumberText.setText(R.string.user_other_number);
            isIdentMode = true;
        }
    }

    /**
     * 判断是否为直辖市
     */
    boolean isMunicipality(String cityName) {
        // Returns false for null, since equals is called on the array entries.
        boolean result = false;
        for (String municipality : municipalities) {
            if (municipality.equals(cityName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 更新完成按钮状态
     */
    private void updateDoneButton() {
        // The street field is enabled only once a zone is shown (see updateZoneState), so a chosen
        // zone is required; the street text itself may be empty.
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        if (!ResourceUtil.isEmpty(name) && !ResourceUtil.isEmpty(number) && streetEdit.isEnabled()) {
            doneButton.setEnabled(true);
        } else {
            doneButton.setEnabled(false);
        }
    }

    /**
     * 加载城市异步
     */
    private void loadCitiesAsync(String provName) {
        // Starts a new thread on every call; earlier threads are not cancelled.
        new CityLoadThread(this, provName).start();
    }

    /**
     * 更新街道状态
     */
    private void updateZoneState() {
        // Example: an empty zone text disables the street field and shows the choose label, while
        // any zone text enables it and shows the edit label.
        if (ResourceUtil.isEmpty(liveZoneText.getText().toString().trim())) {
            streetEdit.setEnabled(false);
            liveZoneText2.setText(R.string.live_choose);
        } else {
            streetEdit.setEnabled(true);
            liveZoneText2.setText(R.string.live_edit);
        }
    }

    /**
     * 判断是否有下级行政区
     */
    final boolean hasNoZones(String cityName) {
        // Returns true when the city name resolves to no id, or when the id has no zones, with
        // null and an empty list treated alike.
        String cityId = cityDataManager.getCityIdByName(cityName, null);
        if (!ResourceUtil.isEmpty(cityId)) {
            List<LocZone> zones = cityDataManager.getZonesByCityId(cityId);
            if (zones != null && zones.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 注册监听器
     */
    private void registerWatchers() {
        // Numbers 0, 1 and 5 tell the shared watcher class which field and clear button it serves.
        nameWatcher = new ClearButtonWatcher(this, 0);
        idWatcher = new ClearButtonWatcher(this, 1);
        streetWatcher = new ClearButtonWatcher(this, 5);
        nameEdit.addTextChangedListener(nameWatcher);
        numberEdit.addTextChangedListener(idWatcher);
        streetEdit.addTextChangedListener(streetWatcher);
    }

    /**
     * 加载区县异步
     */
    private void loadZonesAsync() {
        new ZoneLoadThread(this).start();
    }

    /**
     * 显示选择地址的弹出框
     */
    private void showLocationPopup() {
        // The window is created once and kept, but its content view is inflated again on every
        // call, so the grid fields point at the newest view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        View view = View.inflate(this, R.layout.view_liveloc_list, null);
        ((RelativeLayout) view.findViewById(R.id.rl_pop_parent))
                .setOnClickListener(new PopupBackgroundClickListener(this));
        // Stage 1 clears the city header because no city is chosen yet; stage 2 shows both the
        // province and the city.
        switch (popupType) {
            case 0:
                initProvinceGrids(view);
                break;
            case 1: {
                initCityGrid(view);
                String province = liveProvText.getText().toString().trim();
                cityShowText.setText(null);
                provShowText.setText(province);
                break;
            }
            case 2: {
                initCityGrid(view);
                String city = liveCityText.getText().toString().trim();
                String province = liveProvText.getText().toString().trim();
                provShowText.setText(province);
                cityShowText.setText(city);
                break;
            }
            default:
                break;
        }
        showPopup(view);
        // Anchored to the root layout at the bottom edge with no offset.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 清空所有视图
     */
    final void clearLocationViews() {
        // Any popupType other than 0, 1 or 2 clears nothing.
        if (popupType == 0) {
            clearProvinceViews();
        } else if (popupType == 1) {
            clearCityViews();
        } else if (popupType == 2) {
            clearZoneViews();
        }
    }

    /**
     * 清空省级列表
     */
    private void clearProvinceViews() {
        // Detaching the adapters and listeners first means the grids no longer hold the lists that
        // are emptied and dropped next.
        if (hotGrid != null) {
            hotGrid.setAdapter(null);
            hotGrid.setOnItemClickListener(null);
        }
        if (hotProvinces != null) {
            hotProvinces.clear();
            hotProvinces = null;
        }
        hotAdapter = null;
        hotListener = null;
        if (northGrid != null) {
            northGrid.setAdapter(null);
            northGrid.setOnItemClickListener(null);
        }
        if (northProvinces != null) {
            northProvinces.clear();
            northProvinces = null;
        }
        northAdapter = null;
        northListener = null;
        if (southGrid != null) {
            southGrid.setAdapter(null);
            southGrid.setOnItemClickListener(null);
        }
        if (southProvinces != null) {
            southProvinces.clear();
            southProvinces = null;
        }
        southAdapter = null;
        southListener = null;
    }

    /**
     * 清空城市视图
     */
    private void clearCityViews() {
        // Both the city and zone stages use locGrid, so this differs from clearZoneViews only in
        // which list it empties.
        if (locGrid != null) {
            locGrid.setAdapter(null);
            locGrid.setOnItemClickListener(null);
        }
        locAdapter = null;
        locListener = null;
        if (cities != null) {
            cities.clear();
            cities = null;
        }
    }

    /**
     * 清空区县视图
     */
    private void clearZoneViews() {
        if (locGrid != null) {
            locGrid.setAdapter(null);
            locGrid.setOnItemClickListener(null);
        }
        locAdapter = null;
        locListener = null;
        if (zones != null) {
            zones.clear();
            zones = null;
        }
    }

    /**
     * 异步加载省份列表
     */
    private void loadProvincesAsync() {
        new ProvinceLoadThread(this).start();
    }

    /**
     * 存储当前输入信息
     */
    private void saveState() {
        // Keys match those read in loadSavedState. "location" holds the joined locationName, not
        // the comma-separated form.
        PrefsUtil.putString(settingKey, this, "userName", nameEdit.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "userIdent", numberEdit.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "userLiveProv", liveProvText.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "userLiveCity", liveCityText.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "userLiveZone", liveZoneText.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "userLiveStreet", streetEdit.getText().toString().trim());
        PrefsUtil.putString(settingKey, this, "locationId", locationId);
        PrefsUtil.putString(settingKey, this, "location", locationName);
        PrefsUtil.putString(settingKey, this, "isCitySupportFlag", citySupportFlag);
        PrefsUtil.putInt(settingKey, this, "userNumberType", numberType);
    }

    @OnClick(R.id.btn_last)
    public void backLast(View v) {
        // Goes back to the location step and finishes this screen.
        openActivityAndFinish(ActivationLocationActivity.class);
    }

    @OnClick(R.id.tv_use_other_number)
    public void changeNumberType(View v) {
        // Toggles between ID-card mode (-1) and other-number mode (-2). The labels and hint swap,
        // and the number field is emptied because a value typed for one mode does not fit the
        // other.
        if (isIdentMode) {
            numberType = -2;
            isIdentMode = false;
            otherNumberText.setText(R.string.user_ident_number);
            numberTitleText.setText(R.string.other_number);
            numberEdit.setHint(R.string.other_number_hint);
        } else {
            numberType = -1;
            isIdentMode = true;
            otherNumberText.setText(R.string.user_other_number);
            numberTitleText.setText(R.string.ident);
            numberEdit.setHint(R.string.hint_sign_id_number);
        }
        numberEdit.setText(null);
    }

    @OnClick(R.id.iv_name_clean)
    public void cleanName(View v) {
        // Disables the done button at once, since an empty name can never satisfy
        // updateDoneButton.
        nameEdit.setText(null);
        nameEdit.requestFocus();
        nameClean.setVisibility(View.GONE);
        doneButton.setEnabled(false);
    }

    @OnClick(R.id.iv_number_clean)
    public void cleanNumber(View v) {
        numberEdit.setText(null);
        numberEdit.requestFocus();
        numberClean.setVisibility(View.GONE);
        doneButton.setEnabled(false);
    }

    @OnClick(R.id.iv_street_clean)
    public void cleanStreet(View v) {
        streetEdit.setText(null);
        streetEdit.requestFocus();
        streetClean.setVisibility(View.GONE);
        doneButton.setEnabled(false);
    }

    @OnClick(R.id.ll_live_city)
    public void liveCityClick(View view) {
        // popupType must be set before showLocationPopup, which picks the layout from it; locGrid
        // exists only after that call.
        popupType = 1;
        showLocationPopup();
        String province = liveProvText.getText().toString().trim();
        // For a municipality, the grid shows a single entry named after the province instead of
        // loading from the database.
        if (municipalityChosen) {
            // The single entry reuses the province name, since a municipality is its own city.
            cities = new ArrayList<LocCity>();
            LocCity city = new LocCity();
            city.setCityName(province);
            cities.add(city);
            locAdapter = new CityAdapter(this);
            locGrid.setAdapter(locAdapter);
        } else {
            loadCitiesAsync(province);
        }
    }

    @OnClick(R.id.ll_live_prov)
    public void liveProvClick(View view) {
        // Loading starts after the popup is shown, so the grids exist when the thread posts its
        // results.
        popupType = 0;
        showLocationPopup();
        loadProvincesAsync();
    }

    @OnClick(R.id.ll_live_zone)
    public void liveZoneClick(View view) {
        // Must precede showLocationPopup so the header shows both the province and the city.
        popupType = 2;
        showLocationPopup();
        // For a municipality, this loads cities for the current city name instead of zones.
        if (municipalityChosen) {
            loadCitiesAsync(liveCityText.getText().toString().trim());
        } else {
            loadZonesAsync();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be injected before initData, which writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_identity);
        ViewUtils.inject(this);
        initData();
    }

    @Override
    public void onDestroy() {
        // Saves the inputs while the views still exist, and dismisses a showing popup so its
        // window is not left attached to a destroyed activity.
        saveState();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        nameWatcher = null;
        idWatcher = null;
        extraBundle = null;
        super.onDestroy();
    }

    @OnClick(R.id.btn_done)
    public void submitIdentity(View v) {
        // Checks run in order and stop at the first failure, focusing the field at fault:
        // connectivity, then name present, name format, and number present.
        if (!ConnectionChecker.isOnline(getApplicationContext())) {
            showMessage(R.string.internet_error);
            return;
        }
        //本地校验处理
        if (TextUtils.isEmpty(realName)) {
            showMessage(R.string.please_entry_realname);
            nameEdit.requestFocus();
            return;
        }
        //姓名校验
        if (!SystemUtils.isValidChineseName(realName)) {
            showMessage(R.string.name_error);
            nameEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            showMessage(R.string.please_entry_idnumber);
            numberEdit.requestFocus();
            return;
        }
        // Only ID-card mode rejects a malformed number; other-number mode accepts any non-empty
        // value.
        if (!IdNumberValidator.isValid(idNumber) && isIdentMode) {
            showMessage(R.string.idnumber_error);
            numberEdit.requestFocus();
            return;
        }
        String streetName = streetEdit.getText().toString().trim();
        // The street text is sent as typed and may be empty; the reply goes to the shared
        // callback.
        ApiRequests.activateUser(this, locationId, realName, idNumber, sessionToken, streetName, areaCode, callback);
    }
}
