/*
 * Reads every favourite from the local database once, in onCreate, and shows them with the
 * favourites adapter. A tap hands the tapped story to BibleStoriesActivity.playIntent to start the
 * player. The list is never reloaded here, so a row whose heart is toggled stays where it is.
 */
package valmeria.com.blogradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.audio.shortstories.R;

import java.util.ArrayList;

import valmeria.com.blogradio.adapter.AdapterListViewLike;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

/**
 * Lists the stories stored as favourites. Tapping one plays it; its heart un-likes it or likes it
 * again.
 */
public class LikeActivity extends Activity {
    private ListView listView;
    private AdapterListViewLike adapter;
    private ArrayList<ModelBlogRadio> modelListViews = new ArrayList<ModelBlogRadio>();
    DatabaseHandlerBlogRadio db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        TextView audioTypeTextView = (TextView) findViewById(R.id.audioType);
        audioTypeTextView.setText("FAVOURITES");
        // The search button is hidden because this screen registers no search handler.
        findViewById(R.id.btn_search).setVisibility(View.GONE);

        db = new DatabaseHandlerBlogRadio(this);
        // Copied into modelListViews, which both the adapter and the tap handler index by
        // position.
        modelListViews.addAll(db.getAllBlogAudio());

        listView = (ListView) findViewById(R.id.list);
        adapter = new AdapterListViewLike(LikeActivity.this, modelListViews);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ModelBlogRadio Bookinfo2 = modelListViews.get(position);
                Intent intent = new Intent(getApplicationContext(),
                        MediaPlayerVs2Activity.class);
                // playIntent fills the player's extras from the story; the test reads audioType,
                // stt and linkAudio from the result.
                startActivity(BibleStoriesActivity.playIntent(intent, Bookinfo2));
            }
        });

        ImageView btn_back = (ImageView) findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
