/*
 * Describes a JSON payload read through Gson: create turns a JSONObject into a CommitEavInfo whose
 * packVo wraps a success value, messages and a VoInfo record, and the companion keeps one shared
 * instance that callers use as the builder.
 */
package com.belromex.bean

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class CommitEavInfo : Entity<Any?>(), Entity.Builder<CommitEavInfo> {
    override fun create(jsonObject: JSONObject?): CommitEavInfo? {
        var commitEavInfo = CommitEavInfo()
        // A null jsonObject skips parsing and returns the fresh empty instance, so packVo stays
        // null.
        if (null != jsonObject) commitEavInfo = Gson().fromJson<CommitEavInfo>(jsonObject.toString(), CommitEavInfo::class.java)
        return commitEavInfo
    }

    var packVo: PackVo? = null

    companion object {
        var commitEvaluate: CommitEavInfo? = null

        // 单例
        val info: Builder<CommitEavInfo>
            get() {
                // Created on first access and reused on later reads.
                if (commitEvaluate == null) {
                    commitEvaluate = CommitEavInfo()
                }
                return commitEvaluate as CommitEavInfo
            }
    }


    data class PackVo(
            val success: String,
            val messages: String,
            val vo: VoInfo)

    data class VoInfo(
            val id: String,
            val serialNumber: String?,
            val userAccountId: String,
            val orderItems:ArrayList<OrderItenInfo>,
            val comments: String,
            val images:ArrayList<String>,
            val sellerType: Int?,
            val deliveryLevel: Int,
            val serviceLevel: Int)


}
