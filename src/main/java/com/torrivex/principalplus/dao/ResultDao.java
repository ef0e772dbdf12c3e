/*
 * Room access to result rows and to their term rows, which point back through resultId. Results
 * sort by year, newest first, then by subject; the terms of one result sort by term. To replace a
 * result's terms, call deleteTermsByResult before insertTerms, because insertTerms only adds rows.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.models.Term;

import java.util.List;

@Dao
public interface ResultDao {

    @Query("SELECT * FROM result ORDER BY year DESC, subject")
    List<Result> getResults();

    @Query("SELECT * FROM result WHERE childId = :childId ORDER BY year DESC, subject")
    List<Result> getResultsByChild(long childId);

    @Query("SELECT * FROM result WHERE id = :id")
    Result getResultById(long id);

    @Insert
    void insert(Result result);

    @Update
    void update(Result result);

    /**
     * An empty list makes NOT IN true for every row, so every result is removed.
     */
    @Query("DELETE FROM result WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("SELECT * FROM term WHERE resultId = :resultId ORDER BY term")
    List<Term> getTermsByResult(long resultId);

    @Query("DELETE FROM term WHERE resultId = :resultId")
    void deleteTermsByResult(long resultId);

    @Insert
    void insertTerms(List<Term> terms);

    @Query("SELECT COUNT(*) FROM result WHERE isNew = 1")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM result WHERE isNew = 1 AND childId = :childId")
    int countIsNewByChild(long childId);

    /**
     * Takes child ids; each result counts once however many ids match.
     */
    @Query("SELECT COUNT(*) FROM result WHERE isNew = 1 AND childId IN (:childIds)")
    int countIsNewByCommunity(List<Long> childIds);
}
