/*
 * Maps one dashboard row to its type id, enabled flag, order position and a JSON string of
 * part-type settings. The part-type object is built from that JSON on first request through a
 * type-id mapping, then cached. Once it is cached, reading partTypeJson serializes it back, so
 * edits to the object reach the database on the next write. Equality covers every persisted
 * column, and both diff callbacks rely on it.
 */
package com.bravaren.room.entity

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dornevan.utils.QObjects
import com.bravaren.dashboard.type.BaseDashboardPartType
import com.bravaren.dashboard.type.DashboardPartTypeDummy
import com.bravaren.dashboard.type.PartTypeMapping

@Entity(tableName = DashboardPart.TABLE_NAME)
class DashboardPart(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID) var id: Int = 0,
    @ColumnInfo(name = PART) var typeId: Int = -1,
    @ColumnInfo(name = ENABLED)
    var enabled: Boolean = false,
    @ColumnInfo(name = ORDER) var orderPosition: Int = -1,
    partTypeJson: String = "{}",
    @Transient private var partType: BaseDashboardPartType? = null)
{
    constructor(id: Int, typeId: Int, enabled: Boolean, orderPosition: Int): this(id, typeId, enabled, orderPosition, "{}")

    constructor(typeId:Int, enabled: Boolean, orderPosition: Int): this(0, typeId, enabled, orderPosition)

    /**
     * The first call decides the result for good: a typeId missing from typeMapping caches a
     * DashboardPartTypeDummy, so a later call with a fuller mapping still returns the dummy.
     */
    fun getPartType(typeMapping: Map<Int, PartTypeMapping>): BaseDashboardPartType{
        if (partType == null){
            typeMapping[typeId]?.let {
                partType = BaseDashboardPartType.fromJsonString(partTypeJson, it)
            }?:run{
                partType = DashboardPartTypeDummy()
            }
        }
        return partType!!
    }

    // A blank value falls back to an empty JSON object; a loaded part type is serialized on read.
    @ColumnInfo(name = PART_JSON)
    var partTypeJson: String = if (partTypeJson.isBlank()) "{}" else partTypeJson
        get() {
            // While a part type is cached, each read overwrites the stored field with fresh JSON,
            // so Room writes the object's current state.
            partType?.let {
                field = BaseDashboardPartType.toJsonString(partType!!)
            }
            return field
        }

    @delegate:Transient
    val enabledLive by lazy {
        MutableLiveData<Boolean>().apply {
            value = enabled
            // This observer has no owner and is never removed, so every value set on enabledLive
            // is copied into enabled. Both this registration and the value assignment above happen
            // on first access to enabledLive, which must therefore be on the main thread.
            observeForever {
                enabled = it
            }
        }
    }

    /**
     * partTypeJson is read through its getter, so parts with cached part types are compared by
     * their current serialized state.
     */
    override fun equals(other: Any?): Boolean {
        if (other === null) return false
        if (other === this) return true
        if (other is DashboardPart){
            return QObjects.equals(id, other.id) and
                    QObjects.equals(typeId, other.typeId) and
                    QObjects.equals(enabled, other.enabled) and
                    QObjects.equals(orderPosition, other.orderPosition) and
                    QObjects.equals(partTypeJson, other.partTypeJson)
        }
        return false
    }


    /**
     * Diffs two list snapshots by position: rows match by id and count as unchanged only when
     * equals holds.
     */
    class DashboardPartDiffCallback(val oldList: List<DashboardPart>,
                                    val newList: List<DashboardPart>
    ): DiffUtil.Callback(){
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }

    companion object{
        const val TABLE_NAME = "dashboard_part"
        const val ID = "id"
        const val PART = "part"
        const val ENABLED = "enabled"
        /**
         * The order column is named numberIndex, and getAllList sorts by it.
         */
        const val ORDER = "numberIndex"
        const val PART_JSON = "partJson"

        /**
         * Uses the same id and content rules as DashboardPartDiffCallback, for adapters that diff
         * one item pair at a time, such as ListAdapter.
         */
        fun getDiffCallBack() : DiffUtil.ItemCallback<DashboardPart> = object : DiffUtil.ItemCallback<DashboardPart>(){
            override fun areItemsTheSame(oldO: DashboardPart, newO: DashboardPart): Boolean {
                return oldO.id == newO.id
            }

            override fun areContentsTheSame(oldO: DashboardPart, newO: DashboardPart): Boolean {
                return oldO == newO
            }

        }
    }
}
