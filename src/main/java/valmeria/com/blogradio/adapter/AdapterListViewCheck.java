/*
 * Shows ModelBlogRadio rows with a check icon whose state is kept per audio type through
 * DatabaseHandlerBlogRadio. Each getView reads the stored state to pick icon_check or
 * icon_checked. The icon's click listener adds or removes the database row, then counts checked
 * items of that type and tells the hosting BibleStoriesActivity to show or hide its play-group
 * icon. filter narrows the shown list by title against a copy made in the constructor.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valmeria.com.blogradio.BibleStoriesActivity;
import valmeria.com.blogradio.Global;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdapterListViewCheck extends BaseAdapter {
	private Context context;
	private List<ModelBlogRadio> listData;
	LayoutInflater inflater;
	/**
	 * A snapshot of every item, taken in the constructor; filter rebuilds listData from it, so
	 * items dropped by one search come back on the next.
	 */
	private ArrayList<ModelBlogRadio> arrayListData;
	private String urlHosting=Global.HOST_URL;

	public AdapterListViewCheck(Context context, ArrayList<ModelBlogRadio> listData) {
		this.context = context;
		// Holds the caller's list itself, so filter's clear and add calls change that list too.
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder and row are made on each call; the holder only lets the click listener
		// reach this row's icon.
		final ViewHolder holder = new ViewHolder();
		View itemView = inflater.inflate(R.layout.item_list_main, null);

		ImageView thumbnail = (ImageView) itemView.findViewById(R.id.blogradioThumb);
		holder.thumbnail = (ImageView) itemView.findViewById(R.id.blogradioThumb);
		holder.title = (TextView) itemView.findViewById(R.id.blogradioTitle);
		holder.stt=(TextView) itemView.findViewById(R.id.blogradioNumber);
		holder.likeImage=(ImageView)itemView.findViewById(R.id.blogradioFavorite);
		
		ModelBlogRadio item = listData.get(position);
		String imageUrl = this.urlHosting+item.getThumnailImage().toString();
		Picasso.with(context).load(imageUrl).placeholder(R.drawable.loading_thumnail).into(thumbnail);
		holder.title.setText(item.getTitle());
		holder.stt.setText(item.getSTT());
		holder.likeImage.setImageResource(R.drawable.icon_check);
		holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
		//Kiem tra yeu thich
		
		if(item.getImageLike()=="0")
		{
			holder.likeImage.setImageResource(R.drawable.icon_check);
			holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
		}
		else
		{
			holder.likeImage.setImageResource(R.drawable.icon_check);
			holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
		}
		
		//Kiem tra kiem check
		DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(context);	
		// The stored row, looked up by id and audio type, decides the icon: a result of 0 shows
		// icon_check, and anything else shows icon_checked. This overwrites the icon settings made
		// above.
		if(db.checkBlogAudioCheck(item.getId(),item.getTypeAudio())==0){
				
				holder.likeImage.setImageResource(R.drawable.icon_check);
				holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
		}
		else
		{
			holder.likeImage.setImageResource(R.drawable.icon_checked);
			holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
		}
		
		// Xu ly check
		holder.likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseHandlerBlogRadio dbP = new DatabaseHandlerBlogRadio(context);
				// The item is read again at click time, so the database row is built from the
				// item's current fields.
				ModelBlogRadio modelBlogRadio = listData.get(position);
				String id_audio=modelBlogRadio.getId();
				String thumnailImage=modelBlogRadio.getThumnailImage();
				String title=modelBlogRadio.getTitle();
				String STT=modelBlogRadio.getSTT();
				String linkAudio=modelBlogRadio.getLinkAudio();
				String typeAudio=modelBlogRadio.getTypeAudio();
				String imageLike=modelBlogRadio.getImageLike();
				String contentAudio=modelBlogRadio.getContentAudio();

				// Here the click toggles: with no stored check for the id and type, a row is added
				// and the icon shows checked; otherwise the row is removed by id alone and the
				// icon goes back to unchecked.
				if((modelBlogRadio.getImageLike()!="0")&&(modelBlogRadio.getImageLike()!=null)){
					//Kiem tra xem da lưu vao co so du lieu hay chua
					if(dbP.checkBlogAudioCheck(id_audio,typeAudio)==0){
						//Truong hop chua lu vao database
						dbP.addBlogAudioCheck(new ModelBlogRadio(id_audio,thumnailImage, title, STT, linkAudio,typeAudio,imageLike,contentAudio));
						holder.likeImage.setImageResource(R.drawable.icon_checked);
						holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
					}else{
						//Truong hop da luu, xoa khoi database
						dbP.removeBlogAudioCheck(id_audio);
						//Thay doi hinh anh diem tren listview da click
						holder.likeImage.setImageResource(R.drawable.icon_check);
						holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));
					}
				}else{
					// This branch only clears the check and sets the like value to "1", so a
					// second click on the same item takes the toggling branch above.
					Log.d("kiemtrasuyeuthich","Da yeu thich");
					dbP.removeBlogAudioCheck(id_audio);
					//Thay doi hinh anh diem tren listview da click
					holder.likeImage.setImageResource(R.drawable.icon_check);
					holder.likeImage.setColorFilter(Color.rgb(0, 0, 164));

					modelBlogRadio.setImageLike("1");
				}
				// This count is taken after this click added or removed its check, so the
				// play-group icon shows once two are checked. The context must be a
				// BibleStoriesActivity, or the cast throws.
				int countChecked =dbP.countItemCheckedType(typeAudio) ;
				if( countChecked > 1){ //Hien thi play group
					((BibleStoriesActivity) context).show_playgroup_ic();
				}else{
					((BibleStoriesActivity) context).hide_playgroup_ic();
				}
			}
		});
		
		return itemView;
	}

	/**
	 * A plain holder for the row's views; it is not stored as a view tag.
	 */
	public class ViewHolder {
		ImageView thumbnail;
		TextView title, stt;
		ImageView likeImage;
	}
	/**
	 * Lowercases the query with the default locale and keeps items whose lowercased title contains
	 * it; for example, "Ab" matches "The Abbey". An empty query restores every item from the
	 * snapshot, and a null query or null title throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		listData.clear();
		if(charText.length() == 0){
			listData.addAll(arrayListData);
		}else{
			for(ModelBlogRadio  wp : arrayListData) {
				if(wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)){
					listData.add(wp);
				}
			}
		}
		
		notifyDataSetChanged();
	}
}
