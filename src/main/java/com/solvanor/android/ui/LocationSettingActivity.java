/*
 * Lets the user pick a location, either from an automatic locating result or by choosing a
 * province and then a city in a grid, and returns it to the caller. The field step tracks the
 * level: 0 shows the province list with the locating header, 1 shows the city list with the chosen
 * province and city. onClick moves back a level or leaves the screen, starts a new locating run,
 * or finishes the choice. When sourceFlag is 1 the choice is sent to the server through handler;
 * otherwise it is passed back to SignLocationActivity in a Bundle.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.LocCity;
import com.solvanor.android.entity.LocProvince;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.ui.register.SignLocationActivity;
import com.solvanor.android.utils.LocationDatabase;
import com.solvanor.android.utils.LocationDialog;
import com.solvanor.android.utils.PrefsUtil;

import java.util.List;

public class LocationSettingActivity extends BaseActivity implements View.OnClickListener{

	private @ViewInject(R.id.loc_back) ImageView backButton;
	
	@ViewInject(R.id.loc_tv_current) TextView currentLocationText;
	@ViewInject(R.id.loc_ll_choosed) LinearLayout chosenLayout;
	@ViewInject(R.id.loc_tv_province) TextView provinceText;
	@ViewInject(R.id.loc_tv_city) TextView cityText;
	@ViewInject(R.id.ll_locating) LinearLayout locatingLayout;
	@ViewInject(R.id.tv_locating1)TextView locatingText1;
	@ViewInject(R.id.tv_locating2)TextView locatingText2;
	@ViewInject(R.id.loc_btn_done)Button doneButton;
	@ViewInject(R.id.loc_all_text)TextView allText;
	@ViewInject(R.id.loc_gv)GridView gridView;
	LocationDatabase locationManager;
	LocationAdapter cityAdapter;
	List<LocProvince> provinces ;
	List<LocCity> cities ;
	String locaTag;
	String localName;
	private static final String TAG = LocationSettingActivity.class.getSimpleName();
	StringBuffer locationBuffer;
	private LocationDialog locator;
	String provinceId;
	private LocationResultListener locatorListener ;	
	private LocationDialogCallback locationCallback;
	/**
	 * 1 means the screen was opened with extra "flag" equal to 1: back returns to UserinfoActivity
	 * and done saves to the server; any other value, including 0 when no extras were passed,
	 * returns to SignLocationActivity.
	 */
	private int sourceFlag; // 标志来源


	/**
	 * Receives the response of ApiRequests.updateUserInfo when the choice is saved for sourceFlag
	 * 1.
	 */
	private Handler handler  = new LocationSaveCallback(this,this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loc_back:
			// 第一层,返回个人信息,第二层返回第一层
			if(step == 0){
				// At step 0 the screen is closed, so the province list is dropped after the next
				// activity is opened.
				if(sourceFlag == 1){
					openActivity(UserinfoActivity.class);
					finish();
				}else{
					openActivity(SignLocationActivity.class);
					finish();
				}
				provinces.clear();
				provinces = null;
			} else if(step == 1) {
				// Unchecks the province that led to the city list, but only for a grid pick with a
				// valid index and a loaded list.
				if(!manualInput && provinceIndex >=0 && provinces != null && provinces.size() > 0){
					LocProvince location = provinces.get(provinceIndex);
					location.setChecked(false);
				}

				// Returning to level 0 restores the locating header and hides the chosen province
				// and city row.
				step = 0;
				locatingLayout.setVisibility(View.VISIBLE);
				currentLocationText.setVisibility(View.VISIBLE);
				allText.setVisibility(View.VISIBLE);
				chosenLayout.setVisibility(View.GONE);
				cityAdapter.notifyDataSetChanged();
				cities.clear();
				cities = null;
			}
			break;
		case R.id.loc_btn_done:
			String ptext = provinceText.getText().toString();
			String ctext = cityText.getText().toString();
			String selectedLocationName = ptext + ctext;
			Bundle b = new Bundle();
			// A grid pick is tagged "1" and named province text plus city text; otherwise the name
			// joins the two locating labels, and locaTag keeps whatever value was set earlier,
			// such as "0" from a saved location.
			if(manualInput){
				locaTag = "1";
				localName = selectedLocationName;
			}else{
				localName = locatingText1.getText().toString() + locatingText2.getText().toString();
			}
			b.putString("user_locatag", locaTag);
			b.putString("user_local", localName);
			if(sourceFlag == 1){
				ApiRequests.updateUserInfo(handler, getApplicationContext(), null, null, locaTag, localName);
			}else{
				openActivity(SignLocationActivity.class,b);
				finish();
			}
			break;
		// Tapping the locating row clears the old result and hides done until the locator reports
		// again.
		case R.id.ll_locating:
			locatingText1.setText(getResources().getString(R.string.locating));
			locatingText2.setText(null);
			doneButton.setVisibility(View.GONE);
			locator.showLocating();
			break;
		default:
			break;
		}
	}
	
	/** 开始条目定位加载 */
	void loadLocations( int flag){
		LocationLoadThread t = new LocationLoadThread(this, flag);
		t.start();
	}
	
	/**
	 * -1 until initView sets 0; 0 is the province level and 1 the city level.
	 */
	int step = -1;
	private void initView(Context context){

		locationManager = LocationDatabase.newInstance();
		
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The saved value holds province and city joined by a comma, such as "P,C"; the else
		// branch needs at least one comma, or index 1 does not exist.
		String savedLocation = PrefsUtil.getStringWithDefault("settings", this, "location", 
				PrefsUtil.NULL_VALUE);
		Bundle intentBundle = this.getIntent().getExtras();
		if(intentBundle != null){
			sourceFlag = intentBundle.getInt("flag");
		}
		locatorListener = new LocationResultListener(this);
		locationCallback = new LocationDialogCallback(LocationSettingActivity.this);
		locator = new LocationDialog(LocationSettingActivity.this, locatorListener, locationCallback );
		// With no saved location the locator starts at once and done stays hidden until a result
		// arrives.
		if(null == savedLocation){
			locator.showLocating();
			locatingText1.setText(getResources().getString(R.string.locating));
			locatingText2.setText(null);
		}else{
			locatingText1.setText(savedLocation.split(",")[0]);
			locatingText2.setText(savedLocation.split(",")[1]);
			locaTag = "0";
			doneButton.setVisibility(View.VISIBLE);
		}
		step = 0;
		//获取城市列表
		loadLocations(step);
		gridView.setOnItemClickListener(new LocationItemClickListener(this));
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		locatingLayout.setOnClickListener(this);
	}

	/**
	 * -1 means nothing is selected; onClick reads provinceIndex only when it is at least 0.
	 */
	int cityIndex = -1;
	int provinceIndex= -1;

	boolean sameProvinceTapped;
	boolean sameCityTapped;
	boolean manualInput = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_setting);
		ViewUtils.inject(this);
		initView(this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Releases the locator and drops the lists so nothing holds them after the activity is
		// gone.
		locator.release();
		locator = null;
		cityAdapter = null;
		provinces = null;
		cities = null;
	}
	
}
