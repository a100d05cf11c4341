/*
 * Plays a direction prompt numbered 1 to 4 (up, right, down, left). It sets the action on an
 * AnimationImageView, shows matching text with a horn icon, plays an m4a clip from
 * SystemUtils.audioDir and posts a delayed message to a StopAnimationHandler. The constructor sets
 * system volume to 40% and builds the AudioPlayer. setInfoView and setAnimationView must be called
 * before playAction, showPage or finishPrompt. After stopPlayback, finishPrompt or release the
 * player is null, so later prompts still animate and update text but play no sound.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.view.AnimationImageView;

import java.io.File;

/**
 * 动作播放帮助类
 */
public class ActionPromptHelper {
    /** 语音播放器 */
    private AudioPlayer player;
    /** 动作提示信息 */
    private  TextView infoView;
    /** 动作框 */
    AnimationImageView animationView;
    /** 上下文 */
    private Context context;
    /** 延时消息处理器 */
    Handler handler = new StopAnimationHandler(ActionPromptHelper.this);

    /**
     * 设置动作提示视图
     * 
     * @param tv
     */
    public void setInfoView(TextView tv) {
        infoView = tv;
    }

    /**
     * 设置动画序列帧
     * 
     * @param aniImageView
     */
    public void setAnimationView(AnimationImageView aniImageView) {
        animationView = aniImageView;
    }

    /**
     * 构造器
     * 
     * @param context
     */
    public ActionPromptHelper(Context context) {
        this.context = context;
        // initPlayer reads context, so the field has to be assigned first.
        initPlayer();
    }
    /**
     * 更新声音图标与文字
     */
    void updateHornIcon(boolean open) {
        // 声音通知
        if (infoView.getVisibility() != View.VISIBLE) {
            // A hidden info view is made visible here, so every prompt reveals it.
            infoView.setVisibility(View.VISIBLE);
        }
        Drawable drawable;
        if (open) {
            drawable = context.getResources().getDrawable(
                    R.drawable.horn_open);
        } else {
            drawable = context.getResources().getDrawable(
                    R.drawable.horn_close);
        }
        // setCompoundDrawables draws using the bounds already on the drawable, so they are set to
        // its minimum size first; without bounds the icon would not show.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        infoView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 初始化动作播放器
     */
    private void initPlayer() {
        // 设置音量为40%
        VolumeUtils.setSystemVolume(context, 0.4f);
        // 初始化播放器
        player = new AudioPlayer();
        // 设置播放回调
        player.setCompletionListener(new PlaybackCompletionListener(ActionPromptHelper.this));
    }

    /**
     * 停止当前播放，并释放播放器占用资源
     */
    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 播放动作语音
     *
     */
    public void playAction(int actionType) {
        if (player != null) {
            // The shared player is reset before each new clip. After stopPlayback it is null and
            // the prompt runs silently.
            player.reset();
        }
        // updateHornIcon uses infoView without a null check, so setInfoView must have been called
        // even though the cases below test for null.
        updateHornIcon(true);
        animationView.setAction(actionType);
        // Numbers outside 1 to 4 still set the action and the horn icon, but they show no text,
        // play nothing and post no stop message.
        switch (actionType) {
        case 1:
            if (infoView != null) {
                infoView.setText(context.getResources().getString(R.string.action_up_info));
            }
            if (player != null) {
                player.play(SystemUtils.audioDir + File.separator
                        + "action_up.m4a");
            }
            // An empty message goes to StopAnimationHandler after 2000 ms here. Left and right
            // wait 2500 ms, up and down 2000 ms.
            handler.sendMessageDelayed(Message.obtain(), 2000);
            break;
        case 2:
            if (infoView != null) {
                infoView.setText(context.getResources().getString(R.string.action_right_info));
            }
            if (player != null) {
                player.play(SystemUtils.audioDir + File.separator
                        + "action_right.m4a");
            }
            handler.sendMessageDelayed(Message.obtain(), 2500);
            break;
        case 3:
            if (infoView != null) {
                infoView.setText(context.getResources().getString(R.string.action_down_info));
            }
            if (player != null) {
                player.play(SystemUtils.audioDir + File.separator
                        + "action_down.m4a");
            }
            handler.sendMessageDelayed(Message.obtain(), 2000);
            break;
        case 4:
            if (infoView != null) {
                infoView.setText(context.getResources().getString(R.string.action_left_info));
            }
            if (player != null) {
                player.play(SystemUtils.audioDir + File.separator
                        + "action_left.m4a");
            }
            handler.sendMessageDelayed(Message.obtain(), 2500);
            break;
        }
    }

    /**
     * 显示第 page 页（0 起）的动作提示，动作编号为 page + 1
     */
    public void showPage(int page) {
        // Page 0 plays action 1 (up) and page 3 plays action 4 (left). Page 4 or higher matches no
        // case in playAction.
        playAction(page + 1);
    }

    /**
     * 动作提示结束：停止语音，动作框回到空闲帧
     */
    public void finishPrompt() {
        stopPlayback();
        animationView.reset();
    }

    /**
     * 释放占用的资源
     */
    public void release() {
        // Same as stopPlayback; unlike finishPrompt, it leaves the animation view as it is.
        stopPlayback();
    }
}
