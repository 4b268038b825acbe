/*
 * The constructor derives the channel count and sample width from the config and opens
 * AudioRecord. prepare writes a 44-byte zero placeholder. start spawns a thread that copies PCM
 * reads into the file and counts them in payloadSize. stop ends the loop, joins the thread and
 * overwrites the placeholder with the real header. The volatile recording flag is the only signal
 * passed between the caller and the thread.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV 录音: AudioRecord 录 PCM, 写入带 RIFF/WAVE 头的文件。
 * 用法: new -> setOutputFile -> prepare -> start -> release(停止并写好文件头)。
 * 出错时不抛异常, 文件只有文件头或不存在, 调用方按文件大小判断录音失败。
 */
public class RecorderUtil {

    private static final int HEADER_SIZE = 44;

    private final boolean uncompressed;
    private AudioRecord audioRecord;
    private RandomAccessFile writer;
    private String filePath;
    private int sampleRate;
    private short channels;
    private short bitsPerSample;
    private int bufferSize;
    /**
     * Counts the PCM bytes written after the header; only the recording thread changes it, and
     * stop reads it after join.
     */
    private int payloadSize;
    /**
     * Volatile, so the loop sees the false written by stop or by a failed write.
     */
    private volatile boolean recording;
    private Thread recordThread;

    /**
     * @param uncompressed 只支持 true(PCM WAV)
     */
    public RecorderUtil(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        this.uncompressed = uncompressed;
        this.sampleRate = sampleRate;
        // Any config other than the two mono constants is counted as two channels.
        this.channels = (short) ((channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO
                || channelConfig == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2);
        // Any format other than 16-bit PCM is treated as 8-bit.
        this.bitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
        // 至少 100 毫秒的缓冲
        bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat),
                sampleRate * channels * bitsPerSample / 8 / 10);
        try {
            // For 16000 Hz mono 16-bit, the 100 ms figure is 16000*1*16/8/10 = 3200 bytes, which
            // is used if it exceeds the device minimum.
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            // A failed initialisation leaves audioRecord null, and start then returns without
            // recording.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            audioRecord = null;
        }
    }

    public void setOutputFile(String path) {
        filePath = path;
    }

    /** 创建文件并写入文件头(长度待 stop 时补上) */
    public void prepare() {
        if (!uncompressed || filePath == null) {
            return;
        }
        try {
            writer = new RandomAccessFile(filePath, "rw");
            // Truncating first removes any earlier contents, so no old audio remains past the new
            // data.
            writer.setLength(0);
            writer.write(new byte[HEADER_SIZE]);
            payloadSize = 0;
        } catch (IOException e) {
            e.printStackTrace();
            writer = null;
        }
    }

    public void start() {
        // start does nothing without a device or an open file, or when recording is already
        // running.
        if (audioRecord == null || writer == null || recording) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        // The flag is raised only after startRecording succeeds, so a failed start leaves no
        // thread behind.
        recording = true;
        recordThread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    // Non-positive results from read are skipped, and the loop keeps going until
                    // the flag drops.
                    int len = audioRecord.read(buffer, 0, buffer.length);
                    if (len > 0) {
                        try {
                            writer.write(buffer, 0, len);
                            payloadSize += len;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A write failure ends the loop; stop still writes a header for the
                            // bytes counted so far.
                            recording = false;
                        }
                    }
                }
            }
        };
        recordThread.start();
    }

    /** 停止录音并补写文件头 */
    public void stop() {
        // Clearing recordThread below makes a second stop, or the one inside release, return here.
        if (recordThread == null) {
            return;
        }
        recording = false;
        try {
            // Joining ensures no write is in progress when the header is rewritten, and that
            // payloadSize is final.
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        recordThread = null;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            writeHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 停止录音, 关闭文件, 释放录音设备 */
    public void release() {
        // stop runs first because writeHeader needs the file still open.
        stop();
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void writeHeader() throws IOException {
        // For 16000 Hz mono 16-bit, this gives 16000*1*16/8 = 32000 bytes per second.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        writer.seek(0);
        writer.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so reverseBytes turns each value into the
        // little-endian form WAV uses. 36 + payloadSize is the file length minus the 8 bytes of
        // "RIFF" and this field.
        writer.writeInt(Integer.reverseBytes(36 + payloadSize));
        writer.writeBytes("WAVE");
        writer.writeBytes("fmt ");
        writer.writeInt(Integer.reverseBytes(16)); // fmt 块长度
        writer.writeShort(Short.reverseBytes((short) 1)); // PCM
        writer.writeShort(Short.reverseBytes(channels));
        writer.writeInt(Integer.reverseBytes(sampleRate));
        writer.writeInt(Integer.reverseBytes(byteRate));
        // Block align is the number of bytes per sample frame, for example 2 for mono 16-bit.
        writer.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        writer.writeShort(Short.reverseBytes(bitsPerSample));
        writer.writeBytes("data");
        // The data chunk size is exactly the number of PCM bytes written after the header.
        writer.writeInt(Integer.reverseBytes(payloadSize));
    }
}
