/*
 * Static helpers over path strings and the file system: they split a path into parent, name and
 * extension by File.separator, create directories and files, read a stream into lines, and write
 * streams or text to files. createFile makes any missing parent directories through getParentDir
 * and createDirectory, and both writers call it before opening their output.
 */
package com.alnevio.single.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	
	/**
	 * 根據完整路徑返回文件名。
	 * 
	 * @param path
	 * 		文件的完整路徑
	 * @return
	 * 		文件名
	 */
	public static String getFileName(String path){
		// Null or empty input comes back unchanged; "a/b/c.txt" yields "c.txt", and "a/b/" yields
		// an empty string.
		String retVal = path;
		
		if (!StringUtils.isEmpty(retVal)) {
			int sepIndex = path.lastIndexOf(File.separator);
			if (sepIndex != -1) {
				retVal = retVal.substring(sepIndex + 1);
			}
		}
		
		return retVal;
	}
	
	/**
	 * A null stream gives null, and I/O failures are rethrown unchecked. Closing the reader also
	 * closes the given stream.
	 */
	public static List readLines(InputStream inputStream) {
		List<String> retVal = new ArrayList<String>();
		
		BufferedReader reader = null;
		
		if (inputStream != null) {
			try {
				reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					retVal.add(line);
				}
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		} else {
			retVal = null;
		}
		return retVal;
	}
	
	public static boolean createDirectory(String path) {
		boolean retVal = false;
		if (!StringUtils.isEmpty(path)) {
			File aFile = new File(path);
			// If a regular file already sits at path, mkdirs fails and false is returned.
			retVal = (aFile.exists() && aFile.isDirectory()) ? true :aFile.mkdirs();
		}
		
		return retVal;
	}
	
	public static boolean saveStream(String path, InputStream inputStream){
		boolean retVal = false;

		OutputStream outputStream = null;
		try {
			// Bytes go to a ".temp" sibling, which is renamed onto path only after the full copy,
			// so a partial copy stays under the .temp name.
			File aFile = new File(path + ".temp");
	        if (!aFile.exists()) {
	        	createFile(aFile.toString());
	        }
	        outputStream = new FileOutputStream(aFile);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
	        
	        retVal = aFile.renameTo(new File(path));
		} catch (Exception e) {
		} finally {
			// Any exception, including one from a null stream, leaves the result false. The
			// caller's stream is closed here as well.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retVal;
	}
	
	/**
	 * 写入文本
	 * @param path	路径
	 * @param text	要写入的内容
	 * @param append	是否为续写
	 * @return	如果成功，返回true
	 */
	public static boolean writeText(String path, String text, boolean append) {	
		boolean retVal = true;
		
		FileWriter writer = null;
		try {
			// Missing parent directories are created first; any I/O failure is thrown unchecked
			// rather than returned as false.
			createFile(path);
			writer = new FileWriter(path, append);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			throw (new RuntimeException("IOException occurred. ", e));
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch(IOException ex) {
					throw (new RuntimeException("IOException occurred. ", ex));
				}
			}
		}
		
		return retVal;
	}
	
	public static String getParentDir(String fullPath){
		String retVal = fullPath;
		if (!StringUtils.isEmpty(retVal)) {
			// "a/b/c.txt" gives "a/b"; a path with no separator, or "/x", gives an empty string.
			int sepIndex = fullPath.lastIndexOf(File.separator);
			if (sepIndex == -1) {	// 没有分隔符
				retVal = "";
			} else {	// 有分隔符
				retVal = fullPath.substring(0, sepIndex);
			}
		}
		
		return retVal;
	}
	
	public static boolean isExistingFile(String filePath) {
		boolean retVal = false;
		if (!StringUtils.isBlank(filePath)) {
			File aFile = new File(filePath);
			if (aFile.exists() && aFile.isFile()) {
				retVal = true;
			}
		}
		return retVal;
	}

	public static String getExtension(String filePath) {
		String retVal = filePath;
		
		if (!StringUtils.isBlank(retVal)) {
			// The last dot must come after the last separator: "a/b.tar.gz" gives "gz", while
			// "dir.v2/file" and "name." give "".
			int dotIndex = retVal.lastIndexOf(".");
			int sepIndex = retVal.lastIndexOf(File.separator);
			if (dotIndex == -1) {	// 没有扩展名
				retVal = "";
			} else if (sepIndex >= dotIndex) {	// 扩展名中不能有分隔符
				retVal = "";
			} else {	// 返回扩展名（不包括".",将最后一个"."后面的字符串返回
				retVal = retVal.substring(dotIndex + 1);
			}
		}
		
		return retVal;
	}
	
	public static boolean createFile(String filePath) {
		boolean retVal = false;
		if (!StringUtils.isBlank(filePath)) {
			try {
				createDirectory(getParentDir(filePath));
				File aFile = new File(filePath);
				// createNewFile returns false if the file already exists; thrown exceptions are
				// printed and also give false.
				retVal = aFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	/**
	 * 根据传入的文件路径和名称建立安全的文件名（可创建的文件名）
	 * @param name	文件名
	 * @return	返回安全的文件名
	 */
	public static String toSafeFileName(String name) {
		String retVal = "";
		
		// The extension is read before truncation, so it survives even when a long name is cut.
		String extension = getExtension(name);

		// name must be non-null. Names of 127 or more characters keep only their last 127.
		if (name.length() >= 127) {	// 防止文件名过长
			retVal = name.substring(name.length() - 127, name.length());
		} else {
			retVal = name;
		}

		// 将文件名中的非法字符去掉
		retVal = retVal.replaceAll("[\\W]", "_");
		
		// 附加扩展名
		if (!StringUtils.isEmpty(extension)) {
			// \W also replaces the dot, so "photo.jpg" becomes "photo_jpg" and then
			// "photo_jpg.jpg_".
			retVal += "." + extension + "_";
		}

		return retVal;
	}
}
