/*
 * Describes a JSON reply read through Gson: create maps a JSONObject into a PackCommonInfo whose
 * packCommonVo holds a boolean success flag and a list of code and message pairs, and the
 * companion keeps one shared instance to act as the builder.
 */
package com.belromex.bean

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class PackCommonInfo : Entity<Any?>(), Entity.Builder<PackCommonInfo> {
    override fun create(jsonObject: JSONObject?): PackCommonInfo? {
        var packCommonInfo = PackCommonInfo()
        // Without a jsonObject, parsing is skipped and packCommonVo is left null.
        if (null != jsonObject) packCommonInfo = Gson().fromJson<PackCommonInfo>(jsonObject.toString(), PackCommonInfo::class.java)
        return packCommonInfo
    }

    var packCommonVo: PackCommonVo? = null

    companion object {
        var packCommonInfo: PackCommonInfo? = null

        // 单例
        val info: Builder<PackCommonInfo>
            get() {
                if (packCommonInfo == null) {
                    packCommonInfo = PackCommonInfo()
                }
                return packCommonInfo as PackCommonInfo
            }
    }




    data class PackCommonVo(val success: Boolean, val messages: ArrayList<MessageInfo>)

    data class MessageInfo(val code: String, val message: String)
}
