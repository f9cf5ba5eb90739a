/*
 * Confirmation dialog built on BaseDialog. createView inflates the gift-pay layout and stores it
 * as contentView, and onViewCreated then wires the two buttons. OK calls the registered ClickBack
 * and then dismisses; cancel only dismisses. Without setClickBack, OK just dismisses.
 */
package com.belromex.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belromex.R
import com.belromex.tools.onClick

class GiftPayDialog : BaseDialog() {

    private var clickBack: ClickBack? = null


    companion object {
        interface ClickBack{
            fun clickBack()
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

   /**
    * view!! requires that onViewCreated has already run.
    */
   fun initView() {
        view!!.findViewById<TextView>(R.id.tv_ok)?.onClick {
            clickBack?.clickBack()
            dismiss()
        }

       view!!.findViewById<TextView>(R.id.tv_cancel)?.onClick {
           dismiss()
       }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        val rootView = View.inflate(context,R.layout.dialog_gift_pay,container)
        contentView = rootView
        return rootView
    }

    /**
     * Replaces any callback set earlier; only the latest one is called on OK.
     */
    fun setClickBack(clickBack: ClickBack){
        this.clickBack = clickBack
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
