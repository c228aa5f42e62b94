package id.jaltavex.nostalgiagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityTest extends GameTest {

	@Test
	public void launcherStartLoadsSavedCoinsAndCounts() {
		MainActivity main = launch();
		assertEquals(100, Utils.coins);
		assertEquals(0, Utils.correct);
		assertEquals(0, Utils.incorrect);
		for (int id : new int[] { R.id.new_game, R.id.statistics, R.id.happy_to, R.id.shop, R.id.sound, R.id.more }) {
			assertTrue(main.findViewById(id).isShown());
		}

		pref.edit().putInt("coins", 250).putInt("correct", 3).putInt("incorrect", 2).commit();
		launch();
		assertEquals(250, Utils.coins);
		assertEquals(3, Utils.correct);
		assertEquals(2, Utils.incorrect);
	}
}
