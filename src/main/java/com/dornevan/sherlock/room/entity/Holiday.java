/*
 * Room entity for one company holiday, identified by company, year and day of year together, so a
 * company can have at most one holiday row per calendar day. The separate id column is stored but
 * is not part of that key. Table and column names come from constants on HolidaysDao, and the
 * class is read-only after construction: the constructor sets every field and only getters follow.
 */
package com.dornevan.sherlock.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.dornevan.sherlock.room.dao.HolidaysDao;

@Entity(tableName = HolidaysDao.TABLE_NAME,
        primaryKeys = {HolidaysDao.COLUMN_NAME_COMPANY_ID, HolidaysDao.COLUMN_NAME_YEAR, HolidaysDao.COLUMN_NAME_DAY_OF_YEAR})
public class Holiday {
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_ID)
    private long id;
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_COMPANY_ID)
    private int companyId;
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_YEAR)
    private int year;
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_DAY_OF_YEAR)
    private int dayOfYear;
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_NAME)
    private String holidayName;
    @ColumnInfo(name = HolidaysDao.COLUMN_NAME_TYPE)
    private int holidayType;

    public Holiday(long id, int companyId, int year, int dayOfYear, String holidayName, int holidayType) {
        this.id = id;
        this.companyId = companyId;
        this.year = year;
        this.dayOfYear = dayOfYear;
        this.holidayName = holidayName;
        this.holidayType = holidayType;
    }

    public long getId() {
        return id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getYear() {
        return year;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public int getHolidayType() {
        return holidayType;
    }
}
