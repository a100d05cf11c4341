/*
 * Activity that adds nothing to BaseActivity; it only runs the base onCreate.
 */
package com.solvanor.android.test;

import android.os.Bundle;

import com.solvanor.android.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  
}
