/*
 * Singleton that builds avatar file paths under a head folder in the app's private files
 * directory, creating the folder on demand. A path is keyed by the current user's llh either as is
 * or as its MD5 digest, and a fixed text gives a default path. It also carries a cookie store and
 * a ready flag that other code sets and reads; nothing in this class uses them.
 */
package com.solvanor.android.cache;

import android.content.Context;

import com.solvanor.android.entity.User;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.ResourceUtil;

import java.io.File;

import org.apache.http.client.CookieStore;

public class HeadImageCache {
	private final static String tag = HeadImageCache.class.getSimpleName();

	private static HeadImageCache instance = null;	
	private CookieStore cookieStore;
	private boolean ready;

	

	private HeadImageCache() {

	}
	
	/**
	 * 通过LLH 生成头像存放的路径
	 * @param ctx
	 * @return
	 */
	public String getHeadFilePath(Context ctx){
        // Unlike getCurrentHeadPath, there is no empty check here: the raw llh becomes the file
        // name.
        String llh = User.getInstance().getLlh();
        EyeLog.info(tag, "头像名称 llh : "+ llh);
        return buildHeadFilePath(ctx, llh);
	}

	/**
	 * 生成完整的头像路径
	 * @param ctx
	 * @param text
	 * @return
	 */
	public String buildHeadFilePath(Context ctx, String text) {        
        // The parent folder is made before the path is returned, so a caller can write the file at
        // this path directly; the file itself is not created.
        String headPath = ctx.getFilesDir() + File.separator + "head";
        if(!new File(headPath).exists()){        	
            new File(headPath).mkdirs();
        }
        headPath = headPath + File.separator + text;
        return headPath;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized HeadImageCache getInstance() {
		if (instance == null) {
			instance = new HeadImageCache();
		}
		return instance;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}
	
	/**
	 * 通过LLH 生成md5头像路径,LLH为空时返回null
	 * @return
	 */
	public String getCurrentHeadPath(Context ctx) {
		// Returns null rather than a default path when llh is empty; User.setHeader relies on this
		// to fall back to a built-in image.
		String llh = User.getInstance().getLlh();

		if (!ResourceUtil.isEmpty(llh)) {
	        EyeLog.info(tag, "头像名称 llh : "+ llh);
	        
			return buildHashedHeadPath(ctx, llh);
	        
		} else {
			
			return null;
		}
	}
	
	/**
	 * 生成默认头像路径
	 * @param ctx
	 * @return
	 */
	public String getDefaultHeadPath(Context ctx){
		// The constant text is hashed the same way as an llh, so the default avatar sits beside
		// user avatars under a digest name.
		return buildHashedHeadPath(ctx, "llhhead");
	}
	
	/**
	 * 生成完整的md5 头像路径
	 * @param ctx
	 * @param text
	 * @return
	 */
	public String buildHashedHeadPath(Context ctx, String text) {
        String headPath = ctx.getFilesDir() + File.separator + "head";
        if(!new File(headPath).exists()){

            new File(headPath).mkdirs();
        }
        headPath = headPath + File.separator + Md5Util.md5(text);
        
        return headPath;
	}
}
