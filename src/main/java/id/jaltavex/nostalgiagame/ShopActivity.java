/*
 * Shows the coin balance and adds a fixed amount to the shared Utils.coins for each of four
 * buttons. It saves the new total under "coins" in the same preferences file PlayActivity uses and
 * confirms each purchase with a dialog.
 */
package id.jaltavex.nostalgiagame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShopActivity extends Activity {

	TextView coinsView;
	AdView adView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		adView1 = (AdView) findViewById(R.id.AdView01);
		  // Initiate a generic request to load it with an ad
		  AdRequest adRequest = new AdRequest.Builder().build();
		  adView1.loadAd(adRequest);
		coinsView=(TextView)findViewById(R.id.coins_shop);
		coinsView.setText(Utils.coins + "");
		Button back=(Button)findViewById(R.id.back_shop);
		back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The clicked view's id picks the amount (1000, 3000, 6000 or 20000); any other id changes
	 * nothing.
	 */
	public void coinsbuttonClick(View v){
		switch(v.getId()){
		case R.id.coins_1000:
			Utils.coins+=1000;
			showAlert(1000);
			break;
		case R.id.coins_3000:
			Utils.coins+=3000;
			showAlert(3000);
			break;
		case R.id.coins_6000:
			Utils.coins+=6000;
			showAlert(6000);
			break;
		case R.id.coins_20000:
			Utils.coins+=20000;
			showAlert(20000);
			break;
		}
	}

	/**
	 * Refreshes the label and commits the balance before showing the dialog, so the new total is
	 * stored even if the activity closes while the dialog is open.
	 */
	private void showAlert(int amount) {
		coinsView.setText(Utils.coins + "");
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("coins",Utils.coins).commit();
		new AlertDialog.Builder(this).setTitle("Success").setMessage(amount + " " + getString(R.string.coins_added)).
		setPositiveButton("Ok", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).setCancelable(false).show();

	}

}
