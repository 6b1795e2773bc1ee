/*
 * Reads an activation config from the app assets, caches whether activation is required and which
 * server to use, and sends JSON POST requests to that server. load fills the two static caches
 * once per process, and blocked and post call it first so they never read an unset cache. A reply
 * from post goes through UiSounds.parse, and store saves a successful answer into the "activation"
 * preferences, whose "state" value blocked then checks. deviceId derives a hashed device
 * identifier from the Android ID.
 */
package com.raltanex.mymedicine;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public abstract class ActivationClient {
    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    public static final AtomicBoolean CHECKING = new AtomicBoolean(false);
    public static volatile String serverCache;
    public static volatile Boolean requiredCache;

    // Lowercase hex SHA-256 of the salted Android ID.
    public static String deviceId(Context context) {
        // A missing or blank ID throws instead of being hashed, since hashing an empty value would
        // give every such device the same id.
        String identifier = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (identifier == null || identifier.trim().isEmpty())
            throw new IllegalArgumentException("No device id");
        try {
            // The fixed prefix salts the digest, so it differs from a plain SHA-256 of the same
            // Android ID.
            byte[] hash =
                    MessageDigest.getInstance("SHA-256")
                            .digest(("checklee-activation-v1:" + identifier.trim()).getBytes(StandardCharsets.UTF_8));

            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte part : hash)
                hex.append(String.format(Locale.ROOT, "%02x", part & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException impossible) {
            // Java platforms are required to provide SHA-256, so this branch is not expected to
            // run.
            throw new IllegalStateException(impossible);
        }
    }

    public static boolean blocked(MainActivity context) {
        load(context);
        // Blocks only when the config requires activation and the stored state is not exactly
        // "active"; a device with no saved state reads "" and is blocked.
        return requiredCache
                && !"active".equals(
                context.getSharedPreferences("activation", 0).getString("state", ""));
    }

    public static void load(Context context) {
        // A non-null requiredCache means load already ran, so the asset is read at most once per
        // process.
        if (requiredCache != null) return;
        boolean required = false;
        String server = "";
        try (InputStream input = context.getAssets().open("activation.json")) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // The asset is capped at 8192 bytes; a larger file throws, is caught below, and
                // leaves required false and server empty.
                if (output.size() + read > 8192)
                    throw new IllegalArgumentException("too large");
                output.write(buffer, 0, read);
            }
            String raw = new String(output.toByteArray(), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(raw);
            server = json.optString("server", "").trim();
            required = json.optBoolean("required", false);
            // Activation is only required with a plain https server address.
            if (required
                    && (server == null
                    || !server.matches("https://[A-Za-z0-9.-]+(:[0-9]{1,5})?(/[A-Za-z0-9._~/-]*)?")
                    || server.contains("..")))
                required = false;
        } catch (Exception ignored) {
        }
        // The caches are set even after a failure, so a missing or broken asset settles on
        // required=false instead of being retried on each call.
        serverCache = server;
        // requiredCache is written after serverCache because its non-null value is the "loaded"
        // signal; with both fields volatile, a thread that sees it set also sees the server.
        requiredCache = required;
    }

    public static Activation.Answer post(Context context, String path, String body) {
        load(context);
        HttpsURLConnection connection = null;
        try {
            URL url =
                    new URL(
                            UiSounds.endpoint(serverCache,path)
                    );
            // The cast throws for a non-https URL; that exception is caught below and reported
            // like any network failure.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A 3xx reply is handed to parse as its status code instead of being followed to
            // another address.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] payload = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, not the character count, so non-ASCII
            // bodies are sized correctly.
            connection.setFixedLengthStreamingMode(payload.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(payload);
            }
            int code = connection.getResponseCode();
            // For status 400 and above getInputStream throws, so the body comes from
            // getErrorStream, which can return null.
            InputStream input = code >= 400 ? connection.getErrorStream() : connection.getInputStream();

            String response;
            if (input == null)
                response = null;
            else
                try (input) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int read;
                    while ((read = input.read(buffer)) != -1) {

                        // A reply over 4096 bytes is dropped and reported as parse(0, null), the
                        // same result as a network failure.
                        if (output.size() + read > 4096) {
                            return UiSounds.parse(0, null);
                        }
                        output.write(buffer, 0, read);
                    }

                    response = new String(output.toByteArray(), StandardCharsets.UTF_8);
                }

            return UiSounds.parse(code, response);

        } catch (Exception ignored) {
        } finally {
            if (connection != null) connection.disconnect();
        }
        // Reached after any caught exception, such as a bad URL, a timeout or a failed cast.
        return UiSounds.parse(0, null);
    }

    public static void store(Context context, Activation.Answer answer) {
        // A failed answer leaves the stored state untouched, so an earlier activation survives.
        if (!answer.ok) return;
        SharedPreferences.Editor editor =
                context.getSharedPreferences("activation", 0)
                        .edit()
                        .putString("state", "active")
                        .putString("license", answer.licenseId)
                        .putLong("last_status", System.currentTimeMillis());
        if (answer.recovery != null) editor.putString("recovery", answer.recovery);
        if (answer.sponsorId != null) editor.putString("sponsor", answer.sponsorId);
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // blocked call already sees "active".
        editor.apply();
    }
}
