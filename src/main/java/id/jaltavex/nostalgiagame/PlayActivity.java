/*
 * Runs one round of a picture quiz: it shows an asset image with four answer buttons, counts down
 * a timer, and scores the player's choice against the shared game state held in Utils. The
 * to_middle animation listener is the hub. Each time it ends, it either loads the question at
 * Utils.no_of_question and, one second later, starts a MyTimer and enables the controls, or it
 * shows the completion dialog once the index reaches Utils.total_question. Answering, skipping and
 * timing out all advance the index, save progress, coins and counts to SharedPreferences, and
 * after 1.5 s replay to_middle to load the next question. Dialogs and the share chooser cancel the
 * timer and start a fresh MyTimer from remainingTime when they close.
 */
package id.jaltavex.nostalgiagame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class PlayActivity extends Activity {

	ImageView imageView;
	TextView questionView;
	TextView coinView;
	TextView timerView;
	Button[] ansBtn;
	Button skipQue;
	Button option50;
	Button ask_friends;
	Button back;

	RelativeLayout playLayout;

	Animation to_middle;
	Animation from_middle;
	Animation in_right;
	Animation in_left;
	Animation out_right;
	Animation out_left;
	/**
	 * A CountDownTimer cannot be paused, so each pause cancels this one and later replaces it with
	 * a new MyTimer built from remainingTime.
	 */
	MyTimer countDownTimer;
	/**
	 * Milliseconds left on the current question, updated on every tick; it is reset to
	 * Utils.maxTime when a question starts.
	 */
	long remainingTime;

	SharedPreferences pref;
	Typeface typeFace;
	MediaPlayer right;
	MediaPlayer wrong;
	MediaPlayer beep;
	/**
	 * Set just before the shop opens, so onResume knows to restart the timer and recheck the coin
	 * balance.
	 */
	boolean returningFromShop=false;
	/**
	 * True only while a question is live; the hardware back key is ignored otherwise.
	 */
	boolean isBackAllowed=false;
	AdView adView1;
	/**
	 * Wires up views, sounds and animations, keeps every control disabled, and starts the first
	 * to_middle animation, whose end callback loads the question.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		adView1 = (AdView) findViewById(R.id.AdView01);
		  // Initiate a generic request to load it with an ad
		  AdRequest adRequest = new AdRequest.Builder().build();
		  adView1.loadAd(adRequest);
		  
		right = MediaPlayer.create(this, R.raw.right);
		wrong = MediaPlayer.create(this, R.raw.wrong);
		beep=MediaPlayer.create(this, R.raw.beep);
		playLayout=(RelativeLayout)findViewById(R.id.playLayout);
		pref=getSharedPreferences(getPackageName(),MODE_PRIVATE);
		skipQue=(Button)findViewById(R.id.skipQuestion);
		option50=(Button)findViewById(R.id.option_50);
		ask_friends=(Button)findViewById(R.id.askfriends);
		back=(Button)findViewById(R.id.back_play);
		// These stay disabled until the delayed runnable below has created the timer, because the
		// click handlers call countDownTimer.cancel().
		skipQue.setEnabled(false);
		option50.setEnabled(false);
		ask_friends.setEnabled(false);
		back.setEnabled(false);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showConfirmDialog();
			}
		});

		// The a–d index order matches the red and green drawable arrays used when marking answers.
		ansBtn=new Button[4];
		ansBtn[0]=(Button)findViewById(R.id.a_ans);
		ansBtn[1]=(Button)findViewById(R.id.b_ans);
		ansBtn[2]=(Button)findViewById(R.id.c_ans);
		ansBtn[3]=(Button)findViewById(R.id.d_ans);

		questionView=(TextView)findViewById(R.id.questionView);
		coinView=(TextView)findViewById(R.id.coinsView);
		timerView=(TextView)findViewById(R.id.timerView);
		imageView=(ImageView)findViewById(R.id.imageView);

		to_middle=AnimationUtils.loadAnimation(this, R.anim.to_middle);
		from_middle=AnimationUtils.loadAnimation(this, R.anim.from_middle);
		in_right=AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		in_left=AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		out_right=AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		out_left=AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

		to_middle.setAnimationListener(new Animation.AnimationListener(){

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Runs at the end of every to_middle: the first one started in onCreate and each one
			// replayed after a question ends.
			public void onAnimationEnd(Animation animation) {
				coinView.setText(Utils.coins + "");
				// Example: with 10 questions, indices 0–9 are shown, and reaching 10 ends the
				// level.
				if(Utils.no_of_question!=Utils.total_question){
					try {
						// The asset path is PICTURES/<category name>/<image for this index>; if it
						// fails to open, the previous bitmap stays on screen.
						Bitmap bitmap= BitmapFactory.decodeStream(getAssets().open("PICTURES"+"/"+Utils.category[Utils.no_of_category]+"/"+Utils.images.get(Utils.no_of_question)));
						imageView.setImageBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					imageView.setVisibility(View.VISIBLE);
					timerView.setVisibility(View.VISIBLE);
					// Buttons hidden by the 50% hint are made visible again, and their colours are
					// reset for the new question.
					for(int i=0;i<ansBtn.length;i++){
						ansBtn[i].setVisibility(View.VISIBLE);
					}
					ansBtn[0].setBackgroundResource(R.drawable.a);
					ansBtn[1].setBackgroundResource(R.drawable.b);
					ansBtn[2].setBackgroundResource(R.drawable.c);
					ansBtn[3].setBackgroundResource(R.drawable.d);
					ansBtn[0].setText(Utils.a.get(Utils.no_of_question));
					ansBtn[1].setText(Utils.b.get(Utils.no_of_question));
					ansBtn[2].setText(Utils.c.get(Utils.no_of_question));
					ansBtn[3].setText(Utils.d.get(Utils.no_of_question));

					imageView.startAnimation(from_middle);
					timerView.startAnimation(from_middle);
					ansBtn[0].startAnimation(in_right);
					ansBtn[1].startAnimation(in_left);
					ansBtn[2].startAnimation(in_right);
					ansBtn[3].startAnimation(in_left);

					questionView.setText("Question: "+(Utils.no_of_question+1));
					// Example: a maxTime of 30000 ms shows 30.
					timerView.setText("" +Utils.maxTime/1000);

					// The one-second delay lets the entry animations play before the clock runs
					// and input is accepted.
					new Handler().postDelayed(new Runnable(){

						public void run() {

							remainingTime=Utils.maxTime;
							countDownTimer=new MyTimer(Utils.maxTime, 1000);
							countDownTimer.start();

							// A wrong answer or a timeout costs 20 coins, so below that the player
							// is offered the shop; that dialog cancels the timer just started.
							if(Utils.coins<20){
								showCoinsDialog(getString(R.string.insufficient_coins));
							}
							for(int i=0;i<ansBtn.length;i++){
								ansBtn[i].setEnabled(true);
							}
							skipQue.setEnabled(true);
							option50.setEnabled(true);
							ask_friends.setEnabled(true);
							back.setEnabled(true);
							isBackAllowed=true;
						}
						
					}, 1000);
				}
				else{
					// Every question in this category has been answered, so the answers are hidden
					// and the level ends.
					ansBtn[0].setVisibility(View.INVISIBLE);
					ansBtn[1].setVisibility(View.INVISIBLE);
					ansBtn[2].setVisibility(View.INVISIBLE);
					ansBtn[3].setVisibility(View.INVISIBLE);
					showLevelCompleteDialog();
				}
			}
		});

		// Placeholder text for the intro animation; the real question content is loaded by the
		// to_middle end callback.
		questionView.setText("Question: "+(Utils.no_of_question+1));
		coinView.setText(Utils.coins + "");
		imageView.startAnimation(to_middle);
		timerView.startAnimation(to_middle);


		typeFace = Typeface.createFromAsset(getAssets(),"fonts/BEBAS__.TTF");
		coinView.setTypeface(typeFace);
		timerView.setTypeface(typeFace);
		ansBtn[0].setTypeface(typeFace);
		ansBtn[1].setTypeface(typeFace);
		ansBtn[2].setTypeface(typeFace);
		ansBtn[3].setTypeface(typeFace);
		questionView.setTypeface(typeFace);
	}
	/**
	 * The dialog cannot be cancelled, so Ok, which closes the activity, is the only way out.
	 */
	protected void showLevelCompleteDialog() {
		new AlertDialog.Builder(this).setTitle("Great!!!").setMessage(getString(R.string.levelCompleted)).setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setCancelable(false).show();
	}

	/**
	 * Click handler for the four answer buttons. The timer is cancelled first so that onFinish
	 * cannot score the same question as well.
	 */
	public void answerOnClick(View v){
		countDownTimer.cancel();
		int[] redResource={R.drawable.a_red,R.drawable.b_red,R.drawable.c_red,R.drawable.d_red};
		int[] greenResource={R.drawable.a_green,R.drawable.b_green,R.drawable.c_green,R.drawable.d_green};

		for(int i=0;i<ansBtn.length;i++){
			if(ansBtn[i]==v){
				// The match is by button text, case-insensitive, against the stored answer; a
				// right pick earns 10 coins, a wrong one costs 20.
				if(((Button)v).getText().toString().equalsIgnoreCase(Utils.answers.get(Utils.no_of_question))){
					v.setBackgroundResource(greenResource[i]);

					Utils.coins+=10;
					Utils.correct++;
					if(Utils.sound){
						right.start();
					}
				}
				else{
					v.setBackgroundResource(redResource[i]);
					Utils.coins-=20;
					Utils.incorrect++;
					if(Utils.sound){
						wrong.start();
					}
				}
			}
			else{
				// When the pick is wrong, the correct button is still turned green so the player
				// sees the answer.
				if(ansBtn[i].getText().toString().equalsIgnoreCase(Utils.answers.get(Utils.no_of_question))){
					ansBtn[i].setBackgroundResource(greenResource[i]);
				}
			}
			// Disabling every button stops a second tap from scoring the same question twice.
			ansBtn[i].setEnabled(false);
		}

		option50.setEnabled(false);
		skipQue.setEnabled(false);
		ask_friends.setEnabled(false);
		back.setEnabled(false);
		isBackAllowed=false;

		// The question index is stored with the category name as its key, alongside coins and the
		// correct/incorrect totals; each value is committed separately.
		Utils.no_of_question++;
		pref.edit().putInt(Utils.category[Utils.no_of_category], Utils.no_of_question).commit();
		pref.edit().putInt("coins", Utils.coins).commit();
		pref.edit().putInt(getString(R.string.correct), Utils.correct).commit();
		pref.edit().putInt(getString(R.string.incorrect), Utils.incorrect).commit();


		Handler handler = new Handler();
		// After 1.5 s, the chosen button slides out right and the others slide out left. Then
		// to_middle replays, and its end callback loads the next question or ends the level.
		handler.postDelayed(new Runnable(){
			public void run() {
				imageView.setVisibility(View.INVISIBLE);
				timerView.setVisibility(View.INVISIBLE);
				for(int j=0;j<ansBtn.length;j++){
					ansBtn[j].clearAnimation();
					// Only buttons still visible are animated out, so those removed by the 50%
					// hint stay hidden.
					if(ansBtn[j].getVisibility()==View.VISIBLE){
						if(ansBtn[j]==v){
							v.startAnimation(out_right);
						}
						else{
							ansBtn[j].startAnimation(out_left);
						}
					}
				}
				imageView.startAnimation(to_middle);
				timerView.startAnimation(to_middle);
			}
		}, 1500);
	}
	/**
	 * The 50% hint needs at least 50 coins and a skip needs at least 100; asking friends is free
	 * and pauses the timer until onActivityResult.
	 */
	public void hintButtonClick(View v){
		switch (v.getId()) {
		case R.id.option_50:
			if(Utils.coins>49){
				showOption50Dialog();
			}
			else{
				showCoinsDialog(getString(R.string.more_coins));
			}
			break;
		case R.id.skipQuestion:
			if(Utils.coins>99){
				showSkipDialog();
			}
			else{
				showCoinsDialog(getString(R.string.more_coins));
			}
			break;
		case R.id.askfriends:
			countDownTimer.cancel();
			asktoFriends(getShareUri());
			break;
		default:
			break;
		}
	}
	//-------------------------50% Logic----------------
	void showOption50Dialog(){
		// The timer is paused while the dialog is open, and either answer restarts it from
		// remainingTime.
		countDownTimer.cancel();
		new AlertDialog.Builder(this).setTitle("Alert!!!").setMessage(getString(R.string.option50_message)).
		setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				applyOption50();
				countDownTimer=new MyTimer(remainingTime, 1000);
				countDownTimer.start();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				countDownTimer=new MyTimer(remainingTime, 1000);
				countDownTimer.start();
			}
		}).setCancelable(false).show();
	}
	/**
	 * Yes opens the shop and sets returningFromShop so onResume restarts the timer. No closes the
	 * round if coins are still below 20; otherwise it resumes the timer.
	 */
	void showCoinsDialog(String message) {
		countDownTimer.cancel();
		new AlertDialog.Builder(this).setTitle(getString(R.string.coins_unavailable)).setMessage(message).
		setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				returningFromShop=true;
				startActivity(new Intent(PlayActivity.this,ShopActivity.class));
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(Utils.coins<20){
					finish();
				}
				else{
					countDownTimer=new MyTimer(remainingTime, 1000);
					countDownTimer.start();
				}
			}
		}).setCancelable(false).show();
	}

	//---------------------skip question logic------------
	void showSkipDialog() {
		countDownTimer.cancel();
		new AlertDialog.Builder(this).setTitle("Alert!!!").setMessage(getString(R.string.skip_message)).
		setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// A skip costs 100 coins and counts as one incorrect answer; the correct total is
				// saved unchanged.
				Utils.coins-=100;
				Utils.no_of_question++;
				Utils.incorrect++;
				pref.edit().putInt(Utils.category[Utils.no_of_category], Utils.no_of_question).commit();
				pref.edit().putInt("coins", Utils.coins).commit();
				pref.edit().putInt(getString(R.string.correct), Utils.correct).commit();
				pref.edit().putInt(getString(R.string.incorrect), Utils.incorrect).commit();

				showNextQuestion();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

				countDownTimer=new MyTimer(remainingTime, 1000);
				countDownTimer.start();
			}
		}).setCancelable(false).show();
	}
	/**
	 * Picks random buttons until two visible wrong ones are hidden, leaving the correct answer and
	 * one distractor. Example: if b is correct, two of a, c and d disappear.
	 */
	void applyOption50() {
		Utils.coins-=50;
		pref.edit().putInt("coins", Utils.coins).commit();
		Random randomNumberGenerator = new Random();
		int count=0;
		while(count!=2){
			int index=randomNumberGenerator.nextInt(ansBtn.length);
			if(ansBtn[index].getVisibility()==View.VISIBLE){
				if(!(ansBtn[index].getText().toString().equalsIgnoreCase(Utils.answers.get(Utils.no_of_question)))){
					ansBtn[index].setVisibility(View.INVISIBLE);
					count++;
				}
			}
		}
		coinView.setText(Utils.coins + "");
		// Disabled so the hint cannot be bought twice for one question; the next question's
		// delayed runnable enables it again.
		option50.setEnabled(false);
	}

	/**
	 * Shared by skip and timeout, both of which have already incremented no_of_question, so the
	 * answer is looked up at no_of_question − 1.
	 */
	void showNextQuestion(){

		int[] greenResource={R.drawable.a_green,R.drawable.b_green,R.drawable.c_green,R.drawable.d_green};

		for(int i=0;i<ansBtn.length;i++){
			if(ansBtn[i].getText().toString().equalsIgnoreCase(Utils.answers.get(Utils.no_of_question-1))){
				ansBtn[i].setBackgroundResource(greenResource[i]);
			}
			ansBtn[i].setEnabled(false);
		}
		if(Utils.sound){
			beep.start();
		}

		back.setEnabled(true);
		skipQue.setEnabled(false);
		option50.setEnabled(false);
		ask_friends.setEnabled(false);
		back.setEnabled(false);
		isBackAllowed=false;

		// The same 1.5 s exit as answerOnClick, except the correct button slides right, since no
		// button was chosen.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				for(int j=0;j<ansBtn.length;j++){
					ansBtn[j].clearAnimation();
					if(ansBtn[j].getVisibility()==View.VISIBLE){
						if(ansBtn[j].getText().toString().equalsIgnoreCase(Utils.answers.get(Utils.no_of_question-1))){
							ansBtn[j].startAnimation(out_right);
						}
						else{
							ansBtn[j].startAnimation(out_left);
						}
					}
				}
				imageView.startAnimation(to_middle);
				timerView.startAnimation(to_middle);
			}
		}, 1500);	
	}

	@Override
	public void onBackPressed() {
		// Back does nothing during transitions, before the first timer starts, or after an answer.
		if(isBackAllowed){
			showConfirmDialog();
		}
	}
	private void showConfirmDialog(){
		// Any exception from cancelling is only logged, so the confirmation dialog still appears.
		try{
			countDownTimer.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
		new AlertDialog.Builder(this).setTitle("Alert!!!").setMessage(getString(R.string.are_you_sure)).setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				countDownTimer=new MyTimer(remainingTime, 1000);
				countDownTimer.start();
			}
		}).setCancelable(false).show();
	}
	private Uri getShareUri(){
		playLayout.buildDrawingCache();

		Bitmap bitmap= Bitmap.createBitmap(playLayout.getDrawingCache());
		File path = Environment.getExternalStorageDirectory();
		File file = new File(path, getString(R.string.app_name)+".jpg");
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

		// With no bitmap, nothing is written, and the returned URI points to an empty file.
		if(bitmap!=null){
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bitmap.recycle();
		}else{
			Log.e("Bitmap result:", "null");
		}
		try {
			bos.flush();
			bos.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Uri.parse("file://"+file.getAbsolutePath());
	}
	/**
	 * Uses request code 1 so that onActivityResult can restart the paused timer when the chooser
	 * returns.
	 */
	private void asktoFriends(Uri uri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, ". Could you please help me to answer this question from this awesome game. https://play.google.com/store/apps/details?id="+getPackageName());
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Impossible Picture Quiz");
		startActivityForResult(Intent.createChooser(shareIntent, "ask via"), 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The timer was cancelled before sharing, so it restarts from remainingTime whatever the
		// result code.
		if(requestCode==1){
			countDownTimer=new MyTimer(remainingTime, 1000);
			countDownTimer.start();
		}
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Only a return from the shop resumes the timer here; other resumes leave the timer state
		// unchanged.
		if(returningFromShop){
			returningFromShop=false;
			coinView.setText(Utils.coins + "");
			countDownTimer=new MyTimer(remainingTime, 1000);
			countDownTimer.start();
			if(Utils.coins<20){
				showCoinsDialog(getString(R.string.insufficient_coins));
			}
		}
	}

	/**
	 * Releases the three sound players created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		right.release();
		wrong.release();
		beep.release();
	}

	//------------------------MyTimer utility class-------------------------------------------------
	public class MyTimer extends CountDownTimer{

		/**
		 * Countdown for one question; onTick records remainingTime so that a replacement timer can
		 * carry on from it.
		 */
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/**
		 * A timeout is scored like a wrong answer (20 coins lost, one incorrect) and saved before
		 * the dialog appears. Ok then reveals the answer and moves on through showNextQuestion.
		 */
		public void onFinish() {
			timerView.setText("0");
			Utils.no_of_question++;
			Utils.incorrect++;
			Utils.coins-=20;
			pref.edit().putInt(Utils.category[Utils.no_of_category], Utils.no_of_question).commit();
			pref.edit().putInt("coins", Utils.coins).commit();
			pref.edit().putInt(getString(R.string.correct), Utils.correct).commit();
			pref.edit().putInt(getString(R.string.incorrect), Utils.incorrect).commit();

			new AlertDialog.Builder(PlayActivity.this).setTitle("Whoops!!!").setMessage(getString(R.string.time_up)).
			setPositiveButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showNextQuestion();
				}
			}).setCancelable(false).show();
		}
		public void onTick(long millisUntilFinished) {
			remainingTime=millisUntilFinished;
			// Integer division rounds down, so 29999 ms shows 29.
			timerView.setText(""+millisUntilFinished/1000);
		}
	}
}
