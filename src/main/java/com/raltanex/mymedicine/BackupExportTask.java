/*
 * Runs a backup export off the UI thread through UiSounds.exportTo with the given password, and
 * returns its result. Constructor arguments are held as Object or Serializable and cast back in
 * run. The password array is wiped however the export ends.
 */
package com.raltanex.mymedicine;

import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class BackupExportTask implements BackgroundWork.Task {
    public final int classId;
    public final MainActivity mainActivity;
    public final Object store;
    public final Object uri;
    public final Serializable password;

    /**
     * store must be a Store, uri a Uri and password a char[], or run throws ClassCastException.
     */
    public BackupExportTask(MainActivity mainActivity, Object store, Object uri, Serializable password, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.store = store;
        this.uri = uri;
        this.password = password;
    }

    @Override
    public Object run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Store store = (Store) this.store;
        Uri uri = (Uri) this.uri;
        char[] password = (char[]) this.password;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            return UiSounds.exportTo(mainActivity, store, uri, password);
        } finally {
            // The password is zeroed whether the export succeeds or throws, so the caller must not
            // reuse that array.
            Arrays.fill(password, '\0');
        }
    }
}
