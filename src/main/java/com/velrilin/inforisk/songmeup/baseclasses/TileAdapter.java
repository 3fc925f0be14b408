/*
 * Supplies tiles to a GridView from an array of resource ids, one tile per entry. Each id is shown
 * as an image. When showLastAsText is set, the final entry is instead treated as a string resource
 * and shown as text with tappable links.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.R;

public final class TileAdapter extends BaseAdapter
{
    private final int tileImages[];
    private final Context context;
    private final boolean showLastAsText;

    /**
     * The two-argument form never shows text, so every entry must be a drawable id.
     */
    public TileAdapter(Context context, int[] images)
    {
        this.context = context;
        tileImages = images;
        showLastAsText = false;
    }

    public TileAdapter(Context context, int[] images, boolean showLastAsText)
    {
        this.context = context;
        tileImages = images;
        this.showLastAsText = showLastAsText;
    }

    @Override
    public int getCount()
    {
        return tileImages.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Tiles carry no data object or id; click handlers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view keeps the visibility from its last use, so both branches below set image
        // and text visibility every time.
        View tile = convertView;
        int resourceId = tileImages[position];

        if (tile == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            tile = inflater.inflate(R.layout.tile_item, null);
        }

        ImageView tileImage = tile.findViewById(R.id.tile_image_id);
        TextView tileText = tile.findViewById(R.id.tile_sub_text);

        if (showLastAsText && (position == (tileImages.length-1)))
        {
            tileImage.setVisibility(View.GONE);
            tileText.setVisibility(View.VISIBLE);
            // Here the id is used as a string resource, not a drawable.
            tileText.setText(resourceId);
            // LinkMovementMethod makes links inside the string tappable.
            tileText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            tileImage.setImageResource(resourceId);
            tileImage.setVisibility(View.VISIBLE);
            tileText.setVisibility(View.GONE);
        }

        return tile;
    }
}
