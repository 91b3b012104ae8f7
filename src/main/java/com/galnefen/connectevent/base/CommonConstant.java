/*
 * Republishes BaseVideoActivity's in-communication audio mode in the base package.
 */
package com.galnefen.connectevent.base;

import com.galnefen.connectevent.utils.BaseVideoActivity;

public class CommonConstant {
	public static final int AUDIO_MODE_IN_COMMUNICATION = BaseVideoActivity.AUDIO_MODE_IN_COMMUNICATION;
}
