/*
 * Mutable holder for one catalogue entry at one star level; BaseData fills in every field.
 */
package com.game.vo;

public class ItemVO {
	public int type;
	public int star;
	public int price;
	public int pricetype;
	public String name;
	public String desc;
	public int addtype;
	public int addvalue;
}
