package com.solvanor.android.ui.activation;

import android.view.View;
import android.widget.AdapterView;

import com.aeye.android.facerecog.laolai.R;

/**
 * Handles a tap in the location popup; popupType 0, 1 and 2 are the province, city and district
 * popups, and level chooses the province group.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
	
	private final ActivationIdentityActivity activity;
	private int level;
	
	public LocationItemClickListener(ActivationIdentityActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (activity.popupType == 0) {
				String selectedProvince = null;
				switch (this.level) {
				case 0:
					// position indexes the original list while ProvinceAdapter shows the copy at the
					// same position, so the two must stay aligned.
					selectedProvince = activity.hotProvinces.get(position).getProvName();
					break;
				case 1:
					selectedProvince = activity.northProvinces.get(position).getProvName();
					break;
				case 2:
					selectedProvince = activity.southProvinces.get(position).getProvName();
					break;
				}
				
				// 清空省以下级别的数据
				activity.liveProvText2.setText(R.string.live_edit);
				activity.liveCityText.setText(null);
				activity.liveCityText2.setText(R.string.live_choose);
				activity.liveZoneText.setText(null);
				activity.liveZoneText2.setText(R.string.live_choose);
				activity.liveZoneLayout.setEnabled(false);
				activity.streetEdit.setText(null);
				activity.streetEdit.setEnabled(false);
				
				// 设定当前所选中的省份
				activity.liveProvText.setText(selectedProvince);
				
				// 直辖市的城市即为此省份
				activity.municipalityChosen = activity.isMunicipality(selectedProvince);
				// For a municipality, the province name also fills the city field and the district
				// row is enabled at once.
				if (activity.municipalityChosen) {
					activity.liveCityText.setText(selectedProvince);
					activity.liveCityText2.setText(R.string.live_edit);
					activity.liveZoneLayout.setEnabled(true);
				}
			} else if (activity.popupType == 1) {
				// 市级弹窗
				// 用户选择了某市
				String city = activity.cities.get(position).getCityName();
				activity.liveCityText2.setText(R.string.live_edit);
				activity.liveZoneText.setText(null);
				activity.liveZoneText2.setText(R.string.live_choose);
				activity.liveZoneLayout.setEnabled(true);
				activity.streetEdit.setText(null);
				activity.streetEdit.setEnabled(false);
				
				// 设定当前所选中的市
				activity.liveCityText.setText(city);
				activity.cityHasNoZones = activity.hasNoZones(city);
				
				// A city with no districts outside municipality mode fills the district field
				// itself, opens street entry and looks up the area code by city name.
				if (activity.cityHasNoZones && !activity.municipalityChosen) {
					activity.liveZoneText.setText(city);
					activity.liveZoneText2.setText(R.string.live_edit);
					activity.streetEdit.setEnabled(true);
					activity.areaCode = activity.cityDataManager.getCityIdByName(city, null);
				}
			} else if (activity.popupType == 2) {
				// 区或县级弹窗
				// 设定当前所选中的区县
				String zone = null;
				// In municipality mode the district popup lists cities, so position indexes cities;
				// otherwise it indexes zones and uses getZoneAreaCode.
				if (activity.municipalityChosen) {
					zone = activity.cities.get(position).getCityName();
					activity.areaCode = activity.cityDataManager.getCityIdByName(zone, null);
				} else {
					zone = activity.zones.get(position).getZoneName();
					activity.areaCode = activity.cityDataManager.getZoneIdByName(zone);
				}
				activity.liveZoneText2.setText(R.string.live_edit);
				activity.streetEdit.setText(null);
				activity.streetEdit.setEnabled(true);
				activity.liveZoneText.setText(zone);
			}
			
			// 关闭弹窗
			activity.popupWindow.dismiss();
		}
	}
