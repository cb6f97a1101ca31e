/*
 * Runs the base application setup, then initializes ads and then crash reporting.
 */
package app.main;

import app.App;
import app.ads.init.AdsInitializer;
import app.error.CrashUtil;

public class MainApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsInitializer.init(this);
        CrashUtil.init(this);
    }
}
