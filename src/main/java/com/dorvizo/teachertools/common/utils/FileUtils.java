/*
 * Classifies a file either by sniffing its first 12 bytes or by its extension, and formats the
 * size of a file or folder. getFileType turns the header into an uppercase hex string, checks two
 * container layouts at fixed offsets, then tries the HEADERS prefixes. getAutoFileOrFilesSize sums
 * sizes recursively through getSize before picking a unit.
 */
package com.dorvizo.teachertools.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件类型与大小. 类型: 1 图片, 2 视频, 3 音频, 4 文档, -1 未知
 */
public class FileUtils {

	// 文件头(十六进制)与类型, 按顺序匹配; RIFF 与 ftyp 另判
	private static final String[][] HEADERS = { { "FFD8FF", "1" }, { "89504E47", "1" },
			{ "47494638", "1" }, { "424D", "1" }, { "1A45DFA3", "2" }, { "494433", "3" },
			{ "FFFB", "3" }, { "2321414D52", "3" }, { "4F676753", "3" }, { "25504446", "4" },
			{ "D0CF11E0", "4" } };

	private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
	private static final List<String> AUDIO = Arrays.asList("amr", "mp3", "wma", "wav", "ogg", "aac", "m4a");
	private static final List<String> DOCUMENT = Arrays.asList("txt", "doc", "xls", "ppt", "docx", "xlsx", "pptx", "pdf");

	/** 按文件头内容判断类型, 认不出或读不到时返回 -1 */
	public static int getFileType(String path) {
		byte[] b = new byte[12];
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// A file shorter than 12 bytes, or a read that returns fewer bytes, yields -1 before
			// any matching.
			if (in.read(b) < b.length) {
				return -1;
			}
		} catch (IOException e) {
			return -1;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte x : b) {
			// Masking with 0xFF stops negative bytes from sign-extending, so each byte becomes
			// exactly two hex characters and string offset 2n corresponds to byte n.
			hex.append(String.format("%02X", x & 0xFF));
		}
		String h = hex.toString();
		if (h.startsWith("52494646")) { // RIFF
			// Offset 16 in the hex string is byte 8, the form-type field after the 4-byte size; an
			// unrecognised form type gives -1 instead of falling through to HEADERS.
			return h.startsWith("57415645", 16) ? 3 : h.startsWith("41564920", 16) ? 2 : -1;
		}
		// Offset 8 is byte 4; when it matches, one brand value at byte 8 means audio and every
		// other brand means video.
		if (h.startsWith("66747970", 8)) { // ftyp: mp4/3gp/m4a
			return h.startsWith("4D344120", 16) ? 3 : 2;
		}
		// HEADERS rows are tried in order and the first matching prefix wins, its type code parsed
		// from the string in the row's second slot.
		for (String[] header : HEADERS) {
			if (h.startsWith(header[0])) {
				return Integer.parseInt(header[1]);
			}
		}
		return -1;
	}

	/** 按后缀名判断类型 */
	public static int getFileTypeByPostfix(String path) {
		// With no dot, lastIndexOf returns -1 and the whole lowercased path is compared, so only a
		// bare extension such as "mp3" would match.
		String postfix = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		if (PICTURE.contains(postfix)) {
			return 1;
		} else if (VIDEO.contains(postfix)) {
			return 2;
		} else if (AUDIO.contains(postfix)) {
			return 3;
		} else if (DOCUMENT.contains(postfix)) {
			return 4;
		}
		return -1;
	}

	/** 文件或文件夹的大小, 自动换算为 B/KB/MB/GB; 不存在时为 "0B" */
	public static String getAutoFileOrFilesSize(String path) {
		long size = getSize(new File(path));
		// For example, 1536 bytes gives 1536 / 1024.0 = 1.5, printed with two decimals as 1.50KB.
		DecimalFormat df = new DecimalFormat("#.00");
		// A missing path reports length 0 and lands here, as does an empty file or folder.
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the directory can't be listed, which counts as zero instead
		// of throwing.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}
}
