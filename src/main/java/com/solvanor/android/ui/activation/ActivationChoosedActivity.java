/*
 * Shows the province and city passed in from the location screen, loads the city grid on a
 * separate thread, and moves forward or back in the activation flow. The extras seed the selection
 * fields. Both back paths return the check positions to ActivationLocationActivity. The next
 * button goes to the unsupported screen when the city is flagged "N". Otherwise it sends a
 * looked-up location id on to the identity step, or to ModelInfoShowActivity when fromWhere is 3.
 * Most fields are package-visible, and this activity is handed to the handler, the loader thread
 * and the item click listener.
 */
package com.solvanor.android.ui.activation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.LocCity;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.ModelInfoShowActivity;
import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.LocationDatabase;

import java.util.List;

public class ActivationChoosedActivity extends ActivationStepActivity {

    private static final String TAG = ActivationChoosedActivity.class.getSimpleName();
    @ViewInject(R.id.tv_choosed_province)
    private TextView provinceView;
    @ViewInject(R.id.tv_choosed_city)
    TextView cityView;
    @ViewInject(R.id.gv_location_choosed)
    GridView locationGrid;
    @ViewInject(R.id.btn_next)
    Button nextButton;
    CityListAdapter cityAdapter;
    private String choosedProv;
    private String choosedCity;
    String choosedType;
    String provId;
    int selectWhatPage;
    String citySupportFlag;
    List<LocCity> locCities;
    boolean sameCityClicked;
    private int fromWhere;
    int provCheckPosition = -1;
    int cityCheckPosition = -1;
    boolean isCheckedCity = false;
    boolean clickSamePosition = false;
    Handler handler = new ChoosedHandler(this);

    /**
     * The city is matched by name within the province id, so the text shown in cityView is the
     * lookup key.
     */
    private String lookupLocationId(String city, String provId) {
        return LocationDatabase.newInstance().getCityIdByName(city, provId);
    }

    private void initViews() {
        /**
         * 异步加载控件
         */
        new ChoosedLoadThread(this).start();
    }

    /**
     * Missing strings come back null, and missing ints take the given defaults, with -1 meaning no
     * grid position is checked. fromWhere has no default, so an absent key gives 0. The text views
     * must already be injected, which onCreate ensures before calling this.
     */
    private void restoreState(Bundle savedInstanceState) {
        choosedProv = savedInstanceState.getString("choosedProvInfo");
        choosedCity = savedInstanceState.getString("choosedCityInfo");
        choosedType = savedInstanceState.getString("choosedType");
        provId = savedInstanceState.getString("provId");
        selectWhatPage = savedInstanceState.getInt("selectWhatPage", 0);
        provCheckPosition = savedInstanceState.getInt("provCheckPosition", -1);
        cityCheckPosition = savedInstanceState.getInt("cityCheckPosition", -1);
        clickSamePosition = savedInstanceState.getBoolean("clickSamePosition", false);

        provinceView.setText(choosedProv);
        cityView.setText(choosedCity);
        isCheckedCity = savedInstanceState.getBoolean("isCheckedCity", false);

        fromWhere = savedInstanceState.getInt("fromWhere");
    }

    @OnClick(R.id.ll_back_main)
    public void clickBack(View v) {
        Log.i(TAG, "back");
        Bundle data = new Bundle();
        // The labels' current trimmed text is sent back, not the values first restored from the
        // extras.
        choosedProv = provinceView.getText().toString().trim();
        choosedCity = cityView.getText().toString().trim();
        data.putString("choosedProvInfo", choosedProv);
        data.putString("choosedCityInfo", choosedCity);
        data.putBoolean("isCheckedCity", isCheckedCity);
        data.putInt("cityCheckPosition", cityCheckPosition);
        data.putInt("provCheckPosition", provCheckPosition);
        // Only the value 3 is forwarded, and any other value is left out of the bundle.
        if (fromWhere == 3) {
            data.putInt("fromWhere", 3);
        }
        openActivityAndFinish(ActivationLocationActivity.class, data);
    }

    @OnClick(R.id.btn_next)
    public void nextStep(View v) {
        // The constant is compared first, so a null citySupportFlag falls to the else branch and
        // is treated as supported.
        if ("N".equals(citySupportFlag)) {
            openActivityAndFinish(ActivationUnSupportActivity.class);
        } else {
            Bundle data = new Bundle();
            // With province "P" and city "C", the identity route gets "P,C", while the fromWhere 3
            // route below joins them with no comma, giving "PC".
            String location = provinceView.getText().toString() + "," + cityView.getText().toString();
            if (fromWhere == 3) {
                data.putString("location", provinceView.getText().toString() + cityView.getText().toString());
                data.putString("locationId", lookupLocationId(cityView.getText().toString(), provId));
                data.putString("isCitySupportFlag", citySupportFlag);
                openActivityAndFinish(ModelInfoShowActivity.class, data);
            } else {
                data.putString("location", location);
                data.putString("locationId", lookupLocationId(cityView.getText().toString(), provId));
                data.putString("isCitySupportFlag", citySupportFlag);
                openActivityAndFinish(ActivationIdentityActivity.class, data);
            }
        }
        // This runs after either branch, the unsupported route included, and asks AppManager to
        // finish the location screen.
        AppManager.getInstance().finishActivity(ActivationLocationActivity.class);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "back");
        Bundle data = new Bundle();
        data.putBoolean("isCheckedCity", isCheckedCity);
        data.putInt("cityCheckPosition", cityCheckPosition);
        data.putInt("provCheckPosition", provCheckPosition);
        if (fromWhere == 3) {
            data.putInt("fromWhere", 3);
        }
        openActivityAndFinish(ActivationLocationActivity.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_choosed);
        ViewUtils.inject(this);
        // 取消网格列表的选中背景色
        locationGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        locationGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without extras the fields keep their initial values (positions -1, fromWhere 0, strings
        // null), and the labels keep the layout's text.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            restoreState(data);
        } else {
            Log.i(TAG, "获取上级位置信息失败");
        }
        initViews();
        locationGrid.setOnItemClickListener(new CityItemClickListener(this));
    }
}
