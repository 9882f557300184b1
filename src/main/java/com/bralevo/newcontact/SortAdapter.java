/*
 * Keeps the full list in all and the rows on screen in shown, which start as the same list;
 * updateListView resets both, and the filter swaps in a matching subset. Sections are the row's
 * letter as a char code, so getView shows the header only on a section's first row, found by
 * scanning from the top. PinyinComparator uses letter too, so both share one idea of a row's
 * section.
 */
package com.bralevo.newcontact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.data.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contact rows with a letter header on the first row of each section (sortLetters); the search
 * filter matches name, pinyin start or number.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private final Context context;
    private List<ContactInfo> all = new ArrayList<ContactInfo>();
    /**
     * Shares the list object with all until a filter result replaces it.
     */
    private List<ContactInfo> shown = all;

    public SortAdapter(Context context) {
        this.context = context;
    }

    /** Shows this list (unfiltered) and redraws. */
    public void updateListView(List<ContactInfo> list) {
        // Keeps the caller's list itself, not a copy.
        all = list;
        shown = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
        }
        ContactInfo info = shown.get(position);
        int section = getSectionForPosition(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        // With rows A, B, B the third row's section 'B' first appears at row 1, so its header is
        // hidden.
        catalog.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        catalog.setText(String.valueOf((char) section));
        ((TextView) view.findViewById(R.id.title)).setText(info.name);
        ((TextView) view.findViewById(R.id.number)).setText(info.phone);
        return view;
    }

    /** The row's section letter, A-Z, or other for everything else. */
    static char letter(ContactInfo info, char other) {
        // Empty or null sortLetters count as '#'; lowercase first letters are folded to uppercase.
        char c = TextUtils.isEmpty(info.sortLetters) ? '#' : Character.toUpperCase(info.sortLetters.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : other;
    }

    @Override
    public int getSectionForPosition(int position) {
        return letter(shown.get(position), '#');
    }

    /** The first row of the section, -1 when none. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < shown.size(); i++) {
            if (letter(shown.get(i), '#') == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public Filter getFilter() {
        // Snapshots all when the filter is made; a list passed to updateListView later is not
        // searched by this filter.
        final List<ContactInfo> source = new ArrayList<ContactInfo>(all);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Runs on the filter's worker thread. The query is trimmed and lowercased, so an
                // empty query matches every contact with a name, pinyin or number.
                String q = text.toString().trim().toLowerCase(Locale.ROOT);
                List<ContactInfo> found = new ArrayList<ContactInfo>();
                for (ContactInfo c : source) {
                    if (has(c.name, q) || (c.pinyin != null && c.pinyin.startsWith(q)) || has(c.phone, q)) {
                        found.add(c);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the main thread; shown becomes the result, while all stays as it was.
                shown = (List<ContactInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean has(String field, String q) {
        // Case-insensitive substring test; a null field never matches.
        return field != null && field.toLowerCase(Locale.ROOT).contains(q);
    }
}
