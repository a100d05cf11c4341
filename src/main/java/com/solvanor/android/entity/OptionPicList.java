/*
 * Lazily created shared list of soft bitmap references. The garbage collector may free the images
 * when memory is short, so any entry can read back null.
 */
package com.solvanor.android.entity;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 单例的可选照片列表,存储的是图片的SoftReference<Bitmap>
 * 
 */
public class OptionPicList extends ArrayList<SoftReference<Bitmap>>{
	private static OptionPicList instance;
	private static final long serialVersionUID = 1L;

	private OptionPicList(){
		
	}
	
	public static OptionPicList getInstance(){
		if(instance == null){			
			instance = new OptionPicList();
		}
		return instance;
	}

	public static void setInstance(OptionPicList instance) {
		OptionPicList.instance = instance;
	}
	
	
}
