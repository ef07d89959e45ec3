/*
 * Builds, when the class loads, a catalogue of 12 types times 9 stars, 108 items in all, keyed
 * "type_star". Each item's name, price, effect kind and bonus are derived from its type and star.
 */
package com.game.vo;

import java.util.HashMap;

public class BaseData {

	public static String PriceName1 = "金币";
	public static String PriceName2 = "钻石";
	public static String[] EffectName = {"攻击", "防御", "生命", "魅力"};

	static String[] names = {"木剑", "皮甲", "布靴", "铜戒", "铁剑", "铁甲", "战靴", "银戒", "宝剑", "宝甲", "羽翼", "王冠"};

	//key: 类型_星级
	public static HashMap<String, ItemVO> baseitemlist = new HashMap<String, ItemVO>();

	static {
		for (int type = 1; type <= 12; type++) {
			for (int star = 1; star <= 9; star++) {
				ItemVO item = new ItemVO();
				item.type = type;
				item.star = star;
				item.name = names[type - 1];
				item.pricetype = type == 12 ? 2 : 1;
				// Type 12 costs diamonds at 10 per star. All other types cost gold at
				// 50×type×star, so type 3 at star 9 costs 1350.
				item.price = type == 12 ? 10 * star : 50 * type * star;
				// Effects cycle through the four EffectName entries in turn, so types 1, 5 and 9
				// share the first one. The bonus is 5% per star.
				item.addtype = (type - 1) % 4 + 1;
				item.addvalue = 5 * star;
				item.desc = item.name + " " + star + "星：" + EffectName[item.addtype - 1] + " + " + item.addvalue + "%";
				baseitemlist.put(type + "_" + star, item);
			}
		}
	}
}
