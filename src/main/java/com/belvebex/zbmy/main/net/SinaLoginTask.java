package com.belvebex.zbmy.main.net;

/**
 * Login with the Sina Weibo account (see ThirdPartyLoginTask).
 */
public class SinaLoginTask extends ThirdPartyLoginTask {

    public interface SinaLoginCallback extends ThirdPartyLoginCallback {
    }

    public SinaLoginTask(SinaLoginCallback cb) {
        super(cb);
    }
}
