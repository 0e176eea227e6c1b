/*
 * Holds search suggestion strings as an in-memory cursor with an _ID column and a Suggestion
 * column. getAdapter wraps the cursor in a suggestions adapter that shows the Suggestion column in
 * text1.
 */
package hp.enterprise.print.ui.custom;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.BaseColumns;

import hp.enterprise.print.R;
import hp.enterprise.print.util.SearchSuggestionsSimpleCursorAdapter;

class SimpleStringMatrixCursor extends MatrixCursor {

    SimpleStringMatrixCursor() {
        super(new String[]{ BaseColumns._ID, "Suggestion" });
    }

    void initializeData(String[] arrayOfStrings) {
        int id = 0;
        final String[] temp = new String[2];
        for (final String string : arrayOfStrings) {
            // Ids count from 0 in input order, so {"a","b"} gives rows (0,a) and (1,b). Duplicate
            // strings get separate ids, and an empty array adds no rows.
            temp[0] = Integer.toString(id++);
            temp[1] = string;
            addRow(temp);
        }
    }

    SearchSuggestionsSimpleCursorAdapter getAdapter(Context context) {
        return new SearchSuggestionsSimpleCursorAdapter(
                context,
                R.layout.search_dropdown_item2,
                this,
                new String[]{ "Suggestion" },
                new int[]{ android.R.id.text1 },
                0);
    }
}
