package com.solvanor.android.ui;

import com.solvanor.android.ui.base.BaseActivity;

/**
 * Adds nothing to BaseActivity. FeedBackActicity extends it.
 */
public class ImageCacheActivity extends BaseActivity
{
}
