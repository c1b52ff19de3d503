/*
 * Binds each City to an item_content row, showing its name and an icon looked up from parentName.
 * A checked city gets the tick and a fixed highlight colour.
 */
package com.fast.ufovpn.proxy.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.utils.IconUtils

class CityListAdapter(dataList: ArrayList<City>) : BaseQuickAdapter<City,BaseViewHolder>(R.layout.item_content,dataList) {


    override fun convert(holder: BaseViewHolder, item : City) {

        holder.setText(R.id.cityName, item.name)


        val selected = holder.getView<ImageView>(R.id.selected)
        val cityName=holder.getView<TextView>(R.id.cityName)
        holder.setImageResource(R.id.icon, IconUtils.getIconV2(item.parentName))

        // Both branches set visibility and colour, so a recycled row never keeps the previous
        // city's look.
        if (item.isChecked) {
            selected.visibility = View.VISIBLE
            cityName.setTextColor(Color.parseColor("#159A3C"))
        } else {
            selected.visibility = View.GONE
            cityName.setTextColor(context.resources.getColor(R.color.black))
        }

    }
}
