/*
 * Holds the single url string returned after a voice upload.
 */
package cn.com.lorravel.common.net.Resp;

public class UpDataVoiceResp {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
