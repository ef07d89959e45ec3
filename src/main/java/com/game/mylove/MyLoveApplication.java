/*
 * Loads the player's role from the "mylove" preferences when the application starts and writes it
 * back when SaveGame is called. It also creates the one MyEvent and registers it as the billing
 * listener. Owned items are stored as a comma-separated list of type_star keys, which are looked
 * up again in BaseData.baseitemlist on load.
 */
package com.game.mylove;

import android.app.Application;
import android.content.SharedPreferences;

import com.game.vo.BaseData;
import com.game.vo.ItemVO;
import com.game.vo.RoleVO;
import com.tencent.webnet.WebNetInterface;

public class MyLoveApplication extends Application {

	static final String SAVE = "mylove";

	RoleVO role;
	MyEvent myEvent;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sp = getSharedPreferences(SAVE, MODE_PRIVATE);
		//新玩家: 2000金币, 8格储藏空间
		role = new RoleVO(sp.getInt("gold", 2000), 8);
		// An empty or missing "items" string splits into a single empty key. That key has no
		// catalogue entry, so the null check skips it, as it does any unknown key.
		for (String key : sp.getString("items", "").split(",")) {
			ItemVO item = BaseData.baseitemlist.get(key);
			if (item != null)
				role.addItem(item);
		}
		myEvent = new MyEvent();
		WebNetInterface.SetBillingListener(myEvent);
	}

	public RoleVO getRole() {
		return role;
	}

	public MyEvent getMyEvent() {
		return myEvent;
	}

	public void SaveGame() {
		String items = "";
		for (ItemVO item : role.getItemList())
			items += item.type + "_" + item.star + ",";
		getSharedPreferences(SAVE, MODE_PRIVATE).edit().putInt("gold", role.getGold()).putString("items", items).commit();
	}

	public void savePayStatus(int status) {
		getSharedPreferences(SAVE, MODE_PRIVATE).edit().putInt("paystatus", status).commit();
	}
}
