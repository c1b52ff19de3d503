/*
 * Registers node-tree row type 1 with R.layout.item_header, whose layoutId is a getter; convert
 * leaves the inflated header layout unchanged.
 */
package com.fast.ufovpn.proxy.adapter.provider

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.ufovpn.proxy.R

class HeaderProvider : BaseNodeProvider() {

    override val itemViewType: Int = 1
    override val layoutId: Int
        get() = R.layout.item_header

    override fun convert(helper: BaseViewHolder, item: BaseNode) {

    }
}
