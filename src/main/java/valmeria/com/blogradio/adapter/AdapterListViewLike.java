/*
 * Lists ModelBlogRadio items as item_list_liked rows with a red-tinted like icon. Clicking the
 * icon toggles the item. An item with a like value other than "0" is removed through
 * DatabaseHandlerBlogRadio, has its value set to "0" and turns grey. Otherwise the item is stored
 * again with value "1" and turns red. A toast is shown after each change.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.audio.shortstories.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valmeria.com.blogradio.Global;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.files.ImageLoader;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdapterListViewLike extends BaseAdapter {
	private Context context;
	private ArrayList<ModelBlogRadio> ModelListViews;
	private String urlHosting=Global.HOST_URL;

	public AdapterListViewLike(Context context, ArrayList<ModelBlogRadio> ModelListViews) {
		this.context = context;
		this.ModelListViews = ModelListViews;

	}

	@Override
	public int getCount() {
		return ModelListViews.size();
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
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = mInflater.inflate(R.layout.item_list_liked, null);

		ImageView thumb_image = (ImageView) convertView.findViewById(R.id.blogradioThumb);
		TextView title = (TextView) convertView.findViewById(R.id.blogradioTitle);
		TextView STTradio = (TextView) convertView.findViewById(R.id.blogradioNumber);
		// Declared final so the click listener can change this row's tint.
		final ImageView likeImage=(ImageView)convertView.findViewById(R.id.blogradioFavorite);

		
		ModelBlogRadio item = ModelListViews.get(position);
		String imageUrl = this.urlHosting+item.getThumnailImage().toString();
		// The ImageLoader call, the Picasso request and setImageResource all target the same
		// thumbnail view.
		ImageLoader imgLoader=new ImageLoader(context);
		imgLoader.DisplayImage(imageUrl,R.drawable.loading_thumnail,thumb_image);
		Picasso.with(context).load(imageUrl).placeholder(R.drawable.loading_thumnail).into(thumb_image);
		thumb_image.setImageResource(R.drawable.alericon);
		title.setText(item.getTitle());
		STTradio.setText(item.getSTT());
		// Every row starts with the red tint regardless of its like value.
		likeImage.setColorFilter(Color.rgb(255, 0, 0));
		//Kiem tra yeu thich
		if(item.getImageLike()=="0")
		{
			likeImage.setColorFilter(Color.rgb(255, 0, 0));
		}
		else
		{
			likeImage.setColorFilter(Color.rgb(255, 0, 0));
		}

		likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseHandlerBlogRadio dbP = new DatabaseHandlerBlogRadio(context);
				// The item is read at click time and its like value is changed in place, so the
				// next click on this row takes the other branch.
				ModelBlogRadio modelBlogRadio = ModelListViews.get(position);
				String id_audio=modelBlogRadio.getId();
				String thumnailImage=modelBlogRadio.getThumnailImage();
				String title=modelBlogRadio.getTitle();
				String STT=modelBlogRadio.getSTT();
				String typeAudio=modelBlogRadio.getTypeAudio();
				String imageLike=modelBlogRadio.getImageLike();
				String linkAudio=modelBlogRadio.getLinkAudio();
				// "0".equals is null-safe, so null and "0" both reach the else branch and re-add
				// the item, while any other value removes it. For example, "1" is removed and
				// becomes "0", and a second click adds it back as "1".
				if((!"0".equals(modelBlogRadio.getImageLike()))&&(modelBlogRadio.getImageLike()!=null)){
					//Truong hop yeu thich chuyen sang khong yeu thich

						dbP.removeBlogAudio(id_audio);
						modelBlogRadio.setImageLike("0");
						likeImage.setColorFilter(Color.rgb(143, 107, 111));
						Toast.makeText(context, "B\u1ea1n kh\u00f4ng c\u00f2n y\u00eau th\u00edch n\u1ed9i dung n\u00e0y.", Toast.LENGTH_SHORT)
							.show();
				}else{
					//Them lai vao danh sach yeu thich
					dbP.addBlogAudio(new ModelBlogRadio(id_audio,thumnailImage, title, STT, linkAudio,typeAudio,"1",modelBlogRadio.getContentAudio()));
					likeImage.setColorFilter(Color.rgb(255, 0, 0));
					modelBlogRadio.setImageLike("1");
					// Two toasts are queued: first the title, then a fixed message.
					Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
					Toast.makeText(context, "B\u1ea1n \u0111\u00e3 c\u1eadp nh\u1eadt n\u1ed9i dung n\u00e0y tr\u1edf l\u1ea1i danh s\u00e1ch y\u00eau th\u00edch.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return convertView;
	}
}
