package ar.com.dorderio.mobile.network.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the guide: the day key from the response and that day's items.
 */
public class GuideDayItem {

    /**
     * The guide's day keys, Sunday first, so the index is Calendar.DAY_OF_WEEK - 1.
     */
    private static final String[] DAY_KEYS = {
            "domingo", "lunes", "martes", "miercoles", "jueves", "viernes", "sabado"
    };

    private String key;
    private List<GuideItem> items = new ArrayList<>();

    /**
     * Key of a zero-based day, 0 being Sunday and 6 Saturday.
     */
    public static String getDayKey(int day) {
        return DAY_KEYS[day];
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<GuideItem> getItems() {
        return items;
    }

    public void addItem(GuideItem item) {
        items.add(item);
    }

    @Override
    public String toString() {
        return "GuideDayItem{" +
                "key='" + key + '\'' +
                ", items=" + items +
                '}';
    }
}
