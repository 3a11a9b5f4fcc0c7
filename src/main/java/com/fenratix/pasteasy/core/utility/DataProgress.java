/*
 * Tracks progress over a number of steps worth 100 units each, and passes through a Parcel as its
 * total and completed values.
 */
package com.fenratix.pasteasy.core.utility;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DataProgressCreator;

public class DataProgress implements Parcelable
{
    private float total;
    private float completed;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeFloat(total);
        dest.writeFloat(completed);
    }

    public static final Parcelable.Creator<DataProgress> CREATOR = new DataProgressCreator();

    public DataProgress(Parcel in, byte unused)
    {
        this(in);
    }

    private DataProgress(Parcel in)
    {
        // Read in the same order writeToParcel wrote them.
        total = in.readFloat();
        completed = in.readFloat();
    }

    public DataProgress(int steps)
    {
        // Zero steps would make getProgress divide by zero, so total becomes 100.
        total = steps * 100.0f;
        if (total == 0)
        {
            total = 100;
        }
    }

    public synchronized void setProgress(float increment)
    {
        if (increment > 100)
        {
            return;
        }
        completed += increment;
    }

    public synchronized float getProgress()
    {
        // Example: 4 steps give a total of 400; after 150 completed the result is 37.5.
        return (completed * 100) / total;
    }
}
