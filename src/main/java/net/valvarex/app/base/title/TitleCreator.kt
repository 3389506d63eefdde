/*
 * Creates an ITitleView from a fully qualified class name by reflection. It returns null when
 * loading, constructing or casting fails.
 */
package net.valvarex.app.base.title

class TitleCreator(private val className: String) {

    fun createCustomTitle(): ITitleView? {
        try {
            //加载指定的类
            val clzz = Class.forName(className)
            //获取类的默认构造器对象并通过它实例化对象
            val constructor = clzz.newInstance()
            return constructor as ITitleView
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
