/*
 * Runs the main menu: loads a banner ad and copies the persisted correct and incorrect totals and
 * the coin count, default 100, from SharedPreferences into the Utils statics other screens read.
 * Two click paths exist: mainOnClick, which has no listener set in this class, opens the category,
 * statistics and help screens, while onClick, registered on the shop, sound and more buttons,
 * opens the shop, toggles sound or opens the store page.
 */
package id.jaltavex.nostalgiagame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
	Button newGame, statistics, happytoHelp, shop, sound, more;
	SharedPreferences pref;
	Typeface typeFace;
	AdView adView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adView1 = (AdView) findViewById(R.id.AdView01);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest1);
		

		// Same preference file as CategoryActivity, so a reset made there is read back here on the
		// next onCreate.
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		Utils.correct = pref.getInt(getString(R.string.correct), 0);
		Utils.incorrect = pref.getInt(getString(R.string.incorrect), 0);
		Utils.coins = pref.getInt("coins", 100);

		shop = (Button) findViewById(R.id.shop);
		sound = (Button) findViewById(R.id.sound);
		more = (Button) findViewById(R.id.more);
		newGame = (Button) findViewById(R.id.new_game);
		statistics = (Button) findViewById(R.id.statistics);
		happytoHelp = (Button) findViewById(R.id.happy_to);

		shop.setOnClickListener(this);
		sound.setOnClickListener(this);
		more.setOnClickListener(this);

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/BEBAS__.TTF");
		newGame.setTypeface(typeFace);
		statistics.setTypeface(typeFace);
		happytoHelp.setTypeface(typeFace);

	}

	public void mainOnClick(View v) {

		switch (v.getId()) {
		case R.id.new_game:
			startActivity(new Intent(this, CategoryActivity.class));
			break;
		case R.id.statistics:
			startActivity(new Intent(this, StatisticsActivity.class));
			break;
		case R.id.happy_to:
			startActivity(new Intent(this, HelpActivity.class));
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop:
			startActivity(new Intent(this, ShopActivity.class));

			break;
		case R.id.sound:
			// The icon is chosen from the old value before the flip: sound on now shows the off
			// icon; the toggle is not persisted.
			if (Utils.sound) {
				sound.setBackgroundResource(R.drawable.soundoff);
			} else {
				sound.setBackgroundResource(R.drawable.soundon);
			}
			Utils.sound = !Utils.sound;
			break;

		case R.id.more:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
			break;

		}

	}
}
