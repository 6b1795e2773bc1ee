/*
 * Opens one contact channel of a sponsor through MainActivity.openSponsorLink. classId picks the
 * channel: 0 passes the website as stored, 1 prefixes the email with mailto:, 2 prefixes the phone
 * with tel:, and any other value builds a wa.me link.
 */
package com.raltanex.mymedicine;

public final class SponsorContactRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final SponsorCatalog.Sponsor sponsor;

    public SponsorContactRunnable(MainActivity mainActivity, SponsorCatalog.Sponsor sponsor, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.sponsor = sponsor;
    }

    public final void run() {
        switch (this.classId) {
            case 0: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                mainActivity.openSponsorLink(sponsor.website);
                return;
            }
            case 1: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                mainActivity.openSponsorLink("mailto:" + sponsor.email);
                return;
            }
            case 2: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                mainActivity.openSponsorLink("tel:" + sponsor.phone);
                return;
            }
            default: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                mainActivity.openSponsorLink("https://wa.me/" + sponsor.whatsapp);
                return;
            }
        }
    }
}
