/*
 * Works on the adapter directly: each row is a new view from getView, so clicks and reads need no
 * layout or scrolling of the list itself.
 */
package testing;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Row helpers: tap a list row as a user would, read a row's text; lay a list out on a 480x800 screen. */
public class Lists {

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public static void click(ListView list, int position) {
        // The position is passed as both position and id, so an item-click listener sees an id
        // equal to the position.
        list.performItemClick(row(list, position), position, position);
    }

    public static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
