/*
 * Downloads the text-stories feed in a background task, turns each item element into a story, and
 * lists them once the task finishes. The tap handler and the adapter both work on modelListViews.
 * The adapter's filter narrows that same list, so a tap's position points at the row now shown.
 * The adapter only exists after the download, so the search field does nothing until then. The
 * search and back-arrow buttons swap the header and the search bar.
 */
package valmeria.com.blogradio;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import valmeria.com.blogradio.adapter.AdapterListViewTruyencotich;
import valmeria.com.blogradio.model.ModelBlogRadio;

/**
 * Lists the text stories' feed. The search bar filters it by title, a row's check icon keeps the
 * story in the favourites, and tapping a story shows its text.
 */
public class BibleStoriesTextActivity extends Activity {
    private ListView listView;
    private AdapterListViewTruyencotich adapter;
    /**
     * Filled only in onPostExecute, on the main thread. The adapter's filter edits this list in
     * place, so it holds the rows currently on screen.
     */
    private ArrayList<ModelBlogRadio> modelListViews = new ArrayList<ModelBlogRadio>();
    /**
     * Written by the worker thread and read in onPostExecute. It stays null when the download or
     * the parse fails, which leaves the list empty.
     */
    NodeList nodelist;
    private View rl_header, rl_search;
    EditText inputSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        TextView audioTypeTextView = (TextView) findViewById(R.id.audioType);
        audioTypeTextView.setText("TEXT STORIES");

        // Starting the download before the views below are looked up is fine: onPostExecute runs
        // on the main thread, so it cannot run until onCreate has returned.
        new DownloadXML().execute(Global.shorttext_XML_URL);

        rl_header = findViewById(R.id.rl_header);
        rl_search = findViewById(R.id.rl_search);
        inputSearch = (EditText) findViewById(R.id.inputSearch);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);

                inputSearch.requestFocus();
            }
        });

        findViewById(R.id.back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Null until the feed has loaded, so text typed earlier filters nothing until the
                // field changes again.
                if (adapter != null) {
                    // Takes the field's whole text instead of cs, lower-cased with the device
                    // locale before it reaches the filter.
                    adapter.filter(inputSearch.getText().toString()
                            .toLowerCase(Locale.getDefault()));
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
    }

    private class DownloadXML extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... Url) {
            try {
                // Fetches and parses the whole feed on the worker thread. Any failure, whether
                // network or malformed XML, is only logged.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new URL(Url[0]).openStream()));
                // Merges adjacent text nodes so that each element's text reads as a single node.
                doc.getDocumentElement().normalize();
                nodelist = doc.getElementsByTagName("item");
            } catch (Exception e) {
                Log.e("Error", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The null check covers a failed download. Only element nodes become stories, so
            // whitespace text between items is skipped.
            for (int i = 0; nodelist != null && i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    modelListViews.add(BibleStoriesActivity.story((Element) node));
                }
            }

            // The list gets its adapter only here, after the stories are in modelListViews.
            listView = (ListView) findViewById(R.id.list);
            adapter = new AdapterListViewTruyencotich(
                    BibleStoriesTextActivity.this, modelListViews);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Indexes the filtered list. For example, after filtering on "ANT" leaves one
                    // row, position 0 is that story, and its text goes to the viewer as "content".
                    ModelBlogRadio story = modelListViews.get(position);
                    Intent intent = new Intent(getApplicationContext(),
                            WebViewActivity.class);
                    intent.putExtra("audioTitle", story.getTitle());
                    intent.putExtra("content", story.getContentAudio());
                    startActivity(intent);
                }
            });
        }
    }
}
