/*
 * Holds one row of the theme list (its display name, its theme and whether it is selected) and
 * implements its own Parcelable reading and writing.
 */
package uz.express24.feature.theme.change.data.model

import android.os.Parcel
import android.os.Parcelable
import uz.express24.data.shared.model.theme.Theme

data class ThemeViewRenderer(
    val isSelected: Boolean,
    val name: String,
    val theme: Theme,
) : Parcelable {

    class Creator : Parcelable.Creator<ThemeViewRenderer> {
        override fun createFromParcel(parcel: Parcel): ThemeViewRenderer {
            // Reads fields in the same order writeToParcel writes them; the boolean comes back as
            // an int where nonzero means selected, and a null name or theme throws.
            return ThemeViewRenderer(
                isSelected = parcel.readInt() != 0,
                name = parcel.readString()!!,
                theme = parcel.readParcelable(ThemeViewRenderer::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ThemeViewRenderer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static Java field because Android looks up CREATOR by reflection when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeViewRenderer> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (this.isSelected) 1 else 0)
        out.writeString(this.name)
        out.writeParcelable(this.theme, flags)
    }
}
