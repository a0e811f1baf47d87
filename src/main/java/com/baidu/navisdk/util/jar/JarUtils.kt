package com.baidu.navisdk.util.jar

import android.app.Application
import android.content.res.Resources

/** The SDK's resources: they are linked into the app, so they are the running application's. */
object JarUtils {

    fun getResources(): Resources = currentApplication().resources

    private fun currentApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application
}
