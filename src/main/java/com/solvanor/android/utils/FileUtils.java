/*
 * Static helpers that read files into byte arrays or Base64 text, write bytes to a path, copy an
 * asset into place, gzip and split a file, and delete or probe directory contents. readFileBytes
 * is the shared reader: encodeFileBase64 and splitCompressedFile build on it, and
 * splitCompressedFile passes its bytes to GzipCompressor.gzip. Several methods catch I/O errors,
 * print the stack trace and return an empty, null or partial result instead of throwing, so
 * callers must check what comes back. closeQuietly is the common close step for the read and write
 * paths.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.util.Base64;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils
{

	/*
	 * Open file with name and return base64 string
	 */
	public static String readFileBase64(String name)
	{
		File file;
		FileInputStream f;
		// Stays an empty string if the file is missing or reading fails, so callers get an empty
		// result rather than null.
		String encodingString = "";
		try
		{
			file = new File(name);
			if (!file.exists()) {
				return "";
			}
			f = new FileInputStream(file);
			// The buffer is sized from available() and filled by a single read call.
			byte[] buffer = new byte[f.available()];
			f.read(buffer);
			f.close();

			// DEFAULT flags leave line wrapping on, so long output contains newline characters.
			encodingString = Base64.encodeToString(buffer, Base64.DEFAULT);

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return encodingString;
	}
	
	/**
	 * 将文件转化为byte[]
	 * @param filePath
	 * @return
	 */
	public static byte[] readFileBytes(String filePath){
		// Stays null when the file does not exist or an exception occurs; encodeFileBase64 and
		// splitCompressedFile test for that null.
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			File f = new File(filePath);
			if(f.exists()){
				// The file length is cast to int and read with one call into a buffer of exactly
				// that size.
				int length = (int)f.length();
				fis = new FileInputStream(f);
				buffer = new byte[length];
				fis.read(buffer, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs whether or not reading failed; fis is still null when the file was missing, and
			// closeQuietly accepts null.
			FileUtils.closeQuietly(fis);
		}
		return buffer;
	}

	// Returns null when the file can't be read.
	public static byte[] encodeFileBase64(String path)
	{
		byte[] bytes = readFileBytes(path);
		// Returns the bytes of the Base64 text in the platform default charset, not the raw file
		// bytes.
		return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT)
				.getBytes();
	}
	
	/**
	 * 如果目录不存在，则创建
	 * @param path
	 */
	public static void createDirIfMissing(String path){
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * Copies the asset only when the target is absent, so an existing file is never overwritten.
	 */
	public static void copyAssetIfMissing(Context context,File file){
		if(!file.exists()){
			FileUtils.copyAssetToFile(context, file);
		}
	}
	/**
	 * 使用GZIP做文件压缩，超过1MB时按maxSize分段
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static List<byte[]> splitCompressedFile(String path, int maxSize) throws IOException{
		// Offset of the first byte of the compressed output not yet placed in a part.
		int partIndex = 0;
		List<byte[]> bytes = new ArrayList<byte[]>();
		byte[] input = readFileBytes(path);
		if (input == null) {
			// A missing or unreadable file is reported by throwing here, unlike the other readers,
			// which return null.
			throw new FileNotFoundException(path);
		}
		byte[] output = GzipCompressor.gzip(input);
		
		// Output of at most 1,048,576 bytes is returned as a single part whatever maxSize is. For
		// example, 2,500,000 compressed bytes with maxSize 1,000,000 give parts of 1,000,000,
		// 1,000,000 and 500,000 bytes.
		if(output.length>(1024*1024)){
			while(partIndex < output.length){
				byte[] part = null;
				if(output.length - partIndex <= maxSize){
					part = Arrays.copyOfRange(output, partIndex, output.length);
					partIndex = output.length;
				}else{
					part = Arrays.copyOfRange(output, partIndex, partIndex + maxSize);
				}
				partIndex = partIndex + part.length;
				bytes.add(part);
			}
		}else{
			bytes.add(output);
		}
		return bytes;
	}
	
	public static void closeQuietly(Closeable closeable)
	  {
	    try
	    {
	      if (closeable != null)
	        closeable.close();
	    }
	    catch (IOException ioe)
	    {
	      ioe.printStackTrace();
	    }
	  }
	/**
	 * Deletes only regular files whose name starts with prefix and leaves subdirectories alone.
	 * Returns true whenever path is a directory, even if nothing matched.
	 */
	public static boolean deleteFilesWithPrefix(String prefix, String path)
	  {
	    File file = new File(path);
	    boolean result = false;
	    if (file.isDirectory())
	    {
	      File[] files = file.listFiles();
	      for (File child : files) {
	        if ((child.getName().startsWith(prefix)) && (child.isFile()))
	        {
	          child.delete();
	        }  
	      }
	      result = true;
	    }
	    return result;
	  }
	/**
	 * Files go first, then each subdirectory is emptied recursively and removed, then the
	 * directory itself; a plain file is deleted directly.
	 */
	public static void deleteRecursively(File file)
	  {
	    if (file.isDirectory())
	    {
	      File[] files = file.listFiles();
	      for (File child : files)
	        if (child.isFile()) {
	          child.delete();
	        } else if (child.isDirectory()) {
	          deleteRecursively(child);
	          child.delete();
	        }

	      file.delete();
	    }
	    else if (file.isFile())
	    {
	      file.delete();
	    }
	  }
	
	public static void writeBytesToFile(byte[] bytes, String path)
	  {
	    FileOutputStream fos = null;
	    try {
	      File file = new File(path);
	      // Any existing file is deleted first, so afterwards the file holds only the given bytes.
	      if (file.exists()) {
	        file.delete();
	      }
	      fos = new FileOutputStream(file);

	      fos.write(bytes);
	    } catch (FileNotFoundException fe) {
	    	fe.printStackTrace();
	    } catch (IOException ie) {
	      ie.printStackTrace();
	    } finally {
	      closeQuietly(fos);
	    }
	  }
	
	public static void copyAssetToFile(Context context, File file)
	  {
	    try
	    {
	      // The asset is looked up by the target file's name and copied in 1024-byte chunks to
	      // that name in the target's parent directory.
	      InputStream is = context.getAssets().open(file.getName());
	      FileOutputStream fos = new FileOutputStream(file.getParent() + File.separator + file.getName());
	      int count = -1;
	      byte[] buffer = new byte[1024];
	      while ((count = is.read(buffer)) != -1) {
	        fos.write(buffer, 0, count);
	      }
	      is.close();
	      fos.close();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	/**
	 * True on the first regular, non-empty file whose name starts with prefix; empty files are
	 * ignored, and a missing path or a non-directory gives false.
	 */
	public static boolean hasFileWithPrefix(String path, String prefix)
	  {
	    boolean result = false;
	    File file = new File(path);
	    if (file.exists()) {
	      if (file.isDirectory()) {
	        for (File child : file.listFiles()) {
	          if ((child.isFile()) && (child.length() > 0L) && 
	            (child.getName().startsWith(prefix))) {
	            result = true;
	            break;
	          }
	        }
	      }
	    }

	    return result;
	  }
	
	
}
