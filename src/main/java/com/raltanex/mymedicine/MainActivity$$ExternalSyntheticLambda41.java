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

/**
 * Background task that exports the store to the given uri, protected by the password.
 */
public final class MainActivity$$ExternalSyntheticLambda41 implements BackgroundWork.Task {
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Serializable f$3;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda41(MainActivity mainActivity, Object store, Object uri, Serializable serializable, int classId) {
        this.classId = classId;
        this.f$0 = mainActivity;
        this.f$1 = store;
        this.f$2 = uri;
        this.f$3 = serializable;
    }

    @Override
    public Object run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        MainActivity mainActivity = this.f$0;
        Store store = (Store) this.f$1;
        Uri uri = (Uri) this.f$2;
        // The last argument must be a char array; any other type throws ClassCastException.
        char[] password = (char[]) this.f$3;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            return UiSounds.exportTo(mainActivity, store, uri, password);
        } finally {
            // The password is wiped whether the export succeeds or throws. The caller's array is
            // emptied, so it cannot be reused afterwards.
            Arrays.fill(password, '\0');
        }
    }
}
