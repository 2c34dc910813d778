/*
 * Parcel creator callbacks that rebuild CustomViewPager.SavedState with the supplied class loader
 * and allocate typed arrays of the requested size.
 */
package com.pelvatix.viewdini.ui;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return new CustomViewPager.SavedState(parcel, classloader);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new CustomViewPager.SavedState[i];
    }
}
