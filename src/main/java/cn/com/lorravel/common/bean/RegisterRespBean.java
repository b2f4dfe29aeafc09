/*
 * Holds a registration response as five fields with plain accessors. Os is an int that defaults to
 * 0 and the rest are Strings that are null until set. jsessionid keeps a lower-case name while the
 * others are capitalized.
 */
package cn.com.lorravel.common.bean;

public class RegisterRespBean {
	private String FansNo;
	private String jsessionid;
	private int Os;
	private String Channel;
	private String Version;

	public String getFansNo() {
		return FansNo;
	}

	public void setFansNo(String fansNo) {
		FansNo = fansNo;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public int getOs() {
		return Os;
	}

	public void setOs(int os) {
		Os = os;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
