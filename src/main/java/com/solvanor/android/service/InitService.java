/*
 * Started service that initialises the face recognizer on each start command and releases it when
 * destroyed, loading the blink model once per process if its face-pose model file exists.
 */
package com.solvanor.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.aeye.android.face.UtilFaceRecog;
import com.aeye.android.util.recog.GraphicsUtil;
import com.solvanor.android.utils.SystemUtils;

public class InitService extends Service {

	/**
	 * Static, so it survives service restarts within the same process and blocks a second
	 * InitBlinkModel call.
	 */
	static boolean initialized = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放识别对象
		releaseRecognizer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 初始化识别对象
		initRecognizer();
		return super.onStartCommand(intent, flags, startId);
	}

	private void releaseRecognizer() {
		GraphicsUtil.getInstance().RecogDestroy();
	}

	/**
	 * 初始化人脸识别
	 */
	private void initRecognizer() {
		// 初始化人脸识别
		boolean initResult = GraphicsUtil.getInstance().RecogInit();
		Log.e("人脸初始化","---- 后 ----");
		Log.e("foundSuccess", "初始化人脸识别 =" + initResult);

		// 模型文件路径
		String facePoseModel = SystemUtils.modelDir + "/" + "facepose_model.dat";
		String landmarkModel = SystemUtils.modelDir + "/" + "landmark_model_89P.dat";
		
		 // 活体模型只初始化一次
		 if (!initialized && SystemUtils.toFile(facePoseModel).exists()) {
			 initialized = true;
			 
			 Log.e("xiaomin", "InitBlinkModel begin" + System.currentTimeMillis());
			 long result = UtilFaceRecog.getInstance().InitBlinkModel(facePoseModel, landmarkModel);
			 Log.e("xiaomin", "InitBlinkModel end" + System.currentTimeMillis());
			 Log.e("initBlinkModel", "活体初始化=" + result);
		 }
	}

}
