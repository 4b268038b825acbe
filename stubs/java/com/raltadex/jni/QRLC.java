// Stand-in for the native courseware sentence decoder (com.raltadex.jni.QRLC). It does not read
// the package: it writes a short playable WAV (a 0.5 s tone) to the teacher-audio path and empty
// files to the explain and modc paths, and returns 0 (done) or -1 when a file cannot be written.
package com.raltadex.jni;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRLC {
	private static final int RATE = 8000;

	public int getCoursewareSentenceGetV002Lock(String packagePath, int sentenceId, int sentenceType,
			String explainOut, String teacherOut, String modcOut) {
		try {
			new FileOutputStream(explainOut).close();
			new FileOutputStream(modcOut).close();
			writeTone(teacherOut, RATE / 2);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** 16位单声道PCM，440Hz */
	private static void writeTone(String path, int samples) throws IOException {
		int dataLen = samples * 2;
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		try {
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + dataLen));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(RATE));
			out.writeInt(Integer.reverseBytes(RATE * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataLen));
			for (int i = 0; i < samples; i++) {
				short v = (short) (Math.sin(2 * Math.PI * 440 * i / RATE) * 8000);
				out.writeShort(Short.reverseBytes(v));
			}
		} finally {
			out.close();
		}
	}
}
