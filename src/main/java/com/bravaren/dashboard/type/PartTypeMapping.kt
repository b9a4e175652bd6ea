/*
 * Ties an id and title resource to the class fromJsonString deserializes into.
 */
package com.bravaren.dashboard.type

import androidx.annotation.StringRes

class PartTypeMapping(
    val id: Int,
    val typeClass: Class<*>,
    @StringRes val titleRes: Int
)
