/*
 * Carries a message's title, link, function code and source between Android components by
 * flattening it into a Parcel; writeToParcel writes the five fields in a fixed order, and CREATOR
 * rebuilds them through the Parcel constructor.
 */
package net.valvarex.app.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息模型
 */
data class MessageEx(

    /**
     * 标题
     */
    var title: String = "",

    /**
     * 链接
     */
    var url: String = "",

    /**
     * 功能代码
     */
    var funCode: String = "",

    /**
     * 来源
     */
    var from: String? = null,

    /**
     * 来源哈希代码
     */
    var fromHashCode: Int = 0
) : Parcelable {

    /**
     * 从 Parcel 读取的构造方法
     */
    constructor(parcel: Parcel) : this() {
        // A null string read back becomes empty here, while from keeps its null.
        title = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        funCode = parcel.readString() ?: ""
        from = parcel.readString()
        fromHashCode = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in the Parcel constructor, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(funCode)
        dest.writeString(from)
        dest.writeInt(fromHashCode)
    }


    companion object CREATOR : Parcelable.Creator<MessageEx> {

        override fun createFromParcel(parcel: Parcel): MessageEx {
            return MessageEx(parcel)
        }

        override fun newArray(size: Int): Array<MessageEx?> {
            return arrayOfNulls(size)
        }
    }
}
