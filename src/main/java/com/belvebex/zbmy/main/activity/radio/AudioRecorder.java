/*
 * Records the microphone into a named AMR file in the voice folder, one recording at a time. start
 * replaces any running recording and stop ends it. getAmplitude can be polled in between to drive
 * a level display.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.media.MediaRecorder;

import com.belvebex.zbmy.main.config.AppConfig;
import com.ocean.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hold-to-record voice messages: records the microphone as AMR into AppConfig.VOICE_DIR + name.
 */
public class AudioRecorder {
	private MediaRecorder recorder;
	private FileOutputStream output;

	public void start(String name) {
		if (recorder != null) {
			stop();
		}
		try {
			File dir = new File(AppConfig.VOICE_DIR);
			dir.mkdirs();
			// The stream stays open while recording because the recorder writes through its
			// descriptor; an existing file of that name is overwritten.
			output = new FileOutputStream(new File(dir, name));
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, encoder, output, prepare, start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(output.getFD());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtils.e("录音失败: " + e);
			// On failure the recorder and stream are both released, ready for another start.
			release();
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped right after start: nothing was recorded
			}
		}
		release();
	}

	/** the loudest level since the last call, about 0 to 12 */
	public double getAmplitude() {
		if (recorder == null) {
			return 0;
		}
		try {
			// getMaxAmplitude peaks at 32767, so the level tops out near 32767 / 2700 ≈ 12.1.
			return recorder.getMaxAmplitude() / 2700.0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException ignored) {
			}
			output = null;
		}
	}
}
