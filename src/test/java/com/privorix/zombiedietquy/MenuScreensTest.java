/*
 * Taps through the menu screens: body and mode on the actor screen and its way to the shop, buying
 * and equipping in the shop with the coin check and the one-purchase rule, the coins screen from
 * menu and shop, and Back on each screen.
 */
package com.privorix.zombiedietquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.TextView;

import org.junit.Test;

public class MenuScreensTest extends GameDriver {

	/**
	 * Each helper casts the view found by id in game.mView, so it checks whichever screen shows at
	 * that moment.
	 */
	private int action(int id) {
		return ((Button) game.mView.findViewById(id)).getAction();
	}

	private String text(int id) {
		return ((TextView) game.mView.findViewById(id)).getText().toString();
	}

	private int texture(int id) {
		return ((ImageView) game.mView.findViewById(id)).getTexture().getResourceId();
	}

	@Test
	public void actorScreenChoosesBodyAndModeAndLeads() {
		launch();
		tap(0, -110); // gamemenu_start
		assertSame(game.actorView, game.mView);
		tap(-40, -60); // girl
		// Each choice sets a scene field and swaps the actions of its button pair; the mode also
		// swaps the actor screen's background.
		assertEquals(20002, game.scene.bodyType);
		assertEquals(R.id.girlbtn_ok, action(R.id.actor_btn_girl));
		assertEquals(R.id.boybtn_no, action(R.id.actor_btn_boy));
		tap(160, -15); // boss mode
		assertEquals(20011, game.scene.mGameMode);
		assertEquals(R.id.normalbtn_no, action(R.id.actor_btn_normal));
		assertEquals(R.drawable.zombie_0013, texture(R.id.ui_actor_bg));
		tap(160, -105); // normal
		assertEquals(20010, game.scene.mGameMode);
		assertEquals(R.drawable.zombie_00a5, texture(R.id.ui_actor_bg));
		tap(0, 185); // store
		assertSame(game.shopView, game.mView);
		tap(-315, 185); // shop back returns where the shop was opened from
		assertSame(game.actorView, game.mView);
		tap(-315, 185); // actor back
		assertSame(game.menuView, game.mView);
	}

	@Test
	public void shopSellsEachItemOnceForCoinsAndEquips() {
		launch();
		// 1000 coins is below the 1500 price, so the first buy changes nothing.
		GameProgress.get(game).coins = 1000;
		tap(0, -20); // gamemenu_store
		assertSame(game.shopView, game.mView);
		assertEquals(R.id.shop_buy_no, action(R.id.shopbtn_buy)); // the first gun is owned
		tap(-245, -155); // item 2, price 1500
		assertEquals(R.id.shop_buy, action(R.id.shopbtn_buy));
		assertEquals(R.id.shop_equip_no, action(R.id.shopbtn_euip));
		tap(190, -30); // buy: too few coins
		assertEquals(1000, GameProgress.get(game).coins);
		assertFalse(game.shopData.isOwned(1));
		GameProgress.get(game).coins = 40000;
		tap(190, -30);
		// 40000 - 1500 = 38500, both in GameProgress and on the money label.
		assertEquals(38500, GameProgress.get(game).coins);
		assertEquals("38500", text(R.id.shop_money));
		assertEquals(R.id.shop_buy_no, action(R.id.shopbtn_buy));
		tap(190, -30); // bought once: Buy is disabled
		assertEquals(38500, GameProgress.get(game).coins);
		assertEquals(1, game.shopData.counts[1]);
		tap(320, -30); // equip
		// Equipping the gun just bought sets weapon 1003 and its picture.
		assertEquals(1003, GameProgress.get(game).getWeapon());
		assertEquals(R.drawable.zombie_00b0, texture(R.id.shop_weapon));
		back();
		tap(0, -20); // the shop opens on the equipped gun
		assertEquals(R.drawable.zombie_00b0, texture(R.id.shop_weapon));
		tap(55, -55); // item 10: an extra life
		tap(190, -30);
		// The extra life raises lives to 3 and offers no equip.
		assertEquals(3, GameProgress.get(game).lives);
		assertEquals(R.id.shop_equip_no, action(R.id.shopbtn_euip));
		controller.pause().stop().destroy();
		launch();
		assertTrue(game.shopData.isOwned(1));
		// Saved across the relaunch: 38500 - 30000 for item 10 = 8500.
		assertEquals(8500, GameProgress.get(game).coins);
		tap(0, -20);
		assertEquals(R.drawable.zombie_00b0, texture(R.id.shop_weapon)); // the saved gun
	}

	@Test
	public void coinsViewOpensFromMenuAndShop() {
		launch();
		GameProgress.get(game).coins = 42;
		tap(0, 60); // gamemenu_morecoins
		assertSame(game.coinsView, game.mView);
		// Two frames pass before the coin label shows 42.
		idle(40);
		assertEquals("42", text(R.id.coin_money));
		tap(-315, 185); // coins back: the shop
		assertSame(game.shopView, game.mView);
		tap(255, 50); // shopbtn_morecoins
		assertSame(game.coinsView, game.mView);
	}

	@Test
	public void backKeyLeavesEachScreen() {
		launch();
		// Back on the menu stays there; from actor or shop it returns to the menu; from coins
		// opened on the menu it goes to the shop, as the coins back button does, and the shop
		// shows coins changed meanwhile.
		back();
		assertSame(game.menuView, game.mView);
		tap(0, -110);
		back();
		assertSame(game.menuView, game.mView);
		tap(0, -20);
		back();
		assertSame(game.menuView, game.mView);
		tap(0, 60);
		GameProgress.get(game).coins = 5;
		back();
		assertSame(game.shopView, game.mView);
		assertEquals("5", text(R.id.shop_money));
	}
}
