/*
 * Shows article rows in a RecyclerView: each GongchengA0Article fills a title, message, keyword,
 * date and image, and a tap on the row opens GongchengA0WebActivity for that article. The base
 * adapter supplies the context and calls getViewBinding and then bindView for each row.
 */
package com.evraria.module_main.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.activity.GongchengA0WebActivity
import com.evraria.module_main.data.GongchengA0Article
import com.evraria.module_main.databinding.ItemGongchengA0ArticleElementBinding

class GongchengA0ArticleAdapter :
    BaseRvAdapter<GongchengA0Article, ItemGongchengA0ArticleElementBinding>() {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemGongchengA0ArticleElementBinding {
        // attachToParent is false because the RecyclerView adds the row view to its parent itself.
        return ItemGongchengA0ArticleElementBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ItemGongchengA0ArticleElementBinding,
        entity: GongchengA0Article,
        position: Int
    ) {
        binding.tvTitle.text = entity.title
        binding.tvMessage.text = entity.message
        binding.tvKeyword.text = entity.keyword
        binding.tvDate.text = entity.date
        binding.ivImage.glide(entity.image_url)
        // The keys web_url, web_tag and web_title must match what GongchengA0WebActivity reads.
        // web_tag is a fixed string, not a value taken from the entity.
        binding.llItem.setOnFastClickListener {
            context.startActivity(
                Intent(context, GongchengA0WebActivity::class.java)
                    .putExtra("web_url", entity.web_url)
                    .putExtra("web_tag", "搜狗资讯")
                    .putExtra("web_title", entity.title)
            )
        }
    }

}
