/*
 * Shows a title and an HTML string passed in the launching Intent, rendering the HTML in a WebView
 * under a banner ad. onCreate hides the action bar, requests the banner, reads the "audioTitle"
 * and "content" extras and loads the content as base64 data. The back icon finishes the activity.
 */
package valmeria.com.blogradio;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.audio.shortstories.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class WebViewActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Dialog mDialog;
    private ProgressDialog mProgressDialog;
    private String title;
    private String content;
    private TextView audioTitle;
    private WebView wViewContent;
    private ImageView imgBack;
    private String urlHosting = Global.URL_AUDIO_ROOT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_view);

        ActionBar actionbar =getActionBar();
        try {
            actionbar.hide();
        } catch(Exception e) {
            /* ActionBar null, do nothing */
        }

        // The banner is requested before its listener is set; the listener only toggles
        // visibility, showing the view once an ad loads and collapsing it with GONE when the
        // request fails.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }

        });

        audioTitle = (TextView) findViewById(R.id.txtSongName);
        wViewContent = (WebView) findViewById(R.id.wv_show_content);
        imgBack = (ImageView) findViewById(R.id.icon_back);

        // getExtras is null when the Intent carries no extras, and a missing "content" key makes
        // toString throw, so the launcher must supply it; a missing title only leaves the text
        // empty.
        Bundle bdData =  getIntent().getExtras();
        title = bdData.getString("audioTitle");
        content = bdData.getString("content").toString();
        audioTitle.setText(title);
        wViewContent.getSettings().setBuiltInZoomControls(true);
        wViewContent.getSettings().setJavaScriptEnabled(true);

        // Encoding
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        // Passing base64 instead of raw HTML keeps characters such as '#' and '%' from being read
        // as URL syntax. The bytes come from the platform default charset, which on Android is
        // UTF-8, matching the charset declared here.
        wViewContent.loadData(base64,"text/html;charset=utf-8","base64");
        imgBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }


    /**
     * nextInt(99) yields 0 to 98, and the ad shows only for values 1 to 19 (19 of the 99) and only
     * when an interstitial is loaded; the activity finishes either way.
     */
    private void showAdPopup(){
        Random rInt = new Random();
        int ndInt = rInt.nextInt(99);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && ndInt > 0 && ndInt < 20) {
            mInterstitialAd.show();
        }

        this.finish();

    }

    private void closeActivity(){
        this.finish();
    }
}
