package com.belromex.tools;

/**
 * The app's name for the key-value store of the library; one store under two names.
 */
public class YTXStorage extends org.kymjs.kjframe.tools.YTXStorage {
}
