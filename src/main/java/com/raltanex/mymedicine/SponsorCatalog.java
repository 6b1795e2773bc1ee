/*
 * Builds a sponsor record from a JSON object and rejects it unless every field passes its check.
 * The Sponsor constructor reads each field through UiSounds helpers with a field name and a
 * per-field limit, then checks formats in a fixed order. The first failed check throws
 * IllegalArgumentException, and a JSONException may come from the reads, so a Sponsor object
 * exists only after every check has passed.
 */
package com.raltanex.mymedicine;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/** Sponsor catalog types; holds one validated {@link Sponsor}. */
public final class SponsorCatalog {
public static final class Sponsor {
    public final String id, nameAr, nameEn, descriptionAr, descriptionEn, type, start, end,
            website, email, phone, whatsapp, logoB64;
    public final List<String> featuresAr, featuresEn;
    public final int versionCode, badgeColor, accentColor;

    public Sponsor(JSONObject j) throws JSONException {
        id = UiSounds.nonEmpty(j, "id", 40);
        // The ID must be 1 to 40 letters, digits, underscores or hyphens, so "acme_1" passes and
        // "acme 1" fails.
        if (!id.matches("[A-Za-z0-9_-]{1,40}")) throw new IllegalArgumentException("Invalid ID");
        nameAr = UiSounds.nonEmpty(j, "nameAr", 100);
        nameEn = UiSounds.nonEmpty(j, "nameEn", 100);
        descriptionAr = UiSounds.optional(j, "descriptionAr", 400);
        descriptionEn = UiSounds.optional(j, "descriptionEn", 400);
        UiSounds.optional(j, "scopeAr", 160);
        UiSounds.optional(j, "scopeEn", 160);
        type = UiSounds.nonEmpty(j, "type", 12);
        // The match is exact and case-sensitive, so "Full" is rejected.
        if (!Arrays.asList("full", "limited", "edition").contains(type))
            throw new IllegalArgumentException("Invalid type");
        start = UiSounds.optional(j, "start", 10);
        end = UiSounds.optional(j, "end", 10);
        // Each date must pass validIsoDate. The ordering check runs only when both dates are
        // non-empty, so an empty start or end skips it.
        if (!UiSounds.validIsoDate(start) || !UiSounds.validIsoDate(end) ||
                (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0))
            throw new IllegalArgumentException("Invalid dates");
        // A missing versionCode becomes 0, so an edition sponsor has to supply a value of 1 or
        // more to pass the next check.
        versionCode = j.optInt("versionCode", 0);
        if ("edition".equals(type) && versionCode < 1)
            throw new IllegalArgumentException("Edition sponsor requires exact versionCode");
        j.optBoolean("onHome", true);
        website = UiSounds.optional(j, "website", 220);
        email = UiSounds.optional(j, "email", 140);
        phone = UiSounds.optional(j, "phone", 40);
        whatsapp = UiSounds.optional(j, "whatsapp", 20);
        if (!website.isEmpty()) {
            Uri uri = Uri.parse(website);
            if (!"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null ||
                    uri.getHost().isEmpty() || uri.getUserInfo() != null)
                throw new IllegalArgumentException("Sponsor website must be HTTPS");
        }
        // The email needs one @ with non-whitespace text on both sides and a dot in the part after
        // it.
        if (!email.isEmpty() && !email.matches("[^\\s@]+@[^\\s@]+\\.[^\\s@]+"))
            throw new IllegalArgumentException("Invalid email");
        // The phone may hold 3 to 40 characters from digits, plus, parentheses, space, dot and
        // hyphen.
        if (!phone.isEmpty() && !phone.matches("[+0-9() .-]{3,40}"))
            throw new IllegalArgumentException("Invalid phone");
        // The WhatsApp value must be 6 to 15 digits with no plus sign, because it is appended to a
        // wa.me link.
        if (!whatsapp.isEmpty() && !whatsapp.matches("[0-9]{6,15}"))
            throw new IllegalArgumentException("WhatsApp: digits only with country code");
        featuresAr = UiSounds.lines(j, "featuresAr");
        featuresEn = UiSounds.lines(j, "featuresEn");
        // The defaults are ARGB ints with full alpha.
        badgeColor = UiSounds.color(j, "badgeColor", 0xFF073F3D);
        accentColor = UiSounds.color(j, "accentColor", 0xFFBE9654);
        logoB64 = UiSounds.optional(j, "logoBase64", 200_000);
        if (!logoB64.isEmpty()) {
            // Android's Base64.decode throws IllegalArgumentException on malformed input, so bad
            // text also rejects the sponsor.
            byte[] bytes = Base64.decode(logoB64, Base64.DEFAULT);
            if (bytes.length > 100_000 || bytes.length < 20) throw new IllegalArgumentException("Logo is too large or empty");
            BitmapFactory.Options decode = new BitmapFactory.Options();
            // Only the image header is read, which fills outWidth, outHeight and outMimeType
            // without allocating a bitmap. Undecodable bytes leave the width and height below 1,
            // so they fail the next check.
            decode.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
            if (decode.outWidth < 1 || decode.outHeight < 1 || decode.outWidth > 1024 ||
                    decode.outHeight > 1024 || (!"image/png".equals(decode.outMimeType) &&
                    !"image/jpeg".equals(decode.outMimeType) && !"image/webp".equals(decode.outMimeType)))
                throw new IllegalArgumentException("Logo must be PNG/JPEG/WebP up to 1024px");
        }
    }

    public final String name(boolean en) { return en ? nameEn : nameAr; }
}
}
