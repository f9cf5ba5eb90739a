/*
 * Declares RedPacketGoodsActivity, a SwipeBackActivity with no members of its own.
 */
package com.belromex.activity

class RedPacketGoodsActivity : SwipeBackActivity()
