/*
 * Base for the app's Robolectric tests: each test starts from resetGame, then reaches a screen
 * through a chain of helpers, from launch to open to categories to play, each building on the
 * last. Background tasks and delayed main-thread work wait until a test releases them with
 * background.runAll() or idle. This lets a test check a screen both before and after loading or a
 * countdown.
 */
package id.jaltavex.nostalgiagame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as its launcher does and walks its screens the way a player taps through them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	final PausedExecutorService background = new PausedExecutorService();
	final Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref;

	@Before
	public void resetGame() {
		// Utils keeps the game in static fields that would otherwise carry over from one test to
		// the next; a null hashMap means the puzzle data is not parsed yet.
		Utils.hashMap = null;
		Utils.sound = true;
		Utils.no_of_question = 0;
		// AsyncTask work waits on this paused executor until runAll, so a test can see the loading
		// dialog while the data is still unparsed.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Every sound source reports a 300 ms length and no preparation delay, so the app's
		// players can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		pref = app.getSharedPreferences(app.getPackageName(), 0);
	}

	MainActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Taps the view and starts the screen that the tap asked for, which must be of the given type. */
	<T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	CategoryActivity categories() {
		CategoryActivity screen = open(launch(), R.id.new_game, CategoryActivity.class);
		// runAll finishes the data load, and idle(0) delivers its result on the main thread.
		background.runAll();
		idle(0);
		return screen;
	}

	/** Opens a level from the category screen and waits until its question's timer runs. */
	PlayActivity play(int categoryButton) {
		PlayActivity screen = open(categories(), categoryButton, PlayActivity.class);
		idle(1500);
		return screen;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		idle(0);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
