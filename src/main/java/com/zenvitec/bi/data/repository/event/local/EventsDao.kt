package com.zenvitec.bi.data.repository.event.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvitec.bi.data.model.EventData
import io.reactivex.Completable
import io.reactivex.Single

/** Events kept on the device until the BI server has them; "to" is the oldest time still kept. */
@Dao
interface EventsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(events: Collection<EventData>): Completable

    @Query("SELECT * FROM events WHERE createdAt >= :to ORDER BY createdAt LIMIT :limit")
    fun getEvents(to: Long, limit: Int): Single<List<EventData>>

    @Query("SELECT COUNT(*) FROM events WHERE createdAt >= :to")
    fun getEventsCount(to: Long): Single<Int>

    @Query("DELETE FROM events WHERE id IN (:ids)")
    fun deleteEvents(ids: List<Int>): Completable

    @Query("DELETE FROM events WHERE createdAt < :to")
    fun deleteEventsTo(to: Long): Completable
}
