package unit.projeto.appbaby;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unit.projeto.appbaby.dao.ChildDao;

/**
 * Helper shared by the forms and the reminders: date and time fields with their pickers, the
 * conversions between what a field shows and what the database stores (dates as epoch milliseconds
 * at midnight, times as 24-hour "HH:mm"), and a child's age computed from the birth date stored in
 * the database.
 */
public class AgeCalculator {

    final Context context;
    final Calendar calendar = Calendar.getInstance();
    final boolean is24HourView;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public AgeCalculator(Context context) {
        this.context = context;
        this.is24HourView = DateFormat.is24HourFormat(context);
    }

    boolean isTwelveHourFormat() {
        return !is24HourView;
    }

    /**
     * Makes the field open a date picker. With a child id, no date before the child's birth can
     * be picked; with limitToToday, none after today.
     */
    public void setupDatePicker(EditText field, long childId, boolean limitToToday) {
        long minDate = 0;
        if (childId != 0) {
            ChildDao childDao = new ChildDao(context);
            minDate = childDao.getBirthDate(childId);
            childDao.close();
        }
        field.setFocusable(false);
        field.setOnClickListener(new DateClickListener(this,
                new DateSetListener(this, field), field, minDate, limitToToday));
    }

    public void setupTimePicker(EditText field) {
        field.setFocusable(false);
        field.setOnClickListener(new TimeClickListener(this, field));
    }

    /**
     * Clears the layout's error as soon as the field changes.
     */
    public void bindErrorClear(EditText field, final TextInputLayout layout) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public String formatDate(long millis) {
        return dateFormat.format(millis);
    }

    /**
     * Reads a "dd/MM/yyyy" field as epoch milliseconds at midnight; text that is not a date gives 0.
     */
    public long parseDate(String text) {
        try {
            return dateFormat.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reads a number field, with a comma or a dot before the decimals; text that is not a number
     * gives 0.
     */
    public double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void updateDateText(EditText text) {
        text.setText(formatDate(calendar.getTimeInMillis()));
    }

    /**
     * Turns what a time field shows into the stored 24-hour "HH:mm". "03:05 PM" gives "15:05", the
     * inverse of TimeSetListener.
     */
    public String normalizeTime(String shown) {
        String text = shown.trim();
        String[] parts = text.split("[: ]");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        if (text.toUpperCase(Locale.ROOT).endsWith("PM")) {
            hour += 12;
        }
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    /**
     * Shows a stored "HH:mm" the way TimeSetListener writes it in the device's clock format.
     */
    public String formatTime(String stored) {
        String time = normalizeTime(stored);
        int hour = Integer.parseInt(time.substring(0, 2));
        if (!isTwelveHourFormat()) {
            return time;
        }
        if (hour < 12) {
            return time + " AM";
        }
        return String.format(Locale.ROOT, "%02d", hour - 12) + time.substring(2) + " PM";
    }

    /**
     * Whole months the child has lived on the given date (0 means now). A month is whole once the
     * birth date plus that many months, as the birthday alarm counts them, has come.
     */
    public float getAgeInMonths(long childId, long date) {
        Calendar birth = birthCalendar(childId);
        Calendar on = dateCalendar(date);
        int months = (on.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + on.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        Calendar whole = (Calendar) birth.clone();
        whole.add(Calendar.MONTH, months);
        if (on.get(Calendar.DAY_OF_MONTH) < whole.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /**
     * The child's age on the given date (0 means now), as a parent reads it: "1 ano e 2 meses",
     * "3 meses" or "12 dias".
     */
    public String getAgeText(long childId, long date) {
        int months = (int) getAgeInMonths(childId, date);
        if (months <= 0) {
            Calendar birth = birthCalendar(childId);
            int days = (int) ((dateCalendar(date).getTimeInMillis() - birth.getTimeInMillis()) / 86400000L);
            return plural(days, "dia", "dias");
        }
        int years = months / 12;
        months = months % 12;
        if (years == 0) {
            return plural(months, "mês", "meses");
        }
        String text = plural(years, "ano", "anos");
        return months == 0 ? text : text + " e " + plural(months, "mês", "meses");
    }

    public static String plural(int value, String one, String many) {
        return value + " " + (value == 1 ? one : many);
    }

    private Calendar birthCalendar(long childId) {
        ChildDao childDao = new ChildDao(context);
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(childDao.getBirthDate(childId));
        childDao.close();
        return birth;
    }

    private static Calendar dateCalendar(long date) {
        Calendar on = Calendar.getInstance();
        if (date != 0) {
            on.setTimeInMillis(date);
        }
        return on;
    }

    /**
     * The vaccine lists offer the default schedule on every opening; VaccineDao.countByChild keeps
     * it to a child that has no vaccine rows.
     */
    public boolean isFirstTime() {
        return true;
    }

    /**
     * The child form keeps its optional fields (observações and convênio) hidden.
     */
    public boolean hasOptionalFields() {
        return false;
    }

    /**
     * Decodes an image of the app's Pictures folder scaled down to about the given size; null
     * when the file cannot be read.
     */
    public Bitmap carregarImagem(Activity activity, int width, int height, String name) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
