package com.google.utils;

import android.util.Log;

import com.google.toponsdk.VideoAd;
import com.unity3d.player.UnityPlayer;

/**
 * Tells the game whether the reward of VideoAd.reward_type was earned. The game object and its two
 * methods receive the reward type as text.
 */
public class RewardUtils {
    private static final String TAG = "RewardUtils_xyz";
    public static final String GAME_OBJECT = "JuHeSdkManager";
    public static final String METHOD_GIVE_REWARD = "on_reward_success";
    public static final String METHOD_SKIP_REWARD = "on_reward_fail";

    /**
     * 视频看完了 , 给游戏发奖励
     */
    public static void give_reward() {
        Log.w(TAG, "give_reward : " + VideoAd.reward_type);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_GIVE_REWARD, String.valueOf(VideoAd.reward_type));
        VideoAd.reward_type = -1;
    }

    /**
     * 视频没有播放 , 告诉游戏没有奖励
     */
    public static void skip_reward() {
        Log.w(TAG, "skip_reward : " + VideoAd.reward_type);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_SKIP_REWARD, String.valueOf(VideoAd.reward_type));
        VideoAd.reward_type = -1;
    }
}
