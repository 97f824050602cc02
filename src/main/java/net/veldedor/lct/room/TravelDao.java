/*
 * Declares the operations on the travels table; the database library supplies their bodies from
 * the annotations.
 */
package net.veldedor.lct.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class TravelDao {
    @Insert
    abstract public void insert(Travel t);

    @Update
    abstract public void update(Travel t);

    /**
     * Highest id first, unlike the history finders.
     */
    @Query("select * from travels order by id desc")
    abstract public List<Travel> findAll();

    @Query("select * from travels where ymd = :ymd")
    abstract public List<Travel> findByYmd(final String ymd);

    @Query("delete from travels where id = :id")
    abstract public int delete(final long id);
}
