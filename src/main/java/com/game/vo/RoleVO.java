/*
 * Holds the player's gold and owned items, keeping at most one item per type: addItem replaces any
 * item of the same type. addItem does not check maxitemcount.
 */
package com.game.vo;

import java.util.ArrayList;
import java.util.List;

public class RoleVO {

	int gold;
	int maxitemcount;
	List<ItemVO> itemList = new ArrayList<ItemVO>();

	public RoleVO(int gold, int maxitemcount) {
		this.gold = gold;
		this.maxitemcount = maxitemcount;
	}

	public int getGold() {
		return gold;
	}

	/**
	 * A negative amount subtracts gold, and no floor at zero is applied here.
	 */
	public void addGold(int gold) {
		this.gold += gold;
	}

	public int getMaxitemcount() {
		return maxitemcount;
	}

	public List<ItemVO> getItemList() {
		return itemList;
	}

	/**
	 * Linear search that returns the first item of the given type, or null.
	 */
	public ItemVO getRoleItem(int type) {
		for (ItemVO item : itemList) {
			if (item.type == type)
				return item;
		}
		return null;
	}

	//同类物品替换为新的星级
	public void addItem(ItemVO item) {
		// When no item of that type is owned, remove(null) finds nothing and leaves the list
		// unchanged.
		itemList.remove(getRoleItem(item.type));
		itemList.add(item);
	}
}
