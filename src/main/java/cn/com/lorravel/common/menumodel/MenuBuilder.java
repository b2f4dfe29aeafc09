/*
 * Collects menu entries, each a text with an icon id, into a list that getItems returns directly
 * and ClearMenuItems empties.
 */
package cn.com.lorravel.common.menumodel;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {
	private List<MenuItemEntity> items = new ArrayList<MenuItemEntity>(0);

	public void Builder(String item, int icon) {
		MenuItemEntity entity = new MenuItemEntity();
		entity.setMenuText(item);
		entity.setMenuIconID(icon);
		items.add(entity);
	}

	public void ClearMenuItems() {
		items.clear();
	}

	public List<MenuItemEntity> getItems() {
		return items;
	}

	public void ConstructionMenuItems(String[] MenuText, int[] MenuIcons) {
		if (MenuText == null)
			return;
		// MenuIcons must have at least as many entries as MenuText; each index pairs one text with
		// one icon.
		for (int i = 0; i < MenuText.length; i++) {
			Builder(MenuText[i], MenuIcons[i]);
		}
	}
}
