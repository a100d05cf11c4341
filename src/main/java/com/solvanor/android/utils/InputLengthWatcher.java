/*
 * On every text change it shows the clear button when the field is not empty and sets it GONE
 * otherwise. If a listener is set, it reports validity as a length of at least six characters. The
 * listener is called on each change, not only when validity flips.
 */
package com.solvanor.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框内容长度变化监听器
 */
public class InputLengthWatcher implements TextWatcher {
	
	public void setListener(InputValidityListener listener) {
		this.listener = listener;
	}
	
	public InputValidityListener listener;

    private View clearButton;

    /**
     * 构造器
     * 
     * @param clearButton
     */
    public InputLengthWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        
        if (listener != null) {
        	// Example: typing the sixth character reports true, and deleting back to five reports
        	// false.
        	if(s.length()>=6){
        		listener.onValidityChanged(true);
        	}
        	else{
        		listener.onValidityChanged(false);
        	}
        }
    }

}
