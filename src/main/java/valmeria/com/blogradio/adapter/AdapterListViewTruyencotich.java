/*
 * Backs a ListView of ModelBlogRadio entries. getView builds each row from scratch: it loads the
 * thumbnail from Global.HOST_URL plus the entry's image path, then sets the icon from the count
 * that DatabaseHandlerBlogRadio.checkBlogAudio returns for the entry's id and type. Tapping the
 * icon inserts or deletes the entry in the biblestories table and switches the icon between
 * icon_check and icon_checked. filter rebuilds listData from arrayListData, a snapshot taken in
 * the constructor. Because listData is the caller's own list, the caller sees every change filter
 * makes.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.audio.shortstories.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valmeria.com.blogradio.Global;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.files.ImageLoader;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdapterListViewTruyencotich extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy; getCount and getView read it, and filter clears and
     * refills it.
     */
    private List<ModelBlogRadio> listData;
    LayoutInflater inflater;
    private String urlHosting = Global.HOST_URL;
    /**
     * Snapshot of the entries present at construction; filter rebuilds listData only from this, so
     * entries added to the caller's list later never come back after a filter.
     */
    private ArrayList<ModelBlogRadio> arrayListData;

    public AdapterListViewTruyencotich(Context context, ArrayList<ModelBlogRadio> listData) {
        this.context = context;
        this.listData = listData;
        inflater = LayoutInflater.from(context);
        arrayListData = new ArrayList<ModelBlogRadio>();
        this.arrayListData.addAll(listData);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the entry, so code calling getItem must index
        // listData itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, so each call also
        // creates its own ImageLoader and database helper.
        View listView = inflater.inflate(R.layout.item_list_main, null);
        ImageView thumail = (ImageView) listView.findViewById(R.id.blogradioThumb);
        holder.title = (TextView) listView.findViewById(R.id.blogradioTitle);
        holder.stt = (TextView) listView.findViewById(R.id.blogradioNumber);
        holder.likeImage = (ImageView) listView.findViewById(R.id.blogradioFavorite);
        final ModelBlogRadio audioBlogModel = listData.get(position);

        // The thumbnail path is appended to the host URL as it is; a null path throws here.
        String urlThumnail = urlHosting + audioBlogModel.getThumnailImage().toString();

        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(urlThumnail, R.drawable.loading_thumnail, thumail);

        holder.title.setText(audioBlogModel.getTitle());
        holder.stt.setText(audioBlogModel.getSTT());
        holder.likeImage.setImageResource(R.drawable.icon_check);
        holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));

        if (audioBlogModel.getImageLike() == "0") {
            holder.likeImage.setImageResource(R.drawable.icon_check);
            holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
        } else {
            holder.likeImage.setImageResource(R.drawable.icon_check);
            holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
        }


        // The stored row count decides the final icon and overrides whatever was set above: 0 rows
        // shows icon_check, 1 or more shows icon_checked.
        DatabaseHandlerBlogRadio checkBlogAudio = new DatabaseHandlerBlogRadio(context);
        int checkBlog = checkBlogAudio.checkBlogAudio(audioBlogModel.getId(), audioBlogModel.getTypeAudio());

        if (checkBlog == 0) {
            holder.likeImage.setImageResource(R.drawable.icon_check);
            holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
        } else {
            holder.likeImage.setImageResource(R.drawable.icon_checked);
            holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
        }

        // The listener reads listData.get(position) when tapped, not when bound. If filter has
        // changed listData since binding, the tap acts on whatever entry now sits at that
        // position.
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatabaseHandlerBlogRadio dbBlogAudio = new DatabaseHandlerBlogRadio(context);

                ModelBlogRadio dataBlogAudio = listData.get(position);
                final String id = dataBlogAudio.getId();
                final String thumbnail = dataBlogAudio.getThumnailImage();
                final String title = dataBlogAudio.getTitle();
                final String STT = dataBlogAudio.getSTT();
                final String linkAudio = dataBlogAudio.getLinkAudio();
                final String typeAudio = dataBlogAudio.getTypeAudio();
                final String imageLike = dataBlogAudio.getImageLike();
                final String contentAudio = dataBlogAudio.getContentAudio();


                // With a usable imageLike the tap toggles. If no row matches this id and type, all
                // eight fields are inserted and the icon becomes icon_checked. Otherwise the rows
                // are removed and the icon returns to icon_check.
                if (dataBlogAudio.getImageLike() != "0" && dataBlogAudio.getImageLike() != null) {
                    // Kiem tra data ton tai hay khong
                    int checkBlogAudio = dbBlogAudio.checkBlogAudio(id, typeAudio);
                    if (checkBlogAudio == 0) {
                        ModelBlogRadio dataAudioBlog = new ModelBlogRadio(id, thumbnail, title, STT, linkAudio, typeAudio, imageLike, contentAudio);
                        dbBlogAudio.addBlogAudio(dataAudioBlog);

                        holder.likeImage.setImageResource(R.drawable.icon_checked);
                        holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
                    } else {
                        // removeBlogAudio matches on id only, so rows that share this id under
                        // another type are deleted too.
                        dbBlogAudio.removeBlogAudio(id);
                        holder.likeImage.setImageResource(R.drawable.icon_check);
                        holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
                    }
                } else {

                    // On this path the row is always deleted, and imageLike is then set to "1", so
                    // the next tap on the same entry takes the toggle path above.
                    Log.d("kiemtrasuyeuthich", "Da yeu thich");

                    dbBlogAudio.removeBlogAudio(id);
                    holder.likeImage.setImageResource(R.drawable.icon_check);
                    holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
                    dataBlogAudio.setImageLike("1");
                }

            }
        });
        return listView;
    }

    public class ViewHolder {

        TextView title, stt;
        ImageView likeImage;
    }

    /**
     * Matches titles case-insensitively by substring, using the default locale. An empty query
     * restores every snapshot entry. For example, "Ru" becomes "ru" and keeps the title "The Ruth
     * Story". A null title in the snapshot throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listData.clear();
        if (charText.length() == 0) {
            listData.addAll(arrayListData);
        } else {
            for (ModelBlogRadio c : arrayListData) {
                if (c.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listData.add(c);
                }
            }
        }
        // Without this the ListView would keep its old count and rows after listData changes.
        notifyDataSetChanged();
    }

}
