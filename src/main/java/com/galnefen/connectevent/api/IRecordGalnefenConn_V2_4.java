/*
 * MixRecordFile returns a String; the four other methods return an int.
 */
package com.galnefen.connectevent.api;

/**
 * 通话录制与拍照
 */
public interface IRecordGalnefenConn_V2_4 {

	String MixRecordFile(String recordPath);

	int TakePicture(int seqNum, int type, String path);

	int StartRecord(int type, boolean hasSound, String recordPath);

	int StopRecord(int type);

	int StopMixRecord();
}
