/*
 * Pairs one of five fixed enum constants with mutable selection state for a list row. Each
 * constant holds a display name, a type number from 1 to 5, and a comma-separated code list in
 * which a slash separates alternative letters. The bean starts unchecked and hidden, with no
 * selected text or positions, and with listenCheckBoxChange set to true.
 */
package cn.com.lorravel.common.view;

public class NaiyaoWeidianXinxiBean {

	// 拉米夫定	rtV173L,rtL179P,rtL180M,rtA200V,rtM204V/I/S,rtV207M/I/L,rtS213T
	// 阿德福韦酯	rtA181V/T,rtK241E,rtQ215S,rtN236T,rtP237H,rtN238T/D,rtV214A
	// 恩替卡韦	rtV173L,rtL180M,rtT184A/G/I/S,rtS202G/I,rtM204V/I/S,rtM250V
	// 替比夫定	rtM204V/I/S
	// 替诺福韦	rtA194T/M

	public static enum WeiDianEnum {
		LAMIFUDING("拉米夫定", 1, "rtV173L,rtL179P,rtL180M,rtA200V,rtM204V/I/S,rtV207M/I/L,rtS213T"),
		ADEFUWEI("阿德福韦酯", 2, "rtA181V/T,rtK241E,rtQ215S,rtN236T,rtP237H,rtN238T/D,rtV214A"),
		ENTIKAWEI("恩替卡韦", 3, "rtV173L,rtL180M,rtT184A/G/I/S,rtS202G/I,rtM204V/I/S,rtM250V"),
		TIBIFUDING("替比夫定", 4, "rtM204V/I/S"),
		TINUOFUWEI("替诺福韦", 5, "rtA194T/M");
		WeiDianEnum(String name, int type, String weiDianInfo) {
			this.name = name;
			this.type = type;
			this.weiDianInfo = weiDianInfo;
		}
		public String name;
		public String weiDianInfo;
		public int type;
	}
	public NaiyaoWeidianXinxiBean(WeiDianEnum weiDian) {
		this.weiDian = weiDian;
	}
	public String selectedWeiDianXinxi = "";
	/**
	 * Starts as an empty array rather than null, so its length can be read before any selection is
	 * made.
	 */
	public Integer[] selecteWeiDianPosition = {};
	public boolean isChecked = false;
	public boolean show = false;
	public boolean listenCheckBoxChange = true;

	public WeiDianEnum weiDian;
}
