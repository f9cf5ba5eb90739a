/*
 * Pluggable image back end: loads one request and clears its caches.
 */
package org.kymjs.kjframe.tools;

public interface ILoaderStrategy {
    void loadImage(LoaderOptions options);

    void clearMemoryCache();

    void clearDiskCache();
}
