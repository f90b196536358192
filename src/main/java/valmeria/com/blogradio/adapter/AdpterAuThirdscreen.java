/*
 * Binds ModelBlogRadio entries into a RecyclerView using layout_list_item and shows only each
 * title. Tapping a row's container starts WebViewActivity and passes the entry's id, title, type,
 * audio link and content as extras. filter clears and refills the caller's own list from a
 * snapshot taken in the constructor, then has the RecyclerView redraw every row.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.audio.shortstories.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import valmeria.com.blogradio.WebViewActivity;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class AdpterAuThirdscreen extends RecyclerView.Adapter<AdpterAuThirdscreen.MyViewHolder> implements Serializable {

    private List<ModelBlogRadio> listData;
    private Context mContext;
    private ArrayList<ModelBlogRadio> arrayListData;




    /**
     * Looks up four views, but onBindViewHolder fills only title and the click listener on
     * relativeLayout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout relativeLayout;
        public ImageView thumbnail, like;


        public MyViewHolder(View view) {
            super(view);

            // itemView is the view handed to super, so this lookup searches the same layout as the
            // lines below.
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            like = (ImageView) view.findViewById(R.id.like);

        }
    }

    public AdpterAuThirdscreen(Context mContext, ArrayList<ModelBlogRadio> listData) {
        this.mContext = mContext;
        this.listData = listData;

        this.arrayListData = new ArrayList<ModelBlogRadio>();
        // sau 1 dongs nay this.arrayListData ko con bang null nua ma se duoc add
        // fullname trong danh sach listData.
        this.arrayListData.addAll(this.listData);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The final local lets the click listener send the extras of the entry bound here, even if
        // the holder is later rebound.
        final ModelBlogRadio ite = listData.get(position);
        holder.title.setText(ite.getTitle());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extra keys id, audioTitle, audioType, linkAudio and content are what
                // WebViewActivity receives; renaming one here changes that screen's input.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("id", ite.getId());
                intent.putExtra("audioTitle", ite.getTitle());
                intent.putExtra("audioType", ite.getTypeAudio());
                intent.putExtra("linkAudio", ite.getLinkAudio());
                intent.putExtra("content", ite.getContentAudio());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Uses the same rule as the ListView adapter: a lowercase substring match on titles in the
     * default locale, with an empty query restoring the full snapshot.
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
        notifyDataSetChanged();
    }

}
