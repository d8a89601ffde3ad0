/*
 * Shows ExcelMuBan templates as image-and-name rows. The name of the row whose position equals the
 * shared positionKey is highlighted. Taps go to the base adapter's item click listener, so the
 * caller decides what happens.
 */
package com.evraria.module_main.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.data.ExcelMuBan
import com.evraria.module_main.data.positionKey
import com.evraria.module_main.databinding.ItemGongchengB1MubanElementBinding

class GongchengB1MuBanAdapter :
    BaseRvAdapter<ExcelMuBan, ItemGongchengB1MubanElementBinding>() {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemGongchengB1MubanElementBinding {
        return ItemGongchengB1MubanElementBinding.inflate(
            from,
            parent,
            false
        )
    }

    override fun bindView(
        binding: ItemGongchengB1MubanElementBinding,
        entity: ExcelMuBan,
        position: Int
    ) {
        binding.sivImage.glide(entity.imagePath)
        binding.tvName.text = entity.name
        // Both branches set a color because row views are recycled, and a reused row would
        // otherwise keep the highlight. With positionKey 2, only the third row is highlighted. The
        // color is set only here, so a change to positionKey shows only once rows are rebound.
        binding.tvName.setTextColor(if (position == positionKey) Color.parseColor("#F44336") else Color.BLACK)
        binding.llItem.setOnFastClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }
    }

}
