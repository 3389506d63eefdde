/*
 * Shows a splash image inside a fragment. create stores a url and button index as arguments,
 * readBundle reads them back, initLayout binds the view, and initData observes the view model's
 * splashData before asking it to load. Each emitted pair holds a type tag and a File: the tag
 * "gif" plays the file as an animated GIF, and any other tag decodes it as a still drawable.
 */
package net.valvarex.app.login.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentSplashBinding
import net.valvarex.app.login.viewmodel.SplashViewModel
import net.valvarex.toolkit.log.LogUtils
import pl.droidsonroids.gif.GifDrawable
import java.io.File

class SplashFragment : BaseFragment() {
    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProvider.
     */
    private val viewModel: SplashViewModel by lazy { ViewModelProvider(this).get(SplashViewModel::class.java) }
    private var currentBtnIndex = 0
    private lateinit var binding: FragmentSplashBinding
    private var url: String = ""
    companion object{
        /**
         * The keys written here are the ones readBundle reads, with the same defaults of an empty
         * url and index 0.
         */
        fun create(url:String="", position: Int=0): SplashFragment {
            val fragment = SplashFragment()
            val bundle = Bundle()
            bundle.putInt("currentBtnIndex", position)
            bundle.putString("url", url)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutResource(): Int{
        return R.layout.fragment_splash

    }

    override fun initData(){

        // The fragment itself is the lifecycle owner, so updates arrive only while it is active.
        viewModel.splashData.observe(this){pairData->
            activity?.runOnUiThread { // 在主线程中更新 UI
                try {
                    // A null pair makes the !! throw, and the catch below only logs it, so the
                    // image stays unchanged.
                    if (pairData!!.first == "gif"){
                        (pairData.second as? File)?.let{
                            val drawable: Drawable = GifDrawable(it)
                            binding.splashGifIvId.setImageDrawable(drawable)
                            (drawable as GifDrawable).start() // 开始播放GIF动画
                        }
                    } else{
                        (pairData.second as? File)?.let{
                            binding.splashGifIvId.setImageDrawable(Drawable.createFromPath(it.path))
                        }
                    }
                }catch (e: Exception){
                    LogUtils.DEBUG.d("SplashFragment","设置图片文件异常，原因是：${e.message}", e)
                }
            }
        }
       // The last argument is true only for index 0; for example, create(url, 2) passes false.
       viewModel.getSplashView(context, url, currentBtnIndex == 0)
    }

     override fun initLayout(view: View?){
        if (view == null){
            return
        }
        binding=FragmentSplashBinding.bind(view)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            // Missing keys fall back to the same defaults that create uses.
            url = it.getString("url", "")
            currentBtnIndex = it.getInt("currentBtnIndex", 0)
        }
    }

}
