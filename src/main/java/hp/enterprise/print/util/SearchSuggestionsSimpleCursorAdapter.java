package hp.enterprise.print.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * Suggestion list of the search views. The text of a picked suggestion is its "Suggestion"
 * column.
 */
public class SearchSuggestionsSimpleCursorAdapter extends SimpleCursorAdapter
{
    private static final String SUGGESTION_COLUMN = "Suggestion";

    public SearchSuggestionsSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags)
    {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public CharSequence convertToString(Cursor cursor)
    {
        return cursor == null ? "" : cursor.getString(cursor.getColumnIndex(SUGGESTION_COLUMN));
    }
}
