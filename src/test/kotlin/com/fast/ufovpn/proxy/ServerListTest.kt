/*
 * Checks the city list's rows: their order, a server count shown only for countries with several
 * cities, and expanding and collapsing a country's cities. It also checks that a chosen city
 * connects and shows as selected when the list is opened again. openList taps the main screen's
 * server button and steps twice so rows are laid out before anyone reads them. row() fails on a
 * position that is not laid out.
 */
package com.fast.ufovpn.proxy

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.ufovpn.proxy.adapter.ServerListAdapter
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private fun AppHost.openList(): RecyclerView {
        click(R.id.serverLists)
        step()
        step()
        return (top as ChooseCityActivity).mBinding.recyclerView
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theListShowsTheCountriesAndTheChoiceIsConnected() {
        val host = AppHost()
        host.mainScreen()
        var rows = host.openList()
        // Every row is read by position, so all six must be laid out on screen.
        val names = (0 until rows.adapter!!.itemCount).map { rows.row(it).findViewById<TextView>(R.id.countryName).text.toString() }
        assertEquals(listOf("Fastest Server", "United States", "United Kingdom", "Germany", "Japan", "Singapore"), names)
        val us = rows.row(1)
        // United States has two cities, so its count reads 2. The one-city United Kingdom row
        // hides its count.
        assertEquals("2", us.findViewById<TextView>(R.id.serverNumber).text.toString())
        assertEquals(View.GONE, rows.row(2).findViewById<View>(R.id.serverNumber).visibility)
        // A single-city row recycled for a country of several cities shows their number again
        val recycled = rows.findViewHolderForAdapterPosition(2) as BaseViewHolder
        (rows.adapter as ServerListAdapter).bindViewHolder(recycled, 1)
        // Rebinding the one-city row's holder to position 1 made the count visible again. Binding
        // it back to position 2 below restores that row for the later steps.
        assertEquals(View.VISIBLE, recycled.getView<View>(R.id.serverNumber).visibility)
        (rows.adapter as ServerListAdapter).bindViewHolder(recycled, 2)
        val cities = us.findViewById<ExpandableLayout>(R.id.expandLayout)
        // Each click toggles the cities open or closed. The third click leaves them open so a city
        // can be tapped.
        us.performClick()
        assertTrue(cities.isExpanded)
        us.performClick()
        assertFalse(cities.isExpanded)
        us.performClick()
        host.step()
        // City row 1 under United States is Los Angeles.
        us.findViewById<RecyclerView>(R.id.cityRecyclerView).row(1).performClick()
        assertTrue(host.runUntil(30_000) { host.top is ResultActivity })
        assertEquals("Los Angeles", UFOApplication.connectedCity!!.name)

        host.top!!.finish()
        host.step()
        // The list is reopened so its rows are rebuilt from the connection just made.
        rows = host.openList()
        rows.row(1).performClick()
        host.step()
        val la = rows.row(1).findViewById<RecyclerView>(R.id.cityRecyclerView).row(1)
        // Only the connected city shows the selected mark. The Fastest Server row does not.
        assertEquals(View.VISIBLE, la.findViewById<View>(R.id.selected).visibility)
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.selected).visibility)
    }
}
