/*
 * Holds one image path, which is empty by default and never null.
 */
package com.belromex.inlife.model

class UpLoadImageInfo {
    var imagePath: String = ""
}
