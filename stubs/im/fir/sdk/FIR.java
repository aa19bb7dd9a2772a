package im.fir.sdk;

import android.app.Application;

/**
 * Stand-in for the fir.im update-check SDK, a service that is not rebuilt here: no update server
 * is reached, so every check ends in onFail and no update is ever offered.
 */
public class FIR {

    public static void init(Application application) {
    }

    public static void checkForUpdateInFIR(String apiToken, VersionCheckCallback callback) {
        callback.onStart();
        callback.onFail(new Exception("no update service here"));
        callback.onFinish();
    }
}
