/*
 * Shows the home menu: each button passes a fixed code to btnClick, which either opens a story
 * screen with a "bibletype" extra naming the collection or, for the exit button, shows the rate
 * dialog. The Back key takes the same route as the exit button, so leaving the menu goes through
 * that dialog, whose two buttons both call exit().
 */
package valmeria.com.blogradio;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.audio.shortstories.R;

public class BibleMainActivity extends Activity {
	Button btn_fav, btn_stories_only_text, btn_stories_text_audio,
			btn_junior_stories, btn_1001_nights_stories,
			btn_wold_fairytales_stories, btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_main);

		ActionBar actionbar = getActionBar();

		// getActionBar() returns null when the theme has no action bar; the empty catch lets the
		// screen carry on in that case.
		try {
			actionbar.hide();

		} catch (Exception e) {
		}

		btn_fav = (Button) findViewById(R.id.btn_fav);
		btn_stories_only_text = (Button) findViewById(R.id.btn_stories_only_text);
		btn_stories_text_audio = (Button) findViewById(R.id.btn_stories_text_audio);
		btn_junior_stories = (Button) findViewById(R.id.btn_junior_stories);
		btn_1001_nights_stories = (Button) findViewById(R.id.btn_1001_nights_stories);
		btn_wold_fairytales_stories = (Button) findViewById(R.id.btn_wold_fairytales_stories);
		btn_exit = (Button) findViewById(R.id.btn_exit);

		// Each listener only forwards a fixed code to btnClick, so the mapping from button to
		// target screen lives in one switch.
		btn_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(1);
			}
		});

		btn_stories_only_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(2);
			}
		});

		btn_stories_text_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(3);
			}
		});

		btn_junior_stories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(4);
			}
		});

		btn_1001_nights_stories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(5);
			}
		});

		btn_wold_fairytales_stories
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnClick(6);
					}
				});

		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(7);
			}
		});

	}

	/**
	 * Codes 1 to 7 come from the listeners in onCreate; any other value falls to default and does
	 * nothing. The bibletype strings for codes 3 to 6 must equal the ones
	 * BibleStoriesActivity.onCreate compares against: code 4 sends "junior_stories", which there
	 * selects Global.junior_XML_URL and the title JUNIOR STORIES, while an unmatched string leaves
	 * its URL empty.
	 */
	public void btnClick(int num) {
		Intent intent;

		switch (num) {
			case 1:
				intent = new Intent(this, LikeActivity.class);
				intent.putExtra("bibletype", "bibleold");
				startActivity(intent);
				// Called right after startActivity so that the new screen slides in from the left
				// while this one leaves to the right.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 2:
				intent = new Intent(this,
						BibleStoriesTextActivity.class);
				intent.putExtra("bibletype", "short_text");
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 3:
				intent = new Intent(this,
						BibleStoriesActivity.class);
				intent.putExtra("bibletype", "short_text_audio");
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 4:
				intent = new Intent(this,
						BibleStoriesActivity.class);
				intent.putExtra("bibletype", "junior_stories");
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 5:
				intent = new Intent(this,
						BibleStoriesActivity.class);
				intent.putExtra("bibletype", "1001_nights_stories");
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 6:
				intent = new Intent(this,
						BibleStoriesActivity.class);
				intent.putExtra("bibletype", "wold_fairytales_stories");
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case 7:
				showRateDialog();
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is intercepted; every other key keeps the default handling through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				showRateDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The rate dialog's buttons close the menu; Back itself must not close it under them.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The negative button, labelled OK, opens the store page and then finishes this activity; the
	 * positive button, labelled Exit, only finishes it. Either choice therefore ends the menu
	 * screen.
	 */
	public void showRateDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(BibleMainActivity.this);
		adb.setIcon(R.drawable.alericon).setTitle("Short Stories!")
				.setMessage("If you enjoy using, please take a moment to rate the app. Thank you for your support!")
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rateapp();
						exit();
						dialog.dismiss(); // Removing this dialog.
					}
				}).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						exit();

					}
				});
		adb.create().show();
	}

	public void rateapp() {
		// ACTION_VIEW with an https store URL goes to whichever app handles that link, such as the
		// store app or a browser; startActivity throws ActivityNotFoundException if nothing can
		// handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=com.audio.shortstories"));
		startActivity(intent);
	}

	public void exit() {
		finish();
	}

}
