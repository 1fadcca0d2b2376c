/*
 * Room database with one table, country, read through CountryDao sorted by name. create opens
 * local.db and registers CountrySeed, whose onCreate runs only when the database file is first
 * made; later opens keep the rows already stored.
 */
package app.taltavan.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.taltavan.R
import app.taltavan.data.model.CountryModel

@Dao
interface CountryDao {

    @Query("SELECT * FROM country ORDER BY name")
    suspend fun allCountry(): List<CountryModel>
}

@Database(entities = [CountryModel::class], version = 1, exportSchema = false)
abstract class LocalDB : RoomDatabase() {

    abstract fun countryDao(): CountryDao

    companion object {

        fun create(context: Context): LocalDB =
            Room.databaseBuilder(context, LocalDB::class.java, "local.db")
                .addCallback(CountrySeed(context.applicationContext))
                .build()
    }

    /**
     * Fills the country table from res/raw/countries.csv when the database is first made. Each
     * line is: two-letter code, name, dialing code, min length, max length, flag URL (an empty
     * field is null).
     */
    private class CountrySeed(private val context: Context) : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            // useLines closes the reader afterwards; drop(1) skips the first line, and blank lines
            // are skipped too.
            context.resources.openRawResource(R.raw.countries).bufferedReader().useLines { lines ->
                lines.drop(1).filter { it.isNotBlank() }.forEach { line ->
                    val f = line.split(',').map { it.trim().ifEmpty { null } }
                    // Fields are trimmed and empties become null, e.g. AA,Alpha,+1,8,10, splits
                    // into AA, Alpha, +1, 8, 10 and null.
                    val values = ContentValues()
                    values.put("code2Digit", f[0])
                    values.put("name", f[1])
                    values.put("dialingCode", f[2])
                    // A length that is present but not a whole number throws NumberFormatException
                    // out of onCreate.
                    values.put("minMobileNumberLength", f[3]?.toInt())
                    values.put("maxMobileNumberLength", f[4]?.toInt())
                    values.put("flagUrl", f.getOrNull(5))
                    // With CONFLICT_REPLACE a repeated two-letter code keeps the later line's
                    // values.
                    db.insert("country", SQLiteDatabase.CONFLICT_REPLACE, values)
                }
            }
        }
    }
}
