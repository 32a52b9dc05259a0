// Stand-in for Essenty 0.4.2 (parcelable; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.parcelable

typealias Parcelable = android.os.Parcelable
