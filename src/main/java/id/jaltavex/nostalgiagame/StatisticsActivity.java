/*
 * Builds the statistics screen entirely in onCreate: it starts the banner ad request, makes the
 * back button finish the activity, then writes the shared Utils answer counts into two labels and
 * sets both in a font loaded from the app's assets.
 */
package id.jaltavex.nostalgiagame;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the counts of correct and incorrect answers that MainActivity loaded into Utils.
 */
public class StatisticsActivity extends Activity {

	TextView correctView, incorrectView;
	Typeface typeFace;
	AdView adView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_activity);
		adView1 = (AdView) findViewById(R.id.AdView01);
		adView1.loadAd(new AdRequest.Builder().build());
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/BEBAS__.TTF");

		((Button) findViewById(R.id.back_statistics))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		correctView = (TextView) findViewById(R.id.correct_statistics);
		incorrectView = (TextView) findViewById(R.id.incorrect_statistics);
		// The labels are filled only here, so they keep the counts from when the screen was
		// created even if Utils changes while it is open.
		correctView.setText("Correct: " + Utils.correct);
		incorrectView.setText("Incorrect: " + Utils.incorrect);
		correctView.setTypeface(typeFace);
		incorrectView.setTypeface(typeFace);
	}
}
