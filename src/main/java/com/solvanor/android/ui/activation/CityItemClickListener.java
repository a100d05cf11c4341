/*
 * Handles a tap in the city list. It marks the tapped city checked and shows its name and support
 * flag on the activity. It unchecks the previous choice unless the same city was tapped again,
 * then records the position and refreshes cityAdapter.
 */
package com.solvanor.android.ui.activation;

import android.view.View;
import android.widget.AdapterView;

import com.solvanor.android.entity.LocCity;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivationChoosedActivity activity;

    CityItemClickListener(ActivationChoosedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.isCheckedCity = true;
        activity.locCities.get(position).setChecked(true);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.cityView.setText(activity.locCities.get(position)
                .getCityName());
        activity.citySupportFlag = activity.locCities.get(position)
                .getIsSupport();
        // 点击的是同一项时，不取消上次选中的项
        if (activity.cityCheckPosition == position
                && activity.locCities.get(position).isChecked()
                && activity.clickSamePosition)

            activity.sameCityClicked = true;
        else
            activity.sameCityClicked = false;
        // sameCityClicked is true only when the tap repeats cityCheckPosition with
        // clickSamePosition set; the tapped item was already checked just above. A
        // cityCheckPosition of -1 means no earlier choice. For example, tapping 3 after 1 unchecks
        // item 1, while tapping 1 again with clickSamePosition set keeps it checked.
        if (activity.cityCheckPosition != -1 && !activity.sameCityClicked)
            activity.locCities
                    .get(activity.cityCheckPosition)
                    .setChecked(false);
        // The position is stored only after the old item is unchecked, because that step still
        // needs the previous value.
        activity.cityCheckPosition = position;
        activity.cityAdapter.notifyDataSetChanged();
    }
}
