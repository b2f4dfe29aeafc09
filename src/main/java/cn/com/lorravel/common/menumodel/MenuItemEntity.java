/*
 * Holds one menu entry's text and icon id; the no-argument constructor leaves the text null and
 * the icon 0.
 */
package cn.com.lorravel.common.menumodel;

public class MenuItemEntity {
	private String menuText;
	private int menuIconID;

	public MenuItemEntity(String text, int iconId) {
		menuText = text;
		menuIconID = iconId;

	}

	public MenuItemEntity() {

	}

	public String getMenuText() {
		return menuText;
	}

	public void setMenuText(String menuText) {
		this.menuText = menuText;
	}

	public int getMenuIconID() {
		return menuIconID;
	}

	public void setMenuIconID(int menuIconID) {
		this.menuIconID = menuIconID;
	}

}
