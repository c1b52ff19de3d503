/*
 * Renders countries as rows, each with a nested city list built from item.country. Selection and
 * expansion are stored in the isChecked and isExpanded flags on the beans. convert redraws every
 * row from those flags, while the click handlers change them, calling clearChecked first so that
 * at most one country or city stays checked. The optional chooseListener receives the chosen City,
 * or null for a country without cities. composeProfile maps a host to a stored or new Profile.
 */
package com.fast.ufovpn.proxy.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.CountryItem
import com.fast.ufovpn.proxy.utils.IconUtils
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import net.cachapa.expandablelayout.ExpandableLayout

class ServerListAdapter : BaseQuickAdapter<CountryItem, BaseViewHolder> {
    /**
     * Optional: every call site checks isInitialized first, so the one-argument constructor can
     * leave it unset without failing.
     */
    lateinit var chooseListener: OnItemChooseListener
    var dataLists: ArrayList<CountryItem>


    constructor(dataLists: ArrayList<CountryItem>) : super(R.layout.item_header, dataLists) {
        this.dataLists = dataLists;
    }

    constructor(dataLists: ArrayList<CountryItem>, chooseListener: OnItemChooseListener) : super(R.layout.item_header, dataLists) {
        this.dataLists = dataLists;
        this.chooseListener = chooseListener;
    }

    override fun convert(holder: BaseViewHolder, item: CountryItem) {
        holder.setText(R.id.countryName, item.name)


        val serverNumber = holder.getView<TextView>(R.id.serverNumber)
        val arrow = holder.getView<ImageView>(R.id.arrow)
        val expandLayout = holder.getView<ExpandableLayout>(R.id.expandLayout)

        val cityrecyclerview = holder.getView<RecyclerView>(R.id.cityRecyclerView)
        val countries: List<CountryItem> = this.data


        // Position 0 always gets the fastest icon instead of an icon looked up by name.
        if (holder.adapterPosition == 0) {
            holder.setImageResource(R.id.icon, R.mipmap.fastest)

        } else {
            holder.setImageResource(R.id.icon, IconUtils.getIconV2(item.name))
        }
        var countryName=holder.getView<TextView>(R.id.countryName)
        var selected= holder.getView<ImageView>(R.id.selected)
        if (item.isChecked) {
            selected.visibility = View.VISIBLE
            countryName.setTextColor(Color.parseColor("#159A3C"))
        } else {
            countryName.setTextColor(context.resources.getColor(R.color.black))
            selected.visibility = View.GONE
        }
        // Expansion is restored from the bean because rows are recycled, and the arrow mirrors the
        // same flag.
        expandLayout.setExpanded(item.isExpanded)
        if (item.isExpanded) {
            holder.setImageResource(R.id.arrow, R.mipmap.arrow_down)
        } else {
            holder.setImageResource(R.id.arrow, R.mipmap.arrow_right)
        }


        // The handler captures this row's item and views. onCountryClick either selects the
        // country or toggles its expansion.
        holder.itemView.setOnClickListener { v -> onCountryClick(item, this, countries, expandLayout, holder, v) }

        cityrecyclerview.layoutManager = LinearLayoutManager(context)
        //城市列表及点击事件监听
        val cityadapter = CityListAdapter(item.country)
        // A new CityListAdapter is built on every bind over the same City objects, so checks made
        // in it are visible to clearChecked on the outer list.
        cityrecyclerview.adapter = cityadapter
        cityadapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, positionChild: Int) {
                val childElement= adapter.data as ArrayList<City>
                // Tapping the city that is already checked does nothing, so neither the listener
                // nor a refresh runs again.
                if (childElement[positionChild].isChecked) {
                    return
                }//否则从上级那去取消掉其他的选中状态

                clearChecked(countries)
                childElement[positionChild].isChecked = true

                // 监听回调处理
                adapter.notifyItemChanged(holder.adapterPosition)
                if (this@ServerListAdapter::chooseListener.isInitialized) chooseListener.onItemChoose(item.country[positionChild])
                // A full refresh of the outer list redraws the previously checked row, possibly in
                // another country, as unchecked.
                notifyDataSetChanged()
            }

        })

        // item presentation
        if (item.country.isNotEmpty() && item.country.size == 1||item.country.isEmpty() ) {
            // Countries with zero or one city show no count, arrow or expandable area. For
            // example, one city hides all three, while three cities show the count 3.
            serverNumber.visibility = View.GONE
            arrow.visibility = View.GONE
            expandLayout.visibility = View.GONE

        }else if(item.country.isNotEmpty()){
            arrow.visibility = View.VISIBLE
            serverNumber.visibility = View.VISIBLE
            serverNumber.text = item.country.size.toString()
            expandLayout.visibility = View.VISIBLE
        }
    }

    interface  OnItemChooseListener{
        fun onItemChoose(profile:City?);
    }

    companion object {

        /**
         * With zero or one city, the row itself is the selectable item. With more cities, a tap
         * only collapses or expands it and flips isExpanded, so the next bind keeps that state.
         */
        private fun onCountryClick(item: CountryItem,adapter:ServerListAdapter,countries:List<CountryItem>,expandLayout:ExpandableLayout,helper:BaseViewHolder,v:View){

            //若子项目数<=1则点击事件作用于该项目
            if (item.country.isEmpty() || item.country.size == 1) {
                //选中状态
                if (item.isChecked) {
                    return
                } else {
                    //替换原来选中项为未选中
                    adapter.clearChecked(countries)
                    item.isChecked = true
                    adapter.notifyDataSetChanged()
                }
                // Reports the single city, or null when the country has none.
                if (adapter::chooseListener.isInitialized) adapter.chooseListener.onItemChoose(if (item.country.isEmpty()) null else item.country[0])
            } else if(item.country.isNotEmpty()){
                if (expandLayout.isExpanded) {
                    expandLayout.collapse()
                    item.isExpanded = false
                    helper.setImageResource(R.id.arrow, R.mipmap.arrow_right)
                } else {
                    expandLayout.expand()
                    item.isExpanded = true
                    helper.setImageResource(R.id.arrow, R.mipmap.arrow_down)
                }
            }
        }

    }

    /**
     * return a cached profile if exists
     */
    fun composeProfile(ip:String,name:String,parentName:String) : Profile {
        var profile=Profile()
        // Finds stored profiles whose host equals ip. The result is null when getAllProfiles
        // returns null.
        val cached = ProfileManager.getAllProfiles()?.filter { it.host == ip }
        if (cached!=null) {
            if (cached.isNotEmpty()) {
                profile.id=cached[0].id
                // A match is returned as stored, and the first match wins when several share the
                // host.
                profile=cached[0]
            } else {
                profile.host=ip
                profile.parentName=parentName
                profile.remotePort=890
                profile.name=name
                profile.password="YOUR_SERVER_PASSWORD"
                profile.method="chacha20-ietf-poly1305"
                profile=ProfileManager.createProfile(profile)
            }
        }
        // This second block covers a null lookup result, where the first block did nothing.
        if (cached.isNullOrEmpty()) {
            if (profile.host.isEmpty()) {
                profile.host=ip
                profile.parentName=parentName
                profile.remotePort=890
                profile.name=name
                profile.password="YOUR_SERVER_PASSWORD"
                profile.method="chacha20-ietf-poly1305"
                profile=ProfileManager.createProfile(profile)
            }
        }
        return profile
    }


    /**
     * Unchecks every country and each of its cities. Callers set the new choice only after this.
     */
    fun clearChecked(dataLists: List<CountryItem>){
        for (parent:CountryItem in dataLists){
            parent.isChecked=false
            for (child:City in parent.country){
                child.isChecked=false
            }
        }
    }
}
