// Stand-in for the host app's CollectionUtils (not part of this project).
package com.yy.mobile.util

object CollectionUtils {
    @JvmStatic fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
