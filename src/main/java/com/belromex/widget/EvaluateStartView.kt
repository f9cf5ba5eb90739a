/*
 * Builds a row of five star images that works as a 1 to 5 rating input. Each constructor inflates
 * the same layout, looks up the five stars, adds the layout as the only child and calls init. init
 * gives each star an id equal to its rank, sets each star's enabled state from edit, and wires the
 * clicks. A click stores that star's rank in index and calls setStarIndex, which lights every star
 * whose id is at most the given value. index starts at 0, and until the first click or
 * setStarIndex call the stars show whatever the layout sets.
 */
package com.belromex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.belromex.R

class EvaluateStartView : LinearLayout {
    private val contentView1: View
    /**
     * Only init reads this, and property initializers run before the constructor bodies, so init
     * always sees true. Changing edit afterwards does not change whether the stars are enabled.
     */
    var edit: Boolean = true

    private val image_1: ImageView
    private val image_2: ImageView
    private val image_3: ImageView
    private val image_4: ImageView
    private val image_5: ImageView

    /**
     * Holds the last tapped rating, from 1 to 5, or 0 before any tap. Calling setStarIndex from
     * outside redraws the stars but leaves this field unchanged: setStarIndex(4) on a fresh view
     * lights four stars while index stays 0.
     */
    public var index = 0

    constructor(context: Context) : super(context) {
        // The layout is inflated with no parent, so the layout_ attributes on its root are
        // dropped, and addView then gives it default LinearLayout params.
        contentView1 = LayoutInflater.from(context).inflate(R.layout.evaluate_star_layout, null)
        image_1 = contentView1.findViewById(R.id.image_1) as ImageView
        image_2 = contentView1.findViewById(R.id.image_2) as ImageView
        image_3 = contentView1.findViewById(R.id.image_3) as ImageView
        image_4 = contentView1.findViewById(R.id.image_4) as ImageView
        image_5 = contentView1.findViewById(R.id.image_5) as ImageView
        addView(contentView1)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        contentView1 = LayoutInflater.from(context).inflate(R.layout.evaluate_star_layout, null)
        image_1 = contentView1.findViewById(R.id.image_1) as ImageView
        image_2 = contentView1.findViewById(R.id.image_2) as ImageView
        image_3 = contentView1.findViewById(R.id.image_3) as ImageView
        image_4 = contentView1.findViewById(R.id.image_4) as ImageView
        image_5 = contentView1.findViewById(R.id.image_5) as ImageView
        addView(contentView1)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        contentView1 = LayoutInflater.from(context).inflate(R.layout.evaluate_star_layout, null)
        image_1 = contentView1.findViewById(R.id.image_1) as ImageView
        image_2 = contentView1.findViewById(R.id.image_2) as ImageView
        image_3 = contentView1.findViewById(R.id.image_3) as ImageView
        image_4 = contentView1.findViewById(R.id.image_4) as ImageView
        image_5 = contentView1.findViewById(R.id.image_5) as ImageView
        addView(contentView1)

        init()
    }

    private fun init() {
        // Each star's id is its rating value, compared in setStarIndex
        image_1.setId(1)
        image_2.setId(2)
        image_3.setId(3)
        image_4.setId(4)
        image_5.setId(5)

        // A disabled star ignores taps, so its click listener never fires.
        image_1.setEnabled(edit)
        image_2.setEnabled(edit)
        image_3.setEnabled(edit)
        image_4.setEnabled(edit)
        image_5.setEnabled(edit)

        image_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                index = 1
                setStarIndex(index)
            }
        })

        image_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                index = 2
                setStarIndex(index)
            }
        })

        image_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                index = 3
                setStarIndex(index)
            }
        })

        image_4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                index = 4
                setStarIndex(index)
            }
        })

        image_5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                index = 5
                setStarIndex(index)
            }
        })
    }

    /**
     * Compares the ids set in init with the value. For example, 3 shows star_press on stars 1 to 3
     * and star_nomal on stars 4 and 5. A value of 0 or less clears every star, and 5 or more
     * lights them all.
     */
    internal fun setStarIndex(index: Int) {
        if (image_1.id <= index) {
            image_1.setImageResource(R.mipmap.star_press)
        } else {
            image_1.setImageResource(R.mipmap.star_nomal)
        }
        if (image_2.id <= index) {
            image_2.setImageResource(R.mipmap.star_press)
        } else {
            image_2.setImageResource(R.mipmap.star_nomal)
        }
        if (image_3.id <= index) {
            image_3.setImageResource(R.mipmap.star_press)
        } else {
            image_3.setImageResource(R.mipmap.star_nomal)
        }
        if (image_4.id <= index) {
            image_4.setImageResource(R.mipmap.star_press)
        } else {
            image_4.setImageResource(R.mipmap.star_nomal)
        }
        if (image_5.id <= index) {
            image_5.setImageResource(R.mipmap.star_press)
        } else {
            image_5.setImageResource(R.mipmap.star_nomal)
        }

    }

}
