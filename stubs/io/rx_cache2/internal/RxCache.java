// Stand-in for the RxCache library (io.rx_cache2, not served by any registry here): the app only
// builds the cache (in the folder its data would go to) and injects it; nothing reads from it.
package io.rx_cache2.internal;

import java.io.File;

public final class RxCache {
    private RxCache() {
    }

    public static class Builder {
        public RxCache persistence(File cacheDirectory) {
            cacheDirectory.mkdirs();
            return new RxCache();
        }
    }
}
