/*
 * Converts byte arrays with the java.util.zip gzip streams: it inflates gzip data, which
 * HttpEngine uses for gzip responses, and compresses raw bytes. It also reads a string stored in
 * DataOutputStream's writeUTF format.
 */
package com.talvomex.sdk.http;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 压缩以及解压字节数组
 * 
 * 
 * */
public class MyZIP {
	/**
	 * 字节流转成字符串
	 * 
	 * */
	public static String BytesToString(byte[] bytes) {
		// readUTF expects a two-byte big-endian length followed by modified UTF-8, as written by
		// DataOutputStream.writeUTF. Any failure, including an array that is too short, is printed
		// and null is returned.
		String bytesString = null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream (bytes); 
		
		DataInputStream dis = new DataInputStream (bais); 
		
		try { 
			bytesString= dis.readUTF();
			bais.close();
			dis.close();
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return bytesString;
		}
	/**
	 * Inflates the whole gzip array in 512-byte chunks. On an IOException, such as input that is
	 * not gzip data, it prints the error and returns null.
	 */
	public static byte[] readCompressObject_java(byte[] zipbyte){ 
		
		// decompress byte array to original bytes 
		java.util.zip.GZIPInputStream readGZIP = null;
		java.io.ByteArrayOutputStream bos = null; 
		byte[] unzipbyte = null;
		try { 
			java.io.InputStream is = new java.io.ByteArrayInputStream ( zipbyte ); 
			readGZIP = new java.util.zip.GZIPInputStream ( is, 1 * 1024 ); 
			bos = new java.io.ByteArrayOutputStream(); 
			byte[] readBuffer = new byte[ 512 ];
			int readLen = readGZIP.read( readBuffer,0,readBuffer.length );
			while ( readLen != -1 ) { 
				bos.write(readBuffer,0,readLen);
				readLen = readGZIP.read(readBuffer,0,readBuffer.length);
			} 
			unzipbyte = bos.toByteArray(); 
			is.close(); 
			readGZIP.close();
		} catch (java.io.IOException ie) { 
			System.out.println(ie); 
		} 
		return unzipbyte;
	}
	
	/**
	 * 把字节流压缩
	 * 
	 * */
	public static byte[] writeCompressObject_java(byte[] orginalbyte ){

		// Compress array bytes of the original object 
		java.io.ByteArrayOutputStream bos = null; 
		java.util.zip.GZIPOutputStream zipGZIP = null; 
		// Because this array is preallocated, the method never returns null; if compression
		// throws, this 1024-byte array is returned in place of compressed data.
		byte[] zipbyte=new byte[1024];
		try { 
			bos=new java.io.ByteArrayOutputStream(); 
			zipGZIP=new java.util.zip.GZIPOutputStream(bos, 1*1024); 
			zipGZIP.write(orginalbyte); 
			zipGZIP.flush(); 
			zipGZIP.close(); 
			zipbyte = bos.toByteArray();
			bos.close(); 
		}catch(java.io.IOException ie) { 
			System.out.println(ie); 
		} 
		
  	return zipbyte; 
	}
	
}
