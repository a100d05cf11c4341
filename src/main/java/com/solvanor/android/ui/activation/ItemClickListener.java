/*
 * Handles taps on province rows in ActivationLocationActivity. It checks the tapped province on
 * the current page's list. When a different province than before is tapped, it clears the earlier
 * city choice and unchecks the earlier item. It then records page and position and opens
 * ActivationChoosedActivity with the full selection state.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener { 
	final ActivationLocationActivity activity;

	ItemClickListener(ActivationLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Page 0 works on provinceList and the other page on willSupportList. The steps are mirrored.
		if (activity.currentPage == 0) {
			activity.checkProvince(position, activity.provinceList);
			// updateClickSamePosition runs before the test below, so clickSamePosition already
			// reflects this tap.
			activity.updateClickSamePosition(position, activity.provinceList.get(position).isChecked());
			// With an earlier selection recorded and clickSamePosition false, the earlier city choice is
			// cleared and the earlier item unchecked.
			if ((activity.provCheckPosition != -1) && (!activity.clickSamePosition)) {
				activity.isCheckedCity = false;
				activity.cityCheckPosition = -1;
				activity.cityInfo = null;
				// selectedPage still holds the page of the earlier pick. If it differs from the
				// page now shown, the earlier checked item lives on the other list.
				if (activity.selectedPage != activity.viewPager.getCurrentItem()) {
					activity.willSupportList.get(activity.provCheckPosition).setChecked(false);
				} else {
					activity.provinceList.get(activity.provCheckPosition).setChecked(false);
				}
			}
			// Written only after the clearing, so the test above compared against the earlier
			// page.
			activity.selectedPage = 0;
			activity.provinceAdapter.notifyDataSetChanged();
			// Updated last for the same reason: provCheckPosition named the earlier item until
			// now.
			activity.provCheckPosition = position;
		} else {
			activity.checkProvince(position, activity.willSupportList);
			activity.updateClickSamePosition(position, activity.willSupportList.get(position).isChecked());
			if ((activity.provCheckPosition != -1) && (!activity.clickSamePosition)) {
				activity.isCheckedCity = false;
				activity.cityCheckPosition = -1;
				activity.cityInfo = null;
				if (activity.selectedPage != activity.viewPager.getCurrentItem()) {
					activity.provinceList.get(activity.provCheckPosition).setChecked(false);
				} else {
					activity.willSupportList.get(activity.provCheckPosition).setChecked(false);
				}
			}
			activity.selectedPage = 1;
			activity.willSupportAdapter.notifyDataSetChanged();
			activity.provCheckPosition = position;
		}
		// After a tap on a different province, choosedCityInfo is null and cityCheckPosition is
		// -1, because of the clearing above.
		Bundle bundle = new Bundle();
		bundle.putInt("selectWhatPage", activity.currentPage);
		bundle.putString("choosedType", activity.provIsSupport);
		bundle.putString("choosedProvInfo", activity.provName);
		bundle.putString("choosedCityInfo", activity.cityInfo);
		bundle.putString("provId", activity.provId);
		bundle.putInt("provCheckPosition", activity.provCheckPosition);
		bundle.putInt("cityCheckPosition", activity.cityCheckPosition);
		bundle.putBoolean("clickSamePosition", activity.clickSamePosition);
		bundle.putBoolean("isCheckedCity", activity.isCheckedCity);
		bundle.putInt("fromWhere", activity.fromWhere);
		activity.openActivity(ActivationChoosedActivity.class,bundle);
	}
}
