/*
 * Registers node-tree row type 2 with R.layout.item_content; convert binds nothing, so each such
 * row shows its layout exactly as inflated.
 */
package com.fast.ufovpn.proxy.adapter.provider

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.ufovpn.proxy.R

class ContentProvider : BaseNodeProvider() {

    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.item_content

    override fun convert(helper: BaseViewHolder, item: BaseNode) {

    }
}
