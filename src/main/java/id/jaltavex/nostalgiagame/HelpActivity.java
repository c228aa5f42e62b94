/*
 * Shows the help screen: loads a banner ad, makes the back button close the screen, and applies
 * the bundled Bebas font from assets to each of the ten help labels, which otherwise come from the
 * layout unchanged.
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

public class HelpActivity extends Activity {

	/**
	 * Held only so the typeface can be applied to each label after lookup.
	 */
	TextView help, skipView, option50View, wrongView, correctView, skipPoint,
			optionPoint, wrongPoint, correctPoint, happyToView;
	Typeface typeFace;
	AdView adView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		adView1 = (AdView) findViewById(R.id.AdView01);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest1);
		// createFromAsset reads the font from the APK assets; if the file is absent it throws, and
		// the screen fails to open.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/BEBAS__.TTF");

		((Button) findViewById(R.id.back_help))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		help = (TextView) findViewById(R.id.helpView);
		skipView = (TextView) findViewById(R.id.skipView);
		option50View = (TextView) findViewById(R.id.option50View);
		wrongView = (TextView) findViewById(R.id.wrongView);
		correctView = (TextView) findViewById(R.id.correctView);
		skipPoint = (TextView) findViewById(R.id.skipPoint);
		optionPoint = (TextView) findViewById(R.id.option50point);
		wrongPoint = (TextView) findViewById(R.id.wrongPoint);
		correctPoint = (TextView) findViewById(R.id.correctPoint);
		happyToView = (TextView) findViewById(R.id.happyToView);
		
		help.setTypeface(typeFace);
		skipView.setTypeface(typeFace);
		option50View.setTypeface(typeFace);
		wrongView.setTypeface(typeFace);
		correctView.setTypeface(typeFace);
		skipPoint.setTypeface(typeFace);
		optionPoint.setTypeface(typeFace);
		wrongPoint.setTypeface(typeFace);
		correctPoint.setTypeface(typeFace);
		happyToView.setTypeface(typeFace);
		
	}
}
