// Stands in for xUtils3's org.xutils.x (entry point): only x.http() and x.Ext.init as the app calls them.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        // 替身不需要应用状态，这里无事可做
        public static void init(Application application) {
        }
    }
}
