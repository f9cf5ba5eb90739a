/*
 * Returns the uploaded image's httpUrl, or an empty string when it is null.
 */
package com.belromex.inlife.fragment

import com.belromex.bean.UpLoadImageBean

val SubmitActionImageUrlText = { it: UpLoadImageBean ->
    it.httpUrl ?: ""
}
