/*
 * TypeToken subclass whose getType gives List<HistoryItem>, letting HistoryRequestCallback parse
 * the records with Gson.
 */
package com.solvanor.android.ui.authentication;

import com.google.gson.reflect.TypeToken;
import com.solvanor.android.entity.HistoryItem;

import java.util.List;

class HistoryItemListType extends TypeToken<List<HistoryItem>> {
    final HistoryRequestCallback callback;

    HistoryItemListType(HistoryRequestCallback callback) {
        this.callback = callback;
    }
}
