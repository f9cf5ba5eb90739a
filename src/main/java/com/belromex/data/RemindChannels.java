/*
 * Declares an empty class with no fields or methods.
 */
package com.belromex.data;

public class RemindChannels {
}
