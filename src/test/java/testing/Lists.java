package testing;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Row helpers: tap a list row as a user would, read a row's text. */
public class Lists {

    public static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    public static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
