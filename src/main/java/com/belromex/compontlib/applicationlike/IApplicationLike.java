/*
 * Contract for hooks that receive the Application when it is created and when it stops.
 */
package com.belromex.compontlib.applicationlike;

import android.app.Application;

import androidx.annotation.NonNull;

public interface IApplicationLike {

    void onCreate(@NonNull Application application);

    void onStop(@NonNull Application application);
}
