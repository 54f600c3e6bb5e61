/*
 * Helpers for file system work: creating a file along with its missing parent directories, hashing
 * bytes or file contents with a MessageDigest and rendering the digest as hex, writing a byte
 * array to a file, and removing a directory tree. writeFile builds on createFile, createFile
 * builds on createParentDirs, and both hash methods end in toHex. Failures come back as boolean or
 * null results with printed stack traces rather than as thrown exceptions.
 */
package com.bravetra.ss.view.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 文件相关的操作
 */
public class FileUtils {
	
	private static final int BUFFER_SIZE = 8192;
	
	public static boolean createFile(File fileout) {
		boolean success = createParentDirs(fileout);
		if (!success) {
			return success;
		}
		// An existing file counts as success and is left untouched, so calling this twice does no
		// harm.
		if (!fileout.exists()) {
			try {
				success = fileout.createNewFile();
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Creates any necessary but nonexistent parent directories of the specified file. Note that if this operation fails it may have succeeded
	 * in creating some (but not all) of the necessary parent directories.
	 */
	public static boolean createParentDirs(File file) {
		boolean success = true;
		if (!file.exists()) {
			File parent = file.getParentFile();
			// A bare file name has no parent, so nothing is created and the result stays true.
			if (parent != null && !parent.exists()) {
				success = parent.mkdirs();
			}
		}
		return success;
	}
	public static String hashBytes(byte[] buff) 
	{
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String hash=null;
		if(digest!=null){
			digest.update(buff, 0, buff.length);
			hash = toHex(digest.digest());
		}
		return hash;
	}
	public static String hashFile(File file) 
	{
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FileInputStream in=null;
		String hash=null;
		// Any read failure is swallowed and leaves hash null; the finally block closes the stream
		// either way.
		if(digest!=null){
			try{
				in=new FileInputStream(file);
				byte[] buffer=new byte[BUFFER_SIZE];
				int length;
				while((length=in.read(buffer))!=-1)
					digest.update(buffer,0,length);
				hash = toHex(digest.digest());
			}catch(Exception e){
				
			}finally{
				try{if(in!=null)in.close();}catch(IOException et){}
			}
		}
		return hash;
	}
	public static String toHex(byte[] digest)
	{
		String hex=null;
		if(digest!=null){
		StringBuffer builder=new StringBuffer();
		for(int i=0;i<digest.length;i++)
		{
			String byteHex=Integer.toHexString(0xFF&(digest[i]));
			// Integer.toHexString drops the leading zero, so 0x0A gives "a", which is padded to
			// "0a" to keep two characters per byte.
			if(byteHex.length()<2)
				builder.append(0);
			builder.append(byteHex);
		}
		hex=builder.toString();
		}
		return hex;
	}
	public static boolean writeFile(File file, byte[] bytes) {
		return writeFile(file, bytes, false);
	}
	/**
	 * 写入文件
	 */
	public static boolean writeFile(File file, byte[] bytes, boolean append) {
		boolean success = true;
		long dataSize = 0;
		BufferedOutputStream os = null;
		BufferedInputStream is = null;
		ByteArrayInputStream bytestream = null;
		try {
			if (!file.exists()) {
				createFile(file);
			}
			if (file.exists()) {
				os = new BufferedOutputStream(new FileOutputStream(file, append), BUFFER_SIZE);
				bytestream = new ByteArrayInputStream(bytes);
				is = new BufferedInputStream(bytestream, BUFFER_SIZE);
				byte[] buff = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buff, 0, buff.length)) != -1) {
					os.write(buff, 0, count);
					dataSize += count;
				}
				os.flush();
			}
			// If the file still could not be created, nothing is written and dataSize stays 0, so
			// a non-empty array gives false while an empty one gives true.
			if (bytes.length != dataSize) {
				success = false;
			}
		} catch (FileNotFoundException e) {
			success = false;
			e.printStackTrace();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}finally{
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (bytestream != null) {
					bytestream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return success;
	}
	
	public static void deleteRecursively(File fileTree){
		try {
			if (fileTree.exists()) {
				if (fileTree.isDirectory()) {
					// An empty directory is deleted directly; otherwise files are deleted and
					// subdirectories recursed into, and then the directory itself is removed. A
					// path that is not a directory is left in place.
					if (fileTree.listFiles().length == 0) {
						fileTree.delete();
					} else {
						File[] children = fileTree.listFiles();
						int childCount = fileTree.listFiles().length;
						for (int row = 0; row < childCount; row++) {
							if (children[row].isDirectory()) {
								deleteRecursively(children[row]);
							} else {
								children[row].delete();
							}
						}
					}
					// 子项清空后删除目录本身
					fileTree.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
