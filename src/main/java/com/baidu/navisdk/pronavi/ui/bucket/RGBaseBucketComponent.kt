/*
 * Builds the button bucket of one guide-page module inside the parent module's view and fills it
 * with that module's items. On create it builds the bucket unless the page is in portrait and
 * supportPortrait is false. It asks itemFactory for an item for each config of moduleId, creates
 * each one, and keeps in itemArray the items the bucket accepted. createContentView may be called
 * again later to rebuild the bucket: it then re-adds the kept items instead of making new ones,
 * and showContentView replays the show steps. Each show refreshes every kept item's visibility,
 * and destroy tears down the bucket view and forgets the items.
 */
package com.baidu.navisdk.pronavi.ui.bucket

import android.content.res.Configuration
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.DefaultBucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * 引导页某个模块的按钮 Bucket 组件：在父模块的视图中建立 Bucket（onContentViewCreate 以本模块 id 找到它），
 * 放入本模块的按钮。supportPortrait 为 false 时只在横屏建立。
 */
abstract class RGBaseBucketComponent<C : BucketContext>(
    context: C,
    private val moduleId: Int,
    private val supportPortrait: Boolean
) : RGUiComponent<C>(context) {

    protected var bucketView: BNViewPriorityBucket? = null

    /**
     * Bucket 接收了的按钮，按 id
     */
    protected val itemArray = SparseArray<BucketItem>()

    private val itemFactory: BucketItemFactory = DefaultBucketItemFactory()

    override fun onCreate() {
        super.onCreate()
        // orientation is the one the base read from the context at construction or at the last
        // configuration change. In portrait with supportPortrait false nothing is built, so
        // bucketView stays null and itemArray stays empty.
        if (supportPortrait || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            createContentView()
        }
    }

    override fun onShow() {
        super.onShow()
        // Items may have changed while the component was hidden, so each one re-evaluates its
        // visibility on every show.
        refreshAllVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        bucketView?.destroy()
        itemArray.clear()
    }

    /**
     * 父模块的视图里没有 Bucket 时，是否由组件自己建一个放进去
     */
    protected open fun shouldShowBucket(moduleId: Int): Boolean = true

    /**
     * 在父模块的视图中建立 Bucket：第一次放入本模块的按钮，之后把已有的按钮移进来
     */
    protected fun createContentView() {
        // A subclass may supply its own view for the module id. Only a null result lets the
        // component add a new bucket, and only to a ViewGroup parent.
        var view = onContentViewCreate(moduleId, parentModuleContentView)
        val parent = parentModuleContentView
        if (view == null && parent is ViewGroup && shouldShowBucket(moduleId)) {
            view = BNViewPriorityBucket(parent.context).also {
                bucketView = it
                parent.addView(it)
            }
        }
        // Runs even when view is null, so the content view always reflects the latest build.
        setContentView(view)
        // Without a bucket of its own, no items are loaded or moved. That happens with a subclass
        // view, a non-ViewGroup parent or shouldShowBucket false.
        val bucket = bucketView ?: return
        // An empty array means this is the first build, so items come from the factory. Otherwise
        // the kept items are added to the new bucket with the current orientation, so they are not
        // created twice.
        if (itemArray.size() == 0) {
            loadItems(bucket)
        } else {
            for (i in 0 until itemArray.size()) {
                bucket.addItem(itemArray.valueAt(i), orientation)
            }
        }
    }

    /**
     * 组件显示着时，让新建的 Bucket 显示并重做显示时的步骤
     */
    protected fun showContentView() {
        // Only a showing component makes the rebuilt view visible; a hidden one gets this later,
        // when show() runs.
        if (!isShowing) {
            return
        }
        contentView?.visibility = View.VISIBLE
        // onShow is called directly rather than show(), because show() returns early while the
        // component is already showing. The lifecycle is not moved again.
        onShow()
    }

    override fun refreshAllVisible() {
        for (i in 0 until itemArray.size()) {
            itemArray.valueAt(i).refreshVisible()
        }
    }

    protected fun <T : Any> getBucketItem(id: Int, cls: Class<T>): T? {
        // Returns null when no item has that id or the item is of another class, e.g.
        // getBucketItem(111, SubviewBucketItem::class.java) on a module without that item.
        val item = itemArray[id]
        return if (cls.isInstance(item)) cls.cast(item) else null
    }

    private fun loadItems(bucket: BNViewPriorityBucket) {
        for (config in moduleItems(moduleId)) {
            // The factory picks the item kind by bucketType, so bucketType is set to this module's
            // id before each call.
            config.bucketType = moduleId
            // Configs the factory does not know give null and are skipped.
            val item = itemFactory.createItem(context, config, this) ?: continue
            item.create()
            // Only items the bucket accepted for the current orientation are kept in itemArray.
            if (bucket.addItem(item, orientation)) {
                itemArray.put(item.id, item)
            }
        }
    }

    companion object {
        /**
         * 各模块 Bucket 的按钮：横屏引导面板下方（模块 2）放路线子视图（111）
         */
        private fun moduleItems(moduleId: Int): List<BucketConfigItem> = when (moduleId) {
            // Module 2 gets one landscape-only item of id 111, with priority 0 and no text. Every
            // other module gets no items here.
            2 -> listOf(BucketConfigItem(111, 0, null, Configuration.ORIENTATION_LANDSCAPE))
            else -> emptyList()
        }
    }
}
