package im.fir.sdk;

/**
 * Stand-in for the fir.im SDK's update-check callback (the service is not rebuilt here).
 */
public abstract class VersionCheckCallback {

    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception e) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
