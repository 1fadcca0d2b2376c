/*
 * Row of Room's country table keyed by code2Digit; the length bounds and flagUrl may be null.
 */
package app.taltavan.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "country")
data class CountryModel(
    @PrimaryKey val code2Digit: String,
    val name: String,
    val dialingCode: String,
    val minMobileNumberLength: Int?,
    val maxMobileNumberLength: Int?,
    val flagUrl: String?
)
