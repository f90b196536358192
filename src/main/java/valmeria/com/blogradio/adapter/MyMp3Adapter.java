/*
 * Adapts a list of EntityMyMp3 for a ListView. Each call to getView inflates item_list_audio and
 * fills its two text views from getTitle and getTacGia for that position.
 */
package valmeria.com.blogradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.audio.shortstories.R;

import java.util.ArrayList;

import valmeria.com.blogradio.entity.EntityMyMp3;

public class MyMp3Adapter extends BaseAdapter {
    /**
     * Held by reference; the adapter never calls notifyDataSetChanged itself, so the caller must
     * do so after changing this list.
     */
    private ArrayList<EntityMyMp3> listMp3;
    private  Context _context;
    public MyMp3Adapter(Context context,ArrayList<EntityMyMp3> listMp3) {
        this._context = context;
        this.listMp3 = listMp3;
    }

    @Override
    public int getCount() {
        return listMp3.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry, so callers index listMp3 themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused.
        View row = inflater.inflate(R.layout.item_list_audio, null);

        TextView textView = (TextView) row.findViewById(R.id.txtMp3Item);
        TextView tacgia = row.findViewById(R.id.tacgia);

        EntityMyMp3 myMp3 = listMp3.get(position);

        textView.setText(myMp3.getTitle());
        tacgia.setText(myMp3.getTacGia());

        return row;
    }
}
