/*
 * Captures raw microphone audio to a cache file. createAudioRecord must run once before start.
 * start begins capture and spawns a thread that copies each read buffer into the file until stop
 * clears the shared isRecording flag.
 */
package com.bramenix.cutmusic.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bramenix.cutmusic.App;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音工具：16kHz 单声道 16 位 PCM，按住时在后台线程写入 pcmFileName，松开时停止。需要 RECORD_AUDIO 权限。
 */
public class AudioRecordTool {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    /**
     * At 16000 samples a second and two bytes per mono sample, the file grows by 32000 bytes per
     * second of recording.
     */
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    // 录音文件
    public static String pcmFileName = App.getContext().getCacheDir() + "/record.pcm";

    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Written on the caller's thread and read by the writer thread, hence volatile; the writer
     * sees false only after its current read returns.
     */
    private volatile boolean isRecording = false;

    /**
     * 创建 AudioRecord 对象
     */
    public void createAudioRecord() {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
    }

    /**
     * 开始录音，覆盖上一次的录音文件
     */
    public void start() {
        // 未授权时创建的 AudioRecord 不可用，授权后重新创建
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            createAudioRecord();
        }
        audioRecord.startRecording();
        // The flag is set before the thread starts, so the writer's loop does not end at once.
        isRecording = true;
        new Thread(this::writeFile).start();
    }

    /**
     * 停止录音
     */
    public void stop() {
        isRecording = false;
        // The state check means stop is called on the record only while it is capturing.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    private void writeFile() {
        byte[] buffer = new byte[bufferSize];
        // Opening without append truncates the file, so each recording replaces the previous one.
        try (FileOutputStream out = new FileOutputStream(pcmFileName)) {
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, bufferSize);
                // Negative results are error codes and zero means no data; both are skipped.
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
