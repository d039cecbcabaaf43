/*
 * Feeds an ExpandableListView from a list of ages in months, held as strings, and a map from each
 * of those strings to that age's vaccine records. A group position picks an age from the list, and
 * that string is the key into the map, so every listed age needs an entry there. Headers turn the
 * month count into words. Child rows show the vaccine name and, once a vaccination date is set,
 * the formatted date followed by the place.
 */
package unit.projeto.appbaby.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.model.VaccineRecord;

/**
 * Groups are ages in months, in the order given; children are the vaccines of that age. A group
 * header reads the age as a parent says it, a row the vaccine's name and, once applied, its date
 * and place.
 */
public class VacinaExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> ages;
    /**
     * Keyed by the same strings that ages holds.
     */
    private final HashMap<String, List<VaccineRecord>> vaccines;
    private final AgeCalculator formatter;

    public VacinaExpandableAdapter(Context context, List<String> ages, HashMap<String, List<VaccineRecord>> vaccines) {
        this.context = context;
        this.ages = ages;
        this.vaccines = vaccines;
        this.formatter = new AgeCalculator(context);
    }

    @Override
    public int getGroupCount() {
        return ages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return vaccines.get(ages.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return ages.get(groupPosition);
    }

    @Override
    public VaccineRecord getChild(int groupPosition, int childPosition) {
        return vaccines.get(ages.get(groupPosition)).get(childPosition);
    }

    /**
     * Group ids are positions, while child ids are stored ids; hasStableIds reports true for both.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        // Each group string must parse as an integer, or parseInt throws NumberFormatException.
        int months = Integer.parseInt(getGroup(groupPosition));
        if (months == 0) {
            header.setText("Ao nascer");
        } else if (months % 12 == 0) {
            // Whole years: "24" gives 24 % 12 == 0 and passes 2 with the year words. "18" falls
            // through and passes 18 with the month words. "0" has already taken the fixed birth
            // label.
            header.setText(AgeCalculator.plural(months / 12, "ano", "anos"));
        } else {
            header.setText(AgeCalculator.plural(months, "mês", "meses"));
        }
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is reused when it is given, so both lines must be rewritten on every bind.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        VaccineRecord vaccine = getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(android.R.id.text1)).setText(vaccine.getNome());
        String applied = "";
        // A date of 0 marks a pending vaccine and leaves the second line empty. The text is still
        // set so that a reused row does not keep an earlier vaccine's date.
        if (vaccine.getDataVacinacao() > 0) {
            // With a null place only the date shows; otherwise the date and place are joined with
            // " - ".
            applied = formatter.formatDate(vaccine.getDataVacinacao())
                    + (vaccine.getLocal() == null ? "" : " - " + vaccine.getLocal());
        }
        ((TextView) row.findViewById(android.R.id.text2)).setText(applied);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
