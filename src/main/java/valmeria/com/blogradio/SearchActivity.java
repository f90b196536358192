/*
 * Lists the audio entries stored in the local database in a single-column RecyclerView and narrows
 * the list as the user types. bindGridview loads the stored rows, copies them into modelListViews
 * and attaches the adapter. The text watcher lowercases each query, swaps the search and clear
 * icons, and passes the query to adapter.filter. The clear icon empties the field, which fires the
 * watcher again with empty text and switches the icons back.
 */
package valmeria.com.blogradio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.audio.shortstories.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.NodeList;

import valmeria.com.blogradio.adapter.AdpterAuThirdscreen;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class SearchActivity extends Activity {

    DatabaseHandlerBlogRadio db;
    ArrayList<ModelBlogRadio> modelListViews;
    public RecyclerView recyclerView;
    public AdpterAuThirdscreen adapter;
    List<ModelBlogRadio> listAllAudioLoaded;
    Context mContext;
    ListView listView;
    ProgressDialog pDialog;
    NodeList nodelist;
    private EditText editTextSearchTitle;
    private ImageView imgSearch, imgBack, imgClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);

        getActionBar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        editTextSearchTitle = (EditText) findViewById(R.id.txt_search_title);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        imgClean = (ImageView) findViewById(R.id.img_clean);
        imgBack = (ImageView) findViewById(R.id.icon_back);


        editTextSearchTitle.requestFocus();

        editTextSearchTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence
                                                  s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Reads the whole field rather than the changed span and lowercases it with the
                // device locale, so filtering sees the full query each time.
                String text = editTextSearchTitle
                        .getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The clear icon shows only while there is text; an empty query restores the
                // search icon.
                if (text.length() > 0) {
                    imgSearch.setVisibility(View.GONE);
                    imgClean.setVisibility(View.VISIBLE);
                } else {
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClean.setVisibility(View.GONE);
                }
                // adapter is assigned in bindGridview at the end of onCreate, which runs before
                // any typing can reach this watcher.
                adapter.filter(text);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Setting empty text fires onTextChanged, which resets the icons and filters with
                // an empty query.
                editTextSearchTitle.setText("");

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBack();
            }
        });

        // recycleview
        bindGridview();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void bindGridview() {
        db = new DatabaseHandlerBlogRadio(this);

        // Only entries saved offline in the local database are listed here; no network lookup is
        // made.
        listAllAudioLoaded = db.getAllAudioOffline();

        modelListViews = new ArrayList<ModelBlogRadio>();
        try {
            for (ModelBlogRadio model : listAllAudioLoaded) {
                // Each row is rebuilt field by field, so the adapter gets its own objects with all
                // eight fields copied.
                ModelBlogRadio modelData = new ModelBlogRadio(model.getId(),
                        model.getThumnailImage(), model.getTitle(),
                        model.getSTT(), model.getLinkAudio(),
                        model.getTypeAudio(), model.getImageLike(),
                        model.getContentAudio());
                modelListViews.add(modelData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A span count of 1 makes the grid lay items out as a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // set data and list adapter
        adapter = new AdpterAuThirdscreen(this, modelListViews);
        recyclerView.setAdapter(adapter);

    }

    private void showBack() {
        this.finish();
    }

}
