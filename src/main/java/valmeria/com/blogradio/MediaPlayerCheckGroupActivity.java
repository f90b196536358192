/*
 * Streams a list of saved audio stories, taken from the local database's checked rows, through one
 * MediaPlayer, building each stream address from a root URL plus the row's link. The next and
 * previous buttons, the story picker, the completion listener and onCreate all pick an index and
 * hand it to startPlayingaudio, which releases the current player and prepares a new one. A
 * runnable posted on mHandler every 100 ms redraws the seek bar and the elapsed-time label, and
 * the seek bar's touch callbacks stop and restart that chain. A sleep dialog starts a
 * CountDownTimer that pauses playback and finishes the activity. A rating bar and mute/sound
 * buttons write the music stream volume.
 */
package valmeria.com.blogradio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.audio.shortstories.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class MediaPlayerCheckGroupActivity extends Activity implements
		OnSeekBarChangeListener {
	/**
	 * Replaced by a new instance on each startPlayingaudio call, so code must read this field at
	 * the moment of use rather than keep its own reference to an older player.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	private AdView mAdView;
	private InterstitialAd adInterstitial;
	private Utilities utils;
	private SeekBar songProgressBar;
	private TextView txtNameSong, textViewShowTime;
	private Button btnPlay, btnPrev, btnNext;
	private ImageButton btnSelectMusic, btnSetTimer, btnShare, btn_repeat, btn_no_repeat;
	private Button btn_10_minutes, btn_20_minutes, btn_30_minutes,
			btn_40_minutes, btn_50_minutes, btn_infinite;
	/**
	 * Stays null until the first sleep timer is set, which is why onDestroy checks it before
	 * cancelling.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Stays 0 until setTimer runs, so the sleep button treats a positive value as proof that
	 * countDownTimer exists before cancelling it; "5" gives 5 * 60 * 1000 = 300000.
	 */
	private long totalTimeCountInMilliseconds;
	private long timeBlinkInMilliseconds;
	private Dialog dlSelectMusic, dlSetTimer;
	private ArrayList<String> listMusic;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	/**
	 * Playback list indexed by posCurent and by the picker's position; it holds copies of the
	 * database rows in the same order.
	 */
	private ArrayList<ModelBlogRadio> modelListViews;
	/**
	 * repeatMediaplay and playAllMusic set this to false before calling startPlayingaudio, so that
	 * method takes the branch that builds a new player.
	 */
	boolean isPlayingMp3 = false;
	/**
	 * Toggled by the two repeat buttons and read by the completion listener to choose between
	 * replaying the story and moving to the next one.
	 */
	boolean repeatMusic = false;
	int playPausePosition = 0;
	int downloadedSize = 0;
	int totalSize = 0;
	private static LinearLayout layout_ad;
	private static AdView adView;

	/**
	 * Database rows in query order; the picker lists their titles in this order, so a picker
	 * position is also a valid index into modelListViews.
	 */
	private List<ModelBlogRadio> listBlogAudiochecked;

	private ImageButton activity_lullaby_ib_sound, activity_lullaby_ib_mute;
	Boolean isInternetPresent = false;
	Boolean playFlag = false;
	/**
	 * Set to 1 by the prepared listener; the play button and check_play call start() only when it
	 * is 1.
	 */
	private int flagPrepare = 0;

	/**
	 * Loop condition for check_play's polling thread; cleared by the back key and by check_play
	 * itself once it has started the player.
	 */
	private boolean isRunning = true;
	private Handler mHandler = new Handler();
	/**
	 * Created with the activity, so the runnables check_play posts here run on the main thread,
	 * where the player and views are used.
	 */
	private Handler ch_play = new Handler();
	private RatingBar volumeRatingBar = null;
	private AudioManager audioManager = null;
	/**
	 * Index of the current story in modelListViews; next, previous and playAllMusic move it with
	 * wrap-around.
	 */
	private int posCurent = 0;
	/**
	 * Prefix for each story's link; startPlayingaudio appends getLinkAudio() to it to form the
	 * stream address.
	 */
	private String urlHosting = Global.URL_AUDIO_ROOT;
	ImageView timmerSet;
	Dialog dialog;
	Context mContext;
	ProgressBar pb;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_media_player_group);
		// The banner stays hidden or shown according to the ad result: it becomes visible on load
		// and is removed from the layout on failure.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);
			}

		});

		// Copies each checked row into a new model, keeping the query order that the picker and
		// the index logic depend on.
		modelListViews = new ArrayList<ModelBlogRadio>();
		DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(this);
		listBlogAudiochecked = db.getAllBlogAudioCheck();

		for (ModelBlogRadio cn : listBlogAudiochecked) {

			ModelBlogRadio listViewItem = new ModelBlogRadio(cn.getId(),
					cn.getThumnailImage(), cn.getTitle(), cn.getSTT(),
					cn.getLinkAudio(), cn.getTypeAudio(), cn.getImageLike(),
					cn.getContentAudio());
			modelListViews.add(listViewItem);

		}
		// Each call replaces the previous one, so only STREAM_MUSIC, the last, stays tied to the
		// hardware volume keys.
		setVolumeControlStream(AudioManager.STREAM_RING);
		setVolumeControlStream(AudioManager.STREAM_ALARM);
		setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Mediaplayer
		utils = new Utilities();

		txtNameSong = (TextView) findViewById(R.id.nameSong);
		btnPlay = (Button) findViewById(R.id.activity_lullaby_bt_play); 

		textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
		// One typeface from the assets is shared by the title and the sleep countdown labels.
		Typeface royal = Typeface.createFromAsset(getAssets(),Global.fontSkranjiRegular);
		txtNameSong.setTypeface(royal);
		textViewShowTime.setTypeface(royal);

		btnPrev = (Button) findViewById(R.id.activity_lullaby_bt_prev);
		btnNext = (Button) findViewById(R.id.activity_lullaby_bt_next);
		btnSelectMusic = (ImageButton) findViewById(R.id.activity_lullaby_ib_checked);
		btnSetTimer = (ImageButton) findViewById(R.id.activity_lullaby_ib_clock); 
		btnShare = (ImageButton) findViewById(R.id.activity_lullaby_ib_share); 
		btn_repeat = (ImageButton) findViewById(R.id.activity_lullaby_repeat);
		btn_no_repeat = (ImageButton) findViewById(R.id.activity_lullaby_no_repeat);
		// Only one of the two repeat buttons is visible at a time; a click flips repeatMusic and
		// swaps their visibility so the visible button shows the current mode.
		btn_repeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (repeatMusic == true) {
					repeatMusic = false;
					btn_repeat.setVisibility(View.GONE);
					btn_no_repeat.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "Play all stories", Toast.LENGTH_SHORT).show();
				} else {
					repeatMusic = true;
					btn_repeat.setVisibility(View.VISIBLE);
					btn_no_repeat.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Repeat this story", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_no_repeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (repeatMusic == false) {
					repeatMusic = true;
					btn_repeat.setVisibility(View.VISIBLE);
					btn_no_repeat.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Repeat this story", Toast.LENGTH_SHORT).show();
				} else {
					repeatMusic = false;
					btn_repeat.setVisibility(View.GONE);
					btn_no_repeat.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "Play All stories", Toast.LENGTH_SHORT).show();					
				}
			}
		});
		// Opens the system chooser with a plain-text message; see share().
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
				
			}
		});
		
		// button select music
		btnSelectMusic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is inflated on each click, so the list and its listener are rebuilt
				// from listBlogAudiochecked every time it opens.
				LayoutInflater layoutInflater = getLayoutInflater();
				View v1 = layoutInflater.inflate(R.layout.dialog_choose_music,
						null);

				dlSelectMusic = new Dialog(MediaPlayerCheckGroupActivity.this);
				dlSelectMusic.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dlSelectMusic.setContentView(v1);
				dlSelectMusic.show();
				dlSelectMusic.setCancelable(true);
				dlSelectMusic.setCanceledOnTouchOutside(true);
				// Titles are added in listBlogAudiochecked order, which matches modelListViews, so
				// the clicked position can be passed straight to startPlayingaudio.
				ArrayAdapter<String> titlesAdapter = new ArrayAdapter<String>(
						getApplicationContext(),
						android.R.layout.simple_list_item_checked);

				for (ModelBlogRadio cn : listBlogAudiochecked) {
					titlesAdapter.add(cn.getTitle());
				}
				ListView list_musics = (ListView) dlSelectMusic
						.findViewById(R.id.list_music);
				list_musics.setAdapter(titlesAdapter);
				list_musics.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// The chosen position is played, but posCurent is left unchanged, so next
						// and previous continue from the index that was current before the pick.
						dlSelectMusic.dismiss();
						// lấy TXT cho TextView
						txtNameSong.setText(parent.getItemAtPosition(position)
								.toString());
						// Pausing and switching the icon happens before startPlayingaudio, which
						// releases the old player anyway and sets the pause icon on success.
						if (mPlayer.isPlaying()) {
							mPlayer.pause();
							btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);

						} else {
							mPlayer.pause();
						}
						try {
							startPlayingaudio(position);
						} catch (Exception e) {
						}
						// thay doi hinh nen
						RelativeLayout main_theme = (RelativeLayout) findViewById(R.id.activity_lullaby_rl_background);

						// Every case, default included, sets the same background drawable.
						switch (position) {

						case 0:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 1:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 2:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 3:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 4:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 5:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						case 6:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;
						default:
							main_theme
									.setBackgroundResource(R.drawable.short_stories);
							break;

						}
					}
				});
			}
		});

		// sleep func
		btnSetTimer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LayoutInflater inflater = getLayoutInflater();
				View v1 = inflater.inflate(R.layout.dialog_choose_time,
						null);
				// A positive total means a timer was created earlier; it is cancelled before the
				// new choice so two countdowns never run at once.
				if (totalTimeCountInMilliseconds > 0) {
					countDownTimer.cancel();
				}
				dlSetTimer = new Dialog(MediaPlayerCheckGroupActivity.this);
				dlSetTimer.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlSetTimer.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dlSetTimer.setContentView(v1);
				dlSetTimer.show();
				dlSetTimer.setCancelable(true);
				dlSetTimer.setCanceledOnTouchOutside(true);
				dlSetTimer.setOnCancelListener(new OnCancelListener() {
					public void onCancel(DialogInterface p1) {
					}
				});
				dlSetTimer.setOnDismissListener(new OnDismissListener() {
					public void onDismiss(DialogInterface p1) {
					}
				});
				// The buttons belong to the newly inflated dialog, so they are looked up and wired
				// again on each opening.
				btn_10_minutes = (Button) dlSetTimer
						.findViewById(R.id.btn_10_minutes);
				btn_20_minutes = (Button) dlSetTimer
						.findViewById(R.id.btn_20_minutes);
				btn_30_minutes = (Button) dlSetTimer
						.findViewById(R.id.btn_30_minutes);
				btn_40_minutes = (Button) dlSetTimer
						.findViewById(R.id.btn_40_minutes);
				btn_50_minutes = (Button) dlSetTimer
						.findViewById(R.id.btn_50_minutes);
				btn_infinite = (Button) dlSetTimer
						.findViewById(R.id.btn_infinite);
				// Each button passes the literal minute count that setTimer parses; "infinite"
				// hides the countdown without starting a new timer.
				btn_10_minutes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("5");
					}
				});
				btn_20_minutes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("10");
					}
				});
				btn_30_minutes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("20");
					}
				});
				btn_40_minutes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("30");
					}
				});
				btn_50_minutes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("50");
					}
				});
				btn_infinite.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseTimer("infinite");
					}
				});
			}
		});

		songProgressBar = (SeekBar) findViewById(R.id.activity_lullaby_sb_song);
		btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);

		// Thời gian của bài hát hiện tại
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		// Tổng thời gian của bài hát.
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		// Lắng nghe sự kiện từ thanh kéo SeekBar
		songProgressBar.setOnSeekBarChangeListener(this); // Important
		initControls();
		// The title, seek bar, duration label and play button are looked up above, so
		// startPlayingaudio can write to them here; calling it earlier would hit null views.
		try {
			startPlayingaudio(posCurent);
		} catch (Exception e) {
		}
		btnPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				playFlag = true;
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);

				} else {
					btnPlay.setBackgroundResource(R.drawable.ic_pause_circle_filled);
					// flagPrepare becomes 1 only in onPrepared. Until then, this branch only
					// changes the icon.
					if (flagPrepare == 1)
						mPlayer.start();
					else
						Log.d("mplayer : ", "check play ");
				}
			}
		});

		// Records readiness for the play button and check_play, and shows the total duration once
		// the player is prepared.
		mPlayer.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				flagPrepare = 1;
				long totalDuration = mPlayer.getDuration();

				// Hiển thị bộ đếm thời gian của bài hát
				songTotalDurationLabel.setText(""
						+ utils.milliSecondsToTimer(totalDuration));
			}
		});

		// Steps posCurent forward and wraps it to 0 when it reaches the list size; with 3 stories,
		// index 2 becomes 3 and then 0. With an empty list the index becomes 1,
		// startPlayingaudio's get throws, and the empty catch swallows it.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RelativeLayout main_theme = (RelativeLayout) findViewById(R.id.activity_lullaby_rl_background);

				posCurent = posCurent + 1;
				switch (posCurent) {

				case 0:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 1:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 2:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 3:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 4:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 5:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 6:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				default:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;

				}
				if (posCurent == modelListViews.size()) {
					posCurent = 0;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();

					btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);
				} else {
					mPlayer.pause();
				}

				try {
					startPlayingaudio(posCurent);
				} catch (Exception e) {
				}
			}
		});

		// Wraps 0 up to the list size before stepping back; with 3 stories, index 0 becomes 3 and
		// then 2. With an empty list the index becomes -1, and the resulting exception is
		// swallowed by the catch.
		btnPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RelativeLayout main_theme = (RelativeLayout) findViewById(R.id.activity_lullaby_rl_background);

				if (posCurent == 0) {
					posCurent = modelListViews.size();
				}
				posCurent = posCurent - 1;

				switch (posCurent) {

				case 0:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 1:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 2:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 3:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 4:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 5:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				case 6:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;
				default:
					main_theme
							.setBackgroundResource(R.drawable.short_stories);
					break;

				}

				if (mPlayer.isPlaying()) {
					mPlayer.pause();

					btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);
				} else {
					mPlayer.pause();
				}

				try {
					startPlayingaudio(posCurent);
				} catch (Exception e) {
				}
			}
		});

	}
	
	/**
	 * Sends a plain-text subject and body through ACTION_SEND inside a chooser, so the user picks
	 * the app that receives it.
	 */
	public void share(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.audio.shortstories<br/>I love this app, That is EXACTLY WHAT I WAS LOOKING FOR A LONG TIME";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bible stories");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Releases the old player and builds a new one for the story at position, which must be a
	 * valid index into modelListViews. An out-of-range index is not among the exceptions caught
	 * here, so the button and list handlers wrap the call in their own catch. prepare() is
	 * synchronous: it blocks the calling thread until the stream is ready, so start() can follow
	 * at once. If isPlayingMp3 is true, the method only pauses and records the position.
	 */
	public void startPlayingaudio(int position) {

		if (!isPlayingMp3) {
			try {
				ModelBlogRadio lvItem = modelListViews.get(position);
				String url_music = lvItem.getLinkAudio();
				String nameMusic = lvItem.getTitle();

				txtNameSong.setText(nameMusic);
				// Plain concatenation, so the root must end where each stored link begins.
				String Music_stream_url = urlHosting + url_music;

				// Releasing first frees the previous stream; the new instance carries none of the
				// old player's listeners, which is why the completion listener is set again below.
				mPlayer.release();
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setDataSource(Music_stream_url);
				mPlayer.prepare();
				mPlayer.start();
				// Đặt giá trị tối đa của thanh kéo
				songProgressBar.setProgress(0);
				songProgressBar.setMax(100);
				// Cập nhật thanh tiến trình (thanh kéo).
				updateProgressBar();
				long totalDuration = mPlayer.getDuration();

				songTotalDurationLabel.setText(""
						+ utils.milliSecondsToTimer(totalDuration));
				btnPlay.setBackgroundResource(R.drawable.ic_pause_circle_filled);
				// Registered on each new player. At the end of a story it either replays the same
				// index or advances to the next with wrap-around.
				mPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (repeatMusic) {
							repeatMediaplay();
						} else {
							playAllMusic();
						}
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Saves the playback position before pausing so playPausePosition reflects where the
			// story stopped.
			if (mPlayer != null && mPlayer.isPlaying()) {
				playPausePosition = mPlayer.getCurrentPosition();
				mPlayer.pause();
				isPlayingMp3 = false;
			}

		}
	}

	public boolean isPlayMp3() {
		return isPlayingMp3;
	}

	/**
	 * Rewinds and clears the state, then rebuilds the player at the same posCurent, so the story
	 * streams again from its start.
	 */
	private void repeatMediaplay() {
		mPlayer.seekTo(0);
		playPausePosition = 0;
		isPlayingMp3 = false;
		btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);
		updateProgressBar();
		startPlayingaudio(posCurent);

	}

	/**
	 * Advances with wrap-around, e.g. the last of 4 stories at index 3 goes to 4 and then 0, then
	 * resets the state and streams that index.
	 */
	private void playAllMusic() {
		posCurent++;
		if (posCurent == modelListViews.size()) {
			posCurent = 0;

		}

		RelativeLayout main_theme = (RelativeLayout) findViewById(R.id.activity_lullaby_rl_background);
		switch (posCurent) {

		case 0:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 1:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 2:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 3:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 4:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 5:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		case 6:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;
		default:
			main_theme.setBackgroundResource(R.drawable.short_stories);
			break;

		}
		mPlayer.seekTo(0);
		playPausePosition = 0;
		isPlayingMp3 = false;
		btnPlay.setBackgroundResource(R.drawable.ic_play_circle_filled);
		updateProgressBar();
		startPlayingaudio(posCurent);
	}

	/**
	 * Stops only a player that is playing; the player is not released, so it can still be reset or
	 * released later.
	 */
	public void killMediaplayer() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying())
				mPlayer.stop();
		}
	}

	/**
	 * Cập nhật thanh tiến trình
	 * */
	public void updateProgressBar() {
		// The first run comes after 100 ms. The task reposts itself, so updates continue until
		// removeCallbacks drops it; dropping it first keeps a single update chain.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Cập nhật bộ đếm thanh tiến trình
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		// Reads mPlayer on each run, so after a replacement the labels follow the new player;
		// position and duration are both in milliseconds.
		public void run() {
			long totalDuration = mPlayer.getDuration();
			long currentDuration = mPlayer.getCurrentPosition();

			// Hiển thị bộ đếm thời gian của bài hát
			songCurrentDurationLabel.setText(""
					+ utils.milliSecondsToTimer(currentDuration));

			// Cập nhật thanh tiến trình (thanh kéo).
			int progress = utils.getProgressPercentage(currentDuration,
					totalDuration);

			songProgressBar.setProgress(progress);

			// Reposting keeps the refresh going every 100 ms until a removeCallbacks call drops
			// it.
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Left empty: a drag only moves the thumb, and the new position is applied once, in
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh during a drag so the timer does not pull the thumb back to the playing
		// position.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Khi người dùng ngừng kéo thanh tiến trình.
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Turns the bar value back into milliseconds using the current duration, so the seek lands
		// at the same fraction of the story.
		int totalDuration = mPlayer.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// Tìm kiếm vị trí mới của bài hát
		mPlayer.seekTo(currentPosition);

		// Cập nhật thanh tiến trình (thanh kéo)
		updateProgressBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Whether or not the player was playing, the key is still passed to super.onKeyDown after
		// the pause; finish() is called here only when it was not playing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops the progress updates before the key is handled.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.sendEmptyMessageDelayed(0, 0);

			try {
				isRunning = false;
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.pause();
					finish();
				}

			}

			catch (Exception e) {
				mPlayer.pause();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The updates, the sleep timer and the player end with the screen.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Releasing is the last use of this player; the runnable and the timer that could touch it
		// were stopped just above.
		mPlayer.release();
		super.onDestroy();
	}

	/**
	 * Polls once per second on a background thread and posts each check to the main thread; the
	 * first check that sees flagPrepare at 1 starts playback and clears isRunning, which ends the
	 * loop.
	 */
	private void check_play() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRunning) {
					try {
						Thread.sleep(1000);

						ch_play.post(new Runnable() {

							@Override
							public void run() {

								if (flagPrepare == 1) {
									mPlayer.start();
									isRunning = false;

								}
							}
						});
					} catch (Exception e) {
					}
				}

			}
		}).start();
	}

	private void initControls() {
		// The rating bar's maximum and its starting value come from the music stream's maximum and
		// current volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumeRatingBar = (RatingBar) findViewById(R.id.activity_lullaby_rb_volume);

		activity_lullaby_ib_sound = (ImageButton) findViewById(R.id.activity_lullaby_ib_sound);
		activity_lullaby_ib_mute = (ImageButton) findViewById(R.id.activity_lullaby_ib_mute);

		activity_lullaby_ib_sound
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Mute sets the music volume and the stars to 0; the sound button restores
						// the volume saved in Global.curentMute and shows 4 stars.
						activity_lullaby_ib_sound.setVisibility(View.GONE);
						activity_lullaby_ib_mute
								.setVisibility(View.VISIBLE);
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, 0,
								AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
						volumeRatingBar.setRating(0);
					}
				});
		activity_lullaby_ib_mute.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				activity_lullaby_ib_mute.setVisibility(View.GONE);
				activity_lullaby_ib_sound.setVisibility(View.VISIBLE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						Global.curentMute, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
				volumeRatingBar.setRating(4);
			}
		});

		volumeRatingBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeRatingBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		try {
			volumeRatingBar
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// Mute and unmute set the volume themselves before they move the
							// stars, so only a user's rating sets it here.
							if (!fromUser) {
								return;
							}
							// The cast applies to rating before the multiply, so 2.5 stars becomes
							// 2 and then volume 8. The value is saved for the sound button to
							// restore after a mute.
							int media = (int) rating * 4;
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, media,
									AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
							Global.curentMute = media;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void chooseTimer(String timerData) {

		// Both branches close the dialog. "infinite" starts no timer, and any earlier one was
		// already cancelled when the dialog opened.
		if (timerData.equals("infinite")) {

			dlSetTimer.dismiss();

			textViewShowTime.setVisibility(View.GONE);
		} else {
			dlSetTimer.dismiss();
			setTimer(timerData);
			textViewShowTime.setVisibility(View.VISIBLE);
		}

	}

	private void setTimer(String value) {
		// "30" gives 30 * 60 * 1000 = 1800000 ms. parseInt would throw on a non-numeric string,
		// but only the button literals reach here.
		totalTimeCountInMilliseconds = (Integer.parseInt(value) * 60 * 1000);
		timeBlinkInMilliseconds = 30 * 1000;
		startTimer();
	}

	// start the count Down Timer
	private void startTimer() {
		// onTick shows the time left as minutes and seconds: 125400 ms left gives 125 seconds,
		// shown as "02:05".
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
			// 500 means, onTick function will be called at every 500
			// milliseconds

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				long seconds = leftTimeInMilliseconds / 1000;

				textViewShowTime.setText(String.format("%02d", seconds / 60)
						+ ":" + String.format("%02d", seconds % 60));
				// format the textview to show the easily readable format

			}

			@Override
			public void onFinish() {
				// code fire after finish the timer

				mPlayer.pause();
				// Finishing leads to onDestroy, which stops the progress updates and releases the
				// player.
				finish();

			}
		}.start();

	}
	
	
	

}
