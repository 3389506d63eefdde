/*
 * Instantiates the ISearchView named by its class string through reflection and returns null on
 * any failure.
 */
package net.valvarex.app.search

class SearchCreator(private val name:String) {

    fun createSearchPage():ISearchView?{
        try {
            return Class.forName(name).newInstance() as ISearchView
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
