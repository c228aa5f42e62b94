/*
 * Runs the category-selection screen: on first show it parses the puzzle plist asset into the
 * shared Utils.hashMap on a background task, and on a category tap it decides between a reset
 * offer, a coin warning or starting PlayActivity. Per-category progress is kept in
 * SharedPreferences as the number of questions answered, stored under the category name.
 * isLevelCompleted must run before getDataForLevel, because it sets Utils.no_of_question to the
 * saved count so play resumes where it stopped. getDataForLevel then fills Utils' parallel
 * question lists that PlayActivity reads.
 */
package id.jaltavex.nostalgiagame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import id.jaltavex.nostalgiagame.plistparser.Plist;
import id.jaltavex.nostalgiagame.plistparser.XmlParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CategoryActivity extends Activity {

	Button back;
	SharedPreferences pref;
	Typeface typeFace;
	TextView coins;
	AdView adView1;

	/**
	 * Collects the asset text in getDataFromPlist; starts with room for 1024 chars and grows as
	 * needed.
	 */
	StringBuffer fileData = new StringBuffer(1024);
	int nn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);
		adView1 = (AdView) findViewById(R.id.AdView01);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest1);

		back = (Button) findViewById(R.id.back_category);
		coins = (TextView) findViewById(R.id.coins);
		
		// Opened under the package name, the same file MainActivity reads, so progress and coins
		// written here are seen there.
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		

		((Button) findViewById(R.id.back_category))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/BEBAS__.TTF");
		coins.setTypeface(typeFace);

		((TextView) findViewById(R.id.selectView)).setTypeface(typeFace);
		((Button) findViewById(R.id.scientists)).setTypeface(typeFace);
		((Button) findViewById(R.id.singers)).setTypeface(typeFace);
		((Button) findViewById(R.id.wwe)).setTypeface(typeFace);
		((Button) findViewById(R.id.sports_persons)).setTypeface(typeFace);
		((Button) findViewById(R.id.prime_ministers)).setTypeface(typeFace);
		((Button) findViewById(R.id.actors)).setTypeface(typeFace);
		((Button) findViewById(R.id.industrialists)).setTypeface(typeFace);

		// Shows the in-memory coin count loaded by MainActivity; onResume later replaces it with
		// the persisted value.
		coins.setText(Utils.coins + "");

		// A missing map throws here, which triggers loading the puzzle data
		try {
			if (Utils.hashMap.size() > 0) {
				Log.e("HashMap size:", Utils.hashMap.size() + "");
			}
		} catch (Exception e) {
			new GetDatafromXmlTask().execute("puzzle_data.xml");
		}
	}

	/**
	 * Maps each category button to an index 0 to 6 into Utils.category, e.g. tapping actors sets 5
	 * and so selects the level key Utils.category[5].
	 */
	public void categoryOnClick(View v) {

		switch (v.getId()) {
		case R.id.scientists:
			Utils.no_of_category = 0;
			break;
		case R.id.singers:
			Utils.no_of_category = 1;
			break;
		case R.id.wwe:
			Utils.no_of_category = 2;
			break;
		case R.id.sports_persons:
			Utils.no_of_category = 3;
			break;
		case R.id.prime_ministers:
			Utils.no_of_category = 4;
			break;
		case R.id.actors:
			Utils.no_of_category = 5;
			break;
		case R.id.industrialists:
			Utils.no_of_category = 6;
			break;
		}

		// A finished category cannot be replayed, only reset; otherwise at least 19 coins are
		// needed, so 18 is refused and 19 proceeds.
		if (isLevelCompleted(Utils.category[Utils.no_of_category])) {
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			showResetDialog();
		} else if (Utils.coins < 19) {
			coins.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			showCoinsDialog(getString(R.string.insufficient_coins));
		} else {
			getDataForLevel(Utils.category[Utils.no_of_category]);
			startActivity(new Intent(this, PlayActivity.class));
		}
	}

	/**
	 * On Yes, waits 2000 ms behind a progress dialog, then sets coins to 100, zeroes the correct
	 * and incorrect totals and every category's answered count, and commits each value.
	 */
	void showResetDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Alert!!!")
				.setMessage(getString(R.string.reset_message))
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								final ProgressDialog pDialog = ProgressDialog
										.show(CategoryActivity.this,
												"Reseting...", "PLease wait..");
								// The Handler is created in a dialog click on the main thread, so
								// the delayed Runnable also runs there and may update the coins
								// view.
								new Handler().postDelayed(
										new Runnable() {

											@Override
											public void run() {
												Utils.coins = 100;
												Utils.correct = 0;
												Utils.incorrect = 0;
												for (int i = 0; i < Utils.category.length; i++) {
													pref.edit()
															.putInt(Utils.category[i],
																	0).commit();
												}
												pref.edit()
														.putInt(getString(R.string.correct),
																0).commit();
												pref.edit()
														.putInt(getString(R.string.incorrect),
																0).commit();
												pref.edit()
														.putInt("coins",
																Utils.coins).commit();
												pDialog.dismiss();
												coins.setText(Utils.coins + "");
											}
										}, 2000);

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).create().show();
	}
	
	void showCoinsDialog(String message)
	{
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.coins_unavailable))
		.setMessage(message)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
		
	}

	void getDataFromPlist(String filename) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open(filename)));
			String inputLine;
			// readLine drops line terminators, so the lines are joined without separators before
			// parsing.
			while ((inputLine = in.readLine()) != null)
				fileData.append(inputLine);
			in.close();
			Log.e("Xml is:", fileData.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("Test:", "1");
		try {

			// The plist root is taken to be a dictionary whose keys are level names and whose
			// values are lists of question dictionaries.
			Utils.hashMap = (HashMap<String, Object>) Plist
					.objectFromXml(fileData.toString());
			Log.e("Test:", "2");
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the parallel lists so that index i of images, a, b, c, d and answers all describe
	 * question i. An unknown level leaves questions null, and the loop then throws.
	 */
	private void getDataForLevel(String level) {

		
		ArrayList<Object> category = (ArrayList<Object>) Utils.hashMap.get(level);
		Object[] questions = null;
		try {
			questions = category.toArray();
			// Records the question count for the chosen level.
			Utils.total_question =questions.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(level, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		
		// Cleared first so the lists hold only the new level's questions.
		Utils.answers.clear();
		Utils.a.clear();
		Utils.b.clear();
		Utils.c.clear();
		Utils.d.clear();
		Utils.images.clear();
		
		for (int i = 0; i < questions.length; i++) {
			HashMap<String, Object> subHashMap = (HashMap<String, Object>) questions[i];
		
			 Utils.images.add((String) subHashMap.get("Image"));
			 // Options are upper-cased with a fixed locale so the result does not depend on the
			 // device language; image names and answers are kept as stored.
			 Utils.a.add(((String) subHashMap.get("A")).toUpperCase(Locale.ENGLISH));
             Utils.b.add(((String) subHashMap.get("B")).toUpperCase(Locale.ENGLISH));
             Utils.c.add(((String) subHashMap.get("C")).toUpperCase(Locale.ENGLISH));
             Utils.d.add(((String) subHashMap.get("D")).toUpperCase(Locale.ENGLISH));
             Utils.answers.add((String) subHashMap.get("Answer"));
		}
	}

	private boolean isLevelCompleted(String level) {

		ArrayList<Object> category = (ArrayList<Object>) Utils.hashMap.get(level);
		try {
			Object[] questions = category.toArray();

			
			// The saved count is the number of answered questions; e.g. with 10 questions, a
			// stored 10 means completed, while a stored 4 sets no_of_question to 4 and returns
			// false.
			int answered = pref.getInt(level, 0);
			if (answered == questions.length) {

				return true;
			}
			else
			{
				Utils.no_of_question=answered;
			}
		} catch (Exception e) {
			// Any failure here is logged and the level is reported as not completed.
			e.printStackTrace();
		}
		return false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reads the persisted coin count, default 100, so the label reflects coins saved while
		// playing or by a reset.
		coins.setText(pref.getInt("coins", 100) + "");
	}
	
	
	/**
	 * Shows a progress dialog on the main thread, parses the asset off it, and dismisses the
	 * dialog once parsing has returned.
	 */
	class GetDatafromXmlTask extends AsyncTask<String, Void, Void>
	{
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			dialog=ProgressDialog.show(CategoryActivity.this, "Loading game data", "Please wait...");
		}

		@Override
		protected Void doInBackground(String... params) {
			
			getDataFromPlist(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		
		
	}
}
