/*
 * Room access to cached articles. Writes upsert single rows or batches, and syncs either clear the
 * table or delete rows missing from the server's id list. Reads filter by community through the
 * connectIds column.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Article;

import java.util.List;

@Dao
public interface ArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Article> articles);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Article article);

    /**
     * Returns the number of rows changed, so 0 means no stored article has that id.
     */
    @Update
    int update(Article article);

    @Query("DELETE FROM article")
    void nukeTable();

    /**
     * A row matches when connectIds fits any of the three caller-built LIKE patterns, or equals
     * communityId exactly. The patterns alone decide which positions in the stored list count as a
     * match.
     */
    @Query("SELECT * FROM article WHERE connectIds LIKE :q1 OR connectIds LIKE :q2 OR connectIds LIKE :q3 OR connectIds = :communityId")
    List<Article> getArticlesByCommunityId(long communityId, String q1, String q2, String q3);

    @Query("SELECT * FROM article")
    List<Article> getArticles();

    @Query("SELECT * FROM article WHERE id = :id")
    Article getArticleById(Long id);

    /**
     * The LiveData emits again whenever the article table changes.
     */
    @Query("SELECT * FROM article WHERE id = :id")
    LiveData<Article> getArticleByIdLiveData(Long id);

    @Query("DELETE FROM article WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);
}
