/*
 * Lists the stories of one collection: onCreate picks a feed URL from the "bibletype" extra,
 * clears a local table and starts DownloadXML. That task parses the feed's item elements off the
 * main thread, then on the main thread turns each into a ModelBlogRadio for the list, stores items
 * not yet saved for offline use, binds AdapterListViewCheck and makes a tap open
 * MediaPlayerVs2Activity with the story's fields. Without a connection the user is offered
 * SearchActivity instead. The header swaps with a search bar whose text filters the adapter, and
 * leaving may first show an interstitial ad.
 */
package valmeria.com.blogradio;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.audio.shortstories.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import valmeria.com.blogradio.adapter.AdapterListViewCheck;
import valmeria.com.blogradio.common.ConnectionDetector;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class BibleStoriesActivity extends Activity {
    private ListView listView;
    private AdView mAdView;
    private AdapterListViewCheck adapter;
    private InterstitialAd mInterstitialAd;
    /**
     * Filled in feed order by onPostExecute and handed to the adapter; list tap positions index
     * into it directly.
     */
    private ArrayList<ModelBlogRadio> modelListViews = new ArrayList<ModelBlogRadio>();
    /**
     * Stays empty when the extra matches none of the known types, in which case new URL("") throws
     * in doInBackground and the error is only logged.
     */
    private String URL = "";
    ProgressDialog pDialog;
    /**
     * Set by doInBackground and read by onPostExecute; it stays null if the download did not run
     * or failed.
     */
    NodeList nodelist;
    public static Context context;
    private ImageView btn_back, btn_search, btn_back_list;
    private RelativeLayout rl_header, rl_search;
    private ImageButton btn_play_group;
    EditText inputSearch;
    ConnectionDetector cnInternet;
    /**
     * Checked in both task phases, and the value computed in onPostExecute decides between showing
     * the list and the offline prompt.
     */
    Boolean isInternetPresent = false;
    DatabaseHandlerBlogRadio db;
    private String typeData = "stories";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        ActionBar actionbar = getActionBar();

        try {
            actionbar.hide();

        } catch (Exception e) {
        }

        // The banner keeps its layout visibility until the listener below shows it on load or
        // removes it from the layout on failure.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest1);

        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }

            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);

            }
        });

        Bundle extras = getIntent().getExtras();

        // getExtras() is null when the starting intent carries no extras, so this screen expects
        // to be started with bibletype set, as BibleMainActivity does.
        String type = extras.getString("bibletype");

        TextView audioTypeTextView = (TextView) findViewById(R.id.audioType);

        if (type.equals("short_text_audio")) {
            URL = Global.shortaudio_XML_URL;

            audioTypeTextView.setText("SHORT STORIES");

            typeData = "stories";
        }
        if (type.equals("junior_stories")) {
            URL = Global.junior_XML_URL;

            audioTypeTextView.setText("JUNIOR STORIES");

            typeData = "stories";

        }
        if (type.equals("1001_nights_stories")) {
            URL = Global.motlemotnight_XML_URL;

            audioTypeTextView.setText("Original Stories - 1001 Night");

            typeData = "stories";
        }

        if (type.equals("wold_fairytales_stories")) {
            URL = Global.worldfairtales_XML_URL;

            audioTypeTextView.setText("World Fairytales");

            typeData = "stories";
        }

        // Types like "jw_part3" carry a one-digit part number after the seven-character prefix:
        // substring(7, 8) gives "3", which selects Global.jwParts_XML_URL[2] and the title PART 3.
        // A two-digit part number would be cut to its first digit.
        if (type.startsWith("jw_part")) {
            URL = Global.jwParts_XML_URL[Integer.parseInt(type.substring(7, 8)) - 1];

            audioTypeTextView.setText("PART " + type.substring(7, 8));

            typeData = "stories";
        }

        // Runs on every onCreate, before the download task is started.
        db = new DatabaseHandlerBlogRadio(this);
        db.deleteAllItemsTableCheck();

        new DownloadXML().execute(URL);

        btn_back = (ImageView) findViewById(R.id.back);
        btn_search = (ImageView) findViewById(R.id.btn_search);

        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        btn_back_list = (ImageView) findViewById(R.id.back_list);

        inputSearch = (EditText) findViewById(R.id.inputSearch);

        btn_play_group = (ImageButton) findViewById(R.id.play_group);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_back();
            }
        });

        // The search bar and the header share one spot: showing one hides the other, and the
        // search bar's back arrow swaps them back without clearing the typed filter.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);

                inputSearch.requestFocus();

            }
        });

        btn_back_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {

            // The adapter is created only after the feed loads, so text typed before then is not
            // applied; the query is lowercased with the default locale before adapter.filter.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        btn_play_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BibleStoriesActivity.this,
                        MediaPlayerCheckGroupActivity.class);
                startActivity(intent);
            }
        });

        // The interstitial is requested at creation so it has time to load before the user leaves
        // through show_back.
        initAdFullScreen();



    }

    /**
     * Opens LikeActivity without extras, whereas BibleMainActivity passes a bibletype when it
     * opens that screen.
     */
    public void getLikedListView() {

        Intent intent = new Intent(this, LikeActivity.class);
        startActivity(intent);
    }

    /**
     * Runs in the usual AsyncTask order: progress dialog on the main thread, network and XML
     * parsing in the background, then list building and binding on the main thread; the fields
     * nodelist, isInternetPresent and pDialog carry state between those phases.
     */
    private class DownloadXML extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progessdialog

            pDialog = new ProgressDialog(BibleStoriesActivity.this);

            // Set progressdialog title
            pDialog.setTitle("Internet is connecting");

            // Set progressdialog message
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);

            // Show progressdialog
            pDialog.show();


        }

        @Override
        protected Void doInBackground(String... Url) {
            try {
                // The connectivity check comes before any network use; when it fails, nodelist is
                // left unchanged.
                cnInternet = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cnInternet.isConnectingToInternet();
                if (isInternetPresent) {
                    URL url = new URL(Url[0]);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(new InputSource(url.openStream()));
                    // normalize() merges adjacent text nodes, so getTextContent later returns one
                    // piece of text per tag.
                    doc.getDocumentElement().normalize();
                    // Retrieve all nodes under tag: item
                    nodelist = doc.getElementsByTagName("item");
                } else {

                    alertNoInternetConnection();

                }
            } catch (Exception e) {
                Log.e("Error", "" + e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            cnInternet = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cnInternet.isConnectingToInternet();
            // Connectivity is checked again here, so a connection that drops during the download
            // leads to the offline prompt instead of the list.
            if (isInternetPresent) {
                // get data from xml
                try {
                    // If the download failed, nodelist is null and this loop throws at once; the
                    // catch below swallows it and an empty list is still bound. An item missing
                    // any tag read by getNode also throws, ending the loop at that item.
                    for (int i = 0; i < nodelist.getLength(); i++) {

                        ModelBlogRadio Bookinfo;

                        Node node = nodelist.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element fstElmnt = (Element) node;
                            Bookinfo = story(fstElmnt);

                            modelListViews.add(Bookinfo);
                            // An item is saved for offline use only when checkExistsAudioOffline
                            // returns 0 for its id and type, so a story that already gives a
                            // nonzero result is not added again. The saved copy takes the
                            // linkaudio text in the seventh slot, where story() reads the like
                            // tag.
                            if (db.checkExistsAudioOffline(
                                    getNode("id", fstElmnt),
                                    getNode("type", fstElmnt)) == 0) {
                                ModelBlogRadio Bookinfo2 = new ModelBlogRadio(
                                        getNode("id", fstElmnt),
                                        getNode("thumbnail", fstElmnt),
                                        getNode("title", fstElmnt),
                                        getNode("soblog", fstElmnt),
                                        getNode("linkaudio", fstElmnt),
                                        getNode("type", fstElmnt),
                                        getNode("linkaudio", fstElmnt),
                                        getNode("content", fstElmnt));

                                db.addBlogAudioOffline(Bookinfo2);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                listView = (ListView) findViewById(R.id.list);
                // Pass the results into the adapter
                adapter = new AdapterListViewCheck(
                        BibleStoriesActivity.this, modelListViews);
                // Binds the Adapter to the ListView
                listView.setAdapter(adapter);
                // The progress dialog is dismissed only after the adapter is bound; the
                // no-connection branch dismisses it separately.
                pDialog.dismiss();

                // Capture button clicks on ListView items
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position is used directly as an index into the full list held by this
                        // activity.
                        ModelBlogRadio Bookinfo2 = modelListViews.get(position);
                        Intent intent = new Intent(getApplicationContext(),
                                MediaPlayerVs2Activity.class);

                        try {
                            // Errors while starting the player are logged and the tap has no
                            // further effect.
                            startActivity(playIntent(intent, Bookinfo2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("loi", e.getMessage());
                        }
                    }
                });


            } else {
                pDialog.dismiss();
                alertNoInternetConnection();
            }

        }
    }

    // The story of a feed item
    static ModelBlogRadio story(Element item) {
        // Maps the eight item tags to the constructor in the order id, thumbnail, title, soblog,
        // linkaudio, type, like, content.
        return new ModelBlogRadio(getNode("id", item), getNode("thumbnail", item),
                getNode("title", item), getNode("soblog", item), getNode("linkaudio", item),
                getNode("type", item), getNode("like", item), getNode("content", item));
    }

    // Passes a story to the player
    static Intent playIntent(Intent intent, ModelBlogRadio Bookinfo2) {
        // These extra keys are the names the started activity has to read, so renaming one here
        // needs the same change on the receiving side.
        intent.putExtra("id", Bookinfo2.getId());
        intent.putExtra("audioTitle",
                Bookinfo2.getTitle());
        intent.putExtra("audioType", Bookinfo2.getTypeAudio());
        intent.putExtra("stt", Bookinfo2.getSTT());
        intent.putExtra("audioThumnailUrl",
                Bookinfo2.getThumnailImage());
        intent.putExtra("linkAudio",
                Bookinfo2.getLinkAudio());
        intent.putExtra("content",
                Bookinfo2.getContentAudio());
        return intent;
    }

    // Text of the first element with the given tag; "" when it is empty
    static String getNode(String tag, Element element) {
        // Only the first matching descendant is read. When the tag is absent, item(0) is null and
        // the call throws NullPointerException, which the caller in onPostExecute catches.
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }

    public void alertNoInternetConnection() {

        // Its only button leads to SearchActivity; dismissing the dialog any other way leaves this
        // screen showing, possibly with an empty list.
        new AlertDialog.Builder(this)
                .setTitle("Internet is not avalible")
                .setMessage("However you can read stories offline by click OK !")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                gotoDataOffline();
                            }
                        })
                .setIcon(R.drawable.no_internet_icon).show();

    }

    /**
     * show_back runs first and finishes the activity; super then also applies the default Back
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                show_back();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    public void show_back() {
        // showAdPopup may display the interstitial; the finish() here ends the activity whether or
        // not an ad was shown.
        showAdPopup();
        this.finish();
    }

    public void show_playgroup_ic() {
        btn_play_group.setVisibility(View.VISIBLE);

        animateOnScreen(btn_play_group);
    }

    public void hide_playgroup_ic() {
        btn_play_group.setVisibility(View.GONE);
    }

    public void animateOnScreen(View view) {

        float height = getScreenHeight();
        // Animates the view's y from the screen height, just below the bottom edge, up to 126
        // pixels, slowing down as it arrives.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "y", height,
                126);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

    }

    /**
     * Height in pixels of the default display, read from its DisplayMetrics.
     */
    int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    private void initAdFullScreen() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ads));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdClosed acts: when the user closes the ad, the activity is finished.
        mInterstitialAd.setAdListener(new AdListener() {
                                          public void onAdLoaded() {

                                          }

                                          public void onAdClosed() {
                                              closeActivity();
                                          }

                                          public void onAdFailedToLoad(int errorCode) {

                                          }

                                          public void onAdOpened() {

                                          }

                                          public void onAdLeftApplication() {

                                          }
                                      }
        );
    }

    private void showAdPopup() {
        Random myRand = new Random();
        // nextInt(99) yields 0 to 98, and the ad is shown only for 1 to 69, which is 69 of 99
        // values, about 70% of exits, and only if it has finished loading. For example, 42 shows
        // the ad, while 0 or 70 skip it.
        int randomNum = myRand.nextInt(99);

        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && randomNum > 0 && randomNum < 70) {
            mInterstitialAd.show();
        }

        // finish() runs right after show() without waiting for the ad to close; onAdClosed calls
        // finish() again later.
        finish();
    }

    private void closeActivity() {
        finish();
    }

    public void gotoDataOffline() {
        Intent mainIntent = new Intent(getApplicationContext(),
                SearchActivity.class);
        startAnimatedActivity(mainIntent);
    }


    protected void startAnimatedActivity(Intent mainIntent) {
        startActivity(mainIntent);
        // Uses the app's own slide_in and slide_out animations, applied right after startActivity
        // so they affect this transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
