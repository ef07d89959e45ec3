/*
 * Drives ShopActivity under Robolectric by clicking visible buttons by their label and reading
 * views by id. It checks the item rows, the buy panel and each purchase outcome against the RoleVO
 * held by MyLoveApplication. Tests change that role directly to set up a state. click, find and
 * text are static so that Shop2ActivityTest can reuse them.
 */
package com.game.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.RoleVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	ShopActivity shop;
	RoleVO role;

	@Before
	public void start() {
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		role = ((MyLoveApplication) shop.getApplication()).getRole();
	}

	/** Clicks the shown button with this word, as a person would. */
	static void click(Activity activity, String word) {
		Button button = find(activity.getWindow().getDecorView(), word);
		// Fails with the word as its message when no shown button carries it.
		assertTrue(word, button != null);
		button.performClick();
	}

	static Button find(View view, String word) {
		// Walks the view tree depth first and returns the first shown button whose text matches
		// exactly. Buttons on hidden panels are skipped, so a repeated label on an invisible
		// layout is never clicked.
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(word))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = find(((ViewGroup) view).getChildAt(i), word);
				if (button != null)
					return button;
			}
		return null;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	ListView list() {
		return (ListView) shop.findViewById(R.id.listView1);
	}

	View row(int position) {
		// Builds a fresh row from the adapter instead of taking the one on screen, so the row
		// reflects the role as it is at call time.
		return list().getAdapter().getView(position, null, list());
	}

	int background(View view, int id) {
		// Returns the resource id that the ImageView's background drawable was created from.
		return shadowOf(((ImageView) view.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	void tap(int position) {
		// Passes the position as both the item position and the item id.
		list().performItemClick(row(position), position, position);
	}

	void buy(int position) {
		tap(position);
		click(shop, "购买");
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsGoldAndTwelveItems() {
		assertEquals("2000", text(shop.getWindow().getDecorView(), R.id.MoneyTextView1));
		assertEquals("2000", text(shop.getWindow().getDecorView(), R.id.MoneyTextView2));
		assertEquals(12, list().getAdapter().getCount());
		View row = row(0);
		assertEquals("木剑", text(row, R.id.itemname));
		assertEquals("50金币", text(row, R.id.itemprice));
		assertEquals("攻击 + 5%", text(row, R.id.itemdesc));
		// The item image is expected at R.drawable.z1 plus the type; row 0 is type 1, giving z1 +
		// 1.
		assertEquals(R.drawable.z1 + 1, background(row, R.id.ItemImageView));
		assertEquals(R.drawable.star1, background(row, R.id.star0));
		assertEquals(R.drawable.star2, background(row, R.id.star1));
		// Row 11 is type 12, the only type priced in diamonds: 10 at star 1.
		assertEquals("10钻石", text(row(11), R.id.itemprice));
	}

	@Test
	public void ownedItemOffersTheNextStarUpToNine() {
		role.addItem(BaseData.baseitemlist.get("2_3"));
		role.addItem(BaseData.baseitemlist.get("3_9"));
		View row = row(1);
		// Owning 2_3 makes the row offer star 4, at 50×2×4 = 400.
		assertEquals("400金币", text(row, R.id.itemprice));
		assertEquals(R.drawable.star0, background(row, R.id.star1));
		assertEquals(R.drawable.star2, background(row, R.id.star2));
		row = row(2);
		// Owning 3_9 keeps the offer at star 9, at 50×3×9 = 1350.
		assertEquals("1350金币", text(row, R.id.itemprice));
		assertEquals(R.drawable.star0, background(row, R.id.star3));
		assertEquals(R.drawable.star1, background(row, R.id.star4));
	}

	@Test
	public void tapOpensTheBuyPanelAndCloseBuyGoesBack() {
		tap(4);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shopbuylayout).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.shoplistlayout).getVisibility());
		assertEquals(BaseData.baseitemlist.get("5_1").desc, text(shop.getWindow().getDecorView(), R.id.ItemTextView));
		// Row 4 is type 5, so the buy panel shows z1 + 5.
		assertEquals(R.drawable.z1 + 5, background(shop.getWindow().getDecorView(), R.id.ItemImageView2));
		click(shop, "关闭");
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.shopbuylayout).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shoplistlayout).getVisibility());
	}

	@Test
	public void buyingTakesTheGoldAndOffersTheNextStar() {
		buy(0);
		assertEquals("购买成功!", toast());
		// Type 1 at star 1 costs 50, so 2000 becomes 1950.
		assertEquals(1950, role.getGold());
		assertEquals("1950", text(shop.getWindow().getDecorView(), R.id.MoneyTextView1));
		assertEquals("1950", text(shop.getWindow().getDecorView(), R.id.MoneyTextView2));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shoplistlayout).getVisibility());
		// After the first purchase, row 0 offers star 2 at 100.
		assertEquals("100金币", text(row(0), R.id.itemprice));
		buy(0);
		assertEquals(1850, role.getGold());
		// The star-2 item replaces the star-1 item of the same type, so only one item remains.
		assertEquals(1, role.getItemList().size());
		assertEquals(2, role.getRoleItem(1).star);
	}

	@Test
	public void shopBuyChecks() {
		shop.ShopBuy(null);
		assertEquals("无此物品!", toast());
		// Fills all 8 slots, the capacity given at start-up, with star-9 items of types 1 to 8.
		for (int type = 1; type <= 8; type++)
			role.addItem(BaseData.baseitemlist.get(type + "_9"));
		// Row 8 is type 9, a new type, so the storage message appears.
		buy(8);
		assertEquals("储藏空间不足!", toast());
		// Row 0 is type 1, already at star 9, so it gets the owned message instead.
		buy(0);
		assertEquals("已有此物品!", toast());
		// Removing the type-1 item frees one slot for the next two purchases.
		role.getItemList().remove(0);
		buy(11);
		assertEquals("高级货币还未处理!", toast());
		// Leaves 2000 − 1951 = 49 gold, one short of the 50 that type 1 at star 1 costs, so the
		// gold stays unchanged.
		role.addGold(-1951);
		buy(0);
		assertEquals("金币不足!", toast());
		assertEquals(49, role.getGold());
	}

	@Test
	public void backToHomeFinishes() {
		click(shop, "返回");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void openShop2StartsTheTopUp() {
		click(shop, "充值");
		Intent intent = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(Shop2Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("flag", 0));
	}

	@Test
	public void savedRoleIsThereAtTheNextStart() {
		// Buys type 3 at star 1 for 50×3 = 150, leaving 1850.
		buy(2);
		MyLoveApplication application = (MyLoveApplication) shop.getApplication();
		application.SaveGame();
		// Calling onCreate again replaces the in-memory role with the one read from preferences,
		// so the assertions below see only what was saved.
		application.onCreate();
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		assertEquals("1850", text(shop.getWindow().getDecorView(), R.id.MoneyTextView1));
		assertEquals(1, application.getRole().getRoleItem(3).star);
	}
}
