/*
 * Shows ModelBlogRadio items as item_list_group rows with a thumbnail, title and STT text, loading
 * the thumbnail from Global.HOST_URL plus the item's path through ImageLoader.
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

import java.util.ArrayList;
import java.util.List;

import valmeria.com.blogradio.Global;
import valmeria.com.blogradio.files.ImageLoader;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdapterListViewGroupPL extends BaseAdapter {
	private Context context;
	private List<ModelBlogRadio> listData;
	LayoutInflater inflater;
	private ArrayList<ModelBlogRadio> arrayListData;
	private String urlHosting=Global.HOST_URL;

	public AdapterListViewGroupPL(Context context, ArrayList<ModelBlogRadio> listData) {
		this.context = context;
		this.listData = listData;
		inflater = LayoutInflater.from(context);
		arrayListData = new ArrayList<ModelBlogRadio>();
		arrayListData.addAll(listData);

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item, and getItemId is always 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();

		// Inflates a fresh row each time; convertView is not reused.
		convertView = inflater.inflate(R.layout.item_list_group, null);

		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.blogradioThumb);
		holder.title = (TextView) convertView.findViewById(R.id.blogradioTitle);
		holder.stt=(TextView) convertView.findViewById(R.id.blogradioNumber);

		ModelBlogRadio item = listData.get(position);
		String imageUrl = this.urlHosting+item.getThumnailImage().toString();
		// A new ImageLoader is built for each row; DisplayImage gets the URL, the loading_thumnail
		// drawable and the target view.
		ImageLoader imgLoader=new ImageLoader(context);
		imgLoader.DisplayImage(imageUrl,R.drawable.loading_thumnail,thumbnail);
		holder.title.setText(item.getTitle());
		holder.stt.setText(item.getSTT());
		

		return convertView;
	}

	/**
	 * Holds only the title and STT views; the thumbnail stays a local variable in getView.
	 */
	public class ViewHolder {
		TextView title, stt;
	}
}
