/*
 * Adds an intent helper and a view-tree text search, used by the shop screens' tests, to
 * BackendTest.
 */
package testing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The shop tests' screen helpers. */
public abstract class ShopScreens extends BackendTest {

    protected static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // A view is checked before its children, depth first. Any matching view that is not a
        // TextView throws ClassCastException. For example, a grid whose two cells each hold a
        // title gives both titles, in child order.
        if (root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
