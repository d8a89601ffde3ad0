/*
 * Lists ExcelMuBan templates as image-and-name rows, using the same item layout as
 * GongchengB1MuBanAdapter. A tap on a row opens GongchengB1MuBanDetailsActivity for that template
 * instead of going through the base adapter's click listener.
 */
package com.evraria.module_main.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.activity.GongchengB1MuBanDetailsActivity
import com.evraria.module_main.data.ExcelMuBan
import com.evraria.module_main.databinding.ItemGongchengB1MubanElementBinding

class GongchengA0MuBanAdapter :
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
        // Only the template id is passed, under the key muBanId, so the details activity must read
        // that same key. The lambda captures this row's entity, and rebinding a recycled row
        // replaces the listener.
        binding.llItem.setOnFastClickListener {
            context.startActivity(
                Intent(
                    context,
                    GongchengB1MuBanDetailsActivity::class.java
                ).putExtra("muBanId", entity.id)
            )
        }
    }

}
