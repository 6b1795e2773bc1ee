/*
 * Orders items in one of two ways, chosen by classId. With 0, home tiles are ordered by the
 * position of their ID in the list held in argument. With any other value, sponsors are ranked by
 * type: full first, then edition, then everything else.
 */
package com.raltanex.mymedicine;

import java.util.ArrayList;
import java.util.Comparator;

public final class SponsorOrHomeTileComparator implements Comparator {
    public final int classId;
    public final Object argument;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        if (this.classId != 0) {
            SponsorCatalog.Sponsor sponsor = (SponsorCatalog.Sponsor) obj;
            SponsorCatalog.Sponsor sponsor2 = (SponsorCatalog.Sponsor) obj2;
            String[] strArr = MainActivity.HEALTH_TYPES;
            ((MainActivity) this.argument).getClass();
            // Types map to ranks full 0, edition 1 and other 2. Comparing "limited" with "full"
            // gives compare(2, 0), which is positive, so the full sponsor sorts first.
            return Integer.compare("full".equals(sponsor.type) ? 0 : "edition".equals(sponsor.type) ? 1 : 2, "full".equals(sponsor2.type) ? 0 : "edition".equals(sponsor2.type) ? 1 : 2);
        }
        MainActivity.HomeTile homeTile = (MainActivity.HomeTile) obj;
        MainActivity.HomeTile homeTile2 = (MainActivity.HomeTile) obj2;
        String[] strArr2 = MainActivity.HEALTH_TYPES;
        ArrayList arrayList = (ArrayList) this.argument;
        // An ID absent from the list has index -1, so such tiles sort before every listed tile.
        return Integer.compare(arrayList.indexOf(homeTile.id), arrayList.indexOf(homeTile2.id));
    }

    public SponsorOrHomeTileComparator(Object obj, int i) {
        this.classId = i;
        this.argument = obj;
    }
}
