/*
 * Shared constants for UTF-8 encoding, split characters and a 1024-byte read size.
 */
package cn.com.lo.constants;

public interface LoConstant {

	String ENCODE_UTF8 = "UTF-8";
	String SPLIT_COLON_HALF = ":";
	String SPLIT_POINT = ".";
	int READ_BYTE_SIZE = 1024;
	
}
