/*
 * Caches the item's value text view so each bind skips the lookup.
 */
package com.solvanor.android.ui;

import android.widget.TextView;

/**
 * Item实体
 *
 */
class LocationItemHolder {
	TextView valueView;
}
