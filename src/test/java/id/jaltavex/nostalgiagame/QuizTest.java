/*
 * Plays through the category and question screens with the bundled puzzle data and checks the coin
 * rules: +10 for a right answer, -20 for a wrong one or a timeout, -50 for a 50:50 and -100 for a
 * skip. A level's preference counts its finished questions, so seeding it chooses where play
 * resumes. In the Scientists level, the right options of the first three questions are B, D and A.
 */
package id.jaltavex.nostalgiagame;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class QuizTest extends GameTest {

	@Test
	public void choosingALevelLoadsTheDataBehindADialogAndOpensTheFirstUnansweredQuestion() {
		// Singers at 1 means one question is done, so play opens on question 2; the 50 coins show
		// on the category screen.
		pref.edit().putInt("Singers", 1).putInt("coins", 50).commit();
		CategoryActivity screen = open(launch(), R.id.new_game, CategoryActivity.class);
		// The loading dialog stays up and the data stays unparsed until the paused executor runs.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertNull(Utils.hashMap);
		background.runAll();
		idle(0);
		assertFalse(loading.isShowing());
		assertEquals(7, Utils.hashMap.size());
		assertEquals("50", text(screen, R.id.coins));

		PlayActivity play = open(screen, R.id.singers, PlayActivity.class);
		// The level's three questions are in the Utils lists as soon as the screen opens, before
		// the 1.5 s wait.
		assertEquals(3, Utils.images.size());
		idle(1500);
		assertEquals("Question: 2", text(play, R.id.questionView));
		assertEquals("ELVIS PRESLEY", text(play, R.id.a_ans));
	}

	@Test
	public void aQuestionShowsItsPictureOptionsCoinsAndTimer() {
		PlayActivity play = play(R.id.scientists);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) play.findViewById(R.id.imageView)).getDrawable();
		assertEquals(160, picture.getBitmap().getWidth());
		assertEquals("Question: 1", text(play, R.id.questionView));
		assertEquals("ISAAC NEWTON", text(play, R.id.a_ans));
		assertEquals("ALBERT EINSTEIN", text(play, R.id.b_ans));
		assertEquals("NIKOLA TESLA", text(play, R.id.c_ans));
		assertEquals("CHARLES DARWIN", text(play, R.id.d_ans));
		assertEquals("100", text(play, R.id.coinsView));
		// Each question gets 30 s, and 1.5 s have already gone, so 29 shows; five seconds later it
		// shows 24.
		assertEquals("29", text(play, R.id.timerView));
		idle(5000);
		assertEquals("24", text(play, R.id.timerView));
	}

	@Test
	public void answersScoreSaveColourAndSoundUnlessSoundIsOff() {
		PlayActivity play = play(R.id.scientists);
		View b = play.findViewById(R.id.b_ans);
		b.performClick();
		assertEquals(R.drawable.b_green, background(b));
		// 100 + 10 = 110, and Scientists now records 1 question done; the next question comes 3 s
		// later.
		assertEquals(110, Utils.coins);
		assertEquals(1, Utils.correct);
		assertTrue(play.right.isPlaying());
		assertEquals(1, pref.getInt("Scientists", 0));
		assertEquals(110, pref.getInt("coins", 0));
		assertEquals(1, pref.getInt("correct", 0));
		idle(3000);
		assertEquals("Question: 2", text(play, R.id.questionView));

		View a = play.findViewById(R.id.a_ans);
		a.performClick();
		assertEquals(R.drawable.a_red, background(a));
		// A wrong pick turns red and the right option, D, turns green.
		assertEquals(R.drawable.d_green, background(play.findViewById(R.id.d_ans)));
		// 110 - 20 = 90, and progress moves to 2 whether the answer was right or wrong.
		assertEquals(90, Utils.coins);
		assertEquals(1, Utils.incorrect);
		assertTrue(play.wrong.isPlaying());
		assertEquals(2, pref.getInt("Scientists", 0));
		assertEquals(90, pref.getInt("coins", 0));
		assertEquals(1, pref.getInt("incorrect", 0));
		idle(3000);

		// With sound off, a right answer still counts, but its player stays silent.
		Utils.sound = false;
		play.findViewById(R.id.a_ans).performClick();
		assertEquals(2, Utils.correct);
		assertFalse(play.right.isPlaying());
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptionsForFiftyCoinsOncePerQuestion() {
		PlayActivity play = play(R.id.scientists);
		// 49 is one short of the 50:50 price, so only the no-coins dialog shows, and its negative
		// button spends nothing.
		Utils.coins = 49;
		play.findViewById(R.id.option_50).performClick();
		assertEquals(play.getString(R.string.coins_unavailable), title());
		press(BUTTON_NEGATIVE);
		assertEquals(49, Utils.coins);

		Utils.coins = 100;
		play.findViewById(R.id.option_50).performClick();
		press(BUTTON_POSITIVE);
		assertEquals(50, Utils.coins);
		assertEquals(50, pref.getInt("coins", 0));
		assertEquals("50", text(play, R.id.coinsView));
		// B, the right option, stays visible, and exactly two of A, C and D are hidden.
		assertTrue(play.findViewById(R.id.b_ans).isShown());
		int hidden = 0;
		for (int id : new int[] { R.id.a_ans, R.id.c_ans, R.id.d_ans }) {
			hidden += play.findViewById(id).isShown() ? 0 : 1;
		}
		assertEquals(2, hidden);
		// A second 50:50 would find no two wrong options left to hide.
		assertFalse(play.findViewById(R.id.option_50).isEnabled());
	}

	@Test
	public void skipCostsAHundredCountsAsIncorrectAndMovesOn() {
		pref.edit().putInt("coins", 150).commit();
		PlayActivity play = play(R.id.scientists);
		play.findViewById(R.id.skipQuestion).performClick();
		press(BUTTON_POSITIVE);
		// 150 - 100 = 50; the skip counts as incorrect, advances progress and shows B in green.
		assertEquals(50, Utils.coins);
		assertEquals(1, Utils.incorrect);
		assertEquals(1, pref.getInt("Scientists", 0));
		assertEquals(R.drawable.b_green, background(play.findViewById(R.id.b_ans)));
		idle(3000);
		assertEquals("Question: 2", text(play, R.id.questionView));

		// 50 coins are below the skip's 100, so the no-coins dialog opens and nothing is taken.
		play.findViewById(R.id.skipQuestion).performClick();
		assertEquals(play.getString(R.string.coins_unavailable), title());
		assertEquals(50, Utils.coins);
	}

	@Test
	public void timeUpCostsTwentyAndOkMovesOn() {
		PlayActivity play = play(R.id.scientists);
		// Running out the full 30 s ends the question: the timer reads 0 and coins drop to 100 -
		// 20 = 80.
		idle(Utils.maxTime);
		assertEquals("Whoops!!!", title());
		assertEquals("0", text(play, R.id.timerView));
		assertEquals(80, Utils.coins);
		assertEquals(1, Utils.incorrect);
		assertEquals(1, pref.getInt("Scientists", 0));
		press(BUTTON_POSITIVE);
		idle(3000);
		assertEquals("Question: 2", text(play, R.id.questionView));
	}

	@Test
	public void askingFriendsSharesTheScreenAndComingBackRestartsTheTimer() {
		PlayActivity play = play(R.id.scientists);
		play.findViewById(R.id.askfriends).performClick();
		// Sharing first saves a picture of the screen to external storage, then opens a chooser
		// that wraps an image send.
		File picture = new File(Environment.getExternalStorageDirectory(), "Nostalgia Game.jpg");
		assertTrue(picture.length() > 0);
		Intent chooser = shadowOf(play).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(picture.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// The timer stays frozen while the chooser is open; the chooser's result restarts it, so 3
		// s later it reads 3 less.
		String paused = text(play, R.id.timerView);
		idle(3000);
		assertEquals(paused, text(play, R.id.timerView));
		shadowOf(play).receiveResult(chooser, Activity.RESULT_OK, null);
		idle(3000);
		assertEquals(Integer.parseInt(paused) - 3, Integer.parseInt(text(play, R.id.timerView)));

		// With no storage to write the picture to, the question is still shared, as text.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getFilesDir(), "unmounted").toPath());
		// Storage now points at a directory the test never creates, so the share carries no
		// picture stream.
		play.findViewById(R.id.askfriends).performClick();
		share = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backAsksBeforeLeavingTheLevel() {
		PlayActivity play = play(R.id.scientists);
		// Back asks first: No resumes the countdown where it stood, and Yes finishes the level.
		play.onBackPressed();
		assertEquals(play.getString(R.string.are_you_sure), shadowOf(dialog()).getMessage().toString());
		press(BUTTON_NEGATIVE);
		String resumed = text(play, R.id.timerView);
		idle(2000);
		assertEquals(Integer.parseInt(resumed) - 2, Integer.parseInt(text(play, R.id.timerView)));
		assertFalse(play.isFinishing());

		play.onBackPressed();
		press(BUTTON_POSITIVE);
		assertTrue(play.isFinishing());
	}

	@Test
	public void aFinishedLevelCompletesAndResetsEveryLevel() {
		// Scientists at 2 leaves only its third question; Singers and the incorrect count are set
		// so the reset below has something to clear.
		pref.edit().putInt("Scientists", 2).putInt("Singers", 1).putInt("incorrect", 4).commit();
		CategoryActivity screen = categories();
		PlayActivity play = open(screen, R.id.scientists, PlayActivity.class);
		idle(1500);
		play.findViewById(R.id.a_ans).performClick();
		idle(3000);
		// Answering the last question brings the Great dialog 3 s later, and OK closes the level.
		assertEquals("Great!!!", title());
		press(BUTTON_POSITIVE);
		assertTrue(play.isFinishing());

		View scientists = screen.findViewById(R.id.scientists);
		// A finished level is animated and asks to start over instead of opening; confirming
		// clears every level and both counts, and sets coins back to 100.
		scientists.performClick();
		assertNotNull(scientists.getAnimation());
		assertNull(shadowOf(screen).getNextStartedActivity());
		press(BUTTON_POSITIVE);
		idle(2000);
		assertEquals(100, Utils.coins);
		assertEquals(0, Utils.correct + Utils.incorrect);
		for (String level : Utils.category) {
			assertEquals(0, pref.getInt(level, -1));
		}
		assertEquals(0, pref.getInt("correct", -1) + pref.getInt("incorrect", -1));
		assertEquals(100, pref.getInt("coins", 0));
		assertEquals("100", text(screen, R.id.coins));
	}

	@Test
	public void tooFewCoinsStopsTheLevelOrOffersTheShop() {
		// 18 coins is too few even to open a level: the coin display animates and a dialog
		// explains instead.
		pref.edit().putInt("coins", 18).commit();
		CategoryActivity screen = categories();
		screen.findViewById(R.id.singers).performClick();
		assertNotNull(screen.findViewById(R.id.coins).getAnimation());
		assertEquals(screen.getString(R.string.insufficient_coins), shadowOf(dialog()).getMessage().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
		press(BUTTON_POSITIVE);

		// 19 coins gets past the category screen, but the question screen then offers the shop
		// through the no-coins dialog: No closes the level, and Yes opens the shop.
		Utils.coins = 19;
		PlayActivity play = open(screen, R.id.singers, PlayActivity.class);
		idle(1500);
		assertEquals(play.getString(R.string.coins_unavailable), title());
		press(BUTTON_NEGATIVE);
		assertTrue(play.isFinishing());

		play = open(screen, R.id.singers, PlayActivity.class);
		idle(1500);
		press(BUTTON_POSITIVE);
		assertEquals(ShopActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

		// Back from the shop with coins, the question gets its full time, once, however often the screen resumes.
		Utils.coins = 1019;
		// Each resume with enough coins restarts the full 30 s, yet only one countdown runs: after
		// 30 s there is one timeout, and 1019 - 20 = 999.
		play.onResume();
		idle(0);
		assertEquals("30", text(play, R.id.timerView));
		play.onResume();
		idle(Utils.maxTime);
		assertEquals(1, Utils.incorrect);
		assertEquals(999, Utils.coins);
	}
}
