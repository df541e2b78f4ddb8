/*
 * Records microphone audio to a given file as AMR narrowband and reports a level taken from the
 * recorder's peak amplitude. start does nothing while a recording is active. stop releases the
 * recorder so start can run again. getAmplitude returns 0 when nothing is recording.
 */
package com.selmerix.Activity.chat.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音：以 AMR 格式录到指定文件，并给出 0 到 12 级的音量。
 */
public class SoundMeter {

	private MediaRecorder mRecorder = null;

	public void start(String path) {
		if (mRecorder != null) {
			return;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 最大振幅（0 到 32767）折算为 0 到 12 级 */
	public double getAmplitude() {
		if (mRecorder != null) {
			// For example, a peak of 5400 gives 2.0.
			return mRecorder.getMaxAmplitude() / 2700.0;
		}
		return 0;
	}
}
