/*
 * Holds the data and style of one timeline row, which TimelineAdapter reads through the getters
 * when it builds that row. The adapter treats 0 in the date, title and description colours as
 * unset, keeping the layout's own colours. A zero background colour makes it remove the image
 * background. The line width, image size and background size are in dp and are scaled by display
 * density in the adapter.
 */
package org.welvonix.ctimelineview;

import android.graphics.Bitmap;

import java.util.Date;

public class TimelineItem {
    
    private Date date = null;
    private String title = null;
    private String description = null;
    private Bitmap image = null;
    private int position;
    
    /**
     * The adapter applies this value as the line's background colour as it stands. The default 0
     * is fully transparent, so the line stays invisible until setLineColor is called.
     */
    private int lineColor = 0x00000000;
    private int lineWidth = 6;
    private int imageSize = 50;
    private int backgroundColor = 0x00000000;
    /**
     * The adapter reads -1 as "same size as the image"; the default 50 equals the default image
     * size.
     */
    private int backgroundSize = 50;
    private int dateColor = 0x00000000;
    private int titleColor = 0x00000000;
    private int descriptionColor = 0x00000000;
    
    // Constructor
    public TimelineItem(int position) {
        this.position = position;
    }

    // Setup and getter functions
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setLineColor(int c) {
        lineColor = c;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setTitle(String str) {
        title = str;
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setDate(Date dt) {
        date = dt;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }

    public void setImageSize(int size) {
        imageSize = size;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public Date getDate() {
        return date;
    }

    public int getDateColor() {
        return dateColor;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getImageSize() {
        return imageSize;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
