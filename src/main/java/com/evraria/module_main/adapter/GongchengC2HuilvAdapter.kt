/*
 * Lists HuilvUnit entries showing unit and code, and hands a tap on a row to the base adapter's
 * item click listener with the view, position and entity.
 */
package com.evraria.module_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.data.HuilvUnit
import com.evraria.module_main.databinding.ItemGongchengC2HuilvElementBinding

class GongchengC2HuilvAdapter :
    BaseRvAdapter<HuilvUnit, ItemGongchengC2HuilvElementBinding>() {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemGongchengC2HuilvElementBinding {
        return ItemGongchengC2HuilvElementBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ItemGongchengC2HuilvElementBinding,
        entity: HuilvUnit,
        position: Int
    ) {
        binding.tvUnit.text = entity.unit
        binding.tvCode.text = entity.code
        // The listener sits on the binding root, so a tap anywhere in the row counts. The position
        // is the value captured when this row was bound.
        binding.root.setOnClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }
    }

}
