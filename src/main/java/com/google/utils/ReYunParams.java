/*
 * Holds the ReYun key, channel id and event name; the key and channel are mutable so they can be
 * set before ReYunApi.onCreate reads them.
 */
package com.google.utils;

/**
 * 热云的参数
 */
public class ReYunParams {
    public static String APP_KEY = "";
    public static String CHANNEL_ID = "_default_";

    // 视频观看的次数达到配置的数量时 , 只上报一次
    public static final String EVENT_REWARD_VIDEO = "event_reward_video";
}
