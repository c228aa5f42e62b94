/*
 * Exercises the home screen: the saved coins and answer counts loaded into Utils at each launch,
 * and the shop, statistics, help, sound and more buttons. Each test checks both the shared Utils
 * state and what is written back to preferences.
 */
package id.jaltavex.nostalgiagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import org.junit.Test;

public class MainActivityTest extends GameTest {

	@Test
	public void launcherStartLoadsSavedCoinsAndCounts() {
		MainActivity main = launch();
		// With empty preferences, a launch yields 100 coins and zero counts.
		assertEquals(100, Utils.coins);
		assertEquals(0, Utils.correct);
		assertEquals(0, Utils.incorrect);
		for (int id : new int[] { R.id.new_game, R.id.statistics, R.id.happy_to, R.id.shop, R.id.sound, R.id.more }) {
			assertTrue(main.findViewById(id).isShown());
		}

		// commit writes at once, and the second launch picks up the new values, so they are read
		// on every start.
		pref.edit().putInt("coins", 250).putInt("correct", 3).putInt("incorrect", 2).commit();
		launch();
		assertEquals(250, Utils.coins);
		assertEquals(3, Utils.correct);
		assertEquals(2, Utils.incorrect);
	}

	@Test
	public void shopAddsEachPackAndSavesTheBalance() {
		ShopActivity shop = open(launch(), R.id.shop, ShopActivity.class);
		assertEquals("100", text(shop, R.id.coins_shop));
		int[] packs = { R.id.coins_1000, R.id.coins_3000, R.id.coins_6000, R.id.coins_20000 };
		// Balances add up from the starting 100: 100 + 1000 = 1100, + 3000 = 4100, + 6000 = 10100,
		// + 20000 = 30100.
		int[] balances = { 1100, 4100, 10100, 30100 };
		for (int i = 0; i < packs.length; i++) {
			shop.findViewById(packs[i]).performClick();
			assertEquals(balances[i], Utils.coins);
			assertEquals(balances[i], pref.getInt("coins", 0));
			assertEquals("" + balances[i], text(shop, R.id.coins_shop));
			assertEquals("Success", title());
			// Each pack shows a Success dialog, which is closed before the next tap.
			press(DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Test
	public void statisticsShowsSavedCounts() {
		pref.edit().putInt("correct", 4).putInt("incorrect", 7).commit();
		StatisticsActivity statistics = open(launch(), R.id.statistics, StatisticsActivity.class);
		assertEquals("Correct: 4", text(statistics, R.id.correct_statistics));
		assertEquals("Incorrect: 7", text(statistics, R.id.incorrect_statistics));
	}

	@Test
	public void helpShowsRulesAndBackCloses() {
		HelpActivity help = open(launch(), R.id.happy_to, HelpActivity.class);
		assertEquals("+10 coins", text(help, R.id.correctPoint));
		assertEquals("-20 coins", text(help, R.id.wrongPoint));
		assertEquals("-50 coins", text(help, R.id.option50point));
		assertEquals("-100 coins", text(help, R.id.skipPoint));
		help.findViewById(R.id.back_help).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void soundButtonTogglesSoundAndItsIcon() {
		View sound = launch().findViewById(R.id.sound);
		// The icon starts on because resetGame sets Utils.sound to true; each tap flips both the
		// flag and the drawable.
		assertEquals(R.drawable.soundon, background(sound));
		sound.performClick();
		assertFalse(Utils.sound);
		assertEquals(R.drawable.soundoff, background(sound));
		sound.performClick();
		assertTrue(Utils.sound);
		assertEquals(R.drawable.soundon, background(sound));
	}

	@Test
	public void moreOpensTheStorePage() {
		MainActivity main = launch();
		main.findViewById(R.id.more).performClick();
		// This button leaves the app: it starts a view intent for a web page rather than one of
		// the app's own screens.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", store.getDataString());
	}
}
