package cn.com.lo.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 封装Http响应类
 * The status code, body and headers of one response. For a request that was never sent the code
 * is a {@link NativeStatusCode} code and body and headers are null. In stream mode the body is
 * left in the stream instead of the bytes.
 */
public class HttpResponse {

	private byte[] bytes;
	private int responseCode;
	private Map<String, List<String>> headerFields;
	private InputStream inputStream;
	// -1 when the server gives no length
	private int contentLength;

	public HttpResponse() {
	}

	public HttpResponse(byte[] bytes, int responseCode,
			Map<String, List<String>> headerFields) {
		this.bytes = bytes;
		this.responseCode = responseCode;
		this.headerFields = headerFields;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

}
