/*
 * Fills a list with timeline rows built from TimelineItem objects. Each row shows how long ago the
 * item's date was, its title, description and image, and a vertical line split into an upper and a
 * lower segment. The constructor can reorder the given list by date in place before keeping it as
 * items, which getView then reads by position. For every row, getView inflates the row layout,
 * styles the connecting lines from the current and previous items, and converts the items' dp
 * sizes to pixels with the display density. formatElapsed and appendPlurals turn a date into
 * localized plural text joined by the AND string resource.
 */
package org.welvonix.ctimelineview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimelineAdapter extends ArrayAdapter<TimelineItem> {
    
    private Resources resources;
    private Context context;
    private List<TimelineItem> items;
    /**
     * Localized joining word placed between the two units of an elapsed-time text, read once at
     * construction.
     */
    private String rsAnd;

    public TimelineAdapter(Context context, int resource, ArrayList<TimelineItem> alItem, boolean sortRequired) {
        super(context, resource, alItem);
        this.context = context;
        this.resources = (this.context.getResources());
        this.rsAnd = resources.getString(R.string.AND);
        
        if (sortRequired) {
            // sortByDate reorders alItem in place and returns that same list, so items holds the
            // caller's own list in its new order.
            alItem = sortByDate(alItem);
        }
        
        this.items = alItem;
    }

    // takes the time elapsed since the given date and translates it to years, months, days, hours, minutes, seconds
    private String formatElapsed(Date date) {
        if (date == null) {
            return "";
        }
        StringBuilder dateText = new StringBuilder();
        // The elapsed time is measured against the device clock at each call, so a row's text
        // reflects the moment getView last ran for it.
        Date currentDate = new Date();
        // difference between now and past date in seconds for further separation
        long since = (currentDate.getTime() - date.getTime()) / 1000;
        
        //time values which will form the elapsed string
        long years = since / (12 * 30 * 24 * 60 * 60);
        // Months count as 30 days and years as 360 days, each reduced modulo the next larger unit.
        // 400 days gives years 1, months 1, days 10.
        long months = since / (30 * 24 * 60 * 60) % 12;
        // Days wrap at 30 to match the 30-day month, hours at 24, and minutes and seconds at 60.
        // For example, 90061 seconds gives days 1, hours 1, minutes 1 and seconds 1.
        long days = since / (24 * 60 * 60) % 30;
        long hours = since / (60 * 60) % 24;
        long minutes = since / 60 % 60;
        long seconds = since % 60;
        
        // Only the largest nonzero unit and the one just below it are shown. For example, 90
        // seconds gives minutes 1 and seconds 30: the minutes text, the AND word, then the seconds
        // text. 3600 seconds gives only the hours text, because minutes is 0.
        if (years > 0) {
            appendPlurals(dateText, years, R.plurals.years, months, R.plurals.months);
            
        } else if (months > 0) {
            appendPlurals(dateText, months, R.plurals.months, days, R.plurals.days);
            
        } else if (days > 0) {
            appendPlurals(dateText, days, R.plurals.days, hours, R.plurals.hours);
            
        } else if (hours > 0) {
            appendPlurals(dateText, hours, R.plurals.hours, minutes, R.plurals.minutes);
            
        } else if (minutes > 0) {
            appendPlurals(dateText, minutes, R.plurals.minutes, seconds, R.plurals.seconds);
          
        } else if (seconds >= 0) {
            // The int value both picks the plural form and fills the format argument.
            dateText.append(resources.getQuantityString(R.plurals.seconds, (int)seconds, (int)seconds));
           
        }
        return dateText.toString();
    }

    /**
     * Compares every pair (i, j) with j after i and swaps when item i's date is not later than
     * item j's, so after each outer pass position i holds the latest remaining date. With every
     * date set, the result is newest first. Pairs where either date is null are left as they are.
     * The whole sort is skipped when the list is empty or its first element is null, and the same
     * list object is changed and returned.
     */
    private ArrayList<TimelineItem> sortByDate(ArrayList<TimelineItem> alItem) {
        if (!alItem.isEmpty() && alItem.get(0) != null) {
            // sort alItem by dates
            int itemCnt = alItem.size();
            for (int i = 0; i < itemCnt - 1; i++) {
                for (int j = i+1; j < itemCnt; j++) {
                    if (alItem.get(i).getDate() != null && alItem.get(j).getDate() != null) {
                        if (alItem.get(i).getDate().compareTo(alItem.get(j).getDate()) <= 0) {
                            Collections.swap(alItem, i, j);
                        }
                    }                
                }
            }
        }
        return alItem;
    }

    /**
     * Appends the first unit's plural text. When the second value is above zero, it also appends a
     * space, the AND word, a space and the second unit's text. Each value is cast to int only to
     * choose the plural form, while the long itself is passed as the format argument.
     */
    private void appendPlurals(StringBuilder text, long timeValue1, int textValue1, long timeValue2, int textValue2) {
        text.append(resources.getQuantityString(textValue1, (int)timeValue1, timeValue1));
        if (timeValue2 > 0) {
            text.append(' ');
            text.append(rsAnd);                
            text.append(' ');
            text.append(resources.getQuantityString(textValue2, (int)timeValue2, timeValue2));
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimelineItem item = items.get(position);
        int itemCount = items.size();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated without a parent on every call and convertView is not reused, so
        // nothing from an earlier row carries over.
        View listItem = inflater.inflate(R.layout.ctimeline_row, null);
        
        TextView dateTxt = (TextView) listItem.findViewById(R.id.crowDate);
        TextView titleTxt = (TextView) listItem.findViewById(R.id.crowTitle);
        TextView descTxt = (TextView) listItem.findViewById(R.id.crowDesc);
        ImageView img = (ImageView) listItem.findViewById(R.id.crowImg);
        View upperView = listItem.findViewById(R.id.crowUpperLine);
        View lowerView = listItem.findViewById(R.id.crowLowerLine);
        
        // Density converts the items' dp sizes to pixels with rounding: a line width of 6 at
        // density 2.0 gives 6 × 2 + 0.5 = 12.5, cast to 12 px.
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        int width_px = 0;
        
        // Check the position for upper and lower line rendering
        if (position == 0 && position == itemCount - 1) { 
            // if just one item, hide upper and lower lines
            upperView.setVisibility(View.INVISIBLE);
            lowerView.setVisibility(View.INVISIBLE);
            
        } else if (position == 0) {
            // If first item then hide upper line and perform lower line
            int item_width_px = (int)(items.get(position).getLineWidth() * scale + 0.5f);
            upperView.setVisibility(View.INVISIBLE);
            // The lower segment takes this item's colour and width. The next row's upper segment
            // takes the same item's values, so both halves of the line between two rows match.
            lowerView.setBackgroundColor(items.get(position).getLineColor());
            lowerView.getLayoutParams().width = item_width_px;
            
        } else if (position == itemCount - 1) {
            // If last item then hide lower line and perform upper line
            width_px = (int)(items.get(position-1).getLineWidth() * scale + 0.5f);
            lowerView.setVisibility(View.INVISIBLE);
            // The upper segment is drawn in the previous item's colour and width, continuing that
            // item's lower segment in the row above.
            upperView.setBackgroundColor(items.get(position-1).getLineColor());
            upperView.getLayoutParams().width = width_px;
            
        } else {
            // Middle items will performed upper and lower lines
            int item_width_px = (int)(items.get(position).getLineWidth() * scale + 0.5f);
            width_px = (int)(items.get(position-1).getLineWidth() * scale + 0.5f);
            lowerView.setBackgroundColor(items.get(position).getLineColor());
            upperView.setBackgroundColor(items.get(position-1).getLineColor());
            lowerView.getLayoutParams().width = item_width_px;
            upperView.getLayoutParams().width = width_px;
        }

        // Setting items information
        dateTxt.setText(formatElapsed(items.get(position).getDate()));
        // A colour of 0 counts as unset and keeps the layout's text colour; the title and
        // description colours below follow the same rule.
        if(items.get(position).getDateColor() != 0) {
            dateTxt.setTextColor(items.get(position).getDateColor()); 
        }

        // A null title is set to GONE so it takes no space in the row, and a null description is
        // handled the same way.
        if (items.get(position).getTitle() == null) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(items.get(position).getTitle());
            if(items.get(position).getTitleColor() != 0) {
                titleTxt.setTextColor(items.get(position).getTitleColor());
            }
        }

        if (items.get(position).getDescription() == null) {
            descTxt.setVisibility(View.GONE);
        } else {
            descTxt.setText(items.get(position).getDescription());
            if(items.get(position).getDescriptionColor() != 0) {
                descTxt.setTextColor(items.get(position).getDescriptionColor());
            }
        }

        // Without a bitmap the image view keeps what the layout gives it, yet its size and margins
        // are still set below.
        if(items.get(position).getImage() != null) {
            img.setImageBitmap(items.get(position).getImage());
        }
        
        // Set image size
        int img_size_px = (int)(items.get(position).getImageSize() * scale + 0.5f);
        img.getLayoutParams().width = img_size_px;
        img.getLayoutParams().height = img_size_px;
        
        // Set image background
        View imgBg = listItem.findViewById(R.id.crowBackground);
        // A background colour of 0 removes the background entirely, so no size or colour is
        // applied to it.
        if(items.get(position).getBackgroundColor() == 0){
        	imgBg.setBackground(null);
        }else{
	        // A backgroundSize of -1 makes the background the same pixel size as the image; any
	        // other value is converted from dp like the image size.
	        if(items.get(position).getBackgroundSize() == -1) {
	            imgBg.getLayoutParams().width = img_size_px;
	            imgBg.getLayoutParams().height = img_size_px;
	        } else {
	            int bg_size_px = (int)(items.get(position).getBackgroundSize() * scale + 0.5f);
	            imgBg.getLayoutParams().width = bg_size_px;
	            imgBg.getLayoutParams().height = bg_size_px;
	        }
	        // Change background color
	        GradientDrawable rectShape = (GradientDrawable)imgBg.getBackground();
	        if (rectShape != null) rectShape.setColor(items.get(position).getBackgroundColor());
        }
        
        // Apply image margin based on image size
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)img.getLayoutParams();
        // Negative top and bottom margins of half the image size, e.g. -50 px each for a 100 px
        // image. Integer division drops the half pixel for odd sizes.
        int imgMargin = -1 * (img_size_px / 2);
        margin.setMargins(0,imgMargin,0,imgMargin);
        
        return listItem;
    }    
}
