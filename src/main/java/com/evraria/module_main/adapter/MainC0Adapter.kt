/*
 * Shows the image of each MainC0HouseImageEntity, loaded through ImageGlideUtils. Tapping an image
 * opens a full-screen ImagePreview of that image.
 */
package com.evraria.module_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import cc.shinichi.library.ImagePreview

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.utils.ImageGlideUtils
import com.evraria.module_main.data.MainC0HouseImageEntity
import com.evraria.module_main.databinding.AdapterMainC0Binding

class MainC0Adapter(context: Context) :
    BaseRvAdapter<MainC0HouseImageEntity, AdapterMainC0Binding>() {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): AdapterMainC0Binding {
        return AdapterMainC0Binding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: AdapterMainC0Binding,
        entity: MainC0HouseImageEntity,
        position: Int
    ) {
        ImageGlideUtils.glideLoad(context, entity.image, binding.ivImage)
        binding.ivImage.setOnClickListener {
            // The preview is given only this entity's image, so it shows one picture rather than
            // the whole list.
            ImagePreview.instance.setContext(context)
                .setImage(entity.image)
                .start()
        }
    }

}
