/*
 * Lists ResultDanweiUnitEntity values as rows of unit and name. A tap on a row goes to the item
 * click listener held by BaseRvAdapter, together with the tapped view, the row position and the
 * entity.
 */
package com.evraria.module_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.api.ResultDanweiUnitEntity
import com.evraria.module_main.databinding.ItemGongchengC2DanweiElementBinding

class GongchengC2DanweiAdapter :
    BaseRvAdapter<ResultDanweiUnitEntity, ItemGongchengC2DanweiElementBinding>() {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemGongchengC2DanweiElementBinding {
        return ItemGongchengC2DanweiElementBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ItemGongchengC2DanweiElementBinding,
        entity: ResultDanweiUnitEntity,
        position: Int
    ) {
        binding.tvUnit.text = entity.unit
        binding.tvName.text = entity.name
        // This uses the plain setOnClickListener rather than the setOnFastClickListener used by
        // other adapters here.
        binding.rlItem.setOnClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }
    }

}
