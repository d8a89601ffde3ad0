/*
 * Feeds a com.youth.banner carousel from the shared mainD0BannerList. onCreateHolder inflates a
 * MainD0BannerViewHolder, and onBindView fills in the cover, title and a randomly picked message.
 * A tap on rlEnter calls JumpVideoActivityUtils.jumpBiliVideo with the entry's pVid.
 */
package com.evraria.module_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.module_main.data.MainD0BannerEntity
import com.evraria.module_main.data.mainD0BannerList
import com.evraria.module_main.data.mainD0BannerMessages
import com.evraria.module_main.databinding.AdapterMainD0Binding
import com.evraria.module_video.utils.JumpVideoActivityUtils
import com.youth.banner.adapter.BannerAdapter

import kotlin.random.Random

class MainD0Adapter(var context: Context) :
    BannerAdapter<MainD0BannerEntity, MainD0Adapter.MainD0BannerViewHolder>(mainD0BannerList) {
    /**
     * These hold the holder and entity from the latest onBindView call. Because they are lateinit,
     * reading them before the first bind throws.
     */
    lateinit var thisHolder: MainD0BannerViewHolder
    lateinit var thisData: MainD0BannerEntity

    override fun onBindView(
        holder: MainD0BannerViewHolder,
        data: MainD0BannerEntity,
        position: Int,
        size: Int
    ) {
        this.thisHolder = holder
        this.thisData = data
        holder.binding.ivImage.setImageResource(data.cover)
        holder.binding.tvTitle.text = data.title
        // Messages are grouped five to a banner id, and one is picked at random on every bind.
        // Because nextInt(0, 4) excludes 4, only the first four of the group are used. For
        // example, id 2 gives an index from 10 to 13.
        holder.binding.tvMessage.text =
            mainD0BannerMessages[data.id * 5 + Random.nextInt(0, 4)]
        holder.binding.rlEnter.setOnFastClickListener {
            JumpVideoActivityUtils.jumpBiliVideo(
                it.context,
                data.pVid
            )
        }
    }

    class MainD0BannerViewHolder(val binding: AdapterMainD0Binding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MainD0BannerViewHolder {
        val binding = AdapterMainD0Binding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return MainD0BannerViewHolder(binding)
    }

}
