/*
 * Builds the home screen from three view models and routes every tap on it to another page.
 * initLayout assigns binding, configures the title bar, function menu, daily marquee and both
 * lists, and registers a local "login.success" receiver that is released in onDestroy. Every
 * observer and setup method reads binding, so initLayout must have run before any LiveData value
 * arrives. initData subscribes the observers and then calls onRefresh, which starts every query at
 * once; each result comes back through its own observer, which fills an adapter or switches a
 * view's visibility. Banner popups come from a fragment-scoped model, while the home and user
 * models are shared with the host activity.
 */
package net.valvarex.harvest.home.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentHomeBinding
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.BannerType
import net.valvarex.app.entity.ImageItem
import net.valvarex.app.login.viewmodel.BannerViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.UserViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.appendParams
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.showIpoSubscribeDialog
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.PreferredFundItem
import net.valvarex.harvest.entity.SelectedNewsItem
import net.valvarex.harvest.home.viewmodel.HomeViewModel
import net.valvarex.navigation.Menu
import net.valvarex.navigation.OnMenuInterceptListener
import net.valvarex.toolkit.BitmapLoader
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.ImageUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

class HomeFragment : BaseFragment() {
    /**
     * Assigned only in initLayout; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: FragmentHomeBinding

    // 偏好基金列表适配器
    private var preferredFundAdapter: AbsRecyclerAdapterKt<PreferredFundItem>? = null

    // 精选资讯列表适配器
    private var newsAdapter: AbsRecyclerAdapterKt<SelectedNewsItem>? = null

    // 广播注册器
    private var broadcastRegister: BroadcastRegister? = null

    // 横幅类 ViewModel
    private val bannerViewModel: BannerViewModel
            by lazy { ViewModelProvider(this).get(BannerViewModel::class.java) }

    // 首页 ViewModel（与 Activity 共享）
    private val homeViewModel: HomeViewModel
            by lazy { ViewModelProvider(requireActivity()).get(HomeViewModel::class.java) }

    // 用户 ViewModel
    private val userViewModel: UserViewModel by activityViewModels {
        // The factory is used only when the activity holds no UserViewModel yet; later lookups
        // return the same shared instance.
        ViewModelFactory()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_home
    }

    /**
     * Observers use the fragment itself as lifecycle owner, so they receive values only while the
     * fragment is at least started.
     */
    override fun initData() {
        // 首页弹窗类型横幅，文字通知、圖片廣告、認購提醒
        bannerViewModel.popupBanner.observe(this) {
            // Null emissions reach handlePopupBanner and are dropped there.
            handlePopupBanner(it)
        }

        // 跑马灯横幅
        bannerViewModel.marqueeBanner.observe(this) {
            showMarqueeBanner(it)
        }

        // 订阅偏好基金列表数据
        homeViewModel.fundList.observe(this) { items ->
            // 通知适配器数据变更以刷新 RecyclerView
            this@HomeFragment.preferredFundAdapter?.setList(items)
            // The empty-state label is the inverse of the list: zero items shows it, one or more
            // hides it.
            binding.preferredFundNoDataTv.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }

        // 订阅精选资讯列表数据
        homeViewModel.newsList.observe(this) { items ->
            // 通知适配器数据变更以刷新 RecyclerView
            newsAdapter?.setList(items)
            binding.selectedNewsNoDataTv.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }

        // 订阅每日观点数据
        homeViewModel.dailyViewpointList.observe(this) { items ->
            binding.homeDailyRoot.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
            // titles keeps the order of items, so the index the marquee passes to onItemClick
            // addresses the matching entry in items.
            val titles = items.map { it.title }.toMutableList()
            // Each emission rebuilds the whole marquee, replacing the empty placeholder from
            // setupDailyMarquee. It turns on repeated list play and picks the simplified-Chinese
            // icon only for "zh-CN"; any other language value gets the _tw icon. The click lambda
            // captures this emission's items, and an empty link is ignored.
            binding.homeDailyMarquee.setupMarquee(
                content = "",
                contentList = titles,
                isListPlayRepeat = true,
                isAnnounceDividerShow = false,
                interval = 3000,
                rootHeight = UIUtils.dp2px(context, 63f),
                rootBackgroundColor = 0,
                isCloseVisible = true,
                textSize = UIUtils.dp2px(context, 12f),
                textColor = Color.parseColor("#4A4637"),
                announceDrawable = if (ThemeUtil.getLanguageForParams(context) == "zh-CN")
                    UIUtils.getDrawable(context, R.mipmap.ic_daily_view_point)
                else
                    UIUtils.getDrawable(context, R.mipmap.ic_daily_view_point_tw),
                onItemClick = {
                    val link = items[it].link
                    if (TextUtils.isEmpty(link)) return@setupMarquee
                    PageManager.toH5Page(context, link ?: "")
                }
            )
        }

        // 订阅用户数据
        userViewModel.userInfo.observe(this) { user ->
            binding.homeRefreshLayout.isRefreshing = false
            // Arrives only for non-guests, because onRefresh skips queryUserInfo for guests; this
            // observer also stops the refresh spinner early.
            binding.homeTitleLayout.baseUserTv.text = user.nickname
            // Null or empty avatar URLs fall back to the default image.
            loadUserAvatar(user.avatar)
        }

        // 订阅 Banner 列表数据
        userViewModel.homeBannerList.observe(this) { items ->
            if (items.isNotEmpty()) {
                // The whole banner group is shown only while the list has entries.
                binding.homeBannerGroup.visibility = View.VISIBLE
                // 填充分页指示器
                binding.homeBannerIndicator.fill(items.size)
                // Resets the indicator to the first dot before the banner starts. onPageShow then
                // moves it as pages change, so a list of 3 gives 3 dots, starting at dot 0.
                // Non-ImageItem entries get an empty image URL, and clicks with an empty
                // addressUrl do nothing.
                binding.homeBannerIndicator.checked(0)
                // 设置Banner数据
                binding.homeBanner.setupBanner(
                    list = items,
                    isBothSidePartShow = false,
                    isAutoPlay = true,
                    partShowWidth = UIUtils.dp2px(context, 20f),
                    paddingBetweenPage = UIUtils.dp2px(context, 12f),
                    radius = 24,
                    transfer = {
                        if (it is ImageItem) it.imageUrl else ""
                    },
                    onBannerClick = { position ->
                        val addressUrl = (items[position] as ImageItem).addressUrl
                        if (TextUtils.isEmpty(addressUrl)) return@setupBanner
                        PageManager.toH5Page(context, addressUrl)
                    },
                    onPageShow = { position ->
                        // 更新分页指示器
                        binding.homeBannerIndicator?.checked(position)
                    }
                )
            } else {
                // An empty list hides the group, so banners from an earlier refresh are not left
                // on screen.
                binding.homeBannerGroup.visibility = View.GONE
            }
        }

        // 订阅消息未读数量
        userViewModel.unreadMsgCount.observe(this) { count ->
            binding.homeTitleLayout.redPointMsgId.visibility =
                if ((binding.homeTitleLayout.rightTextId?.visibility == View.VISIBLE) && count > 0) {
                    // The red dot needs two things: the message-center icon is visible, which
                    // setupTitleBar decides from the app setting, and count > 0. A count of 3 with
                    // the message center disabled still gives GONE.
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        // 检查账户是否切换
        bannerViewModel.checkChangeAccount(context)

        // 首次加载数据
        onRefresh()
    }

    /**
     * A null view returns before binding is assigned, and none of the setup below runs.
     */
    override fun initLayout(view: View?) {
        view ?: return
        binding = FragmentHomeBinding.bind(view)
        // Pull-to-refresh re-runs every query through onRefresh.
        binding.homeRefreshLayout.setOnRefreshListener {
            onRefresh()
            // Delayed post with 5000 as its delay that clears the spinner even if userInfo never
            // emits, which is the case for guests.
            post({
                binding.homeRefreshLayout.isRefreshing = false
            }, 5000)
        }

        // setupTitleBar must run before unread counts arrive, because the unread observer reads
        // the rightTextId visibility set there.
        setupTitleBar()
        setupReserved()
        setupFuncMenu()
        setupPlaceholder()
        setupDailyMarquee()
        setupPreferredFundList()
        setupNewsList()

        // 注册登录成功的本地广播
        broadcastRegister = BroadcastRegister.registerLocal(context, { _, intent ->
            when (intent.action) {
                "login.success" -> {
                    // A login changes guest status, so a refresh also fetches the user info it
                    // skipped before.
                    onRefresh()
                }
            }
        }, "login.success")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the local receiver registered in initLayout; without this it would outlive the
        // fragment.
        broadcastRegister?.unregisterLocal()
    }

    /**
     * Runs on every show, not only the first, so fund permission is checked again each time the
     * page appears.
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // 检测基金权限
        homeViewModel.queryFundPermission()

        // 如果交易已经登录
        if(TradeManager.isTradeLogin()) {
            // 检查交易令牌
            homeViewModel.checkTradeToken()
        }
    }

    /**
     * The queries are independent and return nothing here; each result is applied by its observer
     * in initData.
     */
    override fun onRefresh() {
        // 查询用户信息
        if (!AccountUtil.isGuest(context)) {
            // Guests have no profile to load; their title bar keeps its current name and avatar.
            userViewModel.queryUserInfo()
        }

        // 查询未读消息数量
        userViewModel.queryUnreadNum()

        // 广告横幅
        userViewModel.queryHomeBanner()

        // 每日观点
        homeViewModel.queryDailyViewpoints(context.getString(R.string.daily_viewpoint))

        // 偏好基金列表与精选资讯列表
        homeViewModel.queryPreferredFund()
        // The fund list and the news list each drive their adapter and their empty-state label.
        homeViewModel.querySelectedNews()
    }

    /**
     * 处理弹窗类型横幅
     * @param banner 弹窗横幅
     */
    private fun handlePopupBanner(banner: BannerItem?) {
        // Null banners show no dialog.
        banner ?: return
        showBannerDialog(banner)
    }

    /**
     * Intentionally empty hook kept in the initLayout sequence.
     */
    private fun setupPlaceholder() {
    }

    /**
     * 首页每日观点跑马灯基础配置（标题、样式、点击事件）
     */
    private fun setupDailyMarquee() {
        // Placeholder with an empty list and a no-op click, so the view is configured before data
        // arrives. The dailyViewpointList observer replaces all of it, including the icon, which
        // here is always the simplified-Chinese one.
        binding.homeDailyMarquee.setupMarquee(
            content = "",
            contentList = ArrayList<String>(),
            isAnnounceDividerShow = false,
            interval = 3000,
            rootHeight = UIUtils.dp2px(context, 63f),
            rootBackgroundColor = 0,
            isCloseVisible = true,
            textSize = UIUtils.dp2px(context,12f),
            textColor = Color.parseColor("#4A4637"),
            announceDrawable = UIUtils.getDrawable(context, R.mipmap.ic_daily_view_point),
            onItemClick = {

            }
        )
    }

    /**
     * 功能菜单配置：从 AppUIConfig 获取动态 Menu 列表并注入，绑定点击拦截跳转事件
     */
    private fun setupFuncMenu() {
        // Menu entries come from the app UI configuration for this context.
        binding.homeFuncMenu.replaceMenus(AppUIConfig.getHomeFuncMenu(context))

        binding.homeFuncMenu.setOnMenuInterceptListener(object : OnMenuInterceptListener {
            override fun onMenuIntercepted(item: Menu, title: String?, position: Int): Boolean {
                // Returns false for every item, so no menu is handled here.
                return false
            }

            override fun onMenuClicked(item: Menu, title: String?, position: Int): Boolean {
                // A null menuTag is passed on as an empty string; the page id is the first value
                // of the item's text pair, and the menu view goes along with them.
                val menuTag = item.menuTag ?: ""
                val pageId = item.attrs.textPair.first
                PageManager.toPage(context, menuTag, pageId, binding.homeFuncMenu)
                // 返回 true 表示已处理该事件，不需要后续处理
                return true
            }
        })
    }

    private fun setupReserved() {
    }

    /**
     * 偏好基金列表配置：基于 RecyclerView 初始化，绑定自定义适配器、布局管理器、行点击事件与查看更多跳转
     */
    private fun setupPreferredFundList() {
        // 点击跳转基金产品页
        binding.preferredFundTv.setOnClickListener {
            // Opens the products page filtered with the "optimization" type, titled with the
            // products menu string.
            val link = H5Config.getFundPageLink("/product.html?type=", "optimization")
            val pageName = getString(R.string.nav_menu_products)
            PageManager.toH5Page(context, link, pageName)
        }

        // 设置 LinearLayoutManager 布局管理器，线性排列，默认方向垂直
        binding.preferredFundRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // 初始化适配器：item 资源 R.layout.item_preferred_fund 项布局，数据源传入空列表，初始数据由后续 ViewModel 注入
        preferredFundAdapter = AbsRecyclerAdapterKt(context, R.layout.item_preferred_fund, ArrayList<PreferredFundItem>()) { rView, item, position ->
            val preferredFundNameTv: TextView = rView.findViewById(R.id.preferredFundNameTv)
            // Each bind looks its views up again through findViewById on the row view.
            val preferredFundHotIv: ImageView = rView.findViewById(R.id.preferredFundHotIv)
            val preferredFundCodeTv: TextView = rView.findViewById(R.id.preferredFundCodeTv)
            val preferredFundIv: ImageView = rView.findViewById(R.id.preferredFundIv)
            val preferredFundCurrencyTv: TextView = rView.findViewById(R.id.preferredFundCurrencyTv)
            val preferredFundStatusTv: TextView = rView.findViewById(R.id.preferredFundStatusTv)
            val preferredFundLevelTv: TextView = rView.findViewById(R.id.preferredFundLevelTv)
            val preferredFundNetTv: TextView = rView.findViewById(R.id.preferredFundNetTv)
            val preferredFundYearYieldTv: TextView = rView.findViewById(R.id.preferredFundYearYieldTv)
            val preferredFundPurchaseTv: TextView = rView.findViewById(R.id.preferredFundPurchaseTv)
            val selectedReasonTv: TextView = rView.findViewById(R.id.selectedReasonTv)
            val selectedReasonIv: ImageView = rView.findViewById(R.id.selectedReasonIv)

            // 基金名称
            preferredFundNameTv.text = item.name?.trim()
            // 基金代码
            preferredFundCodeTv.text = item.code ?: ""
            // 交易货币
            preferredFundCurrencyTv.text = item.currency
            // 基金状态
            preferredFundStatusTv.text = item.status
            // 基金等级
            preferredFundLevelTv.text = item.level
            // A null or empty level hides the label instead of leaving a blank gap.
            preferredFundLevelTv.visibility = if (TextUtils.isEmpty(item.level)) View.GONE else View.VISIBLE
            // 最新净值
            preferredFundNetTv.text = item.netValue
            // The net value is recolored only when the item gives a color; the same rule holds for
            // the yield below.
            item.netValueColor?.let { preferredFundNetTv.setTextColor(it) }
            // 年度收益
            preferredFundYearYieldTv.text = item.yieldOfYear
            item.yieldColor?.let { preferredFundYearYieldTv.setTextColor(it) }
            // 最低认购金额
            preferredFundPurchaseTv.text = item.minPurchaseAmount
            // 入选原因
            selectedReasonTv.text = item.selectedReason
            // Same language rule as the daily marquee: only "zh-CN" uses the simplified icon.
            val selectedIconId = if (ThemeUtil.getLanguageForParams(context) == "zh-CN")
                R.mipmap.ic_selected_reason
            else
                R.mipmap.ic_selected_reason_tw
            selectedReasonIv.setImageResource(selectedIconId)

            // 标签：前两项分别显示在两个标签图标上
            item.tags?.forEachIndexed { index, tag ->
                if (index == 0 && tag.tagPath != null) {
                    // The first tag goes to the hot icon, and the second tag to preferredFundIv;
                    // later tags are not drawn. Both use ic_hot while loading. The callback
                    // switches to the UI thread, and nothing happens if the fragment has no
                    // activity. Code 0 with a bitmap shows the icon, code -1 hides it, and any
                    // other code leaves visibility unchanged.
                    BitmapLoader.downloadImage(tag.tagPath, preferredFundHotIv, R.mipmap.ic_hot, { bm, code, _ ->
                        activity?.runOnUiThread {
                            if (code == 0 && bm != null) {
                                preferredFundHotIv.visibility = View.VISIBLE
                            } else if (code == -1) {
                                preferredFundHotIv.visibility = View.GONE
                            }
                        }
                    })
                } else if (index == 1 && tag.tagPath != null) {
                    // Same handling as the first tag, applied to the second image view.
                    BitmapLoader.downloadImage(tag.tagPath, preferredFundIv, R.mipmap.ic_hot, { bm, code, _ ->
                        activity?.runOnUiThread {
                            if (code == 0 && bm != null) {
                                preferredFundIv.visibility = View.VISIBLE
                            } else if (code == -1) {
                                preferredFundIv.visibility = View.GONE
                            }
                        }
                    })
                }
            }
        }

        // 列表项点击跳转基金详情
        preferredFundAdapter?.setOnItemClickListener { _, _, position, _ ->
            val item = preferredFundAdapter?.getItem(position)
            // A missing item at that position ignores the click.
            if (item == null) return@setOnItemClickListener

            // Row taps open the fund detail page through openFundPage.
            openFundPage(item)
        }

        // 绑定自定义适配器
        binding.preferredFundRv.adapter = preferredFundAdapter
    }

    /**
     * Builds the detail link from isin and type, with empty strings for nulls, and uses the fund
     * name as the page title.
     */
    private fun openFundPage(item: PreferredFundItem) {
        // 跳转基金详情页
        PageManager.toH5Page(
            context,
            H5Config.getFundPageLink("/fund-details.html?isin=", item.isin ?: "", item.type ?: ""),
            item.name ?: ""
        )
    }

    /**
     * 精选资讯列表配置：基于 RecyclerView 初始化，绑定自定义适配器、布局管理器、行点击事件与查看更多跳转
     */
    private fun setupNewsList() {
        // 点击切换到资讯导航页
        binding.selectedNewsTv.setOnClickListener {
            // Asks the shared home model to switch the host navigation to index 1.
            homeViewModel.showNavigation(1)
        }

        // Read once while the list is set up; later changes to the setting do not reach rows
        // already configured.
        val isDefThumbnailEnable: Boolean = AppManager.appSetting.isNewsDefThumbnailEnable
        // 设置 LinearLayoutManager 布局管理器，线性排列，默认方向垂直
        binding.selectedNewsRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // 初始化适配器：item 资源 R.layout.item_news 项布局，数据源传入空列表，初始数据由后续 ViewModel 注入
        newsAdapter = AbsRecyclerAdapterKt(context, R.layout.item_news, ArrayList<SelectedNewsItem>()) { rView, item, position ->
            val newsTitleTv: TextView = rView.findViewById(R.id.newsTitleTv)
            val newsSourceTv: TextView = rView.findViewById(R.id.newsSourceTv)
            val newsTimeTv: TextView = rView.findViewById(R.id.newsTimeTv)
            val newsCardId: CardView = rView.findViewById(R.id.newsCardId)
            val newsImgIv: ImageView = rView.findViewById(R.id.newsImgIv)
            val newsStockRv: RecyclerView = rView.findViewById(R.id.newsStockRv)
            // The divider is hidden only on the last row. With 5 items, position 4 hides it and
            // positions 0 to 3 show it. A null adapter counts as 0, so the check compares against
            // -1 and every row keeps its divider.
            val dividerView: View = rView.findViewById(R.id.newsDivider)

            newsTitleTv.text = item.title
            newsSourceTv.text = item.source
            // 发布时间
            newsTimeTv.text = item.time

            // 关联基金
            val stocks = item.stocks
            // Rows without related stocks hide the nested list; otherwise a new adapter is built
            // on each bind.
            if (stocks.isNullOrEmpty()) {
                newsStockRv.visibility = View.GONE
            } else {
                newsStockRv.visibility = View.VISIBLE
                // A single-span grid stacks the stocks one per line.
                newsStockRv.layoutManager = GridLayoutManager(context, 1)
                val adapter = AbsRecyclerAdapterKt(context, R.layout.item_relative_stock, stocks.toMutableList(), { rimView, stock, rposition ->
                    val newsStockNameTv: TextView = rimView.findViewById(R.id.newsStockNameTv)

                    newsStockNameTv.text = stock.stockName
                })
                // Clicks index into the captured stocks list, using stockCode as the isin and the
                // stock name as page title.
                adapter.setOnItemClickListener { _, _, rposition, _ ->
                    val stock = stocks[rposition]
                    PageManager.toH5Page(
                        context,
                        H5Config.getFundPageLink("/fund-details.html?isin=", stock.stockCode, stock.offeringType ?: ""),
                        stock.stockName)
                }
                newsStockRv.adapter = adapter
            }

            // Three cases. An empty URL shows the card only when default thumbnails are enabled. A
            // cached bitmap is shown at once. Otherwise the image loads asynchronously and the
            // card appears only if a drawable comes back. The cache lookup runs before the empty
            // check, so it also gets empty URLs.
            val newsImage = item.img
            // 读取缓存中的图片
            val cacheBitmap = homeViewModel.getCacheImg(newsImage)
            if (newsImage.isEmpty()) {
                newsCardId.visibility = if (isDefThumbnailEnable) View.VISIBLE else View.GONE
            } else if (cacheBitmap != null) {
                newsCardId.visibility = View.VISIBLE
                newsImgIv.setImageBitmap(cacheBitmap)
            } else {
                ImageUtils.displayImage(
                    context,
                    newsImage,
                    newsImgIv,
                    RequestOptions.fitCenterTransform()
                ) { drawable ->
                    // 图片加载成功才显示卡片
                    newsCardId.visibility = if (drawable != null) View.VISIBLE else View.GONE
                    false
                }
            }

            // 最后一项不显示分割线
            dividerView.visibility = if (position == (newsAdapter?.getDataCount() ?: 0) - 1) View.GONE else View.VISIBLE
        }

        // 列表项点击跳转资讯链接
        newsAdapter?.setOnItemClickListener { _, _, position, _ ->
            val link = newsAdapter?.getItem(position)?.link
            // Empty or null links ignore the tap.
            if (TextUtils.isEmpty(link)) return@setOnItemClickListener

            // 跳转H5动态页
            PageManager.toH5Page(context, link ?: "")
        }

        // 绑定自定义适配器
        binding.selectedNewsRv.adapter = newsAdapter
    }

    /**
     * 标题栏初始化配置：设置各控件显示状态与图标，绑定各交互点击事件
     */
    private fun setupTitleBar() {
        // 隐藏标题底部分割线与返回按钮，显示用户、搜索区域
        binding.homeTitleLayout.baseTitleDivider.visibility = View.GONE
        // The title bar reuses a shared layout: the back icon and divider are hidden, and the user
        // and search areas are shown.
        binding.homeTitleLayout.backIconLayoutId.visibility = View.GONE
        binding.homeTitleLayout.titleUserRootId.visibility = View.VISIBLE
        binding.homeTitleLayout.baseUserTv.visibility = View.VISIBLE
        binding.homeTitleLayout.tipsLayoutId.visibility = View.VISIBLE

        // 设置搜索图标
        binding.homeTitleLayout.tipsId.setImageResource(UIUtils.getResourceIdByAttr(context, R.attr.search_icon))
        // Gives the search icon a spoken label for accessibility.
        binding.homeTitleLayout.tipsId.contentDescription = getString(R.string.home_title_search)

        // 消息中心图标，由 App 配置决定是否显示
        binding.homeTitleLayout.rightTextId.visibility =
            if (AppManager.appSetting.isMessageCenterEnable) View.VISIBLE else View.GONE

        // The message icon comes from a theme attribute and sits at the end of rightTextId.
        val imgDrawable: Int = UIUtils.getResourceIdByAttr(context, R.attr.set_about_us_msg_img)
        binding.homeTitleLayout.rightTextId.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgDrawable, 0)
        binding.homeTitleLayout.rightTextId.contentDescription = getString(R.string.home_title_messages)

        // 头像点击跳转（若是访客，点击头像跳转登录页）
        binding.homeTitleLayout.titleUserIvId.setOnClickListener {
            // Signed-in users open their profile; guests go to login with the visitor entry way.
            if (!AccountUtil.isGuest(context)) {
                // 跳转个人信息页
                PageManager.toNewPage(context, "user_info_page")
                return@setOnClickListener
            }

            // 跳转登录页
            PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
        }

        // 搜索跳转
        binding.homeTitleLayout.tipsLayoutId.setOnClickListener {
            // 跳转基金搜索
            PageManager.toNewPage(context, "fund_search_page")
        }

        // 消息跳转
        binding.homeTitleLayout.rightTextId.setOnClickListener {
            // Opens the message center page resolved by H5Config.
            PageManager.toH5Page(
                context,
                H5Config.getUrlById("/standard/message-center-home.html")
            )
        }
    }

    /**
     * 加载用户头像，无头像使用默认头像
     * @param avatarUrl 头像URL
     */
    private fun loadUserAvatar(avatarUrl: String?) {
        val defaultAvatar: Int = R.mipmap.ic_default_avatar
        if (TextUtils.isEmpty(avatarUrl)) {
            // An empty or null URL falls back to the bundled default avatar.
            binding.homeTitleLayout.titleUserIvId.setImageResource(defaultAvatar)
        } else {
            ImageUtils.displayImage(context, avatarUrl, binding.homeTitleLayout.titleUserIvId)
        }
    }

    /**
     * 显示文本、图片、认购类型弹窗
     * @param banner 横幅item
     */
    private fun showBannerDialog(banner: BannerItem) {
        // The banner type picks text, image or subscription dialog; any other type shows nothing.
        // Every path calls closeBanner on both confirm and cancel, so a dismissed banner is closed
        // either way.
        if (banner.type == BannerType.TEXT.type) {
            // 文字类型弹窗，有标题、内容，确定、取消时关闭横幅
            DialogUtils.showTextDialog(
                context = context,
                title = banner.title,
                content = banner.content,
                confirm = getString(R.string.text_dialog_confirm),
                isCancelable = true,
                onConfirm = {
                    bannerViewModel.closeBanner(context, banner)
                    return@showTextDialog true },
                onCancel = { bannerViewModel.closeBanner(context, banner) }
            )
        } else if (banner.type == BannerType.IMAGE.type) {
            // 图片类型弹窗，仅显示图片，点击图片关闭弹窗并跳转H5
            DialogUtils.showImageDialog(
                context = context,
                img = banner.picUrl,
                onSelect = {
                    bannerViewModel.closeBanner(context, banner)
                    val url = banner.url
                    // 链接非空才跳转
                    if (TextUtils.isEmpty(url)) return@showImageDialog
                    // 跳转H5页面
                    PageManager.toH5Page(
                        context,
                        url
                    )
                },
                onCancel = { bannerViewModel.closeBanner(context, banner) }
            )
        } else if (banner.type == BannerType.SUBSCRIPTION_HINT.type) {
            // 认购类型弹窗，可设置关闭和跳转事件
            context.showIpoSubscribeDialog(
                banner = banner,
                onShowDetail = {
                    // 跳转IPO认购页面（认购中）
                    val link = H5Config.getUrlById("/ipo.html").appendParams("active", "subscription")
                    PageManager.toH5Page(context, link)

                    // 关闭弹窗
                    bannerViewModel.closeBanner(context, banner)
                },
                closeBanner = {
                    // 关闭弹窗
                    bannerViewModel.closeBanner(context, banner)
                }
            )
        }
    }

    /**
     * 显示跑马灯横幅
     * @param banner 横幅item
     */
    private fun showMarqueeBanner(banner: BannerItem?) {
        // A null banner leaves the marquee in its current state.
        banner ?: return
        binding.homeMarquee.visibility = View.VISIBLE
        // 点击内容显示文字弹窗，点击关闭按钮关闭横幅
        binding.homeMarquee.setupMarquee(
            content = banner.content,
            rootHeight = UIUtils.dp2px(context, 27f),
            rootBackgroundColor = Color.parseColor("#EE3D456E"),
            textColor = Color.parseColor("#959ABC"),
            closeDrawable = UIUtils.getDrawable(context, R.mipmap.ic_close_marquee),
            onTextClick = View.OnClickListener {
                // Text taps only open a read-only dialog; the banner closes only through the close
                // button.
                showTextDialog(banner)
            },
            onCloseClick = View.OnClickListener {
                bannerViewModel.closeBanner(context, banner)
            }
        )
    }

    /**
     * 文字类型弹窗，有标题、内容，确定、取消时不做处理
     * @param banner 横幅item
     */
    private fun showTextDialog(banner: BannerItem) {
        // Unlike the TEXT popup in showBannerDialog, confirming or cancelling here does not call
        // closeBanner, so the marquee stays visible.
        DialogUtils.showTextDialog(
            context = context,
            title = banner.title,
            content = banner.content,
            confirm = getString(R.string.text_dialog_confirm),
            isCancelable = true,
            onConfirm = {
                true
            },
            onCancel = {

            }
        )
    }
}
