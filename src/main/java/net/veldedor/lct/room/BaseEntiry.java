/*
 * Holds the timestamps and spare text and integer columns shared by every entity that extends it;
 * Room maps each annotated field to a column in the subclass's table.
 */
package net.veldedor.lct.room;

import androidx.room.ColumnInfo;

class BaseEntiry {
    @ColumnInfo(name="updated_at")
    public long updatedAt;

    @ColumnInfo(name="created_at")
    public long createdAt;

    @ColumnInfo(name="c1")
    public String c1;

    @ColumnInfo(name="c2")
    public String c2;

    @ColumnInfo(name="c3")
    public String c3;

    @ColumnInfo(name="c4")
    public String c4;

    @ColumnInfo(name="c5")
    public String c5;

    @ColumnInfo(name="i1")
    public int i1;

    @ColumnInfo(name="i2")
    public int i2;

    @ColumnInfo(name="i3")
    public int i3;

    @ColumnInfo(name="i4")
    public int i4;

    @ColumnInfo(name="i5")
    public int i5;

    /**
     * Both timestamps get the same millisecond value, including when Room builds an instance to
     * read a row, before the stored values overwrite them.
     */
    public BaseEntiry(){
        createdAt = updatedAt = System.currentTimeMillis();
    }

    /**
     * Only updatedAt changes, and Room does not call this, so it must be invoked before update for
     * updated_at to move.
     */
    public void updateDate(){
        updatedAt = System.currentTimeMillis();
    }
}
