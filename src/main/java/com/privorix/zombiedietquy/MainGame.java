/*
 * Runs a zombie side-scrolling game's Android activity. It owns the rendering surface, switches
 * between the menu, character-select, shop, coin, and in-game views, and turns button and touch
 * events into calls on the ImpScene game scene. GameProgress holds the shared persistent state:
 * coins, lives, weapon, best score, and sound flags. The other methods read and save it through
 * GameProgress.get. onCreate must run first to create the sound manager and loading screen.
 * onLogicThreadReady then builds the scene, inflates every view and wires the handlers. Most other
 * methods dereference those views and assume both steps have already run.
 */
package com.privorix.zombiedietquy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privorix.zombiedietquy.a.AdCallback;
import com.privorix.zombiedietquy.a.AdManager;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.InputManager.IKeydownHandler;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.Button.IButtonClickHandler;
import com.doodlemobile.basket.ui.Button.IButtonTouchEventHandler;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.ui.trailer.TrailerController;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.IntegerCharSequence;
import com.doodlemobile.basket.util.MotionHelper;

import java.text.DecimalFormat;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

import ru.lenovo.banner_2;

/**
 * Acts as the listener for game events, keys, button clicks and touches, and as the factory for UI
 * and trailer inflation. The inflaters and the scene are all given this activity as their
 * callback.
 */
public class MainGame extends GameActivity implements GameEventListener,
		IKeydownHandler, IButtonClickHandler, IButtonTouchEventHandler,
		TrailerInflater.Factory, UIInflater.Factory, AdCallback {

	/**
	 * Stays null until onLogicThreadReady runs, so lifecycle callbacks that can fire earlier check
	 * it before use.
	 */
	ImpScene scene;
	UIView gameOverView;
	UIView pauseView;

	TextView scoreText;
	TextView moneyText;

	Button jumpButton;
	Button fireButton;
	Button pauseButton;
	Button shopBuyButton;
	Button shopEquipButton;

	/**
	 * Root views inflated in onLogicThreadReady. mView is compared against them to tell which
	 * screen is current.
	 */
	UIView gameView;
	UIView menuView;
	/**
	 * The screen the shop's back button returns to. The play buttons and the store buttons set it,
	 * and when it is null the shop goes back to the menu.
	 */
	UIView previousView = null;

	int pendingValue = 0;
	UIView shopView, actorView, coinsView;
	HashMap itemMap = new HashMap();

	ShopData shopData;
	int selectedShopIndex;

	/**
	 * Incremented once per onGameOver that actually shows the game-over overlay.
	 */
	int gameOverCount = 0;
	static final int SHOW_ADVERTISEMENT = 108;

	private Handler mAdmobHandler;
	private View mAdmobLayout;

	private static final int WHAT_DEAL_IN_APP = 19861202;
	public static final int WHAT_ON_COIN_PURCHASED = 19861203;

	public static final String CURRENCY_GOLD = "YOUR_GOLD_CURRENCY_ID";

	IntegerCharSequence moneyDigits = new IntegerCharSequence("0000", 7, true);

	public DecimalFormat df;
	public UIInflater ui_inflater;

	public int deltaX = 0;

	/**
	 * Static, so every instance shares one sound manager. onCreate replaces it each time the
	 * activity is created.
	 */
	public static SoundManager soundmanager = null;

	private boolean isFirstShowFeatureView = true;

	private void jumpToMoreGame() {
	}

	/**
	 * Opens this app's own store listing through a market: URI built from the package name.
	 */
	private void _internalJumpToMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// If no activity can handle the intent, startActivity throws. The exception is caught and
		// shown as a long toast instead of crashing.
		try {
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}

	private void jumpToMarket() {
		_internalJumpToMarket();
	}

	private void showAdmob() {
	}

	private void dismissAdmob() {
	}

	/**
	 * Inflates the ad layout as a full-size overlay on top of the content view and keeps it
	 * hidden, with a reference stored in mAdmobLayout.
	 */
	private void setupAdmob() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.admob, null);
		addContentView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// Added as GONE, so the overlay takes no space and draws nothing until something changes
		// its visibility.
		view.setVisibility(View.GONE);
		mAdmobLayout = view;
	}

	@Override
	protected void update(long dt) {
		super.update(dt);
		if (!HWResourceManager.isLoading() && this.isFirstShowFeatureView) {
			this.isFirstShowFeatureView = false;

		}

		// While the coin screen is current, the balance label is rewritten every frame, so coins
		// added from any source show up without an explicit refresh.
		if (mView == coinsView) {
			((TextView) coinsView.findViewById(R.id.coin_money))
					.setText(GameProgress.get(this).coins + "");
		}
	}

	Handler updateHandler = new MainGameHandler(this);

	/**
	 * Logs the reported point total and saves progress. The total itself is not added to the coin
	 * balance here.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Log status in the Android log
		Log.w("Tapjoy-------------------getUpdatePoints", "pointTotal: " + pointTotal);
		GameProgress.get(this).save();
	}

	public void getUpdatePointsFailed(String error) {
	}

	public void earnedTapPoints(int amount) {
		// Log status in the Android log
		Log.w("Tapjoy-------------------earnedTapPoints", "amount: "
				+ amount);
	}

	public void getSpendPointsResponse(String currencyName, int pointTotal) {
	}

	public void getSpendPointsResponseFailed(String error) {
	}

	@Override
	public TrailerSet onCreateTrailerSet(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	@Override
	public Trailer onCreateTrailer(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	@Override
	public TrailerController onCreateTrailerController(String name,
			IContext context, AttributeSet attrs) {
		return null;
	}

	/**
	 * Central click dispatcher for every button wired in onLogicThreadReady, switching on the
	 * button's resource id. Shop list buttons 1 to 10 select shop indexes 0 to 9. Each resets all
	 * list frames, highlights the chosen one, refreshes the buy and equip buttons, and records
	 * selectedShopIndex for the buy and equip cases.
	 */
	@Override
	public void onButtonClick(Button button) {
		switch (button.getId()) {
		case R.id.shop_listbtn_1:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_1))
					.changeAction(R.id.shop_frame);
			updateShopBtn(0);
			this.selectedShopIndex = 0;
			break;
		case R.id.shop_listbtn_2:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_2))
					.changeAction(R.id.shop_frame);
			updateShopBtn(1);
			this.selectedShopIndex = 1;
			break;
		case R.id.shop_listbtn_3:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_3))
					.changeAction(R.id.shop_frame);
			updateShopBtn(2);
			this.selectedShopIndex = 2;
			break;
		case R.id.shop_listbtn_4:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_4))
					.changeAction(R.id.shop_frame);
			updateShopBtn(3);
			this.selectedShopIndex = 3;
			break;
		case R.id.shop_listbtn_5:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_5))
					.changeAction(R.id.shop_frame);
			updateShopBtn(4);
			this.selectedShopIndex = 4;
			break;
		case R.id.shop_listbtn_6:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_6))
					.changeAction(R.id.shop_frame);
			updateShopBtn(5);
			this.selectedShopIndex = 5;
			break;
		case R.id.shop_listbtn_7:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_7))
					.changeAction(R.id.shop_frame);
			updateShopBtn(6);
			this.selectedShopIndex = 6;
			break;
		case R.id.shop_listbtn_8:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_8))
					.changeAction(R.id.shop_frame);
			updateShopBtn(7);
			this.selectedShopIndex = 7;
			break;
		case R.id.shop_listbtn_9:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_9))
					.changeAction(R.id.shop_frame);
			updateShopBtn(8);
			this.selectedShopIndex = 8;
			break;
		case R.id.shop_listbtn_10:
			this.resetShopList();
			((AnimationView) this.shopView.findViewById(R.id.shop_listitem_10))
					.changeAction(R.id.shop_frame);
			updateShopBtn(9);
			this.selectedShopIndex = 9;
			break;
		// Equip maps the shop index to a weapon id and stores it in GameProgress. For example,
		// index 1 gives 1003 and index 5 gives 1001. Index 9 has no weapon, so the stored weapon
		// is left unchanged.
		case R.id.shopbtn_euip:
			// shop index to weapon id
			switch (this.selectedShopIndex) {
			case 0:
				GameProgress.get(this.shopData.game).setWeapon(1000);
				break;
			case 1:
				GameProgress.get(this.shopData.game).setWeapon(1003);
				break;
			case 2:
				GameProgress.get(this.shopData.game).setWeapon(1004);
				break;
			case 3:
				GameProgress.get(this.shopData.game).setWeapon(1005);
				break;
			case 4:
				GameProgress.get(this.shopData.game).setWeapon(1006);
				break;
			case 5:
				GameProgress.get(this.shopData.game).setWeapon(1001);
				break;
			case 6:
				GameProgress.get(this.shopData.game).setWeapon(1002);
				break;
			case 7:
				GameProgress.get(this.shopData.game).setWeapon(1007);
				break;
			case 8:
				GameProgress.get(this.shopData.game).setWeapon(1008);
				break;
			default:
				break;
			}
			// The scene reads its weapon back from GameProgress rather than from the switch.
			// Whatever GameProgress returns is what the next run uses.
			scene.mWeapon = GameProgress.get(this).getWeapon();
			updateShopBtn(this.selectedShopIndex);
			// Passed the shop index, not the weapon id. updateWeaponFrame maps both ranges to the
			// same drawable, so index 1 and weapon 1003 show the same picture.
			updateWeaponFrame(this.selectedShopIndex);
			break;
		// Buying is ignored when the balance is below the price. Otherwise the price is deducted
		// through the scene's money handler, the item's count rises, and the row is shown as
		// owned.
		case R.id.shopbtn_buy: {
			if (GameProgress.get(this).coins < this.shopData.prices[selectedShopIndex]) {
				break;
			}
			ShopData shop = this.shopData;
			int index = this.selectedShopIndex;
			// The negative amount makes onMoneyAdd a deduction. For example, with 5000 coins and a
			// price of 1200, the balance should drop to 3800 before the label below is rewritten.
			shop.game.scene.onMoneyAdd(-shop.prices[index]);
			shop.counts[index]++;
			shop.lastBought = index;
			// Index 9 is the only consumable in the list. Buying it grants an extra life in
			// GameProgress instead of a weapon.
			if (index == 9) {
				GameProgress.get(shop.game).addExtraLife();
			}
			updateShopBtn(this.selectedShopIndex);
			// The row is redrawn as owned right away, using the ok animation variant rather than
			// the static one initShopUI uses.
			updateWeaponItem(this.selectedShopIndex, true);
			TextView money = (TextView) this.shopView
					.findViewById(R.id.shop_money);
			money.setText(GameProgress.get(this).coins + "");
			onBuyReport(this.selectedShopIndex);

			break;
		}
		// Back from the shop first refreshes the menu's best-score label, since either destination
		// may lead to the menu.
		case R.id.shopbtn_back: {
			AdManager.showBanner();
			((TextView) this.menuView.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GameProgress.get(this).getBestScore()));

			// With no recorded previous screen the shop falls back to the menu and hides the ad.
			if (previousView != null)
				switchCurrentUI(previousView, null);
			else {
				switchCurrentUI(menuView, null);
				AdManager.hide();
			}
			break;
		}
		// Both the shop and the menu open the coin screen, and its back button always returns to
		// the shop.
		case R.id.shopbtn_morecoins:
		case R.id.gamemenu_morecoins:
			switchCurrentUI(coinsView, null);
			break;
		// The balance may have changed on the coin screen, so the shop label is rewritten before
		// switching back.
		case R.id.coinbtn_back: {
			((TextView) shopView.findViewById(R.id.shop_money))
					.setText(GameProgress.get(this).coins + "");
			switchCurrentUI(shopView, null);

			break;
		}
		// All three play buttons start a fresh run from the same sequence. The order matters: the
		// scene is attached to the game view first, then cleared and reset, then flagged for
		// creation, then stepped once with zero time.
		case R.id.coinbtn_play:
		case R.id.shopbtn_play:
		case R.id.actor_play:
			AdManager.isReady();
			onModeReport(scene.mGameMode);
			// With exactly 3 lives the third blood slot uses its default animation (action 0). Any
			// other count shows it as empty.
			switch (GameProgress.get(this).lives) {
			case 3:
				((AnimationView) gameView.findViewById(R.id.gameui_blood_3)).changeAction(0);
				break;
			default:
				((AnimationView) gameView.findViewById(R.id.gameui_blood_3)).changeAction(R.id.ui_no_blood);
				break;
			}

			scene.mWeapon = GameProgress.get(this).getWeapon();
			// A run started from anywhere records the menu as the previous view, so a later shop
			// visit returns there.
			previousView = menuView;
			switchCurrentUI(gameView, scene);
			scene.clearAll();
			scene.reset();
			scene.flag_end = false;
			scene.flag_create = true;
			// A zero-time update applies the reset state before the first real frame.
			scene.update(0);
			pauseView.setVisible(false);
			gameOverView.setVisible(false);
			// Passing false makes the fire and jump buttons visible, undoing the hiding done on
			// game over.
			hideButton(false);
			break;
		// Opening the store from character select makes the shop's back button return to character
		// select.
		case R.id.actor_store:
			this.previousView = this.actorView;
			initShopUI();
			switchCurrentUI(this.shopView, null);
			break;

		case R.id.actor_back: {
			AdManager.showBanner();
			((TextView) menuView.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GameProgress.get(this).getBestScore()));
			switchCurrentUI(menuView, null);
			break;
		}

		// The two body types and the two game modes are mutually exclusive toggles. Each click
		// sets the scene value and the pressed button's ok look, and puts the other button in its
		// no look.
		case R.id.actor_btn_girl:
			scene.bodyType = 20002;
			button.changeAction(R.id.girlbtn_ok);
			((Button) actorView.findViewById(R.id.actor_btn_boy)).changeAction(R.id.boybtn_no);
			break;
		case R.id.actor_btn_boy:
			scene.bodyType = 20001;
			button.changeAction(R.id.boybtn_ok);
			((Button) actorView.findViewById(R.id.actor_btn_girl)).changeAction(R.id.girlbtn_no);
			break;
		// Switching mode also swaps the character-select background texture.
		case R.id.actor_btn_normal:
			scene.mGameMode = 20010;
			button.changeAction(R.id.normalbtn_ok);
			((Button) actorView.findViewById(R.id.actor_btn_bossmode)).changeAction(R.id.bossmodebtn_no);
			((ImageView) actorView.findViewById(R.id.ui_actor_bg)).setTexture(Texture.loadResource(context, R.drawable.zombie_00a5));
			break;
		case R.id.actor_btn_bossmode:
			scene.mGameMode = 20011;
			button.changeAction(R.id.bossmodebtn_ok);
			((Button) actorView.findViewById(R.id.actor_btn_normal)).changeAction(R.id.normalbtn_no);
			((ImageView) actorView.findViewById(R.id.ui_actor_bg)).setTexture(Texture.loadResource(context, R.drawable.zombie_0013));
			break;

		// The game-over store button does not set previousView, so the shop's back button goes to
		// whatever was recorded last.
		case R.id.overmenu_store:
			AdManager.load();
			this.initShopUI();
			switchCurrentUI(shopView, null);
			break;
		// Retry from the game-over overlay restarts the run in place without switching views. The
		// fire and jump buttons hidden on game over are shown again.
		case R.id.overmenu_again:
			AdManager.isReady();

			// Same rule as the play buttons: the third blood slot is left at action 0 only when
			// lives is exactly 3.
			switch (GameProgress.get(this).lives) {
			case 3:
				((AnimationView) gameView.findViewById(R.id.gameui_blood_3)).changeAction(0);
				break;
			default:
				((AnimationView) gameView.findViewById(R.id.gameui_blood_3)).changeAction(R.id.ui_no_blood);
				break;
			}
			scene.mWeapon = GameProgress.get(this).getWeapon();

			gameView.findViewById(R.id.gameui_fire).setVisible(true);
			gameView.findViewById(R.id.gameui_jump).setVisible(true);
			gameOverView.setVisible(false);
			pauseView.setVisible(false);
			scene.clearAll();
			scene.reset();
			scene.flag_create = true;
			hideButton(false);
			break;
		// No break here: after hiding the game-over parts, control continues into the pause-menu
		// quit handling below, which returns to the menu.
		case R.id.overmenu_menu:
			gameView.findViewById(R.id.gameui_fire).setVisible(true);
			gameView.findViewById(R.id.gameui_jump).setVisible(true);
			gameOverView.setVisible(false);
		// Leaving the game refreshes the sound button looks and the menu's best score before the
		// menu becomes current.
		case R.id.pausemenu_quit:
			AdManager.hide();
			pauseView.setVisible(false);
			updateSoundSetting();
			((TextView) menuView.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GameProgress.get(this).getBestScore()));
			switchCurrentUI(menuView, null);
			break;
		// Both rate buttons open the store listing built in _internalJumpToMarket.
		case R.id.overmenu_rate:
		case R.id.gamemenu_rate:
			jumpToMarket();
			break;
		case R.id.gamemenu_gamecenter:
			GameProgress.get(this).getBestScore();
			AdManager.show();

			break;
		case R.id.gamemenu_more:
			jumpToMoreGame();

			break;
		// Activates the character-select textures before that screen is shown. The minimum loading
		// time is set to 100 in place of the 5000 set in onCreate.
		case R.id.gamemenu_start:
			HWResourceManager.setMinumLoadingTime(100);
			Texture.loadResource(context, R.drawable.zombie_0022).active();
			Texture.loadResource(context, R.drawable.zombie_0023).active();
			Texture.loadResource(context, R.drawable.zombie_0024).active();
			Texture.loadResource(context, R.drawable.zombie_0025).active();
			Texture.loadResource(context, R.drawable.zombie_0026).active();
			switchCurrentUI(actorView, scene);
			AdManager.load();
			break;
		// Opening the store from the menu records the menu as the return target, then rebuilds the
		// shop state before showing it.
		case R.id.gamemenu_store:
			AdManager.load();
			HWResourceManager.setMinumLoadingTime(100);
			previousView = menuView;
			initShopUI();
			switchCurrentUI(shopView, null);
			break;
		// Toggling multiplies the stored flag by -1, so 1 becomes -1 and back again.
		// updateSoundSetting treats any value other than 1 as off.
		case R.id.gamemenu_voice:
		case R.id.pausemenu_voice:
			GameProgress.get(this).setVoice(GameProgress.get(this).voiceOn * -1);
			updateSoundSetting();
			break;
		case R.id.gamemenu_sound:
		case R.id.pausemenu_sound:
			GameProgress.get(this).setSound(GameProgress.get(this).soundOn * -1);
			updateSoundSetting();
			break;
		// Retry from the pause menu restarts the scene without leaving the game view. flag_end is
		// cleared so the new run is not treated as finished.
		case R.id.pausemenu_retry:
			scene.mWeapon = GameProgress.get(this).getWeapon();
			scene.flag_end = false;
			pauseView.setVisible(false);
			scene.clearAll();
			scene.reset();
			scene.flag_create = true;
			hideButton(false);
			AdManager.isReady();
			break;
		// Resuming only unpauses the scene and hides the overlay. Score and state carry on from
		// where the pause left them.
		case R.id.pausemenu_resume:
			AdManager.load();
			scene.resume();
			pauseView.setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the amount to the stored balance, saves and refreshes GameProgress, then rewrites the
	 * shop label. shopView must already be inflated.
	 */
	public void buyCoin(int price) {
		GameProgress.get(this).coins += price;
		GameProgress.get(this).save();
		GameProgress.get(this).refresh();
		((TextView) this.shopView.findViewById(R.id.shop_money))
				.setText(GameProgress.get(this).coins + "");
	}

	/**
	 * Ad callback that credits coins. The coin type is ignored and only the count is added through
	 * buyCoin.
	 */
	@Override
	public void doAddCoin(int coinType, int coinNumber) {
		buyCoin(coinNumber);
	}

	/**
	 * Inflates a fresh view tree from the given XML resource id, using this activity as the view
	 * factory so MaskPanel elements are built by onCreateView.
	 */
	public UIView getUIView(int viewId) {
		return ui_inflater.inflate(getXmlPullParser(viewId));
	}

	public XmlPullParser getXmlPullParser(int viewId) {
		return context.getXmlResource(viewId);
	}

	/**
	 * Applies the stored sound and music flags to both the menu buttons and the pause-menu
	 * buttons, as well as to the sound manager. Needs menuView, gameView and soundmanager to
	 * exist.
	 */
	public void updateSoundSetting() {
		if (GameProgress.get(this).soundOn == 1) {
			((Button) menuView.findViewById(R.id.gamemenu_sound)).changeAction(R.id.menu_sound);
			((Button) gameView.findViewById(R.id.pausemenu_sound)).changeAction(R.id.menu_sound);
			soundmanager.setSoundOn(true);

		} else {
			((Button) menuView.findViewById(R.id.gamemenu_sound)).changeAction(R.id.menu_sound_off);
			((Button) gameView.findViewById(R.id.pausemenu_sound)).changeAction(R.id.menu_sound_off);
			soundmanager.setSoundOn(false);
		}
		// voiceOn controls music while soundOn controls effects. Each is on only when the stored
		// value equals exactly 1.
		if (GameProgress.get(this).voiceOn == 1) {
			((Button) menuView.findViewById(R.id.gamemenu_voice)).changeAction(R.id.menu_voice);
			((Button) gameView.findViewById(R.id.pausemenu_voice)).changeAction(R.id.menu_voice);
			soundmanager.setMusicOn(true);
		} else {
			((Button) menuView.findViewById(R.id.gamemenu_voice)).changeAction(R.id.menu_voice_off);
			((Button) gameView.findViewById(R.id.pausemenu_voice)).changeAction(R.id.menu_voice_off);
			soundmanager.setMusicOn(false);
		}
	}

	/**
	 * getRenderFps dereferences render_timer, so callers check this first.
	 */
	public boolean hasRenderTimer() {
		return render_timer != null;
	}

	public float getRenderFps() {
		return render_timer.getFPS();
	}

	/**
	 * Press handling for in-game controls. onTouchEvent also calls this directly with the fire or
	 * jump button, chosen by touch position.
	 */
	@Override
	public void onButtonTouchDown(Button button) {
		switch (button.getId()) {
		case R.id.gameui_jump:
			// A jump pressed while a jump is already flagged, for a player type other than 1002,
			// above height 10, is cached in jump_cache in addition to the performJump call below.
			if ((scene.flag_jump) && (scene.playerType != 1002)
					&& (scene.getPlayerLinearY() > 10)) {
				scene.jump_cache = true;
			}

			// The tutorial alert for each control is hidden the first time that control is pressed
			// while it is still showing.
			scene.performJump();
			button.changeAction(R.id.ui_jump_press);
			if (gameView.findViewById(R.id.gameui_jump_alert).isVisible())
				gameView.findViewById(R.id.gameui_jump_alert).setVisible(false);
			break;
		case R.id.gameui_fire:
			scene.performFire();
			scene.flag_fire = true;
			// A fire press sets the fire counter to 25 and keeps flag_fire on until the release in
			// onButtonTouchUp clears it.
			scene.fire_cnt = 25;
			button.changeAction(R.id.ui_fire_press);
			if (gameView.findViewById(R.id.gameui_fire_alert).isVisible())
				gameView.findViewById(R.id.gameui_fire_alert).setVisible(false);
			break;
		case R.id.gamemenu_sound:
			button.changeAction(R.id.menu_sound_off);
			break;

		default:
			break;
		}
	}

	@Override
	public void onButtonTouchMove(Button button) {
	}

	/**
	 * Release handling. Releasing jump ends the jump state, the float state and the rocket
	 * animation. Releasing fire stops continuous fire.
	 */
	@Override
	public void onButtonTouchUp(Button button) {

		switch (button.getId()) {
		case R.id.gameui_jump:
			button.changeAction(R.id.ui_jump);
			scene.isJumping = false;
			scene.player.isFloat = false;
			scene.bubble_rocket.changeAction(0);
			break;
		case R.id.gameui_fire:
			button.changeAction(R.id.ui_fire);
			scene.flag_fire = false;
			break;
		// Pausing refreshes the sound buttons first so the pause menu shows current settings, then
		// freezes the scene and hides the ad.
		case R.id.gameui_pause:
			updateSoundSetting();
			pauseView.setVisible(true);
			scene.pause();
			AdManager.hide();
			if (!GameProgress.get(this).isAdFree()) {
				showAdmob();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Chains trailer animations: when one ends, the next in its sequence is chosen and started.
	 * The menu loop goes body, start, start_up, start_down, button, history. Game over goes piece,
	 * overlay, up, down, button, and then new record only if the best score was beaten.
	 */
	@Override
	protected void onTrailerEnd(Trailer trailer) {
		super.onTrailerEnd(trailer);
		// If no case reassigns currentTrailer, whatever it still holds is reset and started again
		// at the end of this method.
		switch (trailer.getId()) {
		case R.id.trailer_menubtn_start:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menu_history);
			break;
		case R.id.trailer_menu_body:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart);
			break;
		case R.id.trailer_menustart:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart_up);
			soundmanager.playSound(R.raw.gameover);
			break;
		case R.id.trailer_menustart_up:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart_down);
			break;
		case R.id.trailer_menustart_down:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menubtn_start);
			break;
		case R.id.trailer_gameover:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_up);
			soundmanager.playSound(R.raw.logo);
			break;
		case R.id.trailer_gameover_up:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_down);
			break;
		case R.id.trailer_gameover_down:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_button);
			break;
		case R.id.trailer_gameover_piece:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover);
			if (!GameProgress.get(this).isAdFree())
				showAdmob();
			break;
		// A new record is stored here, when the button trailer ends. For example, with a best of
		// 1200 and a run of 1500, the best becomes 1500 and the new-record trailer plays. With a
		// run of 900 nothing is changed.
		case R.id.trailer_gameover_button:
			if (GameProgress.get(this).getBestScore() < scene.mScore) {
				soundmanager.playSound(R.raw.new_record);
				GameProgress.get(this).setBestScore(scene.mScore);
				currentTrailer = ts_game.getTrailer(R.id.trailer_gameui_newrecord);
			}
			break;
		case R.id.trailer_gameui_newrecord:
		default:
			break;
		}
		if (currentTrailer != null) {
			currentTrailer.reset();
			currentTrailer.start();
		}
	}

	@Override
	protected void onLogicFrame() {
		super.onLogicFrame();

	}

	/**
	 * Routes raw touches to the in-game controls, but only while the game view is current and
	 * neither overlay is showing. The sign of the touch coordinates picks the control: positive x
	 * with positive y is fire, and negative x with positive y is jump.
	 */
	@Override
	public void onTouchEvent(MotionHelper motion) {
		if (mView != gameView || pauseView.isVisible()
				|| gameOverView.isVisible())
			return;
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
		// a second finger is handled like the first
		case MotionEvent.ACTION_POINTER_DOWN:
			// Uses the coordinates of the pointer that caused this event, so a second finger can
			// fire while the first holds jump.
			if ((motion.getX(motion.getActionPointer()) > 0)
					&& (motion.getY(motion.getActionPointer()) > 0))
				onButtonTouchDown(fireButton);
			if ((motion.getX(motion.getActionPointer()) < 0)
					&& (motion.getY(motion.getActionPointer()) > 0))
				onButtonTouchDown(jumpButton);
			break;
		case MotionEvent.ACTION_UP:
			// Only lifting the final finger checks the pause area: x below -200 and y below -100.
			if ((motion.getX() < -200) && (motion.getY() < -100))
				onButtonTouchUp(pauseButton);
		// ACTION_UP has no break, so lifting the last finger also runs the fire/jump release
		// below.
		case MotionEvent.ACTION_POINTER_UP:
			if ((motion.getX(motion.getActionPointer()) > 0)
					&& (motion.getY(motion.getActionPointer()) > 0))
				onButtonTouchUp(fireButton);
			if ((motion.getX(motion.getActionPointer()) < 0)
					&& (motion.getY(motion.getActionPointer()) > 0))
				onButtonTouchUp(jumpButton);
			break;
		default:
			break;
		}
		// Reached for every touch that passes the early return, after the custom routing above.
		super.onTouchEvent(motion);
	}

	/**
	 * Sets the buy and equip buttons for one shop index. Buying is allowed only while that item's
	 * count is 0 or less, so one purchase disables it. Equip needs the item owned, and is never
	 * allowed for index 9, which has no weapon.
	 */
	public void updateShopBtn(int index) {
		boolean canBuy = this.shopData.counts[index] <= 0;
		if (canBuy) {
			shopBuyButton.changeAction(R.id.shop_buy);
			shopBuyButton.setEnabled(true);
		} else {
			shopBuyButton.changeAction(R.id.shop_buy_no);
			shopBuyButton.setEnabled(false);
		}

		if ((this.shopData.isOwned(index)) && (index != 9)) {
			shopEquipButton.changeAction(R.id.shop_equip);
			shopEquipButton.setEnabled(true);
		} else {
			shopEquipButton.changeAction(R.id.shop_equip_no);
			shopEquipButton.setEnabled(false);
		}
	}

	public void onBuyReport(int index) {
	}

	public void onModeReport(int gameMode) {
		switch (gameMode) {
		case 20010:
			break;
		case 20011:
			break;

		default:
			break;
		}
	}

	public void onMoneyReport(int totalMoney) {
		switch (totalMoney / 3000) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;

		default:
			break;
		}
	}

	public void onActivedSuccess() {
	}

	public void onActiveFailed() {
	}

	/**
	 * The order matters here. The two static setup calls run before the base onCreate, and the GL
	 * surface and loading screen must exist before the engine starts its logic thread. That thread
	 * later calls onLogicThreadReady.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		MainActivity.onCreate(this);
		super.onCreate(savedInstanceState);

		this.setDebugMode(false);
		// Rendering and logic run on one thread, so the button and touch handlers can touch scene
		// fields without their own locking.
		bSingleThreadMode = true;

		// Holds the loading screen for at least 5000 before the first views appear. Later screens
		// lower this to 100.
		HWResourceManager.setMinumLoadingTime(5000);

		createGLSurfaceView(true);
		setLoading(new Loading(new UIInflater(context, this)
				.inflate(context.getXmlResource(R.xml.ui_loading))));
		// Created here because updateSoundSetting and the sound loading in onLogicThreadReady
		// dereference it.
		soundmanager = new SoundManager();
		// The ad manager is initialised and starts loading, and this activity is registered to
		// receive doAddCoin.
		AdManager.init(this);
		AdManager.load();
		AdManager.setCallback(this);
	}

	/**
	 * True only while a run is playing: the game view is current and neither the pause nor the
	 * game-over overlay is visible.
	 */
	public boolean isInGame() {
		return mView == gameView && !pauseView.isVisible()
				&& !gameOverView.isVisible();
	}

	/**
	 * Builds everything the UI handlers depend on: the scene and its first map, all five screens,
	 * the two trailer sets, and every button handler. It also loads textures and sounds, then
	 * shows the menu. Methods that use shopView, gameView or scene assume this has already run.
	 */
	@Override
	protected void onLogicThreadReady() {
		// The scene gets this activity as its game-event listener, so updateUI, updateScore,
		// onBloodPlus and onGameOver are called back here.
		scene = new ImpScene(context, this, this);
		input_manager.setKeyHandler(this);
		scene.loadMaps(context, R.xml.l1);
		scene.createScene();

		// Trailers, meaning the scripted UI animations, are inflated from XML and bound to the
		// view they animate through prepare.
		TrailerInflater trailer_inflater = new TrailerInflater(context, this);

		ui_inflater = new UIInflater(context, this);
		gameView = ui_inflater.inflate(context.getXmlResource(R.xml.ui_game));
		menuView = ui_inflater
				.inflate(context.getXmlResource(R.xml.menu_game));

		shopView = ui_inflater.inflate(context.getXmlResource(R.xml.ui_shop));
		actorView = ui_inflater.inflate(context.getXmlResource(R.xml.ui_actor));

		coinsView = ui_inflater
				.inflate(context.getXmlResource(R.xml.ui_coins));

		// The pause and game-over overlays are children of the game view, not separate screens.
		// Their visibility flags decide the in-game state.
		pauseView = gameView.findViewById(R.id.gameui_pausemenu);
		gameOverView = gameView.findViewById(R.id.gameui_overmenu);

		// ts_game and ts_menu must be prepared before onTrailerEnd, onBloodPlus or onGameOver
		// fetch trailers from them.
		ts_game = trailer_inflater.inflate(context
				.getXmlResource(R.xml.trailer_gameui));
		ts_game.prepare(gameView);
		ts_menu = trailer_inflater.inflate(context
				.getXmlResource(R.xml.trailer_menuui));
		ts_menu.prepare(menuView);

		((Button) menuView.findViewById(R.id.gamemenu_start)).setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_sound)).setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_voice)).setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_gamecenter))
				.setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_rate)).setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_store)).setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_more)).setHandler(this);

		((Button) menuView.findViewById(R.id.gamemenu_more))
				.setTouchHandler(this.largeListener);
		((Button) menuView.findViewById(R.id.gamemenu_store))
				.setTouchHandler(this.largeListener);
		((Button) menuView.findViewById(R.id.gamemenu_rate))
				.setTouchHandler(this.largeListener);

		((Button) gameView.findViewById(R.id.pausemenu_resume))
				.setHandler(this);
		((Button) gameView.findViewById(R.id.pausemenu_quit)).setHandler(this);
		((Button) gameView.findViewById(R.id.pausemenu_retry))
				.setHandler(this);
		((Button) gameView.findViewById(R.id.pausemenu_sound))
				.setHandler(this);
		((Button) gameView.findViewById(R.id.pausemenu_voice))
				.setHandler(this);
		((Button) gameView.findViewById(R.id.overmenu_again)).setHandler(this);
		((Button) gameView.findViewById(R.id.overmenu_menu)).setHandler(this);
		((Button) gameView.findViewById(R.id.overmenu_store)).setHandler(this);
		((Button) gameView.findViewById(R.id.overmenu_rate)).setHandler(this);

		((Button) gameView.findViewById(R.id.overmenu_store))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.pausemenu_resume))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.pausemenu_quit))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.pausemenu_retry))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.overmenu_menu))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.overmenu_again))
				.setTouchHandler(this.largeListener);
		((Button) gameView.findViewById(R.id.overmenu_rate))
				.setTouchHandler(this.largeListener);

		((Button) shopView.findViewById(R.id.shop_listbtn_1)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_2)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_3)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_4)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_5)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_6)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_7)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_8)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_9)).setHandler(this);
		((Button) shopView.findViewById(R.id.shop_listbtn_10)).setHandler(this);

		((Button) shopView.findViewById(R.id.shopbtn_back)).setHandler(this);
		((Button) shopView.findViewById(R.id.shopbtn_back))
				.setTouchHandler(this.largeListener);
		((Button) shopView.findViewById(R.id.shopbtn_play)).setHandler(this);
		((Button) shopView.findViewById(R.id.shopbtn_play))
				.setTouchHandler(this.largeListener);
		((Button) shopView.findViewById(R.id.shopbtn_buy)).setHandler(this);
		((Button) shopView.findViewById(R.id.shopbtn_buy))
				.setTouchHandler(this.largeListener);
		((Button) shopView.findViewById(R.id.shopbtn_euip)).setHandler(this);
		((Button) shopView.findViewById(R.id.shopbtn_euip))
				.setTouchHandler(this.largeListener);
		((Button) shopView.findViewById(R.id.shopbtn_morecoins))
				.setHandler(this);
		((Button) shopView.findViewById(R.id.shopbtn_morecoins))
				.setTouchHandler(this.largeListener);

		((Button) menuView.findViewById(R.id.gamemenu_morecoins))
				.setHandler(this);
		((Button) menuView.findViewById(R.id.gamemenu_morecoins))
				.setTouchHandler(this.largeListener);

		((Button) actorView.findViewById(R.id.actor_play)).setHandler(this);
		((Button) actorView.findViewById(R.id.actor_play))
				.setTouchHandler(this.largeListener);
		((Button) actorView.findViewById(R.id.actor_back)).setHandler(this);
		((Button) actorView.findViewById(R.id.actor_back))
				.setTouchHandler(this.largeListener);
		((Button) actorView.findViewById(R.id.actor_btn_girl))
				.setHandler(this);
		((Button) actorView.findViewById(R.id.actor_btn_boy)).setHandler(this);
		((Button) actorView.findViewById(R.id.actor_btn_normal))
				.setHandler(this);
		((Button) actorView.findViewById(R.id.actor_btn_bossmode))
				.setHandler(this);
		((Button) actorView.findViewById(R.id.actor_store)).setHandler(this);
		((Button) actorView.findViewById(R.id.actor_store))
				.setTouchHandler(this.largeListener);

		((Button) coinsView.findViewById(R.id.coinbtn_buy_10000))
				.setHandler(this);
		((Button) coinsView.findViewById(R.id.coinbtn_buy_10000))
				.setTouchHandler(this.largeListener);
		((Button) coinsView.findViewById(R.id.coinbtn_buy_25000))
				.setHandler(this);
		((Button) coinsView.findViewById(R.id.coinbtn_buy_25000))
				.setTouchHandler(this.largeListener);
		((Button) coinsView.findViewById(R.id.coinbtn_buy_50000))
				.setHandler(this);
		((Button) coinsView.findViewById(R.id.coinbtn_buy_50000))
				.setTouchHandler(this.largeListener);
		((Button) coinsView.findViewById(R.id.coinbtn_play)).setHandler(this);
		((Button) coinsView.findViewById(R.id.coinbtn_play))
				.setTouchHandler(this.largeListener);
		((Button) coinsView.findViewById(R.id.coinbtn_back)).setHandler(this);
		((Button) coinsView.findViewById(R.id.coinbtn_back))
				.setTouchHandler(this.largeListener);
		((Button) coinsView.findViewById(R.id.freegold_btn)).setHandler(this);
		((Button) coinsView.findViewById(R.id.freegold_btn))
				.setTouchHandler(this.largeListener);

		// Needs menuView and gameView inflated above, otherwise the button lookups would fail.
		updateSoundSetting();

		// Cached because updateShopBtn changes these two buttons on every shop selection.
		shopBuyButton = ((Button) shopView.findViewById(R.id.shopbtn_buy));
		shopEquipButton = ((Button) shopView.findViewById(R.id.shopbtn_euip));
		// Pads scores to six digits: 1234 is formatted as 001234.
		df = new DecimalFormat("000000");
		((TextView) menuView.findViewById(R.id.gamemenu_bestscore))
				.setText(df.format(GameProgress.get(this).getBestScore()));

		scoreText = (TextView) gameView.findViewById(R.id.gameui_score);
		scoreText.setText("56789m");
		moneyText = (TextView) gameView.findViewById(R.id.gameui_money);
		((Button) menuView.findViewById(R.id.gamemenu_start)).setEnabled(true);

		// The three in-game buttons are disabled. Touches reach their handlers through
		// onTouchEvent, which calls onButtonTouchDown and onButtonTouchUp with these objects.
		jumpButton = (Button) gameView.findViewById(R.id.gameui_jump);
		jumpButton.setEnabled(false);
		fireButton = (Button) gameView.findViewById(R.id.gameui_fire);
		fireButton.setEnabled(false);
		pauseButton = (Button) gameView.findViewById(R.id.gameui_pause);
		pauseButton.setEnabled(false);
		// Starts the menu trailer chain that onTrailerEnd continues.
		currentTrailer = ts_menu.getTrailer(R.id.trailer_menu_body);
		currentTrailer.reset();
		currentTrailer.start();

		// Flags the scene so its creation step runs on a following frame.
		scene.flag_create = true;

		// Activates the textures used by the game screens now, during loading.
		Texture.loadResource(context, R.drawable.zombie_000b).active();
		Texture.loadResource(context, R.drawable.zombie_000d).active();
		Texture.loadResource(context, R.drawable.zombie_006c).active();
		Texture.loadResource(context, R.drawable.zombie_007c).active();
		Texture.loadResource(context, R.drawable.zombie_007d).active();
		Texture.loadResource(context, R.drawable.zombie_007e).active();
		Texture.loadResource(context, R.drawable.zombie_0082).active();
		Texture.loadResource(context, R.drawable.zombie_0092).active();
		Texture.loadResource(context, R.drawable.zombie_00d1).active();
		Texture.loadResource(context, R.drawable.zombie_0070).active();
		Texture.loadResource(context, R.drawable.zombie_0006).active();
		Texture.loadResource(context, R.drawable.zombie_00cf).active();
		Texture.loadResource(context, R.drawable.zombie_00a0).active();
		Texture.loadResource(context, R.drawable.zombie_0027).active();
		Texture.loadResource(context, R.drawable.zombie_0075).active();
		Texture.loadResource(context, R.drawable.zombie_001e).active();
		Texture.loadResource(context, R.drawable.zombie_0079).active();
		Texture.loadResource(context, R.drawable.zombie_007a).active();
		Texture.loadResource(context, R.drawable.zombie_007b).active();
		// shopData is created only after this switch. The menu's store buttons call initShopUI,
		// which dereferences shopData.
		switchCurrentUI(menuView, null);
		onMoneyReport(GameProgress.get(this).coins);
		this.shopData = new ShopData(this);
		// Each sound effect must be loaded here before the scene or onTrailerEnd can play it by
		// resource id.
		soundmanager.loadSound(this, R.raw.body_jump);
		soundmanager.loadSound(this, R.raw.gun_1_fire);
		soundmanager.loadSound(this, R.raw.gun_2_fire);
		soundmanager.loadSound(this, R.raw.rocket_jump);
		soundmanager.loadSound(this, R.raw.bf);
		soundmanager.loadSound(this, R.raw.bomb);
		soundmanager.loadSound(this, R.raw.bomb_fire);
		soundmanager.loadSound(this, R.raw.injury);
		soundmanager.loadSound(this, R.raw.scene_switch);
		soundmanager.loadSound(this, R.raw.explosion);
		soundmanager.loadSound(this, R.raw.gun_3_fire);
		soundmanager.loadSound(this, R.raw.blueray);
		soundmanager.loadSound(this, R.raw.logo);
		soundmanager.loadSound(this, R.raw.gameover);
		soundmanager.loadSound(this, R.raw.zombie_dash);
		soundmanager.loadSound(this, R.raw.new_record);
		soundmanager.loadSound(this, R.raw.light);
		soundmanager.loadSound(this, R.raw.coin);
		soundmanager.loadSound(this, R.raw.girl_injury);
		setGameMenuMoreCoinsEnable();

	}

	public void setGameMenuMoreCoinsEnable() {
	}

	/**
	 * Returns all ten shop list frames to action 0, so only the entry highlighted afterwards keeps
	 * the selection frame.
	 */
	public void resetShopList() {
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_1))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_2))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_3))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_4))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_5))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_6))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_7))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_8))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_9))
				.changeAction(0);
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_10))
				.changeAction(0);
	}

	/**
	 * Rebuilds the shop screen from ShopData each time it is opened. Each owned item's mask is
	 * hidden and its ok mark is shown, while unowned items get the mask back. Then the balance is
	 * rewritten, the first entry is selected, and the current weapon picture is shown.
	 */
	public void initShopUI() {
		if (this.shopData.isOwned(1)) {
			this.shopView.findViewById(R.id.item_2).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_2))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_2).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_2))
					.changeAction(0);
		}
		if (this.shopData.isOwned(2)) {
			this.shopView.findViewById(R.id.item_3).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_3))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_3).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_3))
					.changeAction(0);
		}
		if (this.shopData.isOwned(0)) {
			this.shopView.findViewById(R.id.item_1).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_1))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_1).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_1))
					.changeAction(0);
		}
		if (this.shopData.isOwned(5)) {
			this.shopView.findViewById(R.id.item_6).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_6))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_6).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_6))
					.changeAction(0);
		}
		if (this.shopData.isOwned(6)) {
			this.shopView.findViewById(R.id.item_7).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_7))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_7).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_7))
					.changeAction(0);
		}
		if (this.shopData.isOwned(3)) {
			this.shopView.findViewById(R.id.item_4).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_4))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_4).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_4))
					.changeAction(0);
		}
		if (this.shopData.isOwned(4)) {
			this.shopView.findViewById(R.id.item_5).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_5))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_5).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_5))
					.changeAction(0);
		}
		if (this.shopData.isOwned(7)) {
			this.shopView.findViewById(R.id.item_8).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_8))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_8).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_8))
					.changeAction(0);
		}
		if (this.shopData.isOwned(8)) {
			this.shopView.findViewById(R.id.item_9).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_9))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_9).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_9))
					.changeAction(0);
		}
		if (this.shopData.isOwned(9)) {
			this.shopView.findViewById(R.id.item_10).setVisible(false);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_10))
					.changeAction(R.id.shop_ok);
		} else {
			this.shopView.findViewById(R.id.item_10).setVisible(true);
			((AnimationView) this.shopView.findViewById(R.id.shop_ok_10))
					.changeAction(0);
		}
		((TextView) this.shopView.findViewById(R.id.shop_money)).setText(GameProgress.get(this).coins + "");
		// Selection always restarts at index 0, matching the selectedShopIndex reset below.
		this.resetShopList();
		((AnimationView) this.shopView.findViewById(R.id.shop_listitem_1))
				.changeAction(R.id.shop_frame);
		// Passed the scene's weapon id (1000 to 1008), not a shop index, so the picture shows what
		// is equipped rather than what is selected.
		updateWeaponFrame(this.scene.mWeapon);
		updateShopBtn(0);
		this.selectedShopIndex = 0;
	}

	// accepts either a shop index (0-9) or a weapon id (1000-1008)
	public void updateWeaponFrame(int indexOrWeaponId) {
		int drawableWeapon = 0;
		// Each shop index and its weapon id share one case, following the same pairing as the
		// equip switch in onButtonClick: index 1 and 1003, index 5 and 1001, and so on. Index 9
		// has a picture but no weapon id.
		switch (indexOrWeaponId) {
		case 0:
		case 1000:
			drawableWeapon = R.drawable.zombie_00b2;
			break;
		case 1:
		case 1003:
			drawableWeapon = R.drawable.zombie_00b0;
			break;
		case 2:
		case 1004:
			drawableWeapon = R.drawable.zombie_00a9;
			break;
		case 3:
		case 1005:
			drawableWeapon = R.drawable.zombie_00ab;
			break;
		case 4:
		case 1006:
			drawableWeapon = R.drawable.zombie_00af;
			break;
		case 5:
		case 1001:
			drawableWeapon = R.drawable.zombie_00b1;
			break;
		case 6:
		case 1002:
			drawableWeapon = R.drawable.zombie_00ad;
			break;
		case 7:
		case 1007:
			drawableWeapon = R.drawable.zombie_00aa;
			break;
		case 8:
		case 1008:
			drawableWeapon = R.drawable.zombie_00ae;
			break;
		case 9:
			drawableWeapon = R.drawable.zombie_00ac;
			break;
		// Any other value falls back to 0 and is still passed to Texture.loadResource.
		default:
			drawableWeapon = 0;
			break;
		}
		((ImageView) this.shopView.findViewById(R.id.shop_weapon))
				.setTexture(Texture.loadResource(context, drawableWeapon));
	}

	/**
	 * Null checks allow this to be called before onLogicThreadReady has looked up the buttons.
	 */
	public void hideButton(boolean isHide) {
		if (this.fireButton != null)
			this.fireButton.setVisible(!isHide);
		if (this.jumpButton != null)
			this.jumpButton.setVisible(!isHide);
	}

	/**
	 * Shows one shop row as owned or unowned. An index outside 0 to 9 finds no views and changes
	 * nothing.
	 */
	public void updateWeaponItem(int index, boolean owned) {
		UIView masker = null;
		AnimationView ok = null;
		switch (index) {
		case 0:
			masker = this.shopView.findViewById(R.id.item_1);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_1);
			break;
		case 1:
			masker = this.shopView.findViewById(R.id.item_2);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_2);
			break;
		case 2:
			masker = this.shopView.findViewById(R.id.item_3);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_3);
			break;
		case 3:
			masker = this.shopView.findViewById(R.id.item_4);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_4);
			break;
		case 4:
			masker = this.shopView.findViewById(R.id.item_5);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_5);
			break;
		case 5:
			masker = this.shopView.findViewById(R.id.item_6);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_6);
			break;
		case 6:
			masker = this.shopView.findViewById(R.id.item_7);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_7);
			break;
		case 7:
			masker = this.shopView.findViewById(R.id.item_8);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_8);
			break;
		case 8:
			masker = this.shopView.findViewById(R.id.item_9);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_9);
			break;
		case 9:
			masker = this.shopView.findViewById(R.id.item_10);
			ok = (AnimationView) this.shopView.findViewById(R.id.shop_ok_10);
		}
		if ((masker != null) && (ok != null)) {
			// an owned item hides the mask and plays the ok animation; otherwise the unowned look
			// comes back
			if (owned) {
				masker.setVisible(false);
				ok.changeAction(R.id.shop_ok_a);
			} else {
				masker.setVisible(true);
				ok.changeAction(0);
			}
		}
	}

	/**
	 * The engine is always told the surface is 800 by 480, whatever the real size. The real
	 * viewport is then letterboxed to 5:3, and touch input is mapped back into those virtual
	 * coordinates.
	 */
	@Override
	public void onSurfaceChanged(GLCommon gl, int width, int height) {
		super.onSurfaceChanged(gl, 800, 480);
		// The adjustments are cleared first so a previous surface's offsets never carry over.
		MotionHelper.globalMotionAdjustY = 0;
		MotionHelper.globalMotionAdjustX = 0;
		final int SCREEN_WIDTH = 800;
		final int SCREEN_HEIGHT = 480;
		int delx = 0, dely = 0;
		// Starts at 1, so only an exact 5:3 surface whose height is 480 leaves the touch scale
		// unchanged.
		float fadjust = 1;
		// letterbox to a 5:3 viewport and scale touch input accordingly
		if (width * 3 > height * 5) {
			// For a wider surface, bars go left and right. At 1280 by 720, 3840 is greater than
			// 3600, so newwidth is 1200, delx is 40, fadjust is 480/720 (about 0.667), and the x
			// adjustment is about -26.7.
			int newwidth = height * 5 / 3;
			delx = (width - newwidth) / 2;
			fadjust = (float) (SCREEN_HEIGHT) / height;
			MotionHelper.globalMotionAdjustX = -delx * fadjust;
			gl.glViewport(delx, dely, newwidth, height);
		} else if (width * 3 < height * 5) {
			// For a taller surface, bars go top and bottom. At 800 by 600, 2400 is less than 3000,
			// so newheight is 480, dely is 60, fadjust is 800/800 = 1, and the y adjustment is
			// -60.
			int newheight = width * 3 / 5;
			dely = (height - newheight) / 2;
			fadjust = (float) (SCREEN_WIDTH) / width;
			MotionHelper.globalMotionAdjustY = -dely * fadjust;
			gl.glViewport(delx, dely, width, newheight);
		} else {
			// An exact 5:3 surface needs no bars. Only the scale to 480 rows is applied, for
			// example 1000 by 600 gives 0.8.
			fadjust = (float) (SCREEN_HEIGHT) / height;
			gl.glViewport(delx, dely, width, height);
		}

		if (fadjust != 1) {
			MotionHelper.globalMotionFactoryY = fadjust;
			MotionHelper.globalMotionFactoryX = fadjust;
		} else {
			MotionHelper.globalMotionFactoryY = 1;
			MotionHelper.globalMotionFactoryX = 1;
		}
		// Linear filtering is set on the bound 2D texture so the scaled output is smoothed.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
	}

	/**
	 * Shows the player's health as up to four blood icons: blood 0 to 3 fills that many of the
	 * first three. The fourth icon is full only at 4. Below 4 it stays at action 0 with exactly 3
	 * lives, and is shown empty otherwise.
	 */
	@Override
	public void updateUI(int blood) {
		AnimationView blood_1 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_1), blood_2 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_2), blood_3 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_3), blood_4 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_4);
		switch (blood) {

		case 0:
			blood_1.changeAction(R.id.ui_no_blood);
			blood_2.changeAction(R.id.ui_no_blood);
			blood_3.changeAction(R.id.ui_no_blood);
			if (GameProgress.get(this).lives != 3)
				blood_4.changeAction(R.id.ui_no_blood);
			else
				blood_4.changeAction(0);
			break;
		case 1:
			blood_1.changeAction(R.id.ui_blood);
			blood_2.changeAction(R.id.ui_no_blood);
			blood_3.changeAction(R.id.ui_no_blood);
			if (GameProgress.get(this).lives != 3)
				blood_4.changeAction(R.id.ui_no_blood);
			else
				blood_4.changeAction(0);
			break;
		case 2:
			blood_1.changeAction(R.id.ui_blood);
			blood_2.changeAction(R.id.ui_blood);
			blood_3.changeAction(R.id.ui_no_blood);
			if (GameProgress.get(this).lives != 3)
				blood_4.changeAction(R.id.ui_no_blood);
			else
				blood_4.changeAction(0);
			break;

		case 3:
			blood_1.changeAction(R.id.ui_blood);
			blood_2.changeAction(R.id.ui_blood);
			blood_3.changeAction(R.id.ui_blood);
			if (GameProgress.get(this).lives != 3)
				blood_4.changeAction(R.id.ui_no_blood);
			else
				blood_4.changeAction(0);
			break;
		case 4:
			blood_1.changeAction(R.id.ui_blood);
			blood_2.changeAction(R.id.ui_blood);
			blood_3.changeAction(R.id.ui_blood);
			blood_4.changeAction(R.id.ui_blood);
			break;
		default:
			break;
		}
	}

	/**
	 * Animates a health gain. Values 1 to 6 each play their own plus-blood trailer, while 0
	 * empties the icons directly.
	 */
	@Override
	public void onBloodPlus(int blood) {
		AnimationView blood_1 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_1), blood_2 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_2), blood_3 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_3), blood_4 = (AnimationView) gameView
				.findViewById(R.id.gameui_blood_4);
		switch (blood) {

		case 0:
			blood_1.changeAction(R.id.ui_no_blood);
			blood_2.changeAction(R.id.ui_no_blood);
			blood_3.changeAction(R.id.ui_no_blood);
			if (GameProgress.get(this).lives != 3)
				blood_4.changeAction(R.id.ui_no_blood);
			else
				blood_4.changeAction(0);
			break;
		case 1:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_1);

			break;
		case 2:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_2);
			break;

		case 3:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_3);
			break;
		case 4:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_4);
			break;
		case 5:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_5);
			break;
		case 6:
			currentTrailer = ts_game
					.getTrailer(R.id.trailer_gameui_plusblood_6);
			break;
		default:
			break;
		}
		// Any other value leaves currentTrailer as it was, and it is restarted here.
		if (currentTrailer != null) {
			currentTrailer.reset();
			currentTrailer.start();
		}

	}

	/**
	 * Called by the scene when the player dies. Progress is saved every time, but the overlay and
	 * its trailer are triggered only once per run.
	 */
	@Override
	public void onGameOver() {
		GameProgress.get(this).save();
		// The visibility check stops repeated calls from restarting the game-over sequence. The
		// view check ignores deaths reported while another screen is current.
		if ((!gameOverView.isVisible()) && (mView == gameView)) {
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_piece);
			// The logo, button, score and new-record parts start hidden. The game-over trailer
			// chain in onTrailerEnd reveals them.
			gameOverCount++;

			if (currentTrailer != null) {
				gameOverView.findViewById(R.id.overmenu_logo).setVisible(false);
				gameOverView.findViewById(R.id.overmenu_button).setVisible(
						false);
				gameOverView.findViewById(R.id.overmenu_score).setVisible(false);
				gameView.findViewById(R.id.overmenu_newrecord).setVisible(false);
				gameView.findViewById(R.id.gameui_fire).setVisible(false);
				gameView.findViewById(R.id.gameui_jump).setVisible(false);
				((TextView) gameOverView.findViewById(R.id.overmenu_distance))
						.setText(scene.mScore + "m");
				((TextView) gameOverView.findViewById(R.id.overmenu_zombienum))
						.setText(scene.enemykilled_cnt + "");
				currentTrailer.reset();
				currentTrailer.start();
				// The run's kill count is passed to the ad manager before the ad is hidden.
				AdManager.setChannel(scene.enemykilled_cnt);
				AdManager.hide();

			}
			// Shown even if the trailer lookup returned null, so a game over is never left without
			// its menu.
			gameOverView.setVisible(true);

		}

	}

	/**
	 * Refreshes the in-game labels. Score 1234 is shown as 001234m. The money label is updated
	 * only when the score label exists.
	 */
	@Override
	public void updateScore(int score, int money) {
		if (scoreText != null) {
			scoreText.setText(df.format(score) + "m");
			if (moneyText != null)
				moneyText.setText(money + "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Progress is saved whenever the activity stops, after the base class has handled the stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		GameProgress.get(this).save();
	}

	/**
	 * Releases shop resources only if the shop was created, then saves progress.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.shopData != null)
			this.shopData.release();
		GameProgress.get(this).save();
	}

	/**
	 * Saves progress and keeps the best score if the current run beat it. Sound is paused only if
	 * the window has also lost focus; otherwise onWindowFocusChanged pauses it later.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.shopData != null) {
			shopData.release();
		}
		GameProgress.get(this).save();
		// scene stays null until onLogicThreadReady creates it, like shopData above.
		if (scene != null && GameProgress.get(this).getBestScore() < scene.mScore) {
			GameProgress.get(this).setBestScore(scene.mScore);
		}
		// Cleared before the check, so the pause condition depends only on focus.
		this.isResumed = false;
		if (!this.hasWindowFocus && !this.isResumed) {
			soundmanager.onPause();
		}
	}

	/**
	 * Rewrites both coin labels, since the balance may have changed while the activity was in the
	 * background. Sound resumes only if the window already has focus.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.coinsView != null) {
			((TextView) this.coinsView.findViewById(R.id.coin_money))
					.setText(GameProgress.get(this).coins + "");
		}
		if (this.shopView != null) {
			((TextView) this.shopView.findViewById(R.id.shop_money))
					.setText(GameProgress.get(this).coins + "");
		}
		this.isResumed = true;
		if (this.hasWindowFocus && this.isResumed) {
			soundmanager.onResume();
		}
	}

	/**
	 * Factory hook for the UI inflater: MaskPanel elements get this activity as an extra argument,
	 * and every other element name goes to the default view creation.
	 */
	@Override
	public UIView onCreateView(String name, IContext context, AttributeSet atts) {
		if (name.equals("MaskPanel")) {
			return new MaskPanel(context, atts, this);
		}

		return UIInflater.createView(context, name, atts);
	}

	/**
	 * Together these two flags gate the sound manager. Sound resumes only when both are true, and
	 * pauses only when both are false, whichever callback arrives last.
	 */
	boolean hasWindowFocus = false;
	boolean isResumed = false;

	/**
	 * Focus changes can arrive before or after onResume and onPause. Checking both flags here
	 * makes the sound state follow whichever event completes the pair.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			this.hasWindowFocus = true;
			if (this.hasWindowFocus && this.isResumed) {
				soundmanager.onResume();
			}

		} else {
			this.hasWindowFocus = false;
			if (!this.hasWindowFocus && !this.isResumed) {
				soundmanager.onPause();
			}

		}

	}

	/**
	 * Trailer sets for the game view and the menu view, inflated and prepared in
	 * onLogicThreadReady.
	 */
	private TrailerSet ts_game, ts_menu;

	private Handler mInAppHandler = new InAppHandler(this);

	/**
	 * Handles only the back key press. Its meaning depends on the current screen and, in game, on
	 * which overlay is showing.
	 */
	@Override
	public void onKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				// In game, back closes the pause menu and resumes, or leaves the game-over screen
				// for the menu, or otherwise pauses the run. The pause path mirrors the pause
				// button handling in onButtonTouchUp.
				if (mView == gameView) {
					if (this.pauseView.isVisible()) {
						scene.resume();
						this.pauseView.setVisible(false);
					} else if (this.gameOverView.isVisible()) {
						// Leaving from game over refreshes the best-score label first, since a new
						// record may have just been stored.
						this.gameOverView.setVisible(false);
						((TextView) menuView.findViewById(R.id.gamemenu_bestscore))
								.setText(df.format(GameProgress.get(this).getBestScore()));
						switchCurrentUI(menuView, null);
					} else if (!this.gameOverView.isVisible()
							&& !this.pauseView.isVisible()) {
						updateSoundSetting();
						if (!GameProgress.get(this).isAdFree()) {
							showAdmob();
						}
						this.pauseView.setVisible(true);
						scene.pause();
						AdManager.hide();
						AdManager.pause();
					}
				} else if (mView == menuView) {
					// On the menu, back does not close the app; it only resumes the ad manager.
					AdManager.resume();
				} else if (mView == this.shopView) {
					// The shop goes to the menu here regardless of previousView, unlike its
					// on-screen back button.
					switchCurrentUI(menuView, null);
				}
				else if (mView == this.actorView) {
					switchCurrentUI(menuView, null);
				}
				else if (mView == this.coinsView) {
					// The coin screen returns to the shop and rewrites its balance so newly added
					// coins appear.
					switchCurrentUI(shopView, null);
					if (shopView != null) {
						((TextView) shopView.findViewById(R.id.shop_money))
								.setText(GameProgress.get(this).coins + "");
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Touch handler attached to most menu, shop and overlay buttons in onLogicThreadReady. It is
	 * created with the instance, so it exists before that method runs.
	 */
	private Button.IButtonTouchEventHandler largeListener = new LargeButtonTouchHandler(this);
}
