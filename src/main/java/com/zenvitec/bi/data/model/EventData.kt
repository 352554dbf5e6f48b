/*
 * Defines the Room row for the events table, with a text timestamp derived on demand, equality and
 * hashing over all fields, and a mutable builder that assembles rows. Builder calls can be chained
 * in any order, but whichever of id() and createdAt() runs last decides the creation time.
 */
package com.zenvitec.bi.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvinix.const_
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Entity(tableName = "events")
data class EventData(
    @PrimaryKey val id: Int,
    val unitId: Long?,
    val type: String?,
    val name: String?,
    val attributes: String?,
    val createdAt: Long
) {
    /**
     * Builds a new SimpleDateFormat on every read, so no formatter state is shared between
     * threads. createdAt is treated as epoch milliseconds by Date.
     */
    val createdAtString: String
        get() {
            val serverTimeFormatter = SimpleDateFormat(const_.S1(2042), Locale.ENGLISH)
            serverTimeFormatter.timeZone = TimeZone.getTimeZone(const_.S1(2043))
            return serverTimeFormatter.format(Date(createdAt))
        }

    override fun toString(): String {
        return const_.S1(2045) + id +
                const_.S1(2046) + unitId +
                const_.S1(2047) + type +
                const_.S1(2048) + name +
                const_.S1(2049) + attributes +
                const_.S1(2050) + createdAt +
                const_.S1(2051)
    }

    /**
     * Compares all six constructor fields, using Kotlin's null-aware != for the nullable ones. Two
     * rows that both have a null unitId and otherwise equal values are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventData) return false

        if (id != other.id) return false
        if (unitId != other.unitId) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (attributes != other.attributes) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    /**
     * Folds the fields with the multiplier 31 and maps each null to 0, so the hash stays
     * consistent with equals. createdAt uses Long.hashCode, which mixes both halves of the value.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (unitId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        return result
    }

    /**
     * Fields default to 0 or null. Because unitId is a non-null Long here, build() never produces
     * a null unitId even though the entity allows one.
     */
    class Builder {
        private var eventId: Int = 0
        private var unitId: Long = 0
        private var eventType: String? = null
        private var eventName: String? = null
        private var attributes: String? = null
        private var createdAt: Long = 0

        // Setting the id also stamps the creation time with the current time
        fun id(id: Int) = apply {
            this.eventId = id
            this.createdAt = System.currentTimeMillis()
        }

        fun unitId(unitId: Long) = apply { this.unitId = unitId }

        fun type(type: String?) = apply { this.eventType = type }

        fun name(name: String?) = apply { this.eventName = name }

        fun attributes(attributes: String?) = apply { this.attributes = attributes }

        /**
         * Call this after id(), because id() overwrites createdAt with the current time.
         */
        fun createdAt(createdAt: Long) = apply { this.createdAt = createdAt }

        fun build(): EventData {
            return EventData(eventId, unitId, eventType, eventName, attributes, createdAt)
        }
    }
}
