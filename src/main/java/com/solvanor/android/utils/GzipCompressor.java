package com.solvanor.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 能够将字节序列压缩到GZIP文件中，将字节链组成致密的组
 * 
 * 
 */
public class GzipCompressor {
	/**
	 * 缓冲器大小
	 */
	private int bufferSize = 32 * 1024;

	/**
	 * 将字节数组压缩为GZIP格式
	 * 
	 * @param source
	 *            ，不能为空
	 * @return 压缩后的字节数组
	 * @throws IOException
	 *             GZIP流出错。
	 */
	public byte[] compress(byte[] source) throws IOException {
		return gzip(source);
	}
	
	/**
	 * 将字节数组压缩为GZIP格式
	 * 
	 * @param source
	 *            ，不能为空
	 * @return 压缩后的字节数组
	 * @throws IOException
	 *             GZIP流出错。
	 */
	public static byte[] gzip(byte[] source) throws IOException {
		// A null source throws NullPointerException at source.length.
		GZIPOutputStream gos = null;
		try {
			// The initial capacity is only a hint, and the stream grows if the output is larger.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(
					source.length);
			gos = new GZIPOutputStream(bos);
			gos.write(source);
			gos.flush();
			// finish writes the GZIP trailer, so it must come before toByteArray or the output is
			// incomplete.
			gos.finish();
			return bos.toByteArray();
		} finally {
			if (null != gos) {
				gos.close();
			}
		}
	}
}
