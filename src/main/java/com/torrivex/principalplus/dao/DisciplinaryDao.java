/*
 * Room access to the disciplinary table, whose rows carry a child id, a date, a signed points
 * value and an isNew flag. Lists come newest date first. sumMerits and sumDemerits split a child's
 * points by sign, so rows of +5, -3 and -2 give 5 merits and 5 demerits. IFNULL turns the NULL sum
 * of a child with no matching rows into 0.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Disciplinary;

import java.util.List;

@Dao
public interface DisciplinaryDao {

    @Query("SELECT * FROM disciplinary ORDER BY date DESC")
    List<Disciplinary> getDisciplinaries();

    @Query("SELECT * FROM disciplinary WHERE childId = :childId ORDER BY date DESC")
    List<Disciplinary> getDisciplinariesByChild(long childId);

    @Query("SELECT * FROM disciplinary WHERE id = :id")
    Disciplinary getDisciplinaryById(long id);

    @Insert
    void insert(Disciplinary disciplinary);

    @Update
    void update(Disciplinary disciplinary);

    /**
     * Keeps only the listed ids; an empty list makes NOT IN true for every row and clears the
     * table.
     */
    @Query("DELETE FROM disciplinary WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    /** Sum of the positive points. */
    @Query("SELECT IFNULL(SUM(points), 0) FROM disciplinary WHERE childId = :childId AND points > 0")
    int sumMerits(long childId);

    /** Sum of the negative points, as a positive number. */
    @Query("SELECT IFNULL(-SUM(points), 0) FROM disciplinary WHERE childId = :childId AND points < 0")
    int sumDemerits(long childId);

    @Query("SELECT COUNT(*) FROM disciplinary WHERE isNew = 1")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM disciplinary WHERE isNew = 1 AND childId = :childId")
    int countIsNewByChild(long childId);

    /**
     * Takes a list of child ids rather than a community id, so the caller resolves the community
     * to its children first; each row counts once however many ids match.
     */
    @Query("SELECT COUNT(*) FROM disciplinary WHERE isNew = 1 AND childId IN (:childIds)")
    int countIsNewByCommunity(List<Long> childIds);
}
