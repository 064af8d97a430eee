/*
 * Shows each verse as one list row that reads "OrderNumber - LyricContent", bolds even-numbered
 * verses and applies the user's saved text size. getView reuses recycled rows through a holder
 * kept in the view tag. refresAdapter swaps the rows by refilling the same list object that the
 * constructor received and the superclass was given.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.Verse;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class VerseReparteeAdapter extends ArrayAdapter<Verse> {
    Context context;
    int layoutresourceId;
    ArrayList<Verse> verses;

    public VerseReparteeAdapter(Context context, int resource, ArrayList<Verse> verses) {
        super(context, resource, verses);
        this.context = context;
        layoutresourceId = resource;
        this.verses = verses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VerseViewHolder holder = null;

        // A new row is inflated only when there is none to recycle; a recycled row already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new VerseViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutresourceId, null);

            holder.tvVerseContent = (TextView) convertView.findViewById(R.id.tvVerseContent);
            convertView.setTag(holder);
        } else {
            holder = (VerseViewHolder) convertView.getTag();
        }

        // Verses with null or empty lyrics clear the row's text and leave its size untouched.
        if (!TextUtils.isEmpty(verses.get(position).LyricContent) && !verses.get(position).LyricContent.equals("")) {

            // For example, OrderNumber 3 with lyric "Amen" gives "3 - Amen".
            SpannableString s = new SpannableString(verses.get(position).OrderNumber + " - " + verses.get(position).LyricContent);
            // Even numbers such as 2 or 4 get bold over the whole text; odd ones stay plain. A
            // recycled row loses an earlier bold span because setText replaces it with this new
            // string.
            if (verses.get(position).OrderNumber % 2 == 0) {
                s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, s.length(), 0);
            }

            holder.tvVerseContent.setText(s);

            // The size is read from settings on every bind, so a changed setting shows on rows as
            // they are redrawn.
            holder.tvVerseContent.setTextSize(Utilities.getDefaultSettingValue(context, SystemSetting.KEY_REFERENCE_REPARTEE_TEXT_SIZE, SystemSetting.DEFAULT_TEXT_SIZE));
        } else {
            holder.tvVerseContent.setText("");
        }

        return convertView;

    }

    /**
     * Clears and then adds, so passing the adapter's own list object leaves it empty. The caller's
     * original list is changed too, because it is the same object.
     */
    public void refresAdapter(ArrayList<Verse> data) {
        verses.clear();
        verses.addAll(data);
        notifyDataSetChanged();
    }

    class VerseViewHolder {
        TextView tvVerseContent;
    }
}
