/*
 * Builds the home section order from a comma-separated string, keeping each known key once in the
 * given order and then adding any missing DEFAULT keys in default order.
 */
package com.raltanex.mymedicine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class HomeSectionOrder {
    public static final List DEFAULT = Collections.unmodifiableList(Arrays.asList(
            "doses", "calories", "water", "reminders", "health", "services"));

    public static ArrayList read(String value) {
        ArrayList order = new ArrayList();
        // " water,doses,water,x" gives water, doses, calories, reminders, health, services; a null
        // value gives DEFAULT.
        if (value != null) for (String key : value.split(",")) {
            key = key.trim();
            if (DEFAULT.contains(key) && !order.contains(key)) order.add(key);
        }
        for (Object key : DEFAULT) if (!order.contains(key)) order.add(key);
        return order;
    }
}
