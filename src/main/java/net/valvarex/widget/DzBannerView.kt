/*
 * Wraps a third-party Banner inside a CardView to show a rounded, auto-playing image carousel that
 * reports page selections and clicks. setupBanner drives everything in one pass: it sets the
 * radius and background, installs an image loader, tunes the pager and indicator, then hands over
 * the list and starts playback. Each page is a CardView wrapping an ImageView, and images are
 * loaded through Glide from a URL that either a caller-supplied transfer function or a plain
 * String item provides. The indicator dots are restyled only after start(), and a delayed post can
 * move the pager up so the indicator sits below the pages.
 */
package net.valvarex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import com.youth.banner.view.BannerViewPager
import kotlin.math.min

class DzBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    def: Int = 0
) : LinearLayout(context, attrs, def) {

    private var cardRoot: CardView? = null
    private var banner: Banner? = null

    init {
        initView(context)
    }

    /**
     * Inflates the layout into this view and keeps the card and banner references that setupBanner
     * later configures.
     */
    private fun initView(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dz_layout_banner, this)
        cardRoot = inflate.findViewById(R.id.banner_root_id)
        banner = inflate.findViewById(R.id.banner_id)
    }

    /**
     * Resizes and spaces each indicator dot; a zero width, height or margin leaves the matching
     * layout value unchanged.
     */
    private fun styleIndicators(
        indicatorRoot: LinearLayout,
        indicatorWidth: Int,
        indicatorHeight: Int,
        indicatorMargin: Int,
        indicatorSelectDrawable: Int,
        indicatorUnselectDrawable: Int
    ) {
        for (i in 0 until indicatorRoot.childCount) {
            val child = indicatorRoot.getChildAt(i)
            val params = child.layoutParams
            // Dots become squares whose side is the smaller requested value: width 12 and height 8
            // give an 8x8 dot.
            if (indicatorWidth != 0 && indicatorHeight != 0) {
                params.height = min(indicatorWidth, indicatorHeight)
                params.width = params.height
            }
            // Margins apply only to children laid out with LinearLayout params, on both the start
            // and the end side.
            if (indicatorMargin != 0 && params is LinearLayout.LayoutParams) {
                params.marginStart = indicatorMargin
                params.marginEnd = indicatorMargin
            }
        }
    }

    private fun dispatchBannerClick(onBannerClick: (Int) -> Unit, position: Int) {
        onBannerClick.invoke(position)
    }

    /**
     * Sets the pager's bottom margin so the indicator can sit beneath the pages instead of over
     * them; it does nothing if the pager is not in a RelativeLayout.
     */
    private fun positionIndicator(pager: BannerViewPager, indicator: View?, indicatorHeight: Int, indicatorBelowPadding: Int?) {
        val params = pager.layoutParams
        val layoutParams = params as? RelativeLayout.LayoutParams ?: return
        // The margin is half the indicator's spare height, plus the dot height and the padding.
        // With an indicator 40 high, dots 10 and padding 6, it is (40 - 10) / 2 + 10 + 6 = 31.
        layoutParams.setMargins(0, 0, 0, (indicator!!.height - indicatorHeight) / 2 + indicatorHeight + (indicatorBelowPadding ?: 0))
    }

    /**
     * Expects the list's items to be Strings, or whatever transfer can turn into a URL string.
     * onBannerClick receives the clicked position and onPageShow receives each newly selected
     * position.
     */
    fun setupBanner(
        list: List<Any>,
        isAutoPlay: Boolean = true,
        delayTime: Int = 3000,
        isIndicatorShow: Boolean = true,
        isIndicatorBelow: Boolean = false,
        indicatorBelowPadding: Int? = null,
        indicatorWidth: Int = 0,
        indicatorHeight: Int = 0,
        indicatorMargin: Int = 0,
        indicatorUnselectDrawable: Int = 0,
        indicatorSelectDrawable: Int = 0,
        backgroundColor: Int? = null,
        defBackgroundResId: Int? = null,
        isBothSidePartShow: Boolean = false,
        partShowWidth: Int? = null,
        paddingBetweenPage: Int? = null,
        radius: Int = 0,
        rootRadius: Int? = null,
        transfer: ((image: Any?) -> String?)? = null,
        onBannerClick: (Int) -> Unit,
        onPageShow: ((index: Int) -> Unit)? = null,
    ) {
        // rootRadius, when given, rounds only the outer card; each page keeps its own radius.
        val bannerRadius = rootRadius ?: radius
        cardRoot?.radius = bannerRadius.toFloat()
        // 注意，轮播项的背景色需单独设置
        if (backgroundColor != null) {
            cardRoot?.setCardBackgroundColor(backgroundColor)
        }
        banner?.apply {
            setImageLoader(object : ImageLoaderInterface<View> {
                // Every page is a flat CardView with the page radius and the optional background,
                // holding one ImageView that stretches the image to fill it.
                override fun createImageView(context: Context?): View {
                    val card = CardView(context!!)
                    val image = ImageView(context)
                    card.elevation = 0f
                    card.radius = radius.toFloat()
                    if (backgroundColor != null) {
                        card.setCardBackgroundColor(backgroundColor)
                    }
                    image.scaleType = ImageView.ScaleType.FIT_XY
                    card.addView(image)
                    return card
                }

                override fun displayImage(context: Context?, path: Any?, imageView: View) {
                    // A null or empty URL returns early, so that page keeps whatever image it
                    // already shows.
                    val url = if (transfer != null) transfer.invoke(path) else path as? String
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    when (imageView) {
                        is ImageView -> {
                            Glide.with(context!!).load(url)
                                .into(imageView)
                        }

                        is CardView -> {
                            (imageView.getChildAt(0) as? ImageView)?.also {
                                Glide.with(context!!).load(url)
                                    .into(it)
                            }
                        }
                    }
                }
            }).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    onPageShow?.invoke(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            val pager = findViewById<BannerViewPager>(com.youth.banner.R.id.bannerViewPager)
            // Lets the neighbouring pages peek in at both sides. For example, a gap of 10 and a
            // part width of 20 pad each side by 30 and separate pages by 10, leaving about 20
            // pixels of each neighbour visible.
            if (isBothSidePartShow) {
                pager.clipChildren = false
                val paddingTotal = (paddingBetweenPage ?: 0) + (partShowWidth ?: 0)
                // With clipToPadding off, the neighbouring pages draw inside the padding instead
                // of being cut off.
                pager.clipToPadding = false
                pager.pageMargin = (paddingBetweenPage ?: 0)
                pager.setPadding(paddingTotal, 0, paddingTotal, 0)
                if (backgroundColor != null) {
                    pager.setBackgroundColor(backgroundColor)
                }
            }
            // 使用指示器
            val indicator = findViewById<View>(com.youth.banner.R.id.circleIndicator)
            isAutoPlay(isAutoPlay)
            setDelayTime(delayTime)
            setOnBannerListener { dispatchBannerClick(onBannerClick, it) }  // 设置点击监听事件
            if (isIndicatorShow) {  // 显示指示器
                setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            }
            if (defBackgroundResId != null) {    // 默认背景图片
                val defImage = findViewById<ImageView>(com.youth.banner.R.id.bannerDefaultImage)
                defImage.scaleType = ImageView.ScaleType.FIT_XY
                defImage.setImageResource(defBackgroundResId)
            }
                setImages(list) // 设置图片集合
            start()
            // Runs after start(), so it styles whatever dots the banner holds at that point.
            if (indicator is LinearLayout) {
                styleIndicators(indicator, indicatorWidth, indicatorHeight, indicatorMargin, indicatorSelectDrawable, indicatorUnselectDrawable)
            }
            if (!isIndicatorShow && indicator != null) {
                indicator.visibility = View.GONE
            }
            if (isIndicatorBelow) {
                // The delay gives the indicator time to be laid out first; before layout its
                // height reads 0, and the margin would then come out as roughly half the dot
                // height.
                pager.postDelayed({
                    positionIndicator(pager, indicator, indicatorHeight, indicatorBelowPadding)
                }, 100)
            }
        }
    }
}
