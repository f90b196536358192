/*
 * Feeds a ListView from a list of ModelBlogRadio items, inflating one item_list_liked row per call
 * with a Picasso thumbnail, the title and the STT text.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.audio.shortstories.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valmeria.com.blogradio.Global;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdapterListView extends BaseAdapter {
	private Context context;
	private ArrayList<ModelBlogRadio> ModelListViews;
	private String urlHosting=Global.HOST_URL;

	public AdapterListView(Context context, ArrayList<ModelBlogRadio> ModelListViews) {
		this.context = context;
		this.ModelListViews = ModelListViews;

	}

	@Override
	public int getCount() {
		return ModelListViews.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item, and getItemId is always 0, so callers
		// must look items up in their own list by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, and convertView is not reused.
		convertView = mInflater.inflate(R.layout.item_list_liked, null);

		ImageView thumb_image = (ImageView) convertView.findViewById(R.id.blogradioThumb);
		TextView title = (TextView) convertView.findViewById(R.id.blogradioTitle);
		TextView STTradio = (TextView) convertView.findViewById(R.id.blogradioNumber);
		ImageView imageLike=(ImageView)convertView.findViewById(R.id.blogradioFavorite);

		
		ModelBlogRadio item = ModelListViews.get(position);
		// The thumbnail path is appended to Global.HOST_URL, and a null path makes toString throw;
		// the loading_thumnail drawable shows until Picasso finishes.
		String imageUrl = this.urlHosting+item.getThumnailImage().toString();
		Picasso.with(context).load(imageUrl).placeholder(R.drawable.loading_thumnail).into(thumb_image);
		title.setText(item.getTitle());
		STTradio.setText(item.getSTT());
		
		return convertView;
	}
}
