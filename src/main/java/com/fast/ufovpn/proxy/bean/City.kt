/*
 * Carries one server node's address, credentials, port, measured delay and selection flag, and
 * moves it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order, because the parcel stores values without names.
 */
package com.fast.ufovpn.proxy.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A server city. Gson writes and reads it as it is; intents carry it as a Parcelable.
 */
class City(var id: Long, var ip: String, var name: String?) : Parcelable {
    var shortName: String = ""
    var parentName: String = ""
    var password: String = ""
    var remotePort: Int = 0
    // Average ping in ms; null until a ping answers.
    var delayTime: Double? = null
    var isChecked: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(ip)
        dest.writeString(name)
        dest.writeString(shortName)
        dest.writeString(parentName)
        dest.writeString(password)
        dest.writeInt(remotePort)
        // writeValue records the type along with the value, so a null delay survives the round
        // trip, which writeDouble could not do.
        dest.writeValue(delayTime)
        // Travels as 1 or 0; on reading, any int other than 1 gives false.
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(source: Parcel) =
            City(source.readLong(), source.readString()!!, source.readString()).apply {
                shortName = source.readString()!!
                parentName = source.readString()!!
                password = source.readString()!!
                remotePort = source.readInt()
                delayTime = source.readValue(Double::class.java.classLoader) as Double?
                isChecked = source.readInt() == 1
            }

        override fun newArray(size: Int) = arrayOfNulls<City>(size)
    }
}
