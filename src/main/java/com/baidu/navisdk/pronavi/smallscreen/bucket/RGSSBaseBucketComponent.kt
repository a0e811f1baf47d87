/*
 * Hosts a priority bucket view that lays out buttons for the small-screen guidance UI, filling it
 * from config items chosen by bucket type (0 left, 1 right). Construction creates the config
 * provider and item factory. onCreate then binds listeners and margins through initBucket, and
 * loadItems builds, creates and adds each item, keeping the accepted ones in a SparseArray keyed
 * by item id. Subclasses must set the bucket view in onContentViewCreate before items are added.
 * On a configuration change the same items are either just restyled or detached and re-added for
 * the new orientation, and the style, visibility and lookup calls all read the shared item array.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.CarLogoViewProvider
import com.baidu.navisdk.pronavi.smallscreen.utils.SmallScreenUtils
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigProvider
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.DefaultBucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.util.ViewMarginUtils
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.NavLogger

/**
 * bucketType picks which config list loadItems reads, and it is written into every config item
 * before the factory builds that item.
 */
internal abstract class RGSSBaseBucketComponent<C : BucketContext>(
    context: C,
    private val bucketType: Int
) : RGUiComponent<C>(context), CarLogoViewProvider {
    /**
     * Both are created once by initFactories in the init block, and loadItems dereferences them
     * without a null check.
     */
    private var configProvider: BucketConfigProvider? = null
    private var itemFactory: BucketItemFactory? = null
    /**
     * Set only through setBucketView by subclasses; addItemToBucket dereferences it with !!, so it
     * must be set before onCreate loads items.
     */
    private var bucketView: BNViewPriorityBucket? = null
    /**
     * Holds only the items the bucket accepted, keyed by item id; it is replaced on each
     * loadItems, emptied on destroy and trimmed when the bucket reports a removed view.
     */
    private var itemArray: SparseArray<BucketItem>? = null
    /**
     * The contentView seen at the last initBucket, compared on a configuration change to tell a
     * kept view from a replaced one.
     */
    private var cachedContentView: View? = null
    override fun supportStates(): Array<String> {
        return arrayOf("onCreate")
    }

    override fun onCreate() {
        super.onCreate()
        // The bucket must be initialized, with listeners and margins, before items are loaded into
        // it.
        initBucket()
        loadItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the bucket view and empties the item array; the array instance itself is kept,
        // so later lookups simply find nothing.
        bucketView?.destroy()
        itemArray?.clear()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onConfigurationChanged: " + newConfig.orientation)
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onConfigurationChanged: $cachedContentView, $contentView")
        // Matching hash codes of the cached and current content view are taken to mean the view
        // was kept, so only styles are refreshed; otherwise the items are moved into the new
        // bucket.
        if (cachedContentView != null && contentView != null && cachedContentView.hashCode() == contentView.hashCode()) {
            if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onConfigurationChanged if:$contentView")
            refreshStyle()
        } else { // rebuild
            if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onConfigurationChanged else:$contentView")
            // Re-caches the new content view and re-binds listeners and margins on it before any
            // item is re-added.
            initBucket()
            if (itemArray != null && itemArray!!.size() > 0) {
                val size = itemArray!!.size()
                for (i in 0 until size) {
                    val item = itemArray!!.valueAt(i)
                    if (item != null) {
                        // 重置之前隐藏的元素
                        item.setGoneByPriority(false)
                        // The item learns the new orientation before it is detached, then it is
                        // re-added with that orientation so the bucket can place it for that
                        // orientation.
                        item.onOrientationChangePre(newConfig.orientation)
                        item.removeFromParent()
                        // 如果横竖屏切换后，是否需要重复初始化？
                        if (item.needRecreateOnOrientationChange()) {
                            item.onDestroy()
                            item.create()
                        }
                        // The add result is ignored here, so an item the new bucket rejects still
                        // stays in itemArray.
                        addItemToBucket(item, newConfig.orientation)
                    }
                }
            }
            refreshStyle()
        }
    }

    override fun updateStyle(dayStyle: Boolean) {
        super.updateStyle(dayStyle)
        // Passes the day/night flag to every stored item; items the bucket rejected at load time
        // are not in the array and get no update.
        if (itemArray != null) {
            val size = itemArray!!.size()
            for (i in 0 until size) {
                val item = itemArray!!.valueAt(i)
                if (item != null) {
                    item.updateStyle(dayStyle)
                }
            }
        }
    }

    override fun onEnterState(orgState: String, destState: String, params: Bundle) {
        super.onEnterState(orgState, destState, params)
    }

    private fun registerStatusListener() {
        if (bucketView != null) {
            // Called from initBucket on each rebuild, so the current bucket view reports its
            // visibility changes and removals to this component.
            bucketView!!.setStatusChangeListener(object :
                BNViewPriorityBucket.OnStatueChangeListener() {
                override fun onVisibleChange(item: BNBucketItem) {
                    super.onVisibleChange(item)
                    onItemVisibleChange()
                }

                override fun onRemoveView(item: BNBucketItem?, releaseFlag: Boolean) {
                    if (itemArray != null && item != null) {
                        // Drops removed items by id so that getItemById and getVisibleViews stop
                        // returning them.
                        itemArray!!.remove(item.id)
                    }
                }
            })
        }
    }

    private fun unregisterLayoutListener() {
        bucketView?.removeBucketLayoutChangeListener()
    }


    /**
     * 主要刷新Bucket内元素的样式
     */
    protected fun refreshStyle() {
        bucketView?.refreshAllViewStyle()
    }

    /**
     * 刷新Bucket内元素的显隐
     */
    override fun refreshAllVisible() {
        bucketView?.refreshAllViewVisibility()
    }

    protected fun initBucket() {
        // 记录当前的contentView，配置变更时用于比较
        cachedContentView = contentView
        // The old layout listener is cleared before the bucket is reinitialized and the status
        // listener is registered again.
        unregisterLayoutListener()
        onInitBucket()
        registerStatusListener()
        // Margins go on contentView, not on bucketView; subclasses can override both the getters
        // and the setters.
        setBucketMarginBottom(getBucketMarginBottom())
        setBucketMarginTop(getBucketMarginTop())
    }

    protected fun initFactories() {
        // Each is created only when absent, so repeated calls keep the existing instances.
        if (configProvider == null) {
            configProvider = SmallScreenBucketConfigProvider(context)
        }
        if (itemFactory == null) {
            itemFactory = DefaultBucketItemFactory()
        }
    }

    /**
     * 元素对象加载到 bucket时
     */
    protected fun loadItems() {
        // 根据Bucket类型获取对应的配置
        val configItems: List<BucketConfigItem>? = when (bucketType) {
            // Type 0 reads the left list and 1 the right; any other type yields null, and
            // loadItems then returns without creating the array.
            0 -> configProvider!!.getLeftItems()
            1 -> configProvider!!.getRightItems()
            else -> null
        }
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(getLogTag(), "loadItems: $configItems, $bucketType")
        configItems ?: return

        // isLoadSkipped returns false and is not open, so loading always proceeds past this check.
        if (isLoadSkipped(stateId)) {
            if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "loadItems: $stateId,$bucketType")
            return
        }
        // A fresh array sized to the config count replaces any earlier one; earlier items are not
        // destroyed here.
        itemArray = SparseArray(configItems.size)
        // 根据屏幕方向添加元素
        val orientation = context.getOrientation()
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "loadItems start: $orientation, $bucketView")
        for (index in configItems.indices) {
            val configItem = configItems[index]
            // 初始化值
            configItem.bucketType = bucketType
            val item = itemFactory!!.createItem(context, configItem, this)
            if (item == null) {
                if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "loadItems:  item is null")
                continue
            }
            // Each item is created before the bucket is asked to take it, so refused items are
            // created but never tracked. Example: three configs, one giving null from the factory
            // and one refused by the bucket, leave one item in the array.
            item.create()
            if (addItemToBucket(item, orientation)) {
                itemArray!!.put(item.id, item)
            }
        }
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "loadItems end: $bucketView")
    }

    protected fun onInitBucket() {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onInitBucket: ")
    }

    protected fun onItemVisibleChange() {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "onItemVisibleChange: ")
    }

    /**
     * 是否不加载元素到Bucket中
     * @return false 加载；true 不加载
     */
    protected fun isLoadSkipped(stateId: Int): Boolean {
        return false
    }

    /**
     * Default bottom margin, read from a small-screen dimension resource and applied by
     * initBucket.
     */
    protected open fun getBucketMarginBottom(): Int {
        return SmallScreenUtils.getDimension(context, R.dimen.nsdk_rg_ss_navi_dimens_10dp)
    }

    protected open fun setBucketMarginBottom(margin: Int) {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "setBucketMarginBottom: $margin")
        ViewMarginUtils.setMarginBottom(contentView, margin)
    }

    protected open fun getBucketMarginTop(): Int {
        return SmallScreenUtils.getDimension(context, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }

    protected open fun setBucketMarginTop(margin: Int) {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "setBucketMarginTop: $margin")
        ViewMarginUtils.setMarginTop(contentView, margin)
    }

    protected fun addItemToBucket(item: BucketItem?, orientation: Int): Boolean {
        // Requires bucketView to be set; the result decides whether loadItems keeps the item.
        return bucketView!!.addItem(item, orientation)
    }

    fun <T : Any> getItemById(id: Int, cls: Class<T>): T? {
        // Returns null when the array is missing or empty, when the id is absent, or when the
        // stored item is not an instance of cls.
        if (itemArray != null && itemArray!!.size() > 0) {
            val item = itemArray!![id]
            if (cls.isInstance(item)) {
                return cls.cast(item)
            }
        }
        return null
    }

    protected fun getBucketView(): BNViewPriorityBucket? {
        return bucketView
    }

    protected fun setBucketView(view: BNViewPriorityBucket?) {
        bucketView = view
    }

    protected fun getItemArray(): SparseArray<BucketItem>? {
        return itemArray
    }

    override fun getVisibleViews(): Array<View?>? {
        // Returns no views when there are no items, or when the content view is absent or not
        // VISIBLE.
        if (itemArray == null || itemArray!!.size() == 0 || contentView == null || contentView.visibility != View.VISIBLE
        ) {
            return null
        }
        // One slot per stored item in key order; hidden, invalid or viewless items leave a null
        // slot. Example: items 52 and 53 with 53 hidden give [view of 52, null].
        val result = arrayOfNulls<View>(itemArray!!.size())
        val size = itemArray!!.size()
        for (i in 0 until size) {
            val item = itemArray!!.valueAt(i)
            if (item != null && item.isShowing() && item.isValid()) {
                val view = item.getItemView()
                if (view != null) {
                    result[i] = view
                }
            }
        }
        return result
    }

    /**
     * Runs after the property initializers above have set the fields to null, so the instances
     * created here are kept.
     */
    init {
        initFactories()
    }
}
